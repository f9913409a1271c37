package oracle.adf.view.rich.component;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

/**
 * Base class of the rich menu bar components.
 */
public abstract class UIXMenuBar extends UIXComponentBase
{

  static public final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);

  protected UIXMenuBar(String rendererType)
  {
    super(rendererType);
  }
}
