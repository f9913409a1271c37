// Stand-in: the data visualization toolkit's AxisBase component, with the properties that the
// chart renderer and its JSON writer read.
package oracle.adf.view.faces.bi.component.chart;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UIAxisBase extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey BASELINE_SCALING_KEY = TYPE.registerKey("baselineScaling", Object.class);
  public static final PropertyKey DATA_MAXIMUM_KEY = TYPE.registerKey("dataMaximum", Object.class);
  public static final PropertyKey DATA_MINIMUM_KEY = TYPE.registerKey("dataMinimum", Object.class);
  public static final PropertyKey MAJOR_INCREMENT_KEY = TYPE.registerKey("majorIncrement", Object.class);
  public static final PropertyKey MAXIMUM_KEY = TYPE.registerKey("maximum", Object.class);
  public static final PropertyKey MAXIMUM_SIZE_KEY = TYPE.registerKey("maximumSize", Object.class);
  public static final PropertyKey MINIMUM_KEY = TYPE.registerKey("minimum", Object.class);
  public static final PropertyKey MINIMUM_INCREMENT_KEY = TYPE.registerKey("minimumIncrement", Object.class);
  public static final PropertyKey MINOR_INCREMENT_KEY = TYPE.registerKey("minorIncrement", Object.class);
  public static final PropertyKey SCALE_KEY = TYPE.registerKey("scale", Object.class);
  public static final PropertyKey SIZE_KEY = TYPE.registerKey("size", Object.class);
  public static final PropertyKey TITLE_KEY = TYPE.registerKey("title", String.class);

  static
  {
    TYPE.lock();
  }


  public Object getBaselineScaling()
  {
    return getProperty(BASELINE_SCALING_KEY);
  }
  public Object getDataMaximum()
  {
    return getProperty(DATA_MAXIMUM_KEY);
  }
  public Object getDataMinimum()
  {
    return getProperty(DATA_MINIMUM_KEY);
  }
  public Object getMajorIncrement()
  {
    return getProperty(MAJOR_INCREMENT_KEY);
  }
  public Object getMaximum()
  {
    return getProperty(MAXIMUM_KEY);
  }
  public Object getMaximumSize()
  {
    return getProperty(MAXIMUM_SIZE_KEY);
  }
  public Object getMinimum()
  {
    return getProperty(MINIMUM_KEY);
  }
  public Object getMinimumIncrement()
  {
    return getProperty(MINIMUM_INCREMENT_KEY);
  }
  public Object getMinorIncrement()
  {
    return getProperty(MINOR_INCREMENT_KEY);
  }
  public Object getScale()
  {
    return getProperty(SCALE_KEY);
  }
  public Object getSize()
  {
    return getProperty(SIZE_KEY);
  }
  public String getTitle()
  {
    return ComponentUtils.resolveString(getProperty(TITLE_KEY));
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.AxisBase";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
