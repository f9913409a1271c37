package oracle.adf.view.rich.model;

/**
 * A model whose data can be fetched apart from the request that renders its component, to be
 * streamed to the page afterwards.
 */
public interface AsyncFetch
{
  /**
   * Whether the model can fetch for a constraint of the class (null when there is no constraint).
   */
  public boolean isSupportedFetchConstraint(Class<?> fetchConstraintClass);

  /**
   * The fetcher for a constraint, or null to render the component on the request's own thread.
   */
  public AsyncFetcher getAsyncFetcher(Object fetchConstraint);
}
