package oracle.mds.internal.persistence.db.fcf;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.mds.internal.persistence.db.ConnectionManager;
import oracle.mds.persistence.MDSIOException;

/**
 * A database access of the repository failed.
 */
public class MDSDBIOException
  extends MDSIOException
{
  /**
   * @param cause          the database error
   * @param connection     the connection it happened on
   * @param manager        the manager of that connection
   * @param discardConnection true to hand the connection back to the manager, as it is no longer
   *                       usable
   */
  public MDSDBIOException(SQLException cause, Connection connection, ConnectionManager manager,
                          boolean discardConnection)
  {
    // A SQLException is not an MDSException, so the message becomes PM_READ_REPOS_ERROR with the
    // error's text as its only argument.
    super(cause);
    // The connection is closed while the exception is built, before it is thrown; nothing is
    // closed unless both manager and connection are given.
    if (discardConnection && manager != null && connection != null)
      manager.closeConnection(connection);
  }

  /**
   * @return the database error
   */
  public SQLException getSQLException()
  {
    // The cast holds because this class's only constructor takes a SQLException as the cause.
    return (SQLException)getCause();
  }

  private static final long serialVersionUID = 1L;
}
