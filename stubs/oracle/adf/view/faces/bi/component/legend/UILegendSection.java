// Stand-in: the data visualization toolkit's LegendSection component, with the properties that the
// chart renderer and its JSON writer read.
package oracle.adf.view.faces.bi.component.legend;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UILegendSection extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey LABEL_KEY = TYPE.registerKey("label", String.class);
  public static final PropertyKey SOURCE_KEY = TYPE.registerKey("source", String.class);

  static
  {
    TYPE.lock();
  }


  public String getLabel()
  {
    return ComponentUtils.resolveString(getProperty(LABEL_KEY));
  }
  public String getSource()
  {
    return ComponentUtils.resolveString(getProperty(SOURCE_KEY));
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.LegendSection";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
