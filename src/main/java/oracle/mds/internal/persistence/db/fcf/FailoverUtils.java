package oracle.mds.internal.persistence.db.fcf;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.mds.internal.persistence.db.DBStoreType;
import oracle.mds.internal.persistence.db.DBStoreUtils;
import oracle.mds.internal.persistence.db.ReposAccessCallback;
import oracle.mds.internal.persistence.db.platform.DBPlatform;
import oracle.mds.persistence.MDSIOException;

/**
 * Runs repository statements on the connection of a ConnectionManagerCallback. A statement that
 * fails in a way the database platform deems retryable is run once more on a new connection.
 */
public final class FailoverUtils
{
  private FailoverUtils()
  {
  }

  /**
   * @param sql            the query, with a ? per bind variable
   * @param maxRows        the most rows to read, 0 for all
   * @param keepConnection true to keep the callback's connection afterwards, false to hand it
   *                       back
   * @param bindVars       the values of the query's parameters, in order
   * @param storeType      the kind of store queried, for the retry decision
   * @param rcb            turns each row into an element of the result
   * @param callback       told before a retry, may be null
   * @param connCallback   holds the connection to use
   * @return the objects made of the rows
   */
  public static List executeQuery(String sql, int maxRows, boolean keepConnection,
                                  List<BindVar> bindVars, DBStoreType storeType,
                                  ResultCallback rcb, ReposAccessCallback callback,
                                  ConnectionManagerCallback connCallback)
    throws MDSIOException
  {
    try
    {
      // There are at most two attempts, because retryOrThrow lets only attempt 0 through. The loop
      // ends by a return or a throw.
      for (int attempt = 0; ; attempt++)
      {
        // After a retryable failure the old connection was handed back, so this takes a new one.
        Connection connection = connCallback.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
          stmt = connection.prepareStatement(sql);
          // In JDBC, 0 means no limit on rows.
          stmt.setMaxRows(maxRows);
          bind(stmt, bindVars);
          rs = stmt.executeQuery();
          List<Object> results = new ArrayList<Object>();
          while (rs.next())
          {
            Object row = rcb.handleRow(rs);
            // Rows the handler maps to null are left out, so the list can be shorter than the rows
            // read.
            if (row != null)
              results.add(row);
          }
          return results;
        }
        catch (SQLException e)
        {
          retryOrThrow(attempt, e, storeType, callback, connCallback);
        }
        finally
        {
          // Runs after every attempt, whether it returned, failed or is about to retry.
          DBStoreUtils.closeStatement(stmt, rs);
        }
      }
    }
    finally
    {
      // Runs once, after the last attempt. With keepConnection the caller must call
      // closeConnection later.
      if (!keepConnection)
        connCallback.closeConnection();
    }
  }

  /**
   * Calls a function of a repository package. The first bind variable is the OUT parameter
   * receiving the function's result; the others are its arguments.
   *
   * @return the function's result
   */
  public static Object executeDBFunction(String packageName, String functionName,
                                         List<BindVar> bindVars,
                                         ConnectionManagerCallback connCallback,
                                         ReposAccessCallback callback)
    throws MDSIOException
  {
    // Unlike executeQuery, this keeps the connection after success or failure; the caller must
    // hand it back.
    for (int attempt = 0; ; attempt++)
    {
      Connection connection = connCallback.getConnection();
      CallableStatement cs = null;
      try
      {
        // The platform is looked up on each attempt's connection.
        DBPlatform platform = DBPlatform.getImplementation(connection);
        // The first bind variable is the result, so the function takes size minus one arguments;
        // for example, three bind variables call it with two arguments.
        cs = connection.prepareCall(platform.getFunctionCallSQL(packageName, functionName,
                                                                bindVars.size() - 1));
        bind(cs, bindVars);
        cs.execute();
        // Index 1 is the OUT result registered by the first bind variable.
        return cs.getObject(1);
      }
      catch (SQLException e)
      {
        // No store type is passed, so the platform decides without one.
        retryOrThrow(attempt, e, null, callback, connCallback);
      }
      finally
      {
        DBStoreUtils.closeStatement(cs);
      }
    }
  }

  private static void bind(PreparedStatement stmt, List<BindVar> bindVars)
    throws SQLException
  {
    // A null list means the statement has no parameters.
    if (bindVars == null)
      return;
    for (int i = 0; i < bindVars.size(); i++)
      bindVars.get(i).bind(stmt, i + 1);
  }

  /**
   * Lets a first failure the platform deems retryable pass after handing back the connection;
   * throws otherwise.
   */
  private static void retryOrThrow(int attempt, SQLException e, DBStoreType storeType,
                                   ReposAccessCallback callback,
                                   ConnectionManagerCallback connCallback)
    throws MDSIOException
  {
    // Inspects the failed attempt's connection, which the callback still holds.
    Connection connection = connCallback.getConnection();
    boolean retry = false;
    try
    {
      // Only the first failure may be retried; a second one always throws.
      retry = attempt == 0
        && DBPlatform.getImplementation(connection).canRetryFailedOperation(e, storeType,
                                                                            connection, callback);
    }
    catch (SQLException notKnown)
    {
      // If making the retry decision itself fails, the original failure is thrown.
      retry = false;
    }
    if (!retry)
      throw new MDSDBIOException(e, connection, connCallback.getConnectionManager(), false);
    // The callback hears of the failure before the connection is released.
    if (callback != null)
      callback.beforeRetry(e);
    // Dropping the failed connection makes the next attempt take a new one.
    connCallback.closeConnection();
  }
}
