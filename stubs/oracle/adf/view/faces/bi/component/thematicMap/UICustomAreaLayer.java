// Stand-in: the data visualization toolkit's custom area layer: a layer of the basemap made of areas of
// another layer.
package oracle.adf.view.faces.bi.component.thematicMap;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UICustomAreaLayer extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);

  static
  {
    TYPE.lock();
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.CustomAreaLayer";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
