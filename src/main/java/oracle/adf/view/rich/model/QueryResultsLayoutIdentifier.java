package oracle.adf.view.rich.model;

/**
 * The query results layout identifier.
 */
public abstract class QueryResultsLayoutIdentifier
{
}
