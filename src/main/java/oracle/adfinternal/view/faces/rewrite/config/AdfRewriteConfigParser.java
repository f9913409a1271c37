package oracle.adfinternal.view.faces.rewrite.config;

import javax.faces.context.FacesContext;

/**
 * The URI rewriting configuration: the class of the rewriter that the context parameter
 * oracle.adf.view.rich.rewrite.URI_REWRITER names, made once for the application.
 */
public final class AdfRewriteConfigParser
{
  private AdfRewriteConfigParser()
  {
  }

  /**
   * The rewriter, or null when none is configured.
   */
  public static Object getUriRewriter()
  {
    FacesContext context = FacesContext.getCurrentInstance();
    java.util.Map<String, Object> applicationMap = context.getExternalContext().getApplicationMap();
    // The rewriter is cached in the application map under the parameter's own name, so the class
    // is normally instantiated once per application.
    Object rewriter = applicationMap.get(URI_REWRITER_PARAM);
    if (rewriter == null)
    {
      String className = context.getExternalContext().getInitParameter(URI_REWRITER_PARAM);
      // A missing or blank parameter caches nothing, so the parameter is read again on every call.
      if (className == null || className.trim().isEmpty())
        return null;
      try
      {
        // The class is loaded through the context class loader and needs a no-argument
        // constructor. Any reflective failure becomes an IllegalStateException naming the class.
        rewriter = Class.forName(className.trim(), true,
                                 Thread.currentThread().getContextClassLoader())
                        .getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException e)
      {
        throw new IllegalStateException("cannot make the URI rewriter " + className, e);
      }
      applicationMap.put(URI_REWRITER_PARAM, rewriter);
    }
    return rewriter;
  }

  public static final String URI_REWRITER_PARAM = "oracle.adf.view.rich.rewrite.URI_REWRITER";
}
