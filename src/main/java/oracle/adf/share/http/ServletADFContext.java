/*
 * Serves a call's scopes from servlet objects. ADFContext.getScope calls createScope once per
 * scope name and caches the result; createScope maps the application scope to the servlet
 * context's attributes, the request scope to the request's and the session scope to the HTTP
 * session's. initThreadContext and resetThreadContext go in pairs on the same request: the first
 * makes a fresh context current and parks the replaced one in a request attribute, and the second
 * takes it out and restores it.
 */
package oracle.adf.share.http;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.adf.share.ADFContext;
import oracle.adf.share.ADFEnvironment;
import oracle.adf.share.ADFScope;

/**
 * The context of a call served by a servlet container: its scopes are the servlet context's,
 * the HTTP session's and the request's attributes. A filter sets one up per request with
 * initThreadContext and puts the replaced context back with resetThreadContext.
 */
public class ServletADFContext extends ADFContext
{
  private ServletADFContext(ServletContext context, Object session, Object request,
                            Object response)
  {
    super(new ADFEnvironment(context, request, response));
    // A session that is not an HttpSession is dropped, so the session scope falls back to the
    // request's session or to a memory scope.
    mSession = session instanceof HttpSession ? (HttpSession) session : null;
  }

  public static ServletADFContext create(ServletContext context, Object session, Object request,
                                         Object response)
  {
    return new ServletADFContext(context, session, request, response);
  }

  /**
   * Makes a context for this request current; the context it replaced is kept with the request.
   */
  public static ADFContext initThreadContext(ServletContext context, ServletRequest request,
                                             ServletResponse response)
  {
    ServletADFContext adfContext = create(context, null, request, response);
    ADFContext previous = adfContext.setAsCurrent();
    // When the thread had no context, nothing is stored; resetThreadContext then finds null and
    // clears the thread's context.
    if (previous != null)
      request.setAttribute(_PREVIOUS_CONTEXT, previous);
    return previous;
  }

  /**
   * Puts back the context that initThreadContext replaced for this request.
   */
  public static void resetThreadContext(ServletRequest request)
  {
    ADFContext previous = (ADFContext) request.getAttribute(_PREVIOUS_CONTEXT);
    // Removed before restoring so the request keeps no reference to the replaced context.
    request.removeAttribute(_PREVIOUS_CONTEXT);
    resetADFContext(previous);
  }

  @Override
  public int getContextType()
  {
    return CONTEXT_TYPE_HTTP;
  }

  @Override
  public boolean isJEE()
  {
    return true;
  }

  @Override
  protected ADFScope createScope(String name)
  {
    // The cast holds because create only accepts a ServletContext, which becomes the environment's
    // context.
    final ServletContext context = (ServletContext) getEnvironment().getContext();
    Object request = getEnvironment().getRequest();
    if (APPLICATION_SCOPE.equals(name))
      return new AttributeScope()
      {
        protected Object getAttribute(String key) { return context.getAttribute(key); }
        protected void setAttribute(String key, Object value) { context.setAttribute(key, value); }
        protected void removeAttribute(String key) { context.removeAttribute(key); }
        protected java.util.Enumeration<String> getAttributeNames() { return context.getAttributeNames(); }
      };
    if (REQUEST_SCOPE.equals(name) && request instanceof ServletRequest)
    {
      final ServletRequest req = (ServletRequest) request;
      return new AttributeScope()
      {
        protected Object getAttribute(String key) { return req.getAttribute(key); }
        protected void setAttribute(String key, Object value) { req.setAttribute(key, value); }
        protected void removeAttribute(String key) { req.removeAttribute(key); }
        protected java.util.Enumeration<String> getAttributeNames() { return req.getAttributeNames(); }
      };
    }
    if (SESSION_SCOPE.equals(name) && (mSession != null || request instanceof HttpServletRequest))
    {
      // getSession(true) creates an HTTP session the first time the session scope is used on a
      // request that has none.
      final HttpSession session =
        mSession != null ? mSession : ((HttpServletRequest) request).getSession(true);
      return new AttributeScope()
      {
        protected Object getAttribute(String key) { return session.getAttribute(key); }
        protected void setAttribute(String key, Object value) { session.setAttribute(key, value); }
        protected void removeAttribute(String key) { session.removeAttribute(key); }
        protected java.util.Enumeration<String> getAttributeNames() { return session.getAttributeNames(); }
      };
    }
    // Reached for a request scope without a servlet request, or a session scope with neither a
    // session nor an HTTP request; these get a memory scope that lives with this context.
    return super.createScope(name);
  }

  private final HttpSession mSession;

  private static final int CONTEXT_TYPE_HTTP = 1;
  /**
   * Prefixed with the class name to keep it apart from the application's own request attributes.
   */
  private static final String _PREVIOUS_CONTEXT = ServletADFContext.class.getName() + ".previous";
}
