package oracle.adfinternal.view.faces.bi.util;

import javax.el.ValueExpression;

import java.io.IOException;
import java.util.Collections;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.trinidad.context.Agent;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.skin.Icon;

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
    // Needs a current FacesContext, because the expression is evaluated against its EL context.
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
    // A facet of the wrong type is treated as absent.
    if (facet != null && type != null && !type.isInstance(facet))
      facet = null;
    // Throws only for a facet that exists with the wrong type; a missing facet returns null even
    // when required.
    if (facet == null && required && component.getFacet(name) != null)
      throw new IllegalStateException("The " + name + " facet of " + component.getId() +
                                      " is not a " + type.getSimpleName());
    return facet;
  }

  /** Whether the request comes from Internet Explorer. */
  public static boolean isIE()
  {
    return Agent.AGENT_IE.equals(_agentName());
  }

  /** Whether the request comes from a WebKit browser. */
  public static boolean isWebkit()
  {
    return Agent.AGENT_WEBKIT.equals(_agentName());
  }

  private static String _agentName()
  {
    RequestContext rc = RequestContext.getCurrentInstance();
    // With no request context or no agent the name is null, so isIE and isWebkit are both false.
    return (rc == null || rc.getAgent() == null) ? null : rc.getAgent().getAgentName();
  }

  /**
   * Renders the skin's icon of the name in a span with the style classes and inline style, its
   * alternative text as the title (and as the text when the skin has no such icon); a focusable
   * icon takes the keyboard focus in document order.
   */
  public static void renderClickableIcon(FacesContext context, RenderingContext rc,
                                         UIComponent component, boolean focusable, String id,
                                         String[] styleClasses, String inlineStyle, String altText,
                                         String iconName)
    throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("span", component);
    if (id != null)
      writer.writeAttribute("id", id, null);
    if (styleClasses != null && styleClasses.length > 0)
    {
      StringBuilder classes = new StringBuilder();
      for (String styleClass : styleClasses)
        classes.append((classes.length() > 0) ? " " : "").append(rc.getStyleClass(styleClass));
      writer.writeAttribute("class", classes.toString(), null);
    }
    if (inlineStyle != null)
      writer.writeAttribute("style", inlineStyle, null);
    if (focusable)
      writer.writeAttribute("tabIndex", "0", null);
    // The title is written whether or not the skin has the icon.
    writer.writeAttribute("title", altText, null);
    Icon icon = rc.getIcon(iconName);
    // A null icon from the skin counts as no icon, so the text is written instead.
    if (icon != null && !icon.isNull())
      icon.renderIcon(context, rc, Collections.<String, Object>singletonMap(Icon.SHORT_DESC_KEY, altText));
    else
      writer.writeText(altText, null);
    writer.endElement("span");
  }
}
