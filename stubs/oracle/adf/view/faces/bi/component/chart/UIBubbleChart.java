// Stand-in: the data visualization toolkit's BubbleChart component, with the properties that the
// chart renderer and its JSON writer read.
package oracle.adf.view.faces.bi.component.chart;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;

public class UIBubbleChart extends UIChartBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIChartBase.TYPE);
  public static final PropertyKey COORDINATE_SYSTEM_KEY = TYPE.registerKey("coordinateSystem", Object.class);
  public static final PropertyKey ZOOM_AND_SCROLL_KEY = TYPE.registerKey("zoomAndScroll", Object.class);

  static
  {
    TYPE.lock();
  }


  public Object getCoordinateSystem()
  {
    return getProperty(COORDINATE_SYSTEM_KEY);
  }
  public Object getZoomAndScroll()
  {
    return getProperty(ZOOM_AND_SCROLL_KEY);
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
