package oracle.adf.view.rich.remote.task;

/**
 * Helpers: request attributes.
 */
public final class RequestAttributes
{
  private RequestAttributes()
  {
  }
}
