// Stand-in: the data visualization toolkit's HorizontalBarChart component, with the properties that the
// chart renderer and its JSON writer read.
package oracle.adf.view.faces.bi.component.chart;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;

public class UIHorizontalBarChart extends UIChartBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIChartBase.TYPE);
  public static final PropertyKey ANIMATION_INDICATORS_KEY = TYPE.registerKey("animationIndicators", Object.class);
  public static final PropertyKey BAR_GAP_RATIO_KEY = TYPE.registerKey("barGapRatio", Object.class);
  public static final PropertyKey DATA_CURSOR_KEY = TYPE.registerKey("dataCursor", Object.class);
  public static final PropertyKey DATA_CURSOR_BEHAVIOR_KEY = TYPE.registerKey("dataCursorBehavior", Object.class);
  public static final PropertyKey MAXIMUM_BAR_WIDTH_KEY = TYPE.registerKey("maximumBarWidth", Object.class);
  public static final PropertyKey STACK_KEY = TYPE.registerKey("stack", Object.class);
  public static final PropertyKey TIME_AXIS_TYPE_KEY = TYPE.registerKey("timeAxisType", Object.class);
  public static final PropertyKey ZOOM_AND_SCROLL_KEY = TYPE.registerKey("zoomAndScroll", Object.class);

  static
  {
    TYPE.lock();
  }


  public Object getAnimationIndicators()
  {
    return getProperty(ANIMATION_INDICATORS_KEY);
  }
  public Object getBarGapRatio()
  {
    return getProperty(BAR_GAP_RATIO_KEY);
  }
  public Object getDataCursor()
  {
    return getProperty(DATA_CURSOR_KEY);
  }
  public Object getDataCursorBehavior()
  {
    return getProperty(DATA_CURSOR_BEHAVIOR_KEY);
  }
  public Object getMaximumBarWidth()
  {
    return getProperty(MAXIMUM_BAR_WIDTH_KEY);
  }
  public Object getStack()
  {
    return getProperty(STACK_KEY);
  }
  public Object getTimeAxisType()
  {
    return getProperty(TIME_AXIS_TYPE_KEY);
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
