// Stand-in: the data visualization toolkit's ChartValueFormat component, with the properties that the
// chart renderer and its JSON writer read.
package oracle.adf.view.faces.bi.component.chart;

import javax.faces.convert.Converter;
import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UIChartValueFormat extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey CONVERTER_KEY = TYPE.registerKey("converter", Converter.class);
  public static final PropertyKey SCALING_KEY = TYPE.registerKey("scaling", Object.class);
  public static final PropertyKey TOOLTIP_DISPLAY_KEY = TYPE.registerKey("tooltipDisplay", Object.class);
  public static final PropertyKey TOOLTIP_LABEL_KEY = TYPE.registerKey("tooltipLabel", Object.class);
  public static final PropertyKey TYPE_KEY = TYPE.registerKey("type", String.class);

  static
  {
    TYPE.lock();
  }


  public Converter getConverter()
  {
    return (Converter) getProperty(CONVERTER_KEY);
  }
  public String getScaling()
  {
    return ComponentUtils.resolveString(getProperty(SCALING_KEY));
  }
  public String getTooltipDisplay()
  {
    return ComponentUtils.resolveString(getProperty(TOOLTIP_DISPLAY_KEY));
  }
  public String getTooltipLabel()
  {
    return ComponentUtils.resolveString(getProperty(TOOLTIP_LABEL_KEY));
  }
  public String getType()
  {
    return ComponentUtils.resolveString(getProperty(TYPE_KEY));
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.ChartValueFormat";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
