// Stand-in for the metadata repository's database platform layer: the SQL dialect of the
// database behind a connection (the maker's, H2, or standard SQL) and how its errors are read.
package oracle.mds.internal.persistence.db.platform;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLRecoverableException;
import java.sql.SQLTransientException;

import oracle.mds.exception.MDSException;
import oracle.mds.internal.persistence.db.DBStoreType;
import oracle.mds.internal.persistence.db.ReposAccessCallback;

public class DBPlatform
{
  private DBPlatform(boolean oracle, boolean h2)
  {
    mOracle = oracle;
    mH2 = h2;
  }

  /**
   * @return the platform of the database the connection leads to
   */
  public static DBPlatform getImplementation(Connection connection)
    throws SQLException
  {
    String product = connection.getMetaData().getDatabaseProductName();
    if (product.startsWith("Oracle"))
      return ORACLE;
    if (product.startsWith("H2"))
      return H2;
    return STANDARD;
  }

  /**
   * @return "{call pkg.proc(?, ...)}" with one ? per parameter
   */
  public String getProcedureCallSQL(String packageName, String procedureName, int paramCount)
  {
    return "{call " + packageName + "." + procedureName + "(" + marks(paramCount) + ")}";
  }

  /**
   * @return "{? = call pkg.fn(?, ...)}" with one ? per argument
   */
  public String getFunctionCallSQL(String packageName, String functionName, int argCount)
  {
    return "{? = call " + packageName + "." + functionName + "(" + marks(argCount) + ")}";
  }

  /**
   * @return the SQL expression for the current time in UTC
   */
  public String getFunctionUTCSYSTIMESTAMP()
  {
    return mOracle ? "SYS_EXTRACT_UTC(SYSTIMESTAMP)" : "CURRENT_TIMESTAMP";
  }

  /**
   * @return the FROM clause of a query that reads no table
   */
  public String getFromDualSQL()
  {
    return mOracle || mH2 ? " FROM DUAL" : "";
  }

  /**
   * @return the ESCAPE clause for LIKE patterns escaped with a backslash
   */
  public String getSqlEscapeClause()
  {
    return "ESCAPE '\\'";
  }

  /**
   * A failure is worth one retry when the database reports it as transient or recoverable
   * (such as a lost connection).
   */
  public boolean canRetryFailedOperation(SQLException e, DBStoreType storeType,
                                         Connection connection, ReposAccessCallback callback)
  {
    return e instanceof SQLTransientException || e instanceof SQLRecoverableException;
  }

  /**
   * @return true when the exception comes from a database error saying a repository table,
   *         package or function is missing: the schema is not an MDS schema
   */
  public boolean isInvalidMDSSchemaException(MDSException exception)
  {
    for (Throwable t = exception; t != null; t = t.getCause())
    {
      if (t instanceof SQLException)
      {
        SQLException sqle = (SQLException)t;
        int code = sqle.getErrorCode();
        String state = sqle.getSQLState();
        if (mOracle && (code == 942 || code == 4043 || code == 6550 || code == 904))
          return true;
        if (mH2 && (code == 42102 || code == 90022 || code == 90079))
          return true;
        if (!mOracle && !mH2 && state != null && state.startsWith("42"))
          return true;
      }
    }
    return false;
  }

  private static String marks(int count)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < count; i++)
      sb.append(i == 0 ? "?" : ", ?");
    return sb.toString();
  }

  private static final DBPlatform ORACLE = new DBPlatform(true, false);
  private static final DBPlatform H2 = new DBPlatform(false, true);
  private static final DBPlatform STANDARD = new DBPlatform(false, false);

  private final boolean mOracle;
  private final boolean mH2;
}
