package oracle.adf.desktopintegration.filter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Marks a request the download filter has taken on, so the filter passes it on unchanged when
 * it meets it again (a forward or include).
 */
final class ExcelRequestWrapper extends HttpServletRequestWrapper
{
  ExcelRequestWrapper(HttpServletRequest request)
  {
    // No overrides: the type alone marks the request, and every call goes to the wrapped one.
    super(request);
  }
}
