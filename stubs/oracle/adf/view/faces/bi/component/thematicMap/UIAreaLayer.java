// Stand-in: the data visualization toolkit's area layer of a thematic map: names the basemap layer it shows.
package oracle.adf.view.faces.bi.component.thematicMap;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UIAreaLayer extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey LAYER_KEY = TYPE.registerKey("layer", String.class);

  static
  {
    TYPE.lock();
  }

  public String getLayer()
  {
    return (String) getProperty(LAYER_KEY);
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.AreaLayer";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
