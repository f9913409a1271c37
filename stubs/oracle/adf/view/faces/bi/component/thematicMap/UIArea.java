// Stand-in: the data visualization toolkit's area component: the look of a data layer row's area.
package oracle.adf.view.faces.bi.component.thematicMap;

import java.awt.Color;
import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXValue;

public class UIArea extends UIXValue
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXValue.TYPE);
  public static final PropertyKey FILL_COLOR_KEY = TYPE.registerKey("fillColor", Color.class);
  public static final PropertyKey OPACITY_KEY = TYPE.registerKey("opacity", Double.class, Double.valueOf(-1.0));
  public static final PropertyKey FILL_PATTERN_KEY = TYPE.registerKey("fillPattern", String.class, "none");

  static
  {
    TYPE.lock();
  }

  public Color getFillColor()
  {
    return (Color) getProperty(FILL_COLOR_KEY);
  }

  public Double getOpacity()
  {
    Object value = getProperty(OPACITY_KEY);
    return (value == null) ? Double.valueOf(-1.0) : (Double) value;
  }

  public String getFillPattern()
  {
    Object value = getProperty(FILL_PATTERN_KEY);
    return (value == null) ? "none" : (String) value;
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.Area";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
