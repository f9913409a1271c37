// Stand-in: the data visualization toolkit's attribute exception rule: inside attribute groups,
// a rule whose label and values replace the group's when its condition holds.
package oracle.adf.view.faces.bi.component.attributeGroups;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UIAttributeExceptionRule extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey LABEL_KEY = TYPE.registerKey("label", String.class);
  public static final PropertyKey CONDITION_KEY = TYPE.registerKey("condition", Boolean.class);

  static
  {
    TYPE.lock();
  }

  public String getLabel()
  {
    return (String) getProperty(LABEL_KEY);
  }

  public boolean isCondition()
  {
    return Boolean.TRUE.equals(getProperty(CONDITION_KEY));
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.AttributeExceptionRule";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
