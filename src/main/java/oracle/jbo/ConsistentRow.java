package oracle.jbo;

import java.io.Serializable;

/**
 * A row that tells whether it is consistent with the database.
 */
public interface ConsistentRow
{
  /**
   * @return what tells a client whether the row changed since it read it (its change indicator
   *   values), or null when the row has none
   */
  Serializable getClientChangeIndicator();
}
