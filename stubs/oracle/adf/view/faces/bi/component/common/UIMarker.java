// Stand-in: the data visualization toolkit's marker component: a shape stamped at a map point or a diagram node,
// its look given by its attributes or by attribute groups.
package oracle.adf.view.faces.bi.component.common;

import java.awt.Color;
import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXValue;

public class UIMarker extends UIXValue
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXValue.TYPE);
  public static final PropertyKey SOURCE_KEY = TYPE.registerKey("source", String.class);
  public static final PropertyKey SHAPE_KEY = TYPE.registerKey("shape", String.class);
  public static final PropertyKey FILL_COLOR_KEY = TYPE.registerKey("fillColor", Color.class);
  public static final PropertyKey SCALE_X_KEY = TYPE.registerKey("scaleX", Double.class, Double.valueOf(1.0));
  public static final PropertyKey SCALE_Y_KEY = TYPE.registerKey("scaleY", Double.class, Double.valueOf(1.0));
  public static final PropertyKey OPACITY_KEY = TYPE.registerKey("opacity", Double.class, Double.valueOf(-1.0));
  public static final PropertyKey FILL_PATTERN_KEY = TYPE.registerKey("fillPattern", String.class, "none");
  public static final PropertyKey GRADIENT_EFFECT_KEY = TYPE.registerKey("gradientEffect", String.class, "auto");
  public static final PropertyKey SHAPE_PATH_KEY = TYPE.registerKey("shapePath", String.class);

  static
  {
    TYPE.lock();
  }

  public String getSource()
  {
    return (String) getProperty(SOURCE_KEY);
  }

  public String getShape()
  {
    return (String) getProperty(SHAPE_KEY);
  }

  public Color getFillColor()
  {
    return (Color) getProperty(FILL_COLOR_KEY);
  }

  public Double getScaleX()
  {
    Object value = getProperty(SCALE_X_KEY);
    return (value == null) ? Double.valueOf(1.0) : (Double) value;
  }

  public Double getScaleY()
  {
    Object value = getProperty(SCALE_Y_KEY);
    return (value == null) ? Double.valueOf(1.0) : (Double) value;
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

  public String getGradientEffect()
  {
    Object value = getProperty(GRADIENT_EFFECT_KEY);
    return (value == null) ? "auto" : (String) value;
  }

  public String getShapePath()
  {
    return (String) getProperty(SHAPE_PATH_KEY);
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.Marker";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
