package oracle.adfinternal.view.faces.bi.renderkit.legend;

import java.util.Map;

import oracle.adfinternal.view.faces.bi.util.CSSStyle;

import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.style.Selector;
import org.apache.myfaces.trinidad.style.Style;
import org.apache.myfaces.trinidad.style.Styles;

/**
 * The legend's styles from the skin.
 */
class CSSSkinningUtils
{
  /**
   * The style of the legend title, "af|dvt-legend::title".
   */
  public static CSSStyle getLegendTitleStyle(RenderingContext rc)
  {
    return _getStyle(rc, "af|dvt-legend::title");
  }

  /**
   * The style of the legend items' text, "af|dvt-legend::item".
   */
  public static CSSStyle getLegendItemStyle(RenderingContext rc)
  {
    return _getStyle(rc, "af|dvt-legend::item");
  }

  /**
   * The style of a section title, "af|dvt-legend::section-title".
   */
  public static CSSStyle getLegendSectionTitleStyle(RenderingContext rc)
  {
    return _getStyle(rc, "af|dvt-legend::section-title");
  }

  /**
   * The style of a show-legend group title, "af|dvt-legend::section-group-title".
   */
  public static CSSStyle getLegendSectionGroupTitleStyle(RenderingContext rc)
  {
    return _getStyle(rc, "af|dvt-legend::section-group-title");
  }

  // The properties the skin gives the selector; none when the skin has no such selector.
  private static CSSStyle _getStyle(RenderingContext rc, String selector)
  {
    CSSStyle style = new CSSStyle();
    // A missing rendering context or skin styles gives an empty style rather than an error.
    Styles styles = (rc == null) ? null : rc.getStyles();
    Style skinStyle = (styles == null) ? null :
                      styles.getSelectorStyleMap().get(Selector.createSelector(selector));
    if (skinStyle != null)
    {
      // The properties are copied onto a new CSSStyle, so a caller can change the result without
      // touching the skin's style.
      for (Map.Entry<String, String> e : skinStyle.getProperties().entrySet())
        style.setProperty(e.getKey(), e.getValue());
    }
    return style;
  }
}
