package oracle.adf.desktopintegration.servlet;

import java.nio.charset.StandardCharsets;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import oracle.adf.desktopintegration.util.AdfdiRequestContext;
import oracle.adf.desktopintegration.util.AdfdiServletContext;
import oracle.adf.desktopintegration.util.BuildInfo;
import oracle.adf.desktopintegration.util.RequestHelper;

/**
 * The values of the web add-in manifest, from the servlet's init parameters (WebAddin.Id,
 * WebAddin.DisplayName, WebAddin.SourceLocation, WebAddin.IconUrl, WebAddin.AppDomains: a comma
 * separated list) or, where one is not set, from the request: the add-in is loaded from this
 * servlet, and its id is derived from the servlet's address so it stays the same for each
 * download.
 */
final class ServletWebAddinHelper
{
  private ServletWebAddinHelper()
  {
  }

  static String getId()
  {
    String id = getParam("WebAddin.Id");
    if (id != null)
      return id;
    // A name-based UUID of the servlet's URL, so the same URL always gives the same id.
    // getRequestURL leaves out the query string, but a different host, port or path gives a
    // different id.
    return UUID.nameUUIDFromBytes(getServletUrl().getBytes(StandardCharsets.UTF_8)).toString();
  }

  static String getDisplayName()
  {
    String name = getParam("WebAddin.DisplayName");
    return name != null ? name : BuildInfo.ADFDI_PRODUCT_NAME;
  }

  static String getSourceLocation()
  {
    String location = getParam("WebAddin.SourceLocation");
    return location != null ? location : getServletUrl();
  }

  static String getIconUrl()
  {
    String url = getParam("WebAddin.IconUrl");
    // An empty string rather than null when it is not set.
    return url != null ? url : "";
  }

  /**
   * The domains the add-in may navigate to, or null when none are configured.
   */
  static String[] getAppDomains()
  {
    String domains = getParam("WebAddin.AppDomains");
    // The items are not trimmed: "a.com, b.com" gives "a.com" and " b.com". Trailing empty items
    // are dropped, so "a.com," gives one item.
    return domains == null || domains.trim().isEmpty() ? null : domains.split(",");
  }

  private static String getParam(String name)
  {
    AdfdiServletContext context = RequestHelper.getAdfdiServletContext();
    return context == null ? null : context.getStringInitParam(name);
  }

  private static String getServletUrl()
  {
    // Callable only while a request context is put for the current request. Otherwise ctx is null
    // and the next line throws.
    AdfdiRequestContext ctx = RequestHelper.getAdfdiRequestContext();
    HttpServletRequest request = ctx.getRequest();
    return request.getRequestURL().toString();
  }
}
