package oracle.adf.view.rich.model;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * The remote region error event of a rich component.
 */
public class RemoteRegionErrorEvent extends FacesEvent
{
  public RemoteRegionErrorEvent(UIComponent source)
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
