package oracle.adf.view.faces.bi.component.gantt;

import java.io.Serializable;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters of a gantt, in the order they are offered.
 */
public class FilterManager implements Serializable
{
  public void addFilter(Filter filter)
  {
    _filters.add(filter);
  }

  public List<Filter> getFilters()
  {
    // The live list, not a copy: filters added through it are offered too, in order.
    return _filters;
  }

  private final List<Filter> _filters = new ArrayList<Filter>();
  private static final long serialVersionUID = 1L;
}
