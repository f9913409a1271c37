// Stand-in: the data visualization toolkit's AxisLine component, with the properties that the
// chart renderer and its JSON writer read.
package oracle.adf.view.faces.bi.component.chart;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UIAxisLine extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey LINE_COLOR_KEY = TYPE.registerKey("lineColor", Object.class);
  public static final PropertyKey LINE_WIDTH_KEY = TYPE.registerKey("lineWidth", Object.class);

  static
  {
    TYPE.lock();
  }


  public Object getLineColor()
  {
    return getProperty(LINE_COLOR_KEY);
  }
  public Object getLineWidth()
  {
    return getProperty(LINE_WIDTH_KEY);
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.AxisLine";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
