package oracle.bi.presentation.servlet;

import javax.servlet.http.Cookie;

/**
 * A cookie set by BI and kept for later requests to BI. The value it was stored with is kept as
 * the base value.
 */
public class BICookie extends Cookie
{
  private final String _baseValue;

  public BICookie(Cookie aCookie)
  {
    super(aCookie.getName(), aCookie.getValue());
    // Only the path is carried over; domain, max age and the other attributes are not.
    if (aCookie.getPath() != null)
    {
      setPath(aCookie.getPath());
    }
    // Kept apart from the cookie's value, which setValue can later change.
    _baseValue = aCookie.getValue();
  }

  public String getBaseValue()
  {
    return _baseValue;
  }
}
