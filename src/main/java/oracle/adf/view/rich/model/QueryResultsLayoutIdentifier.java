package oracle.adf.view.rich.model;

/**
 * The query results layout identifier.
 */
public abstract class QueryResultsLayoutIdentifier
{
  /** The view id a query's results layout is kept under for the page of the view id. */
  public abstract String getViewId(String viewId);
}
