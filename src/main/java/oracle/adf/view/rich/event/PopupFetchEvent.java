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
    super(source);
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

  private static final long serialVersionUID = 1L;
}
