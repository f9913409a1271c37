package oracle.adf.view.faces.bi.component.pivotTable;

import javax.faces.component.UIComponent;

import org.apache.myfaces.trinidad.change.ComponentChange;

/**
 * A change of a pivot table's sizes that the change manager keeps and applies again to the pivot
 * table of the client id.
 */
public class SizingManagerAttributeChange extends ComponentChange
{
  /**
   * The client id lets the change manager find the pivot table again; changeComponent itself never
   * reads it.
   */
  public SizingManagerAttributeChange(String clientId, SizingManager sizingManager)
  {
    _clientId = clientId;
    _sizingManager = sizingManager;
  }

  public String getClientId()
  {
    return _clientId;
  }

  @Override
  public void changeComponent(UIComponent component)
  {
    // Replaces any sizing manager the component had. Every apply puts the same kept instance, not
    // a copy.
    component.getAttributes().put("sizingManager", _sizingManager);
  }

  private final String _clientId;
  private final SizingManager _sizingManager;
  private static final long serialVersionUID = 1L;
}
