package oracle.adf.view.rich.model;

/**
 * An asynchronous model whose fetch runs together with those of the other models of the same
 * grouping discriminator.
 */
public interface GroupingAsyncFetch extends AsyncFetch
{
  /**
   * Models that return the same discriminator have their fetches run together.
   */
  public Object getGroupingDiscriminator();
}
