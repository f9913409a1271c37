/*
 * Carries the client ids of the columns added to and removed from a table's selection.
 * isAppropriateListener returns false, so broadcasting delivers it to no listener.
 */
package oracle.adf.view.rich.event;

import java.util.Collection;
import java.util.Collections;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * Tells which columns of a table were added to and removed from the column selection, by client id.
 */
public class ColumnSelectionEvent extends FacesEvent
{
  public ColumnSelectionEvent(
    UIComponent        source,
    Collection<String> addedColumns,
    Collection<String> removedColumns)
  {
    super(source);
    // A null collection becomes an empty list, so neither getter returns null. A non-null
    // collection is kept as passed, not copied, so later changes to it show through.
    _added = (addedColumns == null) ? Collections.<String>emptyList() : addedColumns;
    _removed = (removedColumns == null) ? Collections.<String>emptyList() : removedColumns;
  }

  public Collection<String> getAddedColumns()
  {
    return _added;
  }

  public Collection<String> getRemovedColumns()
  {
    return _removed;
  }

  @Override
  public boolean isAppropriateListener(FacesListener listener)
  {
    return false;
  }

  @Override
  public void processListener(FacesListener listener)
  {
  }

  private final Collection<String> _added;
  private final Collection<String> _removed;
}
