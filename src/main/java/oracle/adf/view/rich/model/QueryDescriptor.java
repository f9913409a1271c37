package oracle.adf.view.rich.model;

/**
 * The model of a query: its name and criteria.
 */
public abstract class QueryDescriptor
{
  public abstract String getName();
}
