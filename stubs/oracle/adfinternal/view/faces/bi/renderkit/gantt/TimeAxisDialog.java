// Stand-in: the data visualization toolkit's time scale dialog content of a gantt: the major and
// minor scales the user picks, and the label formats picked for them.
package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class TimeAxisDialog extends UIXComponentBase
{
  static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  static final PropertyKey MAJOR_SCALE_KEY = TYPE.registerKey("majorScale", String.class);
  static final PropertyKey MINOR_SCALE_KEY = TYPE.registerKey("minorScale", String.class);
  static final PropertyKey MAJOR_FORMAT_KEY = TYPE.registerKey("majorFormat", String.class);
  static final PropertyKey MINOR_FORMAT_KEY = TYPE.registerKey("minorFormat", String.class);

  static
  {
    TYPE.lock();
  }

  public TimeAxisDialog()
  {
    super(null);
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.gantt.TimeAxisDialog";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }

  String getMajorScale()
  {
    return (String) getProperty(MAJOR_SCALE_KEY);
  }

  void setMajorScale(String scale)
  {
    setProperty(MAJOR_SCALE_KEY, scale);
  }

  String getMinorScale()
  {
    return (String) getProperty(MINOR_SCALE_KEY);
  }

  void setMinorScale(String scale)
  {
    setProperty(MINOR_SCALE_KEY, scale);
  }

  String getMajorFormat()
  {
    return (String) getProperty(MAJOR_FORMAT_KEY);
  }

  String getMinorFormat()
  {
    return (String) getProperty(MINOR_FORMAT_KEY);
  }
}
