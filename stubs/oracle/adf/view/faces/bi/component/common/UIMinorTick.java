// Stand-in: the data visualization toolkit's MinorTick component, with the properties that the
// chart renderer and its JSON writer read.
package oracle.adf.view.faces.bi.component.common;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UIMinorTick extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey LINE_COLOR_KEY = TYPE.registerKey("lineColor", Object.class);
  public static final PropertyKey LINE_STYLE_KEY = TYPE.registerKey("lineStyle", Object.class);
  public static final PropertyKey LINE_WIDTH_KEY = TYPE.registerKey("lineWidth", Object.class);

  static
  {
    TYPE.lock();
  }


  public Object getLineColor()
  {
    return getProperty(LINE_COLOR_KEY);
  }
  public Object getLineStyle()
  {
    return getProperty(LINE_STYLE_KEY);
  }
  public Object getLineWidth()
  {
    return getProperty(LINE_WIDTH_KEY);
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.MinorTick";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
