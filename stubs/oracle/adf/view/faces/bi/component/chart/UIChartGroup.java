// Stand-in: the data visualization toolkit's ChartGroup component, with the properties that the
// chart renderer and its JSON writer read.
package oracle.adf.view.faces.bi.component.chart;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UIChartGroup extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey DRILLING_KEY = TYPE.registerKey("drilling", Object.class);
  public static final PropertyKey GROUP_KEY = TYPE.registerKey("group", String.class);
  public static final PropertyKey GROUP_ID_KEY = TYPE.registerKey("groupId", String.class);
  public static final PropertyKey LABEL_STYLE_KEY = TYPE.registerKey("labelStyle", Object.class);
  public static final PropertyKey SHORT_DESC_KEY = TYPE.registerKey("shortDesc", String.class);

  static
  {
    TYPE.lock();
  }


  public Object getDrilling()
  {
    return getProperty(DRILLING_KEY);
  }
  public String getGroup()
  {
    return ComponentUtils.resolveString(getProperty(GROUP_KEY));
  }
  public String getGroupId()
  {
    return ComponentUtils.resolveString(getProperty(GROUP_ID_KEY));
  }
  public Object getLabelStyle()
  {
    return getProperty(LABEL_STYLE_KEY);
  }
  public String getShortDesc()
  {
    return ComponentUtils.resolveString(getProperty(SHORT_DESC_KEY));
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.ChartGroup";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
