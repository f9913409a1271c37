// Stand-in: the data visualization toolkit's YAxis component, with the properties that the
// chart renderer and its JSON writer read.
package oracle.adf.view.faces.bi.component.chart;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;

public class UIYAxis extends UIAxisBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIAxisBase.TYPE);
  public static final PropertyKey POSITION_KEY = TYPE.registerKey("position", Object.class);
  public static final PropertyKey VIEWPORT_MAXIMUM_KEY = TYPE.registerKey("viewportMaximum", Object.class);
  public static final PropertyKey VIEWPORT_MINIMUM_KEY = TYPE.registerKey("viewportMinimum", Object.class);

  static
  {
    TYPE.lock();
  }


  public Object getPosition()
  {
    return getProperty(POSITION_KEY);
  }
  public Object getViewportMaximum()
  {
    return getProperty(VIEWPORT_MAXIMUM_KEY);
  }
  public Object getViewportMinimum()
  {
    return getProperty(VIEWPORT_MINIMUM_KEY);
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
