package oracle.adf.model.rest;

import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

/**
 * Finds the application's implementation of a framework service, registered as a service
 * provider (META-INF/services/&lt;service class name&gt;).
 */
public final class ServiceProviderLoader
{
  private ServiceProviderLoader()
  {
  }

  /**
   * @param required whether a missing provider is an error
   * @param useContextLoader whether the thread's context class loader is searched, else the
   *   loader of the service class
   * @return the first provider, or null when none is registered and none is required
   * @throws ClassNotFoundException when a registered provider cannot be loaded, or a required one
   *   is missing
   */
  public static Object load(Class<?> service, boolean required, boolean useContextLoader)
    throws ClassNotFoundException
  {
    // Without a context class loader, or when it is not asked for, the service class's own loader
    // is searched.
    ClassLoader loader = useContextLoader ? Thread.currentThread().getContextClassLoader() : null;
    if (loader == null)
      loader = service.getClassLoader();
    try
    {
      // Providers are made lazily, so a broken registration shows up here as a
      // ServiceConfigurationError from hasNext or next. Only the first provider found is returned.
      Iterator<?> providers = ServiceLoader.load(service, loader).iterator();
      if (providers.hasNext())
        return providers.next();
    }
    catch (ServiceConfigurationError e)
    {
      // Wrapped so callers handle one checked exception; the original error is kept as the cause.
      ClassNotFoundException cnfe = new ClassNotFoundException(service.getName());
      cnfe.initCause(e);
      throw cnfe;
    }
    if (required)
      throw new ClassNotFoundException(service.getName());
    return null;
  }
}
