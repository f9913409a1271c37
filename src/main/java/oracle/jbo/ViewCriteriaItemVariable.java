package oracle.jbo;

/**
 * A variable of a view criteria item.
 */
public interface ViewCriteriaItemVariable extends Variable
{
  /** The criteria items whose values the variable gives. */
  public ViewCriteriaItem[] getViewCriteriaItems();

  /** The criteria items whose values the variable gives; null for a variable of no item. */
  public static ViewCriteriaItem[] getVcItemsFromVar(Variable var)
  {
    // Any other variable, null included (instanceof is false for null), gives null rather than an
    // empty array.
    return (var instanceof ViewCriteriaItemVariable) ? ((ViewCriteriaItemVariable) var).getViewCriteriaItems() : null;
  }
}
