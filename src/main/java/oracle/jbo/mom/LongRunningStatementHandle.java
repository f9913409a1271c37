package oracle.jbo.mom;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * A statement that may run long: its deadline (-1 for none) and its state (1 while it runs, 0 once
 * it is done, 2 once it was cancelled). Cancelling it cancels the statement.
 */
public class LongRunningStatementHandle
{
  private final long mDeadline;
  private final Statement mStatement;
  /**
   * Volatile so getState on another thread sees setState and cancel.
   */
  private volatile int mState = 1;

  public LongRunningStatementHandle(long deadline, Statement stmt)
  {
    mDeadline = deadline;
    mStatement = stmt;
  }

  public long getDeadline()
  {
    return mDeadline;
  }

  public int getState()
  {
    return mState;
  }

  public void setState(int state)
  {
    mState = state;
  }

  /** Cancels the statement if it still runs; false when the cancel fails. */
  public synchronized boolean cancel()
  {
    // Done or already cancelled: nothing to cancel, and this still counts as success.
    if (mState != 1)
    {
      return true;
    }
    // Synchronized, so two cancel calls never both reach the statement.
    try
    {
      mStatement.cancel();
      // State turns to 2 only after a successful cancel; on failure it stays 1 and a later cancel
      // tries again.
      mState = 2;
      return true;
    }
    catch (SQLException ex)
    {
      return false;
    }
  }
}
