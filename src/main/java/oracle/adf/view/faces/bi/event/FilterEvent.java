package oracle.adf.view.faces.bi.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * A user picked a filter of a gantt; the type is the filter's id.
 */
public class FilterEvent extends FacesEvent
{
  /**
   * Unlike the other events, the type here is the filter's id string, not a numeric code.
   */
  public FilterEvent(UIComponent source, String type)
  {
    super(source);
    _type = type;
  }

  public String getType()
  {
    return _type;
  }

  /**
   * Always false, so the standard broadcast calls no registered listener.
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

  private final String _type;
  private static final long serialVersionUID = 1L;
}
