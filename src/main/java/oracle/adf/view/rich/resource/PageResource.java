package oracle.adf.view.rich.resource;

/**
 * Helpers: page resource.
 */
public final class PageResource
{
  private PageResource()
  {
  }
}
