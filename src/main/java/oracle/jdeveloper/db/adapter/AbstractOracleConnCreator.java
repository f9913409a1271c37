/*
 * Base connection creator for Oracle JDBC connections. Before connecting, setCustomProperties
 * passes a set role on as internal_logon and fills the v$session terminal, machine, program and
 * process entries. Those values come from system properties, the helper's program name or the
 * JVM's process id. It also adds a connect timeout, then hands off to the superclass.
 * getConnection installs the Oracle PKI security provider when the URL mentions tns_admin, then
 * delegates; main prints the session properties and system properties.
 */
package oracle.jdeveloper.db.adapter;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.security.Security;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Properties;

import oracle.jdevimpl.db.adapter.DatabaseProviderHelper;
import oracle.security.pki.OraclePKIProvider;

/**
 * Common creator for jdbc:oracle: supplies attributes that are set only when connecting to Oracle databases
 */
public abstract class AbstractOracleConnCreator extends AbstractConnectionCreator {

    protected AbstractOracleConnCreator() {
    }

    /**
      * Adjust properties prior to connecting: adds the role and the session
      * properties, then delegates to super.
      */
    @Override
    protected void setCustomProperties(Properties connProps, Properties jdbcProps) {
        
        /** add role if set */
        String role = connProps.getProperty(DatabaseProvider.ROLE_CLASS_REFTYPE);
        // Only a role with text is forwarded, so a missing role adds no internal_logon entry.
        if (hasLength(role) ) {
            jdbcProps.put("internal_logon", role);
        }
        // Session properties are added before super runs, so the superclass sees them already in
        // jdbcProps.
        setSessionProps(jdbcProps);
        super.setCustomProperties(connProps, jdbcProps);
    }
    
    /** Add the specified property if the specified System property value is set */
    private static void addPropertyIfSet(Properties jdbcProps, String sysPropName, String propName) {
        
        // A system property that is not set gives null here, and the JDBC property is then left
        // out.
        String value = System.getProperty(sysPropName, null);
        if(value != null) {
            setProperty(jdbcProps, propName, value);
        }
    }


    private static void setSessionProps(Properties jdbcProps) {
        
        addPropertyIfSet(jdbcProps, "jdbc.terminal", "v$session.terminal");
        addPropertyIfSet(jdbcProps, "jdbc.machine", "v$session.machine");
        // An explicit jdbc.program system property takes precedence over the helper's program
        // name.
        String program = System.getProperty("jdbc.program", null);
        if (program == null)
            program = DatabaseProviderHelper.getProgramName();
        if (program != null)
            setProperty(jdbcProps, "v$session.program", program);
        String process = System.getProperty("jdbc.process", null);
        // Without jdbc.process, the process id is read from the runtime name unless
        // disablePIDCheck is set or the VM is OJVM Client VM.
        if (process == null) {
            String jvm = System.getProperty("java.vm.name");
            if (System.getProperty("disablePIDCheck") == null && (jvm == null || !jvm.equals("OJVM Client VM"))) {
                try {
                    RuntimeMXBean rtbean = null;
                    rtbean = ManagementFactory.getRuntimeMXBean();
                    if (rtbean != null) {
                        // runtime name has the form pid@host
                        String beanName = rtbean.getName();
                        if (beanName != null) {
                            // For a runtime name such as "1234@host" this yields "1234"; a name
                            // without '@' leaves process null, so no v$session.process is sent.
                            int at = beanName.indexOf('@');
                            if (at >= 0)
                                process = beanName.substring(0, at);
                        }
                    }
                } catch (Throwable ignore) {
                }
            }
        }
        if (process != null)
            setProperty(jdbcProps, "v$session.process", process);
        // Set on every call, replacing any CONNECT_TIMEOUT already in jdbcProps.
        setProperty(jdbcProps, "oracle.net.CONNECT_TIMEOUT", "300000");
    }

    private static void setProperty(Properties jdbcProps, String propName, String value) {
        // Null values are dropped because Properties.setProperty rejects null.
        if (value != null)
            jdbcProps.setProperty(propName, value);
    }

    /**
     * Prints the computed session properties and then all system properties, for checking what
     * would be sent.
     */
    public static void main(String[] args) {
        Properties props = new Properties();
        setSessionProps(props);
        dumpProps(props);
        System.out.println("\nSystem Properties:");
        dumpProps(System.getProperties());
    }

    private static void dumpProps(Properties props) {
        for (Object key : props.keySet()) {
            System.out.println(key + "\t => \t" + props.get(key));
        }
    }

    /**
     * Override so new role can be set
     * @return collection w/ role, hostname, port, SID added
     */
    @Override
    public Collection<String> listAllowedProperties() {
        // Adds to the collection super returns, so that collection must accept additions.
        Collection<String> retval = super.listAllowedProperties();
        retval.add(DatabaseProvider.ROLE_CLASS_REFTYPE);
        retval.add(DatabaseProvider.HOSTNAME_CLASS_REFTYPE);
        retval.add(DatabaseProvider.PORT_CLASS_REFTYPE);
        retval.add(DatabaseProvider.SID_CLASS_REFTYPE);
        return retval;
    }

    /**
     * Override super so Oracle PKI provider can be loaded if necessary
     * @return result of super()
     * @throws SQLException error
     */
    @Override
    public Connection getConnection(Properties props) throws SQLException {

        String url = getConnectionURL(props);
        // A null URL skips provider registration and goes straight to super.
        if (url != null)
            registerOraclePKIPorvider(url);
        return super.getConnection(props);
    }

    private void registerOraclePKIPorvider(String url) {
        // The URL is lower-cased, so TNS_ADMIN in any case matches. The name check keeps a second
        // OraclePKI provider from being added on later connections.
        if (url.toLowerCase().contains(DatabaseProvider.TNS_ADMIN_CLASS_REFTYPE) &&
            Security.getProvider(DatabaseProvider.ORACLEPKI_PROVIDER_CLASS_REFTYPE) == null) {
            Security.addProvider(new OraclePKIProvider());
        }
    }
}
