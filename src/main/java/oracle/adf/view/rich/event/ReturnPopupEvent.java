/*
 * Sends the value a popup returns, which may be any object, to the ReturnPopupListeners of the
 * source component that launched the popup.
 */
package oracle.adf.view.rich.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * Carries the value a popup returns to the component that launched it.
 */
public class ReturnPopupEvent extends FacesEvent
{
  public ReturnPopupEvent(UIComponent source, Object returnValue)
  {
    super(source);
    _returnValue = returnValue;
  }

  public Object getReturnValue()
  {
    return _returnValue;
  }

  /**
   * Only a ReturnPopupListener accepts the event, and processListener then hands it to that
   * listener's processReturn, which reads the value with getReturnValue.
   */
  @Override
  public boolean isAppropriateListener(FacesListener listener)
  {
    return listener instanceof ReturnPopupListener;
  }

  @Override
  public void processListener(FacesListener listener)
  {
    ((ReturnPopupListener)listener).processReturn(this);
  }

  private final Object _returnValue;
}
