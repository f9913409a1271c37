// Stand-in: the data visualization toolkit's funnel chart data item component, with the
// properties that its tag sets and the chart's JSON writer reads.
package oracle.adf.view.faces.bi.component.chart;

import java.awt.Color;

import javax.el.MethodExpression;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UIFunnelDataItem extends UIXComponentBase
{
  public static final String COMPONENT_TYPE = "oracle.dss.adf.chart.FunnelDataItem";
  public static final String COMPONENT_FAMILY = "oracle.dss.adf.chart.FunnelDataItem";

  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey ACTION_EXPRESSION_KEY =
    TYPE.registerKey("actionExpression", MethodExpression.class, PropertyKey.CAP_NOT_BOUND);
  public static final PropertyKey BORDER_COLOR_KEY = TYPE.registerKey("borderColor", Color.class);
  public static final PropertyKey BORDER_WIDTH_KEY = TYPE.registerKey("borderWidth", Number.class);
  public static final PropertyKey COLOR_KEY = TYPE.registerKey("color", Color.class);
  public static final PropertyKey DRILLING_KEY = TYPE.registerKey("drilling", String.class);
  public static final PropertyKey LABEL_KEY = TYPE.registerKey("label", String.class);
  public static final PropertyKey LABEL_POSITION_KEY = TYPE.registerKey("labelPosition", String.class);
  public static final PropertyKey LABEL_STYLE_KEY = TYPE.registerKey("labelStyle", String.class);
  public static final PropertyKey PATTERN_KEY = TYPE.registerKey("pattern", String.class);
  public static final PropertyKey SHORT_DESC_KEY = TYPE.registerKey("shortDesc", String.class);
  public static final PropertyKey TARGET_VALUE_KEY = TYPE.registerKey("targetValue", Number.class);
  public static final PropertyKey VALUE_KEY = TYPE.registerKey("value", Number.class);
  public static final PropertyKey DISPLAY_IN_LEGEND_KEY = TYPE.registerKey("displayInLegend", String.class);

  static
  {
    TYPE.lockAndRegister(COMPONENT_FAMILY, COMPONENT_TYPE);
  }

  public MethodExpression getActionExpression()
  {
    return (MethodExpression) getProperty(ACTION_EXPRESSION_KEY);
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

  public String getLabel()
  {
    return ComponentUtils.resolveString(getProperty(LABEL_KEY));
  }

  public Object getLabelPosition()
  {
    return getProperty(LABEL_POSITION_KEY);
  }

  public Object getLabelStyle()
  {
    return getProperty(LABEL_STYLE_KEY);
  }

  public Object getPattern()
  {
    return getProperty(PATTERN_KEY);
  }

  public String getShortDesc()
  {
    return ComponentUtils.resolveString(getProperty(SHORT_DESC_KEY));
  }

  public Object getTargetValue()
  {
    return getProperty(TARGET_VALUE_KEY);
  }

  public Object getValue()
  {
    return getProperty(VALUE_KEY);
  }

  @Override
  public String getFamily()
  {
    return COMPONENT_FAMILY;
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
