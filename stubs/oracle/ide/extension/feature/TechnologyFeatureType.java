// Stands in for the IDE's feature kind that brings one technology into a project.
package oracle.ide.extension.feature;

public class TechnologyFeatureType extends FeatureType
{
  private final String _technologyKey;

  public TechnologyFeatureType(String technologyKey)
  {
    _technologyKey = technologyKey;
  }

  public String getTechnologyKey()
  {
    return _technologyKey;
  }
}
