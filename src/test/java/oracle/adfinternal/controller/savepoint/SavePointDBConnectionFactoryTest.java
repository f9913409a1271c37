/*
 * Tests the save point connection factory by installing a proxy naming context factory as the
 * JVM's initial context factory, whose lookups read a static map. Before each test, an in-memory
 * H2 data source is bound under several names. After each test, the map and the property are
 * cleared. The tests check that connections come back with auto-commit off, including for the name
 * that points to a non-data-source. They also check the exception keys for a missing configured
 * name and for an unknown name.
 */
package oracle.adfinternal.controller.savepoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;

import oracle.adf.controller.resource.ExceptionKey;
import oracle.adf.share.ADFContext;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SavePointDBConnectionFactoryTest {
    /**
     * Static because JNDI creates Factory itself by class name, so the map cannot be passed to it.
     * Each test repopulates it, and it is cleared after each one.
     */
    static final Map<String, Object> BOUND = new HashMap<String, Object>();

    /** A naming context over BOUND. */
    public static class Factory implements InitialContextFactory {
        public Context getInitialContext(Hashtable<?, ?> environment) {
            return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Context.class },
                (proxy, method, args) -> {
                    // Every Context method other than lookup returns null, so calls such as close
                    // do nothing.
                    if (!method.getName().equals("lookup"))
                        return null;
                    // String.valueOf handles lookups by Name as well as by String, using the
                    // name's string form as the map key.
                    Object found = BOUND.get(String.valueOf(args[0]));
                    // Unbound names throw NameNotFoundException as a naming context does; this is
                    // what leads to SAVEPOINT_NO_JNDI for "jdbc/MissingDS".
                    if (found == null)
                        throw new NameNotFoundException(String.valueOf(args[0]));
                    return found;
                });
        }
    }

    @BeforeEach
    void bind() {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Factory.class.getName());
        JdbcDataSource ds = new JdbcDataSource();
        // An H2 mem URL keeps the database in process memory, with no server or file.
        ds.setURL("jdbc:h2:mem:savepoints");
        BOUND.put("jdbc/SavePointDS", ds);
        // Not a data source under the JNDI name: the connections context is asked for "Other".
        BOUND.put("java:comp/env/jdbc/OtherDS", "not a data source");
        BOUND.put("Other", ds);
        // Creates or fetches the thread's current ADF context before the factory runs.
        ADFContext.getCurrent();
    }

    @AfterEach
    void unbind() {
        // Cleared so that later tests in the JVM use the default naming setup.
        System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
        BOUND.clear();
    }

    @Test
    void connectionFromTheDataSourceHasAutoCommitOff() throws Exception {
        // try-with-resources closes each connection after its auto-commit check.
        try (Connection c = SavePointDBConnectionFactory.getInstance().getConnection("jdbc/SavePointDS")) {
            assertFalse(c.getAutoCommit());
        }
        try (Connection c = SavePointDBConnectionFactory.getInstance().getConnection("java:comp/env/jdbc/OtherDS")) {
            assertFalse(c.getAutoCommit());
        }
    }

    @Test
    void missingNameOrDataSourceFails() {
        // No data source is configured (ControllerProperty.SAVEPOINT_DATASOURCE has no default).
        AdfcSavePointException e =
            assertThrows(AdfcSavePointException.class, () -> SavePointDBConnectionFactory.getInstance().getConnection());
        // With no name argument, the factory reads the configured data source name. None is set,
        // so it fails with SAVEPOINT_JNDI_NOT_SPECIFIED rather than a lookup error.
        assertEquals(ExceptionKey.SAVEPOINT_JNDI_NOT_SPECIFIED, e.getKey());
        e = assertThrows(AdfcSavePointException.class,
                         () -> SavePointDBConnectionFactory.getInstance().getConnection("jdbc/MissingDS"));
        assertEquals(ExceptionKey.SAVEPOINT_NO_JNDI, e.getKey());
    }
}
