// Stand-in: the data visualization toolkit's Y2Axis component, with the properties that the
// chart renderer and its JSON writer read.
package oracle.adf.view.faces.bi.component.chart;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.util.ComponentUtils;

public class UIY2Axis extends UIAxisBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIAxisBase.TYPE);
  public static final PropertyKey POSITION_KEY = TYPE.registerKey("position", Object.class);
  public static final PropertyKey ALIGN_TICK_MARKS_KEY = TYPE.registerKey("alignTickMarks", Boolean.class, Boolean.FALSE);

  static
  {
    TYPE.lock();
  }


  public Object getPosition()
  {
    return getProperty(POSITION_KEY);
  }
  public boolean isAlignTickMarks()
  {
    return ComponentUtils.resolveBoolean(getProperty(ALIGN_TICK_MARKS_KEY), false);
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
