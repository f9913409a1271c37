// Stands in for the IDE's release version of a web service (REST resources): internal and display name.
package oracle.adfdt.model.webservice;

public class Version
{
  private final String _internalName;
  private final String _displayName;

  public Version(String internalName, String displayName)
  {
    _internalName = internalName;
    _displayName = displayName;
  }

  public String getInternalName()
  {
    return _internalName;
  }

  public String getDisplayName()
  {
    return _displayName;
  }

  @Override
  public String toString()
  {
    return _displayName;
  }
}
