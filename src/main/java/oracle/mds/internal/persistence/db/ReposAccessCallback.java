package oracle.mds.internal.persistence.db;

import java.sql.SQLException;

/**
 * Told when a repository access failed and is about to be retried, so that state tied to the
 * failed attempt can be reset.
 */
public interface ReposAccessCallback
{
  /**
   * Called at most once per operation, before the failed connection is handed back.
   */
  void beforeRetry(SQLException failure);
}
