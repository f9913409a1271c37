package oracle.adfinternal.view.faces.bi.util;

/**
 * Reads inline CSS styles.
 */
public class CSSStyleUtils
{
  /**
   * The properties of an inline style such as "height:100px; color:red"; a null style has none.
   */
  public static CSSStyle parseStyle(String inlineStyle)
  {
    CSSStyle style = new CSSStyle();
    if (inlineStyle == null)
      return style;
    for (String declaration : inlineStyle.split(";"))
    {
      int colon = declaration.indexOf(':');
      if (colon > 0)
        style.setProperty(declaration.substring(0, colon).trim().toLowerCase(),
                          declaration.substring(colon + 1).trim());
    }
    return style;
  }
}
