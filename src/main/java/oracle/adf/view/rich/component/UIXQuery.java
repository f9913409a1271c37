package oracle.adf.view.rich.component;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

/**
 * Base class of the rich query components.
 */
public abstract class UIXQuery extends UIXComponentBase
{
  /** The request map key of the query lists to refresh. */
  public static final String QUERY_REFRESH_LIST_KEY = "oracle.adf.view.rich.component.UIXQuery.REFRESH_LIST";

  static public final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);

  protected UIXQuery(String rendererType)
  {
    super(rendererType);
  }
}
