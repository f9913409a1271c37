/*
 * Formats each traced JDBC call (creating statements, preparing SQL, executing updates, closing)
 * as a one-line message and writes it at info level to one shared logger.
 */
package oracle.jbo.server;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.adf.share.logging.ADFLogger;

/**
 * Traces the JDBC calls of the runtime when the "jbo.jdbc.trace" system property is true.
 */
public class JDBCInteract
{
  /**
   * Boolean.getBoolean reads the system property once, when the class initializes, and yields
   * false unless it equals "true" ignoring case.
   */
  public static boolean mDoTrace = Boolean.getBoolean("jbo.jdbc.trace");

  private static final ADFLogger sLogger = ADFLogger.createADFLogger("oracle.jbo.server.JDBCInteract");

  private static void trace(String s)
  {
    sLogger.info(s);
  }

  public static void createStatement()
  {
    trace("createStatement()");
  }

  public static void prepareCall(String sql)
  {
    trace("prepareCall(\"" + sql + "\")");
  }

  public static void prepareStatement(String sql)
  {
    trace("prepareStatement(\"" + sql + "\")");
  }

  public static void executeUpdate(Statement stmt, String sql)
  {
    trace("executeUpdate(\"" + sql + "\")");
  }

  public static void closeStmt(Statement stmt)
  {
    trace("close(" + stmt + ")");
  }

  public static void closeStmt(PreparedStatement stmt)
  {
    // The cast selects the Statement overload; without it this call would resolve to this same
    // method and recurse.
    closeStmt((Statement)stmt);
  }

  public static void closeStmt(CallableStatement stmt)
  {
    closeStmt((Statement)stmt);
  }
}
