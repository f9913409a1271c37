package oracle.adf.view.rich.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * The popup canceled event of a rich component.
 */
public class PopupCanceledEvent extends FacesEvent
{
  public PopupCanceledEvent(UIComponent source)
  {
    // Without a flag, the popup's editable values are not reset.
    this(source, Boolean.FALSE);
  }

  /**
   * resetEditableValues: whether the client asked to reset the popup's editable values.
   */
  public PopupCanceledEvent(UIComponent source, Boolean resetEditableValues)
  {
    super(source);
    // A null flag counts as false. Only Boolean.TRUE asks for a reset.
    _resetEditableValues = Boolean.TRUE.equals(resetEditableValues);
  }

  public boolean isResetEditableValues()
  {
    return _resetEditableValues;
  }

  @Override
  public boolean isAppropriateListener(FacesListener listener)
  {
    // No listener is appropriate, so the standard dispatch never calls processListener.
    return false;
  }

  @Override
  public void processListener(FacesListener listener)
  {
  }

  private final boolean _resetEditableValues;
  private static final long serialVersionUID = 1L;
}
