// Stand-in: the data visualization toolkit's project gantt component: a gantt of tasks and their
// dependencies, rendered by the project gantt renderer.
package oracle.adf.view.faces.bi.component.gantt;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;

public class UIProjectGantt extends UIGantt
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIGantt.TYPE);
  public static final PropertyKey DEPENDENCY_POPUP_KEYS_KEY = TYPE.registerKey("dependencyPopupKeys", String[].class);

  public static final String RENDERER_TYPE = "oracle.dss.adf.gantt.ProjectGantt";

  static
  {
    TYPE.lockAndRegister(COMPONENT_FAMILY, RENDERER_TYPE);
  }

  public UIProjectGantt()
  {
    super(RENDERER_TYPE);
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }

  /** The task attributes shown for each task of a dependency's menu item. */
  public String[] getDependencyPopupKeys()
  {
    return (String[]) getProperty(DEPENDENCY_POPUP_KEYS_KEY);
  }

  public void setDependencyPopupKeys(String[] keys)
  {
    setProperty(DEPENDENCY_POPUP_KEYS_KEY, keys);
  }
}
