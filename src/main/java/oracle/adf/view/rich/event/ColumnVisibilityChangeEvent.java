/*
 * Carries the client ids of the table columns to show and to hide. isAppropriateListener returns
 * false, so broadcasting reaches no listener.
 */
package oracle.adf.view.rich.event;

import java.util.Collection;
import java.util.Collections;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * Tells which columns of a table are to be shown and which hidden, by client id.
 */
public class ColumnVisibilityChangeEvent extends FacesEvent
{
  public ColumnVisibilityChangeEvent(
    UIComponent        source,
    Collection<String> columnsToShow,
    Collection<String> columnsToHide)
  {
    super(source);
    // Null becomes an empty list, so the getters never return null; other collections are held as
    // given, not copied.
    _added = (columnsToShow == null) ? Collections.<String>emptyList() : columnsToShow;
    _removed = (columnsToHide == null) ? Collections.<String>emptyList() : columnsToHide;
  }

  public Collection<String> getColumnsToShow()
  {
    return _added;
  }

  public Collection<String> getColumnsToHide()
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

  /**
   * _added holds the columns to show and _removed the columns to hide, despite the names.
   */
  private final Collection<String> _added;
  private final Collection<String> _removed;
}
