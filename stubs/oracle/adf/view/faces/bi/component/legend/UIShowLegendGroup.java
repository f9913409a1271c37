// Stand-in: the data visualization toolkit's show-legend group: a collapsible group of legend sections.
package oracle.adf.view.faces.bi.component.legend;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UIShowLegendGroup extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey LABEL_KEY = TYPE.registerKey("label", String.class);

  static
  {
    TYPE.lock();
  }

  public String getLabel()
  {
    return (String) getProperty(LABEL_KEY);
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.ShowLegendGroup";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
