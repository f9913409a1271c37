/*
 * Carries the new and old active row keys of a collection component, stored as given, so either
 * may be null. isAppropriateListener returns false for every listener, so standard broadcasting
 * delivers it to none.
 */
package oracle.adf.view.rich.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * Tells that the active row of a collection component changed.
 */
public class ActiveRowKeyChangeEvent extends FacesEvent
{
  public ActiveRowKeyChangeEvent(UIComponent source, Object newActiveRowKey, Object oldActiveRowKey)
  {
    super(source);
    _newActiveRowKey = newActiveRowKey;
    _oldActiveRowKey = oldActiveRowKey;
  }

  public Object getNewActiveRowKey()
  {
    return _newActiveRowKey;
  }

  public Object getOldActiveRowKey()
  {
    return _oldActiveRowKey;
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

  private final Object _newActiveRowKey;
  private final Object _oldActiveRowKey;
}
