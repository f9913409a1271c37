package oracle.adfinternal.view.faces.bi.util;

import java.awt.Color;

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
      // Requires a name before the colon. Only the first colon splits, so "background:url(a:b)"
      // keeps "url(a:b)" as the value.
      if (colon > 0)
        style.setProperty(declaration.substring(0, colon).trim().toLowerCase(),
                          declaration.substring(colon + 1).trim());
    }
    return style;
  }

  /**
   * The color of a CSS color value: "#rgb", "#rrggbb", "rgb(r,g,b)" or "rgba(r,g,b,a)"; null for
   * null or any other value.
   */
  public static Color parseColor(String value)
  {
    if (value == null)
      return null;
    String v = value.trim();
    try
    {
      // "#f80" becomes "#ff8800" before decoding.
      if (v.startsWith("#") && v.length() == 4)
        v = new String(new char[] { '#', v.charAt(1), v.charAt(1), v.charAt(2), v.charAt(2),
                                    v.charAt(3), v.charAt(3) });
      if (v.startsWith("#") && v.length() == 7)
        return Color.decode(v);
      // Also matches "rgba(...)".
      if (v.startsWith("rgb") && v.endsWith(")"))
      {
        String[] c = v.substring(v.indexOf('(') + 1, v.length() - 1).split(",");
        // Alpha from 0 to 1 is scaled to 0 to 255, so 0.5 gives 128. Non-numbers and components
        // out of range throw IllegalArgumentException, which is caught, giving null.
        int alpha = (c.length > 3) ? (int) Math.round(Double.parseDouble(c[3].trim()) * 255) : 255;
        return new Color(Integer.parseInt(c[0].trim()), Integer.parseInt(c[1].trim()),
                         Integer.parseInt(c[2].trim()), alpha);
      }
    }
    catch (IllegalArgumentException e)
    {
      // not a color
    }
    return null;
  }
}
