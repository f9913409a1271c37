// Stand-in: the data visualization toolkit's task bars of a gantt's chart tree table, stamped once
// a row; they place the row's bars on the time axis between the adjusted start and end times.
package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.util.Date;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class Taskbars extends UIXComponentBase
{
  static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  static final PropertyKey ADJUSTED_START_TIME_KEY = TYPE.registerKey("adjustedStartTime", Date.class);
  static final PropertyKey ADJUSTED_END_TIME_KEY = TYPE.registerKey("adjustedEndTime", Date.class);

  static
  {
    TYPE.lock();
  }

  public Taskbars()
  {
    super(null);
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.gantt.Taskbars";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }

  void setAdjustedStartTime(Date date)
  {
    setProperty(ADJUSTED_START_TIME_KEY, date);
  }

  void setAdjustedEndTime(Date date)
  {
    setProperty(ADJUSTED_END_TIME_KEY, date);
  }
}
