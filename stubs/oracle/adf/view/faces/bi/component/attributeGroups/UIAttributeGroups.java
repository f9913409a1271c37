// Stand-in: the data visualization toolkit's attribute groups component: placed in a data item,
// it names the group (value) the item's row falls in and which attributes (type: color, shape,
// pattern) the group decides.
package oracle.adf.view.faces.bi.component.attributeGroups;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;
import org.apache.myfaces.trinidad.util.ComponentUtils;

public class UIAttributeGroups extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey TYPE_KEY = TYPE.registerKey("type", String.class);
  public static final PropertyKey VALUE_KEY = TYPE.registerKey("value", Object.class);
  public static final PropertyKey LABEL_KEY = TYPE.registerKey("label", String.class);

  static
  {
    TYPE.lock();
  }

  public String getType()
  {
    return ComponentUtils.resolveString(getProperty(TYPE_KEY));
  }

  public Object getValue()
  {
    return getProperty(VALUE_KEY);
  }

  public String getLabel()
  {
    return ComponentUtils.resolveString(getProperty(LABEL_KEY));
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.AttributeGroups";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
