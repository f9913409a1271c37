// Stand-in: the data visualization toolkit's data layer of a thematic map: stamps its location children over
// its rows.
package oracle.adf.view.faces.bi.component.thematicMap;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UIDataLayer extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey EMPTY_TEXT_KEY = TYPE.registerKey("emptyText", String.class);

  static
  {
    TYPE.lock();
  }

  public String getEmptyText()
  {
    return (String) getProperty(EMPTY_TEXT_KEY);
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.DataLayer";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
