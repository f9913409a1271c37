// Stands in for the IDE's registry of features declared by the extension manifests.
package oracle.ide.extension.feature;

import java.util.LinkedHashMap;
import java.util.Map;

public class FeatureRegistry
{
  private final Map<String, Feature> _features = new LinkedHashMap<String, Feature>();

  public synchronized void addFeature(Feature feature)
  {
    _features.put(feature.getID(), feature);
  }

  public synchronized Feature getFeature(String id)
  {
    return _features.get(id);
  }

  /** The feature that lists the extension as a member, or null. */
  public synchronized Feature getFeatureForExtension(String extensionId)
  {
    for (Feature f : _features.values())
      if (f.getMemberExtensionIDs().contains(extensionId))
        return f;
    return null;
  }
}
