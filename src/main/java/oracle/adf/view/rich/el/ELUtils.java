package oracle.adf.view.rich.el;

import java.util.Map;

import javax.faces.context.FacesContext;

/**
 * Helpers for the expression language.
 */
public final class ELUtils
{
  private ELUtils()
  {
  }

  /**
   * Sets a request-scoped variable that expressions can read, or removes it when the value is
   * null, and returns the variable's previous value.
   */
  public static Object setTempVar(FacesContext context, String name, Object value)
  {
    // With no name, nothing changes and null is returned.
    if (name == null)
      return null;
    Map<String, Object> requestMap = context.getExternalContext().getRequestMap();
    // Passing null removes the variable, so a caller can restore the old state by passing the
    // returned previous value back, even when that value was null.
    if (value == null)
      return requestMap.remove(name);
    return requestMap.put(name, value);
  }
}
