package oracle.adf.view.faces.bi.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * A user drilled into (or out of) a member of a pivot table: the header cell by edge, layer and
 * slice, and the drill flag.
 */
public class DrillEvent extends FacesEvent
{
  /**
   * All four values are fixed here. The meaning of the flag values is left to whoever reads the
   * event.
   */
  public DrillEvent(UIComponent source, int edge, int layer, int slice, int flag)
  {
    super(source);
    _edge = edge;
    _layer = layer;
    _slice = slice;
    _flag = flag;
  }

  public int getEdge()
  {
    return _edge;
  }

  public int getLayer()
  {
    return _layer;
  }

  public int getSlice()
  {
    return _slice;
  }

  public int getFlag()
  {
    return _flag;
  }

  /**
   * Always false, so no listener registered on the component receives this event through the
   * standard broadcast.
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

  private final int _edge;
  private final int _layer;
  private final int _slice;
  private final int _flag;
  private static final long serialVersionUID = 1L;
}
