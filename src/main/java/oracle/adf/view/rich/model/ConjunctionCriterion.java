package oracle.adf.view.rich.model;

/**
 * The conjunction criterion.
 */
public abstract class ConjunctionCriterion
{
}
