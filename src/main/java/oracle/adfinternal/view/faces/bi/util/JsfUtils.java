package oracle.adfinternal.view.faces.bi.util;

import javax.el.ValueExpression;

import javax.faces.component.UIComponent;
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

  /**
   * The facet of the name when it is of the type (or any type, when type is null); null when the
   * component has none. A required facet that is missing or of another type is an error.
   */
  public static UIComponent getSingleFacet(UIComponent component, String name,
                                           Class<? extends UIComponent> type, boolean required)
  {
    UIComponent facet = component.getFacet(name);
    if (facet != null && type != null && !type.isInstance(facet))
      facet = null;
    if (facet == null && required && component.getFacet(name) != null)
      throw new IllegalStateException("The " + name + " facet of " + component.getId() +
                                      " is not a " + type.getSimpleName());
    return facet;
  }
}
