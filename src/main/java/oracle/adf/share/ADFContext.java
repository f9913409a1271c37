package oracle.adf.share;

import java.sql.Connection;
import java.sql.SQLException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.el.ExpressionFactory;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import javax.servlet.ServletContext;

import oracle.adf.share.http.ServletADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.SecurityContext;

/**
 * The framework's context of the current thread: the environment it was set up in, the
 * application, session and request scopes, the locale, and the configuration. One context is
 * current per thread; a caller that sets one up keeps the one it replaced and puts it back when
 * done.
 */
public class ADFContext
{
  public static final String APPLICATION_SCOPE = "applicationScope";
  public static final String SESSION_SCOPE = "sessionScope";
  public static final String REQUEST_SCOPE = "requestScope";

  protected ADFContext(ADFEnvironment environment)
  {
    mEnvironment = environment;
  }

  /**
   * The current context; a thread without one gets a plain context, with no environment, made
   * current.
   */
  public static ADFContext getCurrent()
  {
    // Each thread sees only the context that was made current on that thread.
    ADFContext context = _CURRENT.get();
    if (context == null)
    {
      // This plain context stays current afterwards, so hasCurrent is true after the first
      // getCurrent.
      context = new ADFContext(null);
      context.setAsCurrent();
    }
    return context;
  }

  /**
   * The current context, or null when the thread has none.
   */
  public static ADFContext findCurrent()
  {
    return _CURRENT.get();
  }

  public static boolean hasCurrent()
  {
    return _CURRENT.get() != null;
  }

  /**
   * Makes a new context current for the given environment (a servlet context gives a context
   * over the servlet's scopes) and returns the context it replaced, for resetADFContext.
   */
  public static ADFContext initADFContext(Object context, Object session, Object request,
                                          Object response)
  {
    // The replaced context may be null, and resetADFContext(null) then clears the thread again.
    ADFContext previous = _CURRENT.get();
    ADFContext adfContext;
    if (context instanceof ServletContext)
      adfContext = ServletADFContext.create((ServletContext) context, session, request, response);
    else
      adfContext = new ADFContext(new ADFEnvironment(context, request, response));
    // Made current only once it is fully built, so a failing creation leaves the previous context
    // current.
    adfContext.setAsCurrent();
    return previous;
  }

  /**
   * Makes the given context current again (null: the thread has none).
   */
  public static void resetADFContext(ADFContext context)
  {
    if (context == null)
      _CURRENT.remove();
    else
      context.setAsCurrent();
  }

  /**
   * Whether the name lies in one of the packages (a package itself or anything below it).
   */
  public static boolean isNameInPackages(String name, List packages)
  {
    if (name == null || packages == null)
      return false;
    for (Object p : packages)
    {
      String pkg = (String) p;
      // The dot keeps "a.bc" out of package "a.b", while "a.b.c" is in it. Every element of
      // packages must be a String.
      if (name.equals(pkg) || name.startsWith(pkg + "."))
        return true;
    }
    return false;
  }

  /**
   * Makes this context current and returns the one it replaced.
   */
  public ADFContext setAsCurrent()
  {
    ADFContext previous = _CURRENT.get();
    _CURRENT.set(this);
    return previous;
  }

  /**
   * Removes this context from the thread if it is the current one.
   */
  public void removeAsCurrent()
  {
    // Only this context is removed; a context made current after it stays.
    if (_CURRENT.get() == this)
      _CURRENT.remove();
  }

  public int getContextType()
  {
    return CONTEXT_TYPE_DEFAULT;
  }

  public boolean hasEnvironment()
  {
    return mEnvironment != null;
  }

  public ADFEnvironment getEnvironment()
  {
    return mEnvironment;
  }

  /**
   * Whether the context runs inside a Java EE container.
   */
  public boolean isJEE()
  {
    return false;
  }

  public Map getApplicationScope()
  {
    return getScope(APPLICATION_SCOPE);
  }

  public Map getSessionScope()
  {
    return getScope(SESSION_SCOPE);
  }

  public Map getRequestScope()
  {
    return getScope(REQUEST_SCOPE);
  }

  /**
   * Drops a scope of this context; the next call for it starts a new one.
   */
  public void removeScope(String name)
  {
    // Dropping the application scope has no lasting effect: the next call returns the same shared
    // scope with its values.
    synchronized (mScopes)
    {
      mScopes.remove(name);
    }
  }

  protected ADFScope getScope(String name)
  {
    // Locked so that concurrent callers for one name get the same scope object.
    synchronized (mScopes)
    {
      ADFScope scope = mScopes.get(name);
      if (scope == null)
      {
        scope = createScope(name);
        mScopes.put(name, scope);
      }
      return scope;
    }
  }

  /**
   * A new scope of the given name. Outside a container the application scope is one for the
   * whole class loader; session and request scopes live with the context.
   */
  protected ADFScope createScope(String name)
  {
    if (APPLICATION_SCOPE.equals(name))
      return _APPLICATION_SCOPE;
    return new DefaultScope();
  }

  public Locale getLocale()
  {
    return mLocale;
  }

  public void setLocale(Locale locale)
  {
    mLocale = locale;
  }

  public void setExpressionFactory(ExpressionFactory factory)
  {
    mExpressionFactory = factory;
  }

  public boolean isInServiceRequest()
  {
    return mInServiceRequest;
  }

  public void setIsInServiceRequest(boolean inServiceRequest)
  {
    mInServiceRequest = inServiceRequest;
  }

  public ADFConfig getADFConfig()
  {
    return ADFConfig.getInstance();
  }

  public ADFSettings getADFSettings()
  {
    return ADFSettings.getInstance();
  }

  /**
   * The security state of the current user, made on first use by the application's security
   * provider (JPS). Null when the provider cannot be made.
   */
  public SecurityContext getSecurityContext()
  {
    if (mSecurityContext == null && !mSecurityContextTried)
    {
      // Set before the attempt so the provider is tried only once. After a failure, null is
      // returned without retrying.
      mSecurityContextTried = true;
      String className = DEFAULT_SECURITY_CONTEXT;
      try
      {
        mSecurityContext =
          (SecurityContext) Class.forName(className).getConstructor().newInstance();
      }
      catch (Exception | LinkageError e)
      {
        _LOG.fine("Cannot make the security context " + className, e);
      }
    }
    return mSecurityContext;
  }

  public boolean hasSecurityContext()
  {
    return getSecurityContext() != null;
  }

  /**
   * The naming context the application's named connections are looked up in.
   */
  public Context getConnectionsContext()
    throws NamingException
  {
    // A new naming context is made on each call.
    return new InitialContext();
  }

  /**
   * The connection a pool's wrapper stands for, unwrapped to the given interface (null: a plain
   * connection); a connection that wraps nothing is returned as it is.
   */
  public Connection getNativeDBConnection(Connection connection, Class<? extends Connection> type)
    throws SQLException
  {
    // connection must not be null. Unwrapping goes through the JDBC Wrapper interface, so a pool's
    // wrapper gives the connection it holds.
    Class<? extends Connection> iface = type != null ? type : Connection.class;
    if (connection.isWrapperFor(iface))
      return connection.unwrap(iface);
    return connection;
  }

  /**
   * The session options (sandbox, label) of the current metadata session; null when the
   * application customizes no metadata.
   */
  public Object getCurrentADFSessionOptions()
  {
    return null;
  }

  /**
   * The metadata service instance, sessions and their tips; null when the application runs
   * without a metadata repository, as this context does.
   */
  public Object getMDSInstanceAsObject()
  {
    return null;
  }

  public Object getMDSSessionAsObject()
  {
    return null;
  }

  public Object getBaseMDSSessionAsObject()
  {
    return null;
  }

  public boolean hasBaseMDSSessionAsObject()
  {
    return getBaseMDSSessionAsObject() != null;
  }

  public Object getTipMDSSessionAsObject()
  {
    return null;
  }

  /**
   * The definition cache policies configured for the application: none by default.
   */
  public List getDefCachePolicies()
  {
    return Collections.EMPTY_LIST;
  }

  /**
   * The packages whose definitions are site customizations, and those whose definitions are
   * kept per session: none by default.
   */
  public List getSiteDefPackages()
  {
    return Collections.EMPTY_LIST;
  }

  public List getSessionDefPackages()
  {
    return Collections.EMPTY_LIST;
  }

  /**
   * Null for a context made without an environment, such as one made by getCurrent.
   */
  private final ADFEnvironment mEnvironment;
  private final Map<String, ADFScope> mScopes = new HashMap<String, ADFScope>();
  private Locale mLocale;
  private ExpressionFactory mExpressionFactory;
  private boolean mInServiceRequest;
  private SecurityContext mSecurityContext;
  private boolean mSecurityContextTried;

  private static final String DEFAULT_SECURITY_CONTEXT =
    "oracle.adf.share.security.providers.jps.JpsSecurityContext";
  private static final ADFLogger _LOG = ADFLogger.createADFLogger(ADFContext.class);

  private static final int CONTEXT_TYPE_DEFAULT = 0;

  /**
   * Static for the class loader: a thread's entry outlives a request unless it is reset or
   * removed.
   */
  private static final ThreadLocal<ADFContext> _CURRENT = new ThreadLocal<ADFContext>();
  private static final ADFScope _APPLICATION_SCOPE = new DefaultScope();
}
