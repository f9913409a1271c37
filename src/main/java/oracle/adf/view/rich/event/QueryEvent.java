package oracle.adf.view.rich.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

import oracle.adf.view.rich.model.QueryDescriptor;

/**
 * Asks for a query to run with the criteria of a query descriptor.
 */
public class QueryEvent extends FacesEvent
{
  public QueryEvent(UIComponent source, QueryDescriptor descriptor)
  {
    super(source);
    _descriptor = descriptor;
  }

  public QueryDescriptor getDescriptor()
  {
    return _descriptor;
  }

  /**
   * Whether the query clears all criteria values (a filter row reset) rather than using them.
   */
  public boolean isClearAll()
  {
    return _clearAll;
  }

  public void setClearAll(boolean clearAll)
  {
    _clearAll = clearAll;
  }

  @Override
  public boolean isAppropriateListener(FacesListener listener)
  {
    // Only QueryListeners get the event. The cast in processListener relies on this check.
    return listener instanceof QueryListener;
  }

  @Override
  public void processListener(FacesListener listener)
  {
    ((QueryListener)listener).processQuery(this);
  }

  private final QueryDescriptor _descriptor;
  /**
   * False by default, so the query uses the descriptor's criteria unless setClearAll(true) is
   * called.
   */
  private boolean _clearAll;
}
