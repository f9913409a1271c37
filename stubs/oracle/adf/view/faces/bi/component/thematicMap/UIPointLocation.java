// Stand-in: the data visualization toolkit's point location: the point (x, y) a data layer row stands on.
package oracle.adf.view.faces.bi.component.thematicMap;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UIPointLocation extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);

  static
  {
    TYPE.lock();
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.PointLocation";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
