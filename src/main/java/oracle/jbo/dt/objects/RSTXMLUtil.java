package oracle.jbo.dt.objects;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.adfdt.model.webservice.VersionProvider;

/**
 * The REST resources of an application: its release versions and, in each version, the resources
 * by name (each publishing a view instance of an application module).
 */
public class RSTXMLUtil
{
  /**
   * Weak keys keep an application's versions and resources only while the application is
   * referenced elsewhere. WeakHashMap is not thread-safe, so every access goes through the
   * synchronized methods.
   */
  private static final Map<JboApplication, VersionProvider> sVersions = new WeakHashMap<JboApplication, VersionProvider>();
  private static final Map<JboApplication, Map<String, Map<String, String>>> sResources =
    new WeakHashMap<JboApplication, Map<String, Map<String, String>>>();

  private RSTXMLUtil()
  {
  }

  /** The release versions of the application's resources. */
  public static synchronized VersionProvider getVersionProvider(JboApplication app)
  {
    return sVersions.computeIfAbsent(app, a -> new VersionProvider());
  }

  /** Whether no resource of the version has the name. */
  public static synchronized boolean isUniqueResourceName(JboApplication app, String version, String name)
  {
    // An application or version with no resources yet has every name free. Names are compared
    // exactly, case included.
    Map<String, Map<String, String>> versions = sResources.get(app);
    return versions == null || versions.get(version) == null || !versions.get(version).containsKey(name);
  }

  /** Adds the resource of the view instance to the version. */
  public static synchronized void addResource(JboApplication app, String version, String name, String viewInstance)
  {
    // Versions and names keep insertion order. Adding a name already in the version replaces its
    // view instance.
    sResources.computeIfAbsent(app, a -> new LinkedHashMap<String, Map<String, String>>())
              .computeIfAbsent(version, v -> new LinkedHashMap<String, String>()).put(name, viewInstance);
  }
}
