// Stands in for the IDE's hook that can send an archive to another URL than its profile names.
package oracle.jdeveloper.deploy.jar;

import java.net.URL;

import oracle.jdeveloper.deploy.Profile;

public interface JarURLRedirect
{
  URL getJarUrl(ArchiveDeployer deployer, Profile profile, URL profileURL);
}
