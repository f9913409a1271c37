/*
 * Tests the database provider. It turns connection properties into an Oracle thin URL and JDBC
 * properties, connects to the URL given in customUrl, and rejects unknown subtypes. It also stores
 * itself as a JNDI Reference that carries the password only when SavePassword is true, and the
 * connection creator's main prints the session properties. oracle() builds the property set shared
 * by the tests.
 */
package oracle.jdeveloper.db.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import javax.naming.Reference;

import oracle.jdevimpl.db.adapter.DatabaseProviderFactory1212;

import org.junit.jupiter.api.Test;

class DatabaseProviderTest
{
  /**
   * The password is stored as a char array rather than a string; role is set only when given, so
   * null leaves it out while "" sets it empty.
   */
  private static Properties oracle(String role)
  {
    Properties p = new Properties();
    p.setProperty("subtype", "oraJDBC");
    p.setProperty("hostname", "localhost");
    p.setProperty("port", "1521");
    p.setProperty("sid", "XE");
    p.setProperty("user", "scott");
    p.put("password", "tiger".toCharArray());
    if (role != null)
      p.setProperty("role", role);
    return p;
  }

  @Test
  void buildsTheOracleConnectionPropertiesAndConnects() throws Exception
  {
    DatabaseProvider dp = new DatabaseProvider("hr", oracle("SYSDBA"));
    // The URL is assembled from hostname, port and sid after jdbc:oracle:thin:@.
    assertEquals("jdbc:oracle:thin:@localhost:1521:XE", dp.getConnectionURL());
    Properties jdbc = dp.getJDBCProperties();
    // The role appears as internal_logon, and the char-array password comes back as a string.
    assertEquals("SYSDBA", jdbc.getProperty("internal_logon"));
    assertEquals("tiger", jdbc.getProperty("password"));
    assertEquals("300000", jdbc.getProperty("oracle.net.CONNECT_TIMEOUT"));
    // The process entry is only checked to be all digits.
    assertTrue(jdbc.getProperty("v$session.process").matches("\\d+"));
    // An empty role gives no internal_logon.
    assertNull(new DatabaseProvider(oracle("")).getJDBCProperties().getProperty("internal_logon"));

    // connect where the URL points: an in-memory H2 database
    dp.setProperty("customUrl", "jdbc:h2:mem:provider;MODE=Oracle");
    dp.setProperty("driver", "org.h2.Driver");
    try (Connection c = dp.getConnection(); ResultSet rs = c.createStatement().executeQuery("SELECT USER FROM DUAL"))
    {
      rs.next();
      // The connection logged in as scott, and the test expects the user name in upper case.
      assertEquals("SCOTT", rs.getString(1));
    }

    // Changing the subtype afterwards makes getConnection fail with that subtype named in the
    // message.
    dp.setProperty("subtype", "informix");
    SQLException e = assertThrows(SQLException.class, dp::getConnection);
    assertEquals("Unknown connection type: informix", e.getMessage());
  }

  @Test
  void referenceKeepsThePasswordOnlyWhenItIsToBeSaved() throws Exception
  {
    DatabaseProvider dp = new DatabaseProvider("hr", oracle(null));
    DatabaseProviderFactory1212 factory = new DatabaseProviderFactory1212();
    Reference ref = dp.getReference();
    // Without SavePassword the reference has no password entry, so the provider rebuilt from it
    // has no password credential.
    assertNull(ref.get("password"));
    assertNull(((DatabaseProvider) factory.getObjectInstance(ref, null, null, null)).getCredential("password"));

    dp.setProperty("SavePassword", "true");
    ref = dp.getReference();
    // With SavePassword set, the password is stored as a SecureRefAddr, and the provider rebuilt
    // under the name hr equals the original.
    assertTrue(ref.get("password") instanceof oracle.adf.share.jndi.SecureRefAddr);
    DatabaseProvider back = (DatabaseProvider) factory.getObjectInstance(ref, new javax.naming.CompositeName("hr"), null, null);
    assertEquals(dp, back);
  }

  @Test
  void mainPrintsTheSessionProperties()
  {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // Set before main runs so that it appears as v$session.program.
    System.setProperty("jdbc.program", "dictionary-test");
    try
    {
      System.setOut(new PrintStream(buf, true));
      AbstractOracleConnCreator.main(new String[0]);
    }
    finally
    {
      // System.out and the property are restored even if main throws.
      System.setOut(out);
      System.clearProperty("jdbc.program");
    }
    String printed = buf.toString();
    assertTrue(printed.contains("v$session.program\t => \tdictionary-test"), printed);
    assertTrue(printed.contains("oracle.net.CONNECT_TIMEOUT\t => \t300000"), printed);
    // The session properties must come before the System Properties: section.
    assertTrue(printed.indexOf("System Properties:") > printed.indexOf("300000"), printed);
  }
}
