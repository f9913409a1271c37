package oracle.adf.view.rich.model;

import java.util.Map;

/**
 * A query descriptor that also holds the filter values of a table's columns.
 */
public abstract class FilterableQueryDescriptor extends QueryDescriptor
{
  public abstract Map<String, Object> getFilterCriteria();

  public abstract void setFilterCriteria(Map<String, Object> filterCriteria);
}
