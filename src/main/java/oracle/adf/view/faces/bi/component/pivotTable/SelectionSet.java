package oracle.adf.view.faces.bi.component.pivotTable;

import java.io.Serializable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The selected ranges of one kind of cells of a pivot table.
 */
public class SelectionSet<R> implements Iterable<R>, Serializable
{
  public Iterator<R> iterator()
  {
    return _ranges.iterator();
  }

  public int size()
  {
    return _ranges.size();
  }

  public void clear()
  {
    _ranges.clear();
  }

  /**
   * Only subclasses add, through their typed add methods; ranges keep the order they were added
   * in, duplicates included.
   */
  protected void addRange(R range)
  {
    _ranges.add(range);
  }

  private final List<R> _ranges = new ArrayList<R>();
  private static final long serialVersionUID = 1L;
}
