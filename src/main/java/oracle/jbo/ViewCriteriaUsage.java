package oracle.jbo;

/**
 * A use of named view criteria inside other criteria.
 */
public interface ViewCriteriaUsage
{
  /**
   * The criteria this usage names, looked up for the owner criteria that holds the usage.
   */
  public ViewCriteria getReferencedViewCriteria(ViewCriteria owner);
}
