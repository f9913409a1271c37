package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import java.util.logging.Level;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.logging.TrinidadLogger;

/**
 * Writes the WAI-ARIA attributes and the hidden label elements that screen readers read.
 */
public final class WaiAriaRendererUtils
{
  private WaiAriaRendererUtils()
  {
  }

  /**
   * Writes aria-describedby naming the elements of the ids.
   */
  public static void encodeWaiAriaDescribedById(
    FacesContext context,
    String[]     idRefs) throws IOException
  {
    _writeIdRefs(context, "aria-describedby", idRefs);
  }

  /**
   * Writes aria-labelledby naming the elements of the ids.
   */
  public static void encodeWaiAriaLabelledById(
    FacesContext context,
    String[]     idRefs) throws IOException
  {
    _writeIdRefs(context, "aria-labelledby", idRefs);
  }

  /**
   * Writes the hidden element with the id that an aria-describedby refers to.
   */
  public static void encodeWaiAriaDescribedByReferenceElement(
    FacesContext     context,
    RenderingContext rc,
    String           id,
    String           text) throws IOException
  {
    _encodeHiddenText(context, id, text, null);
  }

  /**
   * Writes the hidden element with the id that an aria-labelledby refers to.
   */
  public static void encodeWaiAriaLabel(
    FacesContext     context,
    RenderingContext rc,
    String           id,
    String           text,
    UIComponent      component) throws IOException
  {
    _encodeHiddenText(context, id, text, component);
  }

  /**
   * Writes the hidden label of a component that is rendered with contextual text (for example in a
   * table row): the component's own text followed by the contextual text. Its id is the one
   * encodeWaiAriaLabelledByContextualText refers to.
   */
  public static void encodeWaiAriaLabelContextualText(
    FacesContext     context,
    RenderingContext rc,
    String           clientId,
    String           text) throws IOException
  {
    // The contextual text comes from the current rich rendering context and may be null.
    String contextualText =
      RichAdfRenderingContext.getRichAdfRenderingContext(rc).getContextualText();
    StringBuilder label = new StringBuilder();
    if (text != null)
      label.append(text);
    if (contextualText != null)
    {
      // Example: text "Edit" and contextual text "Row 3" give "Edit Row 3". If one is null, the
      // other is used alone. If both are null, the span is empty.
      if (label.length() > 0)
        label.append(' ');
      label.append(contextualText);
    }
    // The id must match the one built in encodeWaiAriaLabelledByContextualText. Both use the same
    // suffix.
    _encodeHiddenText(context, clientId + _CONTEXTUAL_TEXT_SUFFIX, label.toString(), null);
  }

  /**
   * Writes aria-labelledby referring to the label of encodeWaiAriaLabelContextualText.
   */
  public static void encodeWaiAriaLabelledByContextualText(
    FacesContext context,
    String       clientId) throws IOException
  {
    // Nothing checks that the label element exists. The caller must also call
    // encodeWaiAriaLabelContextualText with the same client id.
    context.getResponseWriter().writeAttribute("aria-labelledby",
                                               clientId + _CONTEXTUAL_TEXT_SUFFIX, null);
  }

  /**
   * A check button: role checkbox with its checked state.
   */
  public static void encodeCheckButtonAttributes(
    ResponseWriter rw,
    boolean        selected) throws IOException
  {
    rw.writeAttribute("role", "checkbox", null);
    rw.writeAttribute("aria-checked", String.valueOf(selected), null);
  }

  /**
   * A check menu item: role menuitemcheckbox with its checked state.
   */
  public static void encodeCheckMenuItemAttributes(
    ResponseWriter rw,
    boolean        selected) throws IOException
  {
    rw.writeAttribute("role", "menuitemcheckbox", null);
    rw.writeAttribute("aria-checked", String.valueOf(selected), null);
  }

  /**
   * A radio button of a grouped bar: role radio with its checked state.
   */
  public static void encodeGroupedBarRadioButtonAttributes(
    FacesContext   context,
    ResponseWriter rw,
    boolean        selected,
    boolean        logWarning) throws IOException
  {
    rw.writeAttribute("role", "radio", null);
    rw.writeAttribute("aria-checked", String.valueOf(selected), null);
  }

  /**
   * For browsers whose screen readers do not voice radio roles in a bar: the given role, the
   * pressed state, and a label that tells the item is a radio item. Without an accessible text
   * the label cannot be made; a warning is logged when asked for.
   */
  public static void encodeGroupBarRadioWorkaroundAttributes(
    FacesContext     context,
    RenderingContext rc,
    String           role,
    boolean          selected,
    String           accessibleText,
    String           translatableString,
    boolean          logWarning) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.writeAttribute("role", role, null);
    rw.writeAttribute("aria-pressed", String.valueOf(selected), null);
    // Without accessible text, role and aria-pressed are still written but aria-label is not.
    if (accessibleText == null || accessibleText.isEmpty())
    {
      if (logWarning && _LOG.isLoggable(Level.WARNING))
        _LOG.warning("No accessible text for a radio item; its screen reader label is left out");
      return;
    }
    String pattern = rc.getTranslatedString(translatableString);
    // Every "{0}" in the translated pattern is replaced. For example, "{0}, option" with "Bold"
    // gives "Bold, option". With no translation, the accessible text is used alone.
    String label = (pattern == null) ? accessibleText : pattern.replace("{0}", accessibleText);
    rw.writeAttribute("aria-label", label, null);
  }

  private static void _writeIdRefs(
    FacesContext context,
    String       attribute,
    String[]     idRefs) throws IOException
  {
    // A null or empty array writes no attribute, rather than an empty one.
    if (idRefs == null || idRefs.length == 0)
      return;
    // Ids are separated by single spaces: {"a", "b"} gives "a b".
    context.getResponseWriter().writeAttribute(attribute, String.join(" ", idRefs), null);
  }

  private static void _encodeHiddenText(
    FacesContext context,
    String       id,
    String       text,
    UIComponent  component) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("span", component);
    rw.writeAttribute("id", id, null);
    // Hidden from view, but screen readers still read it through the aria id references.
    rw.writeAttribute("style", "display:none", null);
    // The span is written even without text, so that the ids referring to it still resolve.
    if (text != null)
      rw.writeText(text, null);
    rw.endElement("span");
  }

  private static final String _CONTEXTUAL_TEXT_SUFFIX = "::ctxt";

  private static final TrinidadLogger _LOG =
    TrinidadLogger.createTrinidadLogger(WaiAriaRendererUtils.class);
}
