package oracle.adfinternal.view.faces.bi.renderkit.common;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * Reference objects (lines and areas drawn on an axis) are kept in the request under a key of
 * their axis, where the axis's JSON writer reads them.
 */
public class ReferenceObjectRenderer
{
  public static String getRequestMapKey(FacesContext context, UIComponent axis)
  {
    // The key is the class name, a colon and the axis's client id, so it is unique per axis within
    // a request.
    return ReferenceObjectRenderer.class.getName() + ":" + axis.getClientId(context);
  }
}
