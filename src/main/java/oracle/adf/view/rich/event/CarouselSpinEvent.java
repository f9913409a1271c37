package oracle.adf.view.rich.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * The carousel spin event of a rich component.
 */
public class CarouselSpinEvent extends FacesEvent
{
  public CarouselSpinEvent(UIComponent source)
  {
    // Leaves both item keys null.
    super(source);
  }

  /**
   * The event of a spin from the old current item to the new one.
   */
  public CarouselSpinEvent(UIComponent source, Object previousItemKey, Object currentItemKey)
  {
    super(source);
    _previousItemKey = previousItemKey;
    _currentItemKey = currentItemKey;
  }

  @Override
  public boolean isAppropriateListener(FacesListener listener)
  {
    // Returns false for every listener, so broadcasting calls none of them.
    return false;
  }

  @Override
  public void processListener(FacesListener listener)
  {
  }

  private Object _previousItemKey;
  private Object _currentItemKey;

  private static final long serialVersionUID = 1L;
}
