package oracle.adf.controller.internal;

/**
 * A view port (the browser window's page, or a region's) as the framework's own code sees it.
 */
public interface ViewPortContextFwk
{
  /** The view port of the browser window this one is in. */
  ViewPortContextFwk getRootViewPort();

  /** The path of the file that renders the page of a view id path. */
  String getPhysicalURI(String pagePath);
}
