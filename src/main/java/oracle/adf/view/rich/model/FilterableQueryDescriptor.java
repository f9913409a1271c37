package oracle.adf.view.rich.model;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * A query descriptor that also holds the filter values of a table's columns.
 */
public abstract class FilterableQueryDescriptor extends QueryDescriptor
{
  public abstract Map<String, Object> getFilterCriteria();

  public abstract void setFilterCriteria(Map<String, Object> filterCriteria);

  /** How a column's filter matches its value. */
  public enum FilterFeature
  {
    CASE_INSENSITIVE,
    CASE_SENSITIVE
  }

  /** The filter features of each column, by attribute name; none by default. */
  public Map<String, Set<FilterFeature>> getFilterFeatures()
  {
    // The empty map cannot be changed. A subclass that keeps features overrides this together with
    // setFilterFeatures.
    return Collections.emptyMap();
  }

  /**
   * Throws unless overridden, so by default features can be read but never set.
   */
  public void setFilterFeatures(Map<String, Set<FilterFeature>> filterFeatures)
  {
    throw new UnsupportedOperationException();
  }

  /** The criteria of the table's filter. */
  public abstract ConjunctionCriterion getFilterConjunctionCriterion();
}
