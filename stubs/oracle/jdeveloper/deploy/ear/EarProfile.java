// Stands in for the IDE's enterprise-archive profile of a workspace.
package oracle.jdeveloper.deploy.ear;

import java.net.URL;

import oracle.ide.model.DataContainer;
import oracle.jdeveloper.deploy.Profile;

public class EarProfile extends Profile
{
  private final URL _jarURL;

  public EarProfile(String name, DataContainer container, URL jarURL)
  {
    super(name, container);
    _jarURL = jarURL;
  }

  /** The archive file the profile writes. */
  public URL getJarURL()
  {
    return _jarURL;
  }
}
