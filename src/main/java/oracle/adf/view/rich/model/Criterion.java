package oracle.adf.view.rich.model;

/**
 * A criterion of a query: an attribute's condition or a conjunction of criteria.
 */
public abstract class Criterion
{
}
