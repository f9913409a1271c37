package oracle.adfinternal.view.rich.remote.handler;

/**
 * Helpers: filter xml header handler.
 */
public final class FilterXmlHeaderHandler
{
  private FilterXmlHeaderHandler()
  {
  }
}
