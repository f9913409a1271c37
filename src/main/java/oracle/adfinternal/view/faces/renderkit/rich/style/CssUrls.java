package oracle.adfinternal.view.faces.renderkit.rich.style;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.context.ExternalContext;

/**
 * Finds the URLs (url(...)) in the values of style properties, as the browser would load them:
 * relative to the context root when they start with "/".
 */
public final class CssUrls
{
  public CssUrls(ExternalContext external)
  {
    _contextPath = external.getRequestContextPath();
  }

  public List<String> scanCssPropertyValue(String value)
  {
    List<String> urls = new ArrayList<String>();
    if (value == null)
      return urls;
    Matcher matcher = _URL.matcher(value);
    while (matcher.find())
    {
      String url = matcher.group(2).trim();
      // With context path "/app", "/img/a.png" becomes "/app/img/a.png". "/app/img/a.png",
      // "//host/a.png" and "img/a.png" stay as they are.
      if (url.startsWith("/") && !url.startsWith("//") && (_contextPath != null) &&
          !url.startsWith(_contextPath + "/"))
        url = _contextPath + url;
      urls.add(url);
    }
    return urls;
  }

  private final String _contextPath;
  /**
   * Group 1 is the optional quote, which must also close the URL. Group 2 is the URL, which cannot
   * contain a quote or ')'.
   */
  private static final Pattern _URL = Pattern.compile("url\\(\\s*(['\"]?)([^'\")]+)\\1\\s*\\)");
}
