// Stand-in: the data visualization toolkit's gantt legend: the task attributes it lists (keys and
// their labels), shown below the chart when visible.
package oracle.adf.view.faces.bi.component.gantt;


import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;
import org.apache.myfaces.trinidad.util.ComponentUtils;

public class Legend extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey KEYS_KEY = TYPE.registerKey("keys", String[].class);
  public static final PropertyKey LABELS_KEY = TYPE.registerKey("labels", String[].class);
  public static final PropertyKey VISIBLE_KEY = TYPE.registerKey("visible", Boolean.class, Boolean.TRUE);

  public static final String COMPONENT_FAMILY = "oracle.dss.adf.gantt.Legend";

  static
  {
    TYPE.lock();
  }

  public Legend()
  {
    super(null);
  }

  @Override
  public String getFamily()
  {
    return COMPONENT_FAMILY;
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }

  public String[] getKeys()
  {
    return (String[]) getProperty(KEYS_KEY);
  }

  public void setKeys(String[] keys)
  {
    setProperty(KEYS_KEY, keys);
  }

  public String[] getLabels()
  {
    return (String[]) getProperty(LABELS_KEY);
  }

  public void setLabels(String[] labels)
  {
    setProperty(LABELS_KEY, labels);
  }

  public boolean isVisible()
  {
    return ComponentUtils.resolveBoolean(getProperty(VISIBLE_KEY), true);
  }

  public void setVisible(boolean visible)
  {
    setProperty(VISIBLE_KEY, visible);
  }
}
