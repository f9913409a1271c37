package oracle.adf.view.rich.model;

/**
 * The query model.
 */
public abstract class QueryModel
{
}
