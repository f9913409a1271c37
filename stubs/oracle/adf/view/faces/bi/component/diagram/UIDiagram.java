// Stand-in: the data visualization toolkit's diagram component, with the property the legend reads.
package oracle.adf.view.faces.bi.component.diagram;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UIDiagram extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey ROLLOVER_BEHAVIOR_KEY = TYPE.registerKey("rolloverBehavior", String.class, "none");

  static
  {
    TYPE.lock();
  }

  public String getRolloverBehavior()
  {
    Object value = getProperty(ROLLOVER_BEHAVIOR_KEY);
    return (value == null) ? "none" : (String) value;
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.Diagram";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
