package oracle.mds.internal.util;

/**
 * String helpers of the repository code.
 */
public final class StringUtil
{
  private StringUtil()
  {
  }

  /**
   * Escapes the LIKE wildcards '%' and '_' (and, when escapeBackslash, the escape character '\'
   * itself) with a backslash, so that the text matches only itself in a LIKE pattern with
   * ESCAPE '\'.
   */
  public static String escapeLike(String text, boolean escapeBackslash)
  {
    // text must not be null. The builder leaves room for a few escapes and grows if more are
    // needed.
    StringBuilder sb = new StringBuilder(text.length() + 8);
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      // For example, "50%_a" becomes "50\%\_a". Without escapeBackslash, a '\' in the text still
      // acts as an escape.
      if (c == '%' || c == '_' || (escapeBackslash && c == '\\'))
        sb.append('\\');
      sb.append(c);
    }
    return sb.toString();
  }
}
