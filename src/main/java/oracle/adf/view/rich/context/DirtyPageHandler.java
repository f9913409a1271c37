package oracle.adf.view.rich.context;

/**
 * Tracks whether the page has uncommitted changes.
 */
public interface DirtyPageHandler
{
  /**
   * Whether the user is warned before leaving a page with uncommitted data.
   */
  public enum UncommittedDataWarning
  {
    ON,
    OFF
  }

  /**
   * True while the page holds changes that are not yet committed.
   */
  public boolean isDataDirty();

  /**
   * The warning of pages and regions that do not set their own.
   */
  public UncommittedDataWarning getUncommittedDataWarning();
}
