// Stand-in: the data visualization toolkit's TickLabel component, with the properties that the
// chart renderer and its JSON writer read.
package oracle.adf.view.faces.bi.component.chart;

import javax.faces.convert.Converter;
import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UITickLabel extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey CONVERTER_KEY = TYPE.registerKey("converter", Converter.class);
  public static final PropertyKey LABEL_STYLE_KEY = TYPE.registerKey("labelStyle", Object.class);
  public static final PropertyKey POSITION_KEY = TYPE.registerKey("position", Object.class);
  public static final PropertyKey ROTATION_KEY = TYPE.registerKey("rotation", Object.class);
  public static final PropertyKey SCALING_KEY = TYPE.registerKey("scaling", Object.class);

  static
  {
    TYPE.lock();
  }


  public Converter getConverter()
  {
    return (Converter) getProperty(CONVERTER_KEY);
  }
  public Object getLabelStyle()
  {
    return getProperty(LABEL_STYLE_KEY);
  }
  public Object getPosition()
  {
    return getProperty(POSITION_KEY);
  }
  public Object getRotation()
  {
    return getProperty(ROTATION_KEY);
  }
  public Object getScaling()
  {
    return getProperty(SCALING_KEY);
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.TickLabel";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
