package oracle.adf.view.rich.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * The launch popup event of a rich component.
 */
public class LaunchPopupEvent extends FacesEvent
{
  /** Where the values are chosen: in the field's drop down list or in the search dialog. */
  public enum PopupType
  {
    DROPDOWN_LIST,
    SEARCH_DIALOG
  }

  /**
   * The submitted value is what the field held when the popup was asked for. It and the popup type
   * are fixed once the event is built.
   */
  public LaunchPopupEvent(UIComponent source, Object submittedValue, PopupType popupType)
  {
    super(source);
    _submittedValue = submittedValue;
    _popupType = popupType;
  }

  public Object getSubmittedValue()
  {
    return _submittedValue;
  }

  public PopupType getPopupType()
  {
    return _popupType;
  }

  /** Whether the popup is to open; a listener may cancel it. */
  public boolean isLaunchPopup()
  {
    return _launchPopup;
  }

  public void setLaunchPopup(boolean launchPopup)
  {
    _launchPopup = launchPopup;
  }

  @Override
  public boolean isAppropriateListener(FacesListener listener)
  {
    // No listener is appropriate, so processListener is never reached through the standard
    // dispatch.
    return false;
  }

  @Override
  public void processListener(FacesListener listener)
  {
  }

  private final Object _submittedValue;
  private final PopupType _popupType;
  /**
   * Starts true, so the popup opens unless setLaunchPopup(false) is called.
   */
  private boolean _launchPopup = true;
  private static final long serialVersionUID = 1L;
}
