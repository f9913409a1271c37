// Stand-in: the data visualization toolkit's SeriesStyle component, with the properties that the
// chart renderer and its JSON writer read.
package oracle.adf.view.faces.bi.component.chart;

import javax.el.MethodExpression;
import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;
import org.apache.myfaces.trinidad.util.ComponentUtils;

public class UISeriesStyle extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey ACTION_EXPRESSION_KEY = TYPE.registerKey("actionExpression", MethodExpression.class, PropertyKey.CAP_NOT_BOUND);
  public static final PropertyKey AREA_COLOR_KEY = TYPE.registerKey("areaColor", Object.class);
  public static final PropertyKey BORDER_COLOR_KEY = TYPE.registerKey("borderColor", Object.class);
  public static final PropertyKey BORDER_WIDTH_KEY = TYPE.registerKey("borderWidth", Object.class);
  public static final PropertyKey COLOR_KEY = TYPE.registerKey("color", Object.class);
  public static final PropertyKey DISPLAY_IN_LEGEND_KEY = TYPE.registerKey("displayInLegend", Object.class);
  public static final PropertyKey DRILLING_KEY = TYPE.registerKey("drilling", Object.class);
  public static final PropertyKey LINE_STYLE_KEY = TYPE.registerKey("lineStyle", Object.class);
  public static final PropertyKey LINE_TYPE_KEY = TYPE.registerKey("lineType", Object.class);
  public static final PropertyKey LINE_WIDTH_KEY = TYPE.registerKey("lineWidth", Object.class);
  public static final PropertyKey MARKER_COLOR_KEY = TYPE.registerKey("markerColor", Object.class);
  public static final PropertyKey MARKER_SHAPE_KEY = TYPE.registerKey("markerShape", Object.class);
  public static final PropertyKey MARKER_SIZE_KEY = TYPE.registerKey("markerSize", Object.class);
  public static final PropertyKey PATTERN_KEY = TYPE.registerKey("pattern", Object.class);
  public static final PropertyKey SERIES_KEY = TYPE.registerKey("series", String.class);
  public static final PropertyKey STACK_CATEGORY_KEY = TYPE.registerKey("stackCategory", Object.class);
  public static final PropertyKey TYPE_KEY = TYPE.registerKey("type", String.class);
  public static final PropertyKey ASSIGNED_TO_Y2_KEY = TYPE.registerKey("assignedToY2", Boolean.class, Boolean.FALSE);
  public static final PropertyKey MARKER_DISPLAYED_KEY = TYPE.registerKey("markerDisplayed", Boolean.class, Boolean.FALSE);

  static
  {
    TYPE.lock();
  }


  public MethodExpression getActionExpression()
  {
    return (MethodExpression) getProperty(ACTION_EXPRESSION_KEY);
  }
  public Object getAreaColor()
  {
    return getProperty(AREA_COLOR_KEY);
  }
  public Object getBorderColor()
  {
    return getProperty(BORDER_COLOR_KEY);
  }
  public Object getBorderWidth()
  {
    return getProperty(BORDER_WIDTH_KEY);
  }
  public Object getColor()
  {
    return getProperty(COLOR_KEY);
  }
  public Object getDisplayInLegend()
  {
    return getProperty(DISPLAY_IN_LEGEND_KEY);
  }
  public Object getDrilling()
  {
    return getProperty(DRILLING_KEY);
  }
  public Object getLineStyle()
  {
    return getProperty(LINE_STYLE_KEY);
  }
  public Object getLineType()
  {
    return getProperty(LINE_TYPE_KEY);
  }
  public Object getLineWidth()
  {
    return getProperty(LINE_WIDTH_KEY);
  }
  public Object getMarkerColor()
  {
    return getProperty(MARKER_COLOR_KEY);
  }
  public Object getMarkerShape()
  {
    return getProperty(MARKER_SHAPE_KEY);
  }
  public Object getMarkerSize()
  {
    return getProperty(MARKER_SIZE_KEY);
  }
  public Object getPattern()
  {
    return getProperty(PATTERN_KEY);
  }
  public String getSeries()
  {
    return ComponentUtils.resolveString(getProperty(SERIES_KEY));
  }
  public Object getStackCategory()
  {
    return getProperty(STACK_CATEGORY_KEY);
  }
  public String getType()
  {
    return ComponentUtils.resolveString(getProperty(TYPE_KEY));
  }
  public boolean isAssignedToY2()
  {
    return ComponentUtils.resolveBoolean(getProperty(ASSIGNED_TO_Y2_KEY), false);
  }
  public boolean isMarkerDisplayed()
  {
    return ComponentUtils.resolveBoolean(getProperty(MARKER_DISPLAYED_KEY), false);
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.SeriesStyle";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
