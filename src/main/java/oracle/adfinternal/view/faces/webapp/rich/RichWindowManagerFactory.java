package oracle.adfinternal.view.faces.webapp.rich;

/**
 * Helpers: rich window manager factory.
 */
public final class RichWindowManagerFactory
{
  private RichWindowManagerFactory()
  {
  }
}
