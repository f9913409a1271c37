package oracle.adf.view.rich.event;

/**
 * The active data entry.
 */
public abstract class ActiveDataEntry
{
  /**
   * What happened to the row the entry names.
   */
  public enum ChangeType
  {
    INSERT,
    INSERT_INSIDE,
    INSERT_BEFORE,
    INSERT_AFTER,
    UPDATE,
    REFRESH,
    REMOVE
  }

  /**
   * Tells which change happened. getInsertKeyPath is null when the change is not an insert.
   */
  public abstract ChangeType getChangeType();

  /**
   * The key path of the changed row.
   */
  public abstract Object getKeyPath();

  /**
   * The key path of the row an insert is placed against, or null.
   */
  public abstract Object getInsertKeyPath();
}
