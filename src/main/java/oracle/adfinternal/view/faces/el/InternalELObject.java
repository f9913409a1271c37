package oracle.adfinternal.view.faces.el;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

/**
 * The framework's own EL object: whether the request shows the printable form of a page, for the
 * component named by the request parameter oracle.adf.view.rich.PRINTABLE_COMPONENT_ID.
 */
public final class InternalELObject
{
  public static InternalELObject sharedInstance()
  {
    return _INSTANCE;
  }

  public boolean isPrintablePage(ExternalContext external)
  {
    // Any value, even an empty one, makes the page printable; only an absent parameter does not.
    return external.getRequestParameterMap().get(PRINTABLE_COMPONENT_PARAM) != null;
  }

  public String getPrintableComponentId(FacesContext context)
  {
    // Null when the request is not for a printable page.
    return context.getExternalContext().getRequestParameterMap().get(PRINTABLE_COMPONENT_PARAM);
  }

  private InternalELObject()
  {
  }

  public static final String PRINTABLE_COMPONENT_PARAM = "oracle.adf.view.rich.PRINTABLE_COMPONENT_ID";
  private static final InternalELObject _INSTANCE = new InternalELObject();
}
