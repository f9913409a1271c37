// Stand-in: the data visualization toolkit's thematic map component: a basemap with area layers and point data
// layers as its children.
package oracle.adf.view.faces.bi.component.thematicMap;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UIThematicMap extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey BASEMAP_KEY = TYPE.registerKey("basemap", String.class);

  static
  {
    TYPE.lock();
  }

  public String getBasemap()
  {
    return (String) getProperty(BASEMAP_KEY);
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.ThematicMap";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
