// Stands in for the IDE's manager of the resource bundles of projects.
package oracle.javatools.resourcebundle;

public abstract class ResourceBundleManager
{
  private static ResourceBundleManager _instance;

  public static synchronized ResourceBundleManager getResourceBundleManager()
  {
    return _instance;
  }

  protected static synchronized void setResourceBundleManager(ResourceBundleManager manager)
  {
    _instance = manager;
  }
}
