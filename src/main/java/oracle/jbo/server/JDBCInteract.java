package oracle.jbo.server;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.Statement;

/**
 * Traces the JDBC calls of the runtime.
 */
public class JDBCInteract
{

  public static boolean mDoTrace;

  public static void createStatement()
  {
  }

  public static void prepareCall(String string)
  {
  }

  public static void closeStmt(CallableStatement callableStatement)
  {
  }

  public static void prepareStatement(String string)
  {
  }

  public static void closeStmt(PreparedStatement preparedStatement)
  {
  }

  public static void executeUpdate(Statement statement, String string)
  {
  }

  public static void closeStmt(Statement statement)
  {
  }
}
