// Stands in for the IDE's list of the release versions of an application's web services.
package oracle.adfdt.model.webservice;

import java.util.ArrayList;

public class VersionProvider
{
  private final ArrayList<Version> _versions = new ArrayList<Version>();

  public ArrayList<Version> getVersionsList()
  {
    return new ArrayList<Version>(_versions);
  }

  /** Adds the version; a version with the same internal name is replaced. */
  public void createNewVersion(Version version)
  {
    _versions.removeIf(v -> v.getInternalName().equals(version.getInternalName()));
    _versions.add(version);
  }
}
