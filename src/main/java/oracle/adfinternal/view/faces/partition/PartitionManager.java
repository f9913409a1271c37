package oracle.adfinternal.view.faces.partition;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.faces.context.ExternalContext;

/**
 * The library partitions of the application (one a feature, named by it), kept in the
 * application map.
 */
public class PartitionManager
{
  public static PartitionManager getPartitionManager(ExternalContext external)
  {
    Map<String, Object> applicationMap = external.getApplicationMap();
    PartitionManager manager = (PartitionManager) applicationMap.get(_KEY);
    // The first call in an application creates the manager and stores it in the application map.
    // Later calls return the stored one.
    if (manager == null)
    {
      manager = new PartitionManager();
      applicationMap.put(_KEY, manager);
    }
    return manager;
  }

  /**
   * The partition that holds the feature, or null for no feature.
   */
  public Partition getPartitionForFeature(String feature)
  {
    if (feature == null)
      return null;
    // computeIfAbsent keeps one partition per feature, so repeated lookups of a feature, from any
    // thread, return the same instance.
    return _partitions.computeIfAbsent(feature, Partition::new);
  }

  private final Map<String, Partition> _partitions = new ConcurrentHashMap<String, Partition>();
  private static final String _KEY = PartitionManager.class.getName();
}
