package oracle.adf.view.rich.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * The popup fetch event of a rich component.
 */
public class PopupFetchEvent extends FacesEvent
{
  public PopupFetchEvent(UIComponent source)
  {
    // With no launching component given, getLaunchSourceClientId returns null.
    this(source, null);
  }

  /**
   * launchSourceClientId: the client id of the component that launched the popup, or null.
   */
  public PopupFetchEvent(UIComponent source, String launchSourceClientId)
  {
    super(source);
    _launchSourceClientId = launchSourceClientId;
  }

  public String getLaunchSourceClientId()
  {
    return _launchSourceClientId;
  }

  @Override
  public boolean isAppropriateListener(FacesListener listener)
  {
    // No listener is appropriate, so processListener is never called through the standard
    // dispatch.
    return false;
  }

  @Override
  public void processListener(FacesListener listener)
  {
  }

  private final String _launchSourceClientId;
  private static final long serialVersionUID = 1L;
}
