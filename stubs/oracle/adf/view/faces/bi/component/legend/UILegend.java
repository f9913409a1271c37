// Stand-in: the data visualization toolkit's legend component of a map or diagram: holds legend sections and
// show-legend groups.
package oracle.adf.view.faces.bi.component.legend;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UILegend extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey LABEL_KEY = TYPE.registerKey("label", String.class);
  public static final PropertyKey DISPLAY_KEY = TYPE.registerKey("display", String.class, "auto");
  public static final PropertyKey DISCLOSED_KEY = TYPE.registerKey("disclosed", Boolean.class, Boolean.TRUE);
  public static final PropertyKey NO_WRAP_KEY = TYPE.registerKey("noWrap", Boolean.class);
  public static final PropertyKey MAX_WIDTH_KEY = TYPE.registerKey("maxWidth", Object.class);

  static
  {
    TYPE.lock();
  }

  public String getLabel()
  {
    return (String) getProperty(LABEL_KEY);
  }

  public String getDisplay()
  {
    Object value = getProperty(DISPLAY_KEY);
    return (value == null) ? "auto" : (String) value;
  }

  public boolean isDisclosed()
  {
    return !Boolean.FALSE.equals(getProperty(DISCLOSED_KEY));
  }

  public boolean isNoWrap()
  {
    return Boolean.TRUE.equals(getProperty(NO_WRAP_KEY));
  }

  public Object getMaxWidth()
  {
    return (Object) getProperty(MAX_WIDTH_KEY);
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.Legend";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
