// Stand-in for the runtime's local transaction handler: the transaction is the JDBC connection's
// own, begun by turning auto-commit off, committed and rolled back on the connection (without a
// connection, there is nothing to commit).
package oracle.jbo.server;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jbo.JboException;

public class TxnHandlerImpl implements TransactionHandler
{
  public void begin()
  {
  }

  public void handleOpen(Connection conn)
  {
    try
    {
      conn.setAutoCommit(false);
    }
    catch (SQLException e)
    {
      throw new JboException(e);
    }
  }

  public void handleCommit(Connection conn, boolean isPrepared)
  {
    try
    {
      if (conn != null)
        conn.commit();
    }
    catch (SQLException e)
    {
      throw new JboException(e);
    }
  }

  public void handleRollback(Connection conn, boolean isPrepared)
  {
    try
    {
      conn.rollback();
    }
    catch (SQLException e)
    {
      throw new JboException(e);
    }
  }

  public void beginPassivation()
  {
  }

  public void endPassivation()
  {
  }

  public void beginActivation()
  {
  }

  public void endActivation()
  {
  }
}
