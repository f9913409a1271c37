/*
 * Provides one shared, stateless instance whose current scope is the request map of the current
 * Faces context, so each request gets its own backing bean scope.
 */
package oracle.adfinternal.view.faces.context;

import java.util.Map;

import javax.faces.context.FacesContext;

import oracle.adf.view.rich.context.BackingBeanScopeProvider;

/**
 * Without regions the backing bean scope is the request scope.
 */
public final class DefaultBackingBeanScopeProvider implements BackingBeanScopeProvider
{
  public static BackingBeanScopeProvider getInstance()
  {
    return _INSTANCE;
  }

  public Map<String, Object> getCurrentScope()
  {
    // Looked up on every call rather than cached, because the request map differs for each
    // request.
    return FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
  }

  private DefaultBackingBeanScopeProvider()
  {
  }

  private static final BackingBeanScopeProvider _INSTANCE = new DefaultBackingBeanScopeProvider();
}
