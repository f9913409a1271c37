package oracle.adfinternal.view.faces.bi.renderkit.thematicMap;

import java.util.Map;

import oracle.adfinternal.view.faces.bi.util.CSSStyle;

import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.style.Selector;
import org.apache.myfaces.trinidad.style.Style;
import org.apache.myfaces.trinidad.style.Styles;

/**
 * The thematic map's styles from the skin.
 */
class CSSSkinningUtils
{
  /**
   * The default look of markers, "af|dvt-marker": its "type" (shape), "background-color" and
   * "opacity".
   */
  public static CSSStyle transferMarkerProperties(RenderingContext rc)
  {
    // Matches only the skin's own "af|dvt-marker" selector; with no such selector the style has no
    // properties.
    return _getStyle(rc, "af|dvt-marker");
  }

  // The properties the skin gives the selector; none when the skin has no such selector.
  private static CSSStyle _getStyle(RenderingContext rc, String selector)
  {
    CSSStyle style = new CSSStyle();
    // A null rendering context, or one with no styles, yields an empty style rather than an error.
    Styles styles = (rc == null) ? null : rc.getStyles();
    Style skinStyle = (styles == null) ? null :
                      styles.getSelectorStyleMap().get(Selector.createSelector(selector));
    if (skinStyle != null)
    {
      // Copies in the skin's order; each name appears once, because setProperty replaces an
      // earlier value.
      for (Map.Entry<String, String> e : skinStyle.getProperties().entrySet())
        style.setProperty(e.getKey(), e.getValue());
    }
    return style;
  }
}
