// Stand-in: the data visualization toolkit's point data layer: a data layer of markers at points of the map.
package oracle.adf.view.faces.bi.component.thematicMap;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;

public class UIPointDataLayer extends UIDataLayer
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIDataLayer.TYPE);

  static
  {
    TYPE.lock();
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.PointDataLayer";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
