package oracle.adfinternal.view.resource.rich;

/**
 * Helpers: render kit resource loader.
 */
public final class RenderKitResourceLoader
{
  private RenderKitResourceLoader()
  {
  }
}
