// Stand-in: the data visualization toolkit's FunnelChart component, with the properties that the
// chart renderer and its JSON writer read.
package oracle.adf.view.faces.bi.component.chart;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;

public class UIFunnelChart extends UIChartBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIChartBase.TYPE);
  public static final PropertyKey ORIENTATION_KEY = TYPE.registerKey("orientation", Object.class);
  public static final PropertyKey SLICE_GAPS_KEY = TYPE.registerKey("sliceGaps", Number.class, 0);
  public static final PropertyKey THREE_D_EFFECT_KEY = TYPE.registerKey("threeDEffect", Object.class);

  static
  {
    TYPE.lock();
  }


  public Object getOrientation()
  {
    return getProperty(ORIENTATION_KEY);
  }
  public Number getSliceGaps()
  {
    return (Number) getProperty(SLICE_GAPS_KEY);
  }
  public Object getThreeDEffect()
  {
    return getProperty(THREE_D_EFFECT_KEY);
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
