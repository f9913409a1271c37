package oracle.adf.view.rich.context;

import javax.faces.context.ExternalContext;

/**
 * Tells the id of the browser window a request comes from.
 */
public interface WindowIdProvider
{
  /**
   * Reads the window id from the request's external context.
   */
  public String getCurrentWindowId(ExternalContext external);
}
