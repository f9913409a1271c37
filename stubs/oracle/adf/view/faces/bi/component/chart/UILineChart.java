// Stand-in: the data visualization toolkit's LineChart component, with the properties that the
// chart renderer and its JSON writer read.
package oracle.adf.view.faces.bi.component.chart;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;

public class UILineChart extends UIChartBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIChartBase.TYPE);
  public static final PropertyKey ANIMATION_INDICATORS_KEY = TYPE.registerKey("animationIndicators", Object.class);
  public static final PropertyKey COORDINATE_SYSTEM_KEY = TYPE.registerKey("coordinateSystem", Object.class);
  public static final PropertyKey DATA_CURSOR_KEY = TYPE.registerKey("dataCursor", Object.class);
  public static final PropertyKey DATA_CURSOR_BEHAVIOR_KEY = TYPE.registerKey("dataCursorBehavior", Object.class);
  public static final PropertyKey INITIAL_ZOOMING_KEY = TYPE.registerKey("initialZooming", Object.class);
  public static final PropertyKey ORIENTATION_KEY = TYPE.registerKey("orientation", Object.class);
  public static final PropertyKey POLAR_GRID_SHAPE_KEY = TYPE.registerKey("polarGridShape", Object.class);
  public static final PropertyKey SPLIT_DUAL_Y_KEY = TYPE.registerKey("splitDualY", Object.class);
  public static final PropertyKey SPLITTER_POSITION_KEY = TYPE.registerKey("splitterPosition", Object.class);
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
  public Object getCoordinateSystem()
  {
    return getProperty(COORDINATE_SYSTEM_KEY);
  }
  public Object getDataCursor()
  {
    return getProperty(DATA_CURSOR_KEY);
  }
  public Object getDataCursorBehavior()
  {
    return getProperty(DATA_CURSOR_BEHAVIOR_KEY);
  }
  public Object getInitialZooming()
  {
    return getProperty(INITIAL_ZOOMING_KEY);
  }
  public Object getOrientation()
  {
    return getProperty(ORIENTATION_KEY);
  }
  public Object getPolarGridShape()
  {
    return getProperty(POLAR_GRID_SHAPE_KEY);
  }
  public Object getSplitDualY()
  {
    return getProperty(SPLIT_DUAL_Y_KEY);
  }
  public Object getSplitterPosition()
  {
    return getProperty(SPLITTER_POSITION_KEY);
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
