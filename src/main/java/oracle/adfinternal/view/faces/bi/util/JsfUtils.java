package oracle.adfinternal.view.faces.bi.util;

import javax.el.ValueExpression;

import javax.faces.context.FacesContext;

/**
 * JSF helpers of the data visualization components.
 */
public class JsfUtils
{
  /**
   * A property value as the client reads it: an expression stored in place of a value is
   * evaluated.
   */
  public static Object convertObject(Object value)
  {
    if (value instanceof ValueExpression)
      return ((ValueExpression) value).getValue(FacesContext.getCurrentInstance().getELContext());
    return value;
  }
}
