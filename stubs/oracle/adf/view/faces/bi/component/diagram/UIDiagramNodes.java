// Stand-in: the data visualization toolkit's diagram nodes component: the stamp of a diagram's nodes.
package oracle.adf.view.faces.bi.component.diagram;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UIDiagramNodes extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);

  static
  {
    TYPE.lock();
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.DiagramNodes";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
