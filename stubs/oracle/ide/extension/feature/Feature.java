// Stands in for the IDE's feature: a named group of extensions, of one feature type.
package oracle.ide.extension.feature;

import java.util.LinkedHashSet;
import java.util.Set;

public class Feature
{
  private final String _id;
  private final FeatureType _type;
  private final Set<String> _memberExtensions = new LinkedHashSet<String>();

  public Feature(String id, FeatureType type)
  {
    _id = id;
    _type = type;
  }

  public String getID()
  {
    return _id;
  }

  public FeatureType getType()
  {
    return _type;
  }

  public Set<String> getMemberExtensionIDs()
  {
    return _memberExtensions;
  }
}
