package oracle.adf.desktopintegration.util;

import java.io.InputStream;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.desktopintegration.res.ServletErrorResources;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.ADFSecurityUtil;

/**
 * What the servlet's helpers share for the current request, kept in the request scope of the
 * current ADFContext, and the headers, resources and logging the servlet's answers use.
 */
public final class RequestHelper
{
  private RequestHelper()
  {
  }

  /**
   * The request scope of the current context; null when the thread has no context.
   */
  public static Map getRequestScope()
  {
    // Null when the thread has no ADFContext, for example outside a request handled through ADF.
    ADFContext context = ADFContext.findCurrent();
    return context == null ? null : context.getRequestScope();
  }

  public static void putAdfdiRequestContext(AdfdiRequestContext ctx)
  {
    // Requires a current ADFContext. Without one getRequestScope returns null and this throws.
    getRequestScope().put(REQUEST_CONTEXT_KEY, ctx);
  }

  /**
   * The current request's context, or null when none was put for it.
   */
  public static AdfdiRequestContext getAdfdiRequestContext()
  {
    Map scope = getRequestScope();
    return scope == null ? null : (AdfdiRequestContext) scope.get(REQUEST_CONTEXT_KEY);
  }

  public static void putAdfdiServletContext(AdfdiServletContext ctx)
  {
    getRequestScope().put(SERVLET_CONTEXT_KEY, ctx);
  }

  /**
   * The serving servlet's context, or null when none was put for the current request.
   */
  public static AdfdiServletContext getAdfdiServletContext()
  {
    Map scope = getRequestScope();
    return scope == null ? null : (AdfdiServletContext) scope.get(SERVLET_CONTEXT_KEY);
  }

  /**
   * A resource packaged with the application (class path), or null when there is none.
   */
  public static InputStream getResourceAsStream(HttpServletRequest request, String path)
  {
    // The context loader is tried first, so resources of the deployed application are found. This
    // class's own loader comes second. The request is not used.
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    InputStream in = loader == null ? null : loader.getResourceAsStream(path);
    if (in == null)
      in = RequestHelper.class.getClassLoader().getResourceAsStream(path);
    return in;
  }

  /**
   * Whether the application's security configuration requires users to authenticate.
   */
  public static boolean isAuthenticationEnabled()
  {
    return ADFSecurityUtil.isAuthenticationRequired();
  }

  /**
   * Whether the current request comes from an authenticated user.
   */
  public static boolean isAuthenticated()
  {
    AdfdiRequestContext ctx = getAdfdiRequestContext();
    // The user principal is set only once the container has authenticated the user. With no
    // request context this is false.
    return ctx != null && ctx.getRequest().getUserPrincipal() != null;
  }

  public static boolean isDiagnosticLoggingEnabled()
  {
    return sDiagnosticLogger.isFine();
  }

  /**
   * Logs a named step of the request with its details to the diagnostic log, when it is on.
   */
  public static void logDiagnosticNode(String name, Map<String, String> details)
  {
    if (isDiagnosticLoggingEnabled())
      sDiagnosticLogger.fine(details == null ? name : name + " " + details);
  }

  /**
   * Logs a failure with the message of the key (the general servlet failure when none is given).
   */
  public static void logException(Throwable ex, String msgKey)
  {
    // Formatted with no parameters, so the text is used as written, in the server's default
    // locale.
    String key = msgKey != null ? msgKey : "EXC_UNEXPECTED_SERVLET_FAILURE";
    sLogger.severe(ResourceHelper.getLoggableServletErrString(key, new Object[0]), ex);
  }

  public static void setPostResponseHeaders(HttpServletResponse response)
  {
    // POST answers and HTML pages get the same headers.
    setAntiSniffAndXssFilterHeaders(response);
  }

  public static void setHtmlResponseHeaders(HttpServletResponse response)
  {
    setAntiSniffAndXssFilterHeaders(response);
  }

  /**
   * Asks browsers to take the declared content type as it is and to block pages where they see
   * reflected script.
   */
  public static void setAntiSniffAndXssFilterHeaders(HttpServletResponse response)
  {
    response.setHeader("X-Content-Type-Options", "nosniff");
    response.setHeader("X-XSS-Protection", "1; mode=block");
  }

  /**
   * Keys in the request scope shared with the rest of the application; they must not clash with
   * other entries.
   */
  private static final String REQUEST_CONTEXT_KEY = "_adfdi_request_context";
  private static final String SERVLET_CONTEXT_KEY = "_adfdi_servlet_context";

  private static final ADFLogger sLogger = ADFLogger.createADFLogger(RequestHelper.class);
  private static final ADFLogger sDiagnosticLogger =
    ADFLogger.createADFLogger("oracle.adf.desktopintegration.diagnostic");
}
