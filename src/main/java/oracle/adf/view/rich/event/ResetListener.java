package oracle.adf.view.rich.event;

import java.io.Serializable;

import java.util.Iterator;

import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;

/**
 * Resets the editable values of the component an event came from and of everything inside it
 * (a canceled popup forgets what was typed in it).
 */
public class ResetListener implements BasePolytypeListener, PopupCanceledListener, Serializable
{
  public ResetListener(BasePolytypeListener.EventType eventType)
  {
    _eventType = eventType;
  }

  public void processPopupCanceled(PopupCanceledEvent event)
  {
    // Reacts only when built for POPUP_CANCELED. Built for any other type, a cancel resets
    // nothing.
    if (_eventType == BasePolytypeListener.EventType.POPUP_CANCELED)
      _reset(event.getComponent());
  }

  private static void _reset(UIComponent component)
  {
    // Every editable value holder in the subtree is reset, not only the source.
    if (component instanceof EditableValueHolder)
      ((EditableValueHolder) component).resetValue();
    // Facets are visited as well as children, at any depth, so fields in facets also lose their
    // typed values.
    Iterator<UIComponent> kids = component.getFacetsAndChildren();
    while (kids.hasNext())
      _reset(kids.next());
  }

  private final BasePolytypeListener.EventType _eventType;
  private static final long serialVersionUID = 1L;
}
