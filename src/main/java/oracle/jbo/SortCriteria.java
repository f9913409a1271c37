package oracle.jbo;

/**
 * An attribute to sort on, its direction and case sensitivity.
 */
public interface SortCriteria
{
  public String getAttributeName();
  public boolean isDescending();
  /**
   * When false, values are compared as if upper-cased, as SortCriteriaImpl writes UPPER(..).
   */
  public boolean isCaseSensitive();
}
