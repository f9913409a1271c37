// Stand-in: the data visualization toolkit's Overview component, with the properties that the
// chart renderer and its JSON writer read.
package oracle.adf.view.faces.bi.component.overview;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UIOverview extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey INLINE_STYLE_KEY = TYPE.registerKey("inlineStyle", String.class);

  static
  {
    TYPE.lock();
  }


  public String getInlineStyle()
  {
    return ComponentUtils.resolveString(getProperty(INLINE_STYLE_KEY));
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.Overview";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
