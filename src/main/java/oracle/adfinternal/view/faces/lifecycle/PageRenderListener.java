package oracle.adfinternal.view.faces.lifecycle;

/**
 * Helpers: page render listener.
 */
public final class PageRenderListener
{
  private PageRenderListener()
  {
  }
}
