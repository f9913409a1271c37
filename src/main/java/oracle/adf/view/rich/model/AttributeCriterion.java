package oracle.adf.view.rich.model;

/**
 * A condition on one attribute of a query.
 */
public abstract class AttributeCriterion extends Criterion
{
  /**
   * Whether a value must be given for the criterion: always, never, or when no other selectively
   * required criterion has one.
   */
  public enum RequiredType
  {
    REQUIRED,
    OPTIONAL,
    SELECTIVELY_REQUIRED
  }
}
