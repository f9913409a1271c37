package oracle.jbo.http;

import java.util.Locale;

/**
 * Helpers for HTTP requests.
 */
public class HttpUtil
{
  /**
   * The locale of a language token such as "en", "en-US" or "en_US" (an Accept-Language entry);
   * null for an empty token.
   */
  public static Locale getLocaleFromString(String token)
  {
    if (token == null)
    {
      return null;
    }
    String t = token.trim();
    // Drops a quality weight: "en-US;q=0.8" becomes "en-US".
    int q = t.indexOf(';');
    if (q >= 0)
    {
      t = t.substring(0, q).trim();
    }
    // The wildcard "*" names no locale, so it gives null like an empty token.
    if (t.length() == 0 || t.equals("*"))
    {
      return null;
    }
    return Locale.forLanguageTag(t.replace('_', '-'));
  }
}
