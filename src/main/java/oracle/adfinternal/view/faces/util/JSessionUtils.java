package oracle.adfinternal.view.faces.util;

/**
 * Helpers: j session utils.
 */
public final class JSessionUtils
{
  private JSessionUtils()
  {
  }

  /**
   * The session id a URL carries in its path (";jsessionid=..."), as URL encoding adds it when
   * the browser takes no cookies; null when it carries none.
   */
  public static String getJSessionId(String url)
  {
    if (url == null)
      return null;
    // The name is matched without regard to case, but the value keeps its case. For example,
    // "/a;JSESSIONID=AbC?x=1" gives "AbC".
    int start = url.toLowerCase().indexOf(_PARAM);
    if (start < 0)
      return null;
    start += _PARAM.length();
    int end = start;
    // The value ends at '?', '#', ';', '/' or the end of the URL. An empty value gives null.
    while (end < url.length() && "?#;/".indexOf(url.charAt(end)) < 0)
      end++;
    return (end > start) ? url.substring(start, end) : null;
  }

  private static final String _PARAM = ";jsessionid=";
}
