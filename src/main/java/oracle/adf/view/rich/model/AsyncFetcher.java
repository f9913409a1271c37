package oracle.adf.view.rich.model;

/**
 * Fetches the data of an asynchronous model, on a thread of its own.
 */
public interface AsyncFetcher
{
  /**
   * Whether the data for the constraint is there already, so nothing needs fetching.
   */
  public boolean isFetched(AsyncFetch model, Object fetchConstraint);

  /**
   * What the fetch needs from the request, taken on the request's thread before it starts.
   */
  public Object getFetchContext(AsyncFetch model, Object fetchConstraint);

  /**
   * Runs on the fetcher's own thread with the context taken beforehand. An interrupt is reported
   * as InterruptedException.
   */
  public void fetch(AsyncFetch model, Object fetchConstraint, Object fetchContext)
    throws InterruptedException;
}
