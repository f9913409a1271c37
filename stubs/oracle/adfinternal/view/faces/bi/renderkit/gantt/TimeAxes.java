// Stand-in: the data visualization toolkit's header of a gantt's task bars column: the major and
// minor time axes drawn over the chart tree table.
package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class TimeAxes extends UIXComponentBase
{
  static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);

  static
  {
    TYPE.lock();
  }

  public TimeAxes()
  {
    super(null);
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.gantt.TimeAxes";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
