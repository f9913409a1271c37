/*
 * Abstract popup base: its bean type extends the base component type, and its constructor only
 * hands the renderer type up.
 */
package oracle.adf.view.rich.component;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

/**
 * Base class of the rich popup components.
 */
public abstract class UIXPopup extends UIXComponentBase
{

  static public final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);

  protected UIXPopup(String rendererType)
  {
    super(rendererType);
  }
}
