package oracle.adfinternal.view.faces.bi.renderkit.common;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adfinternal.view.faces.bi.renderkit.attributeGroups.AttributeGroupHandler;

import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.skin.Skin;

/**
 * Helpers of the data visualization renderers of the rich render kit.
 */
public class RichDVTRendererUtils
{
  /**
   * The request's attribute group handler, so that every component of a request gives a group
   * the same color, shape and pattern.
   */
  public static AttributeGroupHandler getAttributeGroupHandler(FacesContext context)
  {
    Map<String, Object> requestMap = context.getExternalContext().getRequestMap();
    // The handler is created on first use and kept in the request map. It therefore lasts only for
    // this request and is shared by all its components.
    AttributeGroupHandler handler = (AttributeGroupHandler) requestMap.get(_ATTRIBUTE_GROUP_HANDLER);
    if (handler == null)
    {
      handler = new AttributeGroupHandler();
      requestMap.put(_ATTRIBUTE_GROUP_HANDLER, handler);
    }
    return handler;
  }

  /**
   * Whether the skin of the request is of the alta family.
   */
  public static boolean isSkinAlta()
  {
    RenderingContext rc = RenderingContext.getCurrentInstance();
    Skin skin = (rc == null) ? null : rc.getSkin();
    String family = (skin == null) ? null : skin.getFamily();
    // Case is ignored, so any family name that starts with "alta" counts.
    return family != null && family.toLowerCase().startsWith("alta");
  }

  /**
   * The family of the request's skin, such as "alta"; null without a skin.
   */
  public static String getSkinFamily()
  {
    RenderingContext rc = RenderingContext.getCurrentInstance();
    Skin skin = (rc == null) ? null : rc.getSkin();
    return (skin == null) ? null : skin.getFamily();
  }

  /**
   * A value kept for the rest of the request, per component (or for all components, when the
   * component is null).
   */
  public static Object getRequestScopeValue(FacesContext context, UIComponent component, String key)
  {
    // The key must be built the same way as in saveRequestScopeValue, through _getRequestScopeKey.
    return context.getExternalContext().getRequestMap().get(_getRequestScopeKey(context, component, key));
  }

  /**
   * Keeps a value for the rest of the request; a null value removes it.
   */
  public static void saveRequestScopeValue(FacesContext context, UIComponent component, String key,
                                           Object value)
  {
    String scopedKey = _getRequestScopeKey(context, component, key);
    // Removing on null keeps null meaning "not set" for getRequestScopeValue.
    if (value == null)
      context.getExternalContext().getRequestMap().remove(scopedKey);
    else
      context.getExternalContext().getRequestMap().put(scopedKey, value);
  }

  private static String _getRequestScopeKey(FacesContext context, UIComponent component, String key)
  {
    String prefix = RichDVTRendererUtils.class.getName() + ".";
    // Keys take the form "<class name>.<client id>.<key>" for a component, or "<class name>.<key>"
    // without one.
    return (component == null) ? prefix + key : prefix + component.getClientId(context) + "." + key;
  }

  private static final String _ATTRIBUTE_GROUP_HANDLER =
    RichDVTRendererUtils.class.getName() + ".attributeGroupHandler";
}
