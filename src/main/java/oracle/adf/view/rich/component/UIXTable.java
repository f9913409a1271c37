/*
 * Abstract rich table base, deriving its own bean type from the Trinidad table's type and passing
 * the renderer type up to it.
 */
package oracle.adf.view.rich.component;

import org.apache.myfaces.trinidad.bean.FacesBean;

/**
 * Base class of the rich table components.
 */
public abstract class UIXTable extends org.apache.myfaces.trinidad.component.UIXTable
{

  static public final FacesBean.Type TYPE = new FacesBean.Type(org.apache.myfaces.trinidad.component.UIXTable.TYPE);

  protected UIXTable(String rendererType)
  {
    super(rendererType);
  }
}
