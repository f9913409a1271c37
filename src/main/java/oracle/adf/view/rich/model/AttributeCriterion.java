package oracle.adf.view.rich.model;

/**
 * The attribute criterion.
 */
public abstract class AttributeCriterion
{
}
