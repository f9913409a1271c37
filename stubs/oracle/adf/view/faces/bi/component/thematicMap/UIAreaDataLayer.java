// Stand-in: the data visualization toolkit's area data layer: a data layer under an area layer, with the
// rows whose areas are disclosed (drilled into).
package oracle.adf.view.faces.bi.component.thematicMap;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.model.RowKeySetImpl;

public class UIAreaDataLayer extends UIDataLayer
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIDataLayer.TYPE);
  public static final PropertyKey DISCLOSED_ROW_KEYS_KEY = TYPE.registerKey("disclosedRowKeys", RowKeySet.class);

  static
  {
    TYPE.lock();
  }

  public RowKeySet getDisclosedRowKeys()
  {
    RowKeySet keys = (RowKeySet) getProperty(DISCLOSED_ROW_KEYS_KEY);
    if (keys == null)
    {
      keys = new RowKeySetImpl();
      setProperty(DISCLOSED_ROW_KEYS_KEY, keys);
    }
    return keys;
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.AreaDataLayer";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
