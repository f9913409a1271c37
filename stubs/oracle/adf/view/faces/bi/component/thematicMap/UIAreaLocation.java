// Stand-in: the data visualization toolkit's area location: the area of the layer a data layer row stands on.
package oracle.adf.view.faces.bi.component.thematicMap;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UIAreaLocation extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);

  static
  {
    TYPE.lock();
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.AreaLocation";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
