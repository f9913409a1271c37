// Stand-in: the data visualization toolkit's paging control below a gantt's tree tables, which
// re-renders with the tables it is triggered by.
package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class GanttPagingControl extends UIXComponentBase
{
  static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  static final PropertyKey PARTIAL_TRIGGERS_KEY = TYPE.registerKey("partialTriggers", String[].class);

  static
  {
    TYPE.lock();
  }

  public GanttPagingControl()
  {
    super(null);
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.gantt.PagingControl";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }

  void setPartialTriggers(String[] triggers)
  {
    setProperty(PARTIAL_TRIGGERS_KEY, triggers);
  }
}
