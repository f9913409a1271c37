package oracle.adf.view.rich.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * The reorder event of a rich component.
 */
public class ReorderEvent extends FacesEvent
{
  public ReorderEvent(UIComponent source)
  {
    // Both indexes are -1. No real position is that low, so callers can tell that no positions
    // were given.
    this(source, -1, -1);
  }

  /**
   * An item of the source moved from one position among its items to another.
   */
  public ReorderEvent(UIComponent source, int fromIndex, int toIndex)
  {
    // The indexes are stored as given and are not checked against the source's items.
    super(source);
    _fromIndex = fromIndex;
    _toIndex = toIndex;
  }

  public int getFromIndex()
  {
    return _fromIndex;
  }

  public int getToIndex()
  {
    return _toIndex;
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

  private final int _fromIndex;
  private final int _toIndex;
  private static final long serialVersionUID = 1L;
}
