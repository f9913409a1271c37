package oracle.jbo;

/**
 * Finds view criteria by name.
 */
public interface ViewCriteriaResolver
{
  public ViewCriteria getViewCriteria(String name);
}
