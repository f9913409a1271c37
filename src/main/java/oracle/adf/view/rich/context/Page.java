package oracle.adf.view.rich.context;

/**
 * A page a browser window shows, by its id.
 */
public abstract class Page
{
  /**
   * The id that tells this page apart within a browser window.
   */
  public abstract String getId();
}
