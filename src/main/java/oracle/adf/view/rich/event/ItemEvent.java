package oracle.adf.view.rich.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * The item event of a rich component.
 */
public class ItemEvent extends FacesEvent
{
  /**
   * Leaves the type null, so getType returns null for events built this way.
   */
  public ItemEvent(UIComponent source)
  {
    super(source);
  }

  /**
   * An event of the given type (what is asked of the item).
   */
  public ItemEvent(UIComponent source, Type type)
  {
    super(source);
    _type = type;
  }

  public Type getType()
  {
    return _type;
  }

  /**
   * What the event asks of the item.
   */
  public enum Type
  {
    remove
  }

  @Override
  public boolean isAppropriateListener(FacesListener listener)
  {
    // No FacesListener is appropriate, so the standard listener dispatch never calls
    // processListener for this event.
    return false;
  }

  @Override
  public void processListener(FacesListener listener)
  {
  }

  private Type _type;

  private static final long serialVersionUID = 1L;
}
