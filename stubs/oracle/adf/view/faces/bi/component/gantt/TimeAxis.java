// Stand-in: the data visualization toolkit's gantt time axis (the "major" or "minor" facet): its
// scale, the order of scales it zooms through and the date format of its labels.
package oracle.adf.view.faces.bi.component.gantt;


import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;
import org.apache.myfaces.trinidad.util.ComponentUtils;

public class TimeAxis extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey SCALE_KEY = TYPE.registerKey("scale", String.class, "weeks");
  public static final PropertyKey DATE_FORMAT_KEY = TYPE.registerKey("dateFormat", TimeAxisDateFormat.class);

  public static final PropertyKey ORDER_KEY = TYPE.registerKey("order", String[].class);

  public static final String COMPONENT_FAMILY = "oracle.dss.adf.gantt.TimeAxis";

  static
  {
    TYPE.lock();
  }

  public TimeAxis()
  {
    super(null);
  }

  @Override
  public String getFamily()
  {
    return COMPONENT_FAMILY;
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }

  /** The scales the axis zooms through, finest first. */
  public String[] getOrder()
  {
    String[] order = (String[]) getProperty(ORDER_KEY);
    return (order != null) ? order : new String[] { "hours", "days", "weeks", "months", "quarters", "halfyears", "years" };
  }

  public void setOrder(String[] order)
  {
    setProperty(ORDER_KEY, order);
  }

  public String getScale()
  {
    return ComponentUtils.resolveString(getProperty(SCALE_KEY));
  }

  public void setScale(String scale)
  {
    setProperty(SCALE_KEY, scale);
  }

  public TimeAxisDateFormat getDateFormat()
  {
    return (TimeAxisDateFormat) getProperty(DATE_FORMAT_KEY);
  }

  public void setDateFormat(TimeAxisDateFormat dateFormat)
  {
    setProperty(DATE_FORMAT_KEY, dateFormat);
  }
}
