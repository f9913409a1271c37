// Stand-in: the data visualization toolkit's PieDataItem component, with the properties that the
// chart renderer and its JSON writer read.
package oracle.adf.view.faces.bi.component.chart;

import javax.el.MethodExpression;
import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UIPieDataItem extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey ACTION_EXPRESSION_KEY = TYPE.registerKey("actionExpression", MethodExpression.class, PropertyKey.CAP_NOT_BOUND);
  public static final PropertyKey BORDER_COLOR_KEY = TYPE.registerKey("borderColor", Object.class);
  public static final PropertyKey BORDER_WIDTH_KEY = TYPE.registerKey("borderWidth", Object.class);
  public static final PropertyKey COLOR_KEY = TYPE.registerKey("color", Object.class);
  public static final PropertyKey DISPLAY_IN_LEGEND_KEY = TYPE.registerKey("displayInLegend", Object.class);
  public static final PropertyKey DRILLING_KEY = TYPE.registerKey("drilling", Object.class);
  public static final PropertyKey EXPLODE_KEY = TYPE.registerKey("explode", Object.class);
  public static final PropertyKey LABEL_KEY = TYPE.registerKey("label", String.class);
  public static final PropertyKey PATTERN_KEY = TYPE.registerKey("pattern", Object.class);
  public static final PropertyKey SHORT_DESC_KEY = TYPE.registerKey("shortDesc", String.class);
  public static final PropertyKey SLICE_LABEL_POSITION_KEY = TYPE.registerKey("sliceLabelPosition", Object.class);
  public static final PropertyKey SLICE_LABEL_STYLE_KEY = TYPE.registerKey("sliceLabelStyle", Object.class);
  public static final PropertyKey VALUE_KEY = TYPE.registerKey("value", Object.class);
  public static final PropertyKey SLICE_LABEL_KEY = TYPE.registerKey("sliceLabel", Object.class);

  static
  {
    TYPE.lock();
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
  public Object getExplode()
  {
    return getProperty(EXPLODE_KEY);
  }
  public String getLabel()
  {
    return ComponentUtils.resolveString(getProperty(LABEL_KEY));
  }
  public Object getPattern()
  {
    return getProperty(PATTERN_KEY);
  }
  public String getShortDesc()
  {
    return ComponentUtils.resolveString(getProperty(SHORT_DESC_KEY));
  }
  public Object getSliceLabelPosition()
  {
    return getProperty(SLICE_LABEL_POSITION_KEY);
  }
  public Object getSliceLabelStyle()
  {
    return getProperty(SLICE_LABEL_STYLE_KEY);
  }
  public Object getValue()
  {
    return getProperty(VALUE_KEY);
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.PieDataItem";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
