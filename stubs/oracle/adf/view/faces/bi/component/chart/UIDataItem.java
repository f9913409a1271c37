// Stand-in: the data visualization toolkit's DataItem component, with the properties that the
// chart renderer and its JSON writer read.
package oracle.adf.view.faces.bi.component.chart;

import javax.el.MethodExpression;
import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;
import org.apache.myfaces.trinidad.util.ComponentUtils;

public class UIDataItem extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey ACTION_EXPRESSION_KEY = TYPE.registerKey("actionExpression", MethodExpression.class, PropertyKey.CAP_NOT_BOUND);
  public static final PropertyKey BORDER_COLOR_KEY = TYPE.registerKey("borderColor", Object.class);
  public static final PropertyKey BORDER_WIDTH_KEY = TYPE.registerKey("borderWidth", Object.class);
  public static final PropertyKey COLOR_KEY = TYPE.registerKey("color", Object.class);
  public static final PropertyKey DRILLING_KEY = TYPE.registerKey("drilling", Object.class);
  public static final PropertyKey GROUP_KEY = TYPE.registerKey("group", String.class);
  public static final PropertyKey GROUP_ID_KEY = TYPE.registerKey("groupId", String.class);
  public static final PropertyKey HIGH_KEY = TYPE.registerKey("high", Object.class);
  public static final PropertyKey LABEL_KEY = TYPE.registerKey("label", String.class);
  public static final PropertyKey LABEL_POSITION_KEY = TYPE.registerKey("labelPosition", Object.class);
  public static final PropertyKey LABEL_STYLE_KEY = TYPE.registerKey("labelStyle", Object.class);
  public static final PropertyKey LOW_KEY = TYPE.registerKey("low", Object.class);
  public static final PropertyKey MARKER_SHAPE_KEY = TYPE.registerKey("markerShape", Object.class);
  public static final PropertyKey MARKER_SIZE_KEY = TYPE.registerKey("markerSize", Object.class);
  public static final PropertyKey PATTERN_KEY = TYPE.registerKey("pattern", Object.class);
  public static final PropertyKey SERIES_KEY = TYPE.registerKey("series", String.class);
  public static final PropertyKey SHORT_DESC_KEY = TYPE.registerKey("shortDesc", String.class);
  public static final PropertyKey VALUE_KEY = TYPE.registerKey("value", Object.class);
  public static final PropertyKey X_KEY = TYPE.registerKey("x", Object.class);
  public static final PropertyKey Y_KEY = TYPE.registerKey("y", Object.class);
  public static final PropertyKey Z_KEY = TYPE.registerKey("z", Object.class);
  public static final PropertyKey MARKER_DISPLAYED_KEY = TYPE.registerKey("markerDisplayed", Boolean.class, Boolean.FALSE);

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
  public Object getDrilling()
  {
    return getProperty(DRILLING_KEY);
  }
  public String getGroup()
  {
    return ComponentUtils.resolveString(getProperty(GROUP_KEY));
  }
  public String getGroupId()
  {
    return ComponentUtils.resolveString(getProperty(GROUP_ID_KEY));
  }
  public Object getHigh()
  {
    return getProperty(HIGH_KEY);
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
  public Object getLow()
  {
    return getProperty(LOW_KEY);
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
  public String getShortDesc()
  {
    return ComponentUtils.resolveString(getProperty(SHORT_DESC_KEY));
  }
  public Object getValue()
  {
    return getProperty(VALUE_KEY);
  }
  public Object getX()
  {
    return getProperty(X_KEY);
  }
  public Object getY()
  {
    return getProperty(Y_KEY);
  }
  public Object getZ()
  {
    return getProperty(Z_KEY);
  }
  public boolean isMarkerDisplayed()
  {
    return ComponentUtils.resolveBoolean(getProperty(MARKER_DISPLAYED_KEY), false);
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.DataItem";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
