package oracle.adf.view.faces.bi.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * A user moved a layer of a pivot table: from an edge and layer to another; the flags tell whether
 * it was put before, after or swapped with the target (2 or 3).
 */
public class PivotEvent extends FacesEvent
{
  /**
   * The arguments go both edges first, then both layers; swapping the middle two ints compiles and
   * silently mixes them up. The meaning of flags 2 and 3 comes from the class comment.
   */
  public PivotEvent(UIComponent source, int fromEdge, int toEdge, int fromLayer, int toLayer, int flags)
  {
    super(source);
    _fromEdge = fromEdge;
    _toEdge = toEdge;
    _fromLayer = fromLayer;
    _toLayer = toLayer;
    _flags = flags;
  }

  public int getFromEdge()
  {
    return _fromEdge;
  }

  public int getToEdge()
  {
    return _toEdge;
  }

  public int getFromLayer()
  {
    return _fromLayer;
  }

  public int getToLayer()
  {
    return _toLayer;
  }

  public int getFlags()
  {
    return _flags;
  }

  /**
   * Always false, so no registered listener receives this event through the standard broadcast.
   */
  @Override
  public boolean isAppropriateListener(FacesListener listener)
  {
    return false;
  }

  @Override
  public void processListener(FacesListener listener)
  {
  }

  private final int _fromEdge;
  private final int _toEdge;
  private final int _fromLayer;
  private final int _toLayer;
  private final int _flags;
  private static final long serialVersionUID = 1L;
}
