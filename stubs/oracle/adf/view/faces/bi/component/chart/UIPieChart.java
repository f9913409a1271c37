// Stand-in: the data visualization toolkit's PieChart component, with the properties that the
// chart renderer and its JSON writer read.
package oracle.adf.view.faces.bi.component.chart;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;

public class UIPieChart extends UIChartBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIChartBase.TYPE);
  public static final PropertyKey CENTER_LABEL_KEY = TYPE.registerKey("centerLabel", Object.class);
  public static final PropertyKey CENTER_LABEL_STYLE_KEY = TYPE.registerKey("centerLabelStyle", Object.class);
  public static final PropertyKey INNER_RADIUS_KEY = TYPE.registerKey("innerRadius", Object.class);
  public static final PropertyKey OTHER_COLOR_KEY = TYPE.registerKey("otherColor", Object.class);
  public static final PropertyKey OTHER_THRESHOLD_KEY = TYPE.registerKey("otherThreshold", Object.class);
  public static final PropertyKey SELECTION_EFFECT_KEY = TYPE.registerKey("selectionEffect", Object.class);
  public static final PropertyKey SLICE_GAPS_KEY = TYPE.registerKey("sliceGaps", Number.class, 0);
  public static final PropertyKey SLICE_LABEL_POSITION_KEY = TYPE.registerKey("sliceLabelPosition", Object.class);
  public static final PropertyKey SLICE_LABEL_STYLE_KEY = TYPE.registerKey("sliceLabelStyle", Object.class);
  public static final PropertyKey SORTING_KEY = TYPE.registerKey("sorting", Object.class);
  public static final PropertyKey THREE_D_EFFECT_KEY = TYPE.registerKey("threeDEffect", Object.class);

  static
  {
    TYPE.lock();
  }


  public Object getCenterLabel()
  {
    return getProperty(CENTER_LABEL_KEY);
  }
  public Object getCenterLabelStyle()
  {
    return getProperty(CENTER_LABEL_STYLE_KEY);
  }
  public Object getInnerRadius()
  {
    return getProperty(INNER_RADIUS_KEY);
  }
  public Object getOtherColor()
  {
    return getProperty(OTHER_COLOR_KEY);
  }
  public Object getOtherThreshold()
  {
    return getProperty(OTHER_THRESHOLD_KEY);
  }
  public Object getSelectionEffect()
  {
    return getProperty(SELECTION_EFFECT_KEY);
  }
  public Number getSliceGaps()
  {
    return (Number) getProperty(SLICE_GAPS_KEY);
  }
  public Object getSliceLabelPosition()
  {
    return getProperty(SLICE_LABEL_POSITION_KEY);
  }
  public Object getSliceLabelStyle()
  {
    return getProperty(SLICE_LABEL_STYLE_KEY);
  }
  public Object getSorting()
  {
    return getProperty(SORTING_KEY);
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
