// Stands in for the IDE's deployer that writes the shell's module into an archive file.
package oracle.jdeveloper.deploy.jar;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.deploy.ArchiveEntry;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.Deployer;
import oracle.jdeveloper.deploy.DeploymentModule;

public class ArchiveDeployer implements Deployer
{
  private final URL _target;

  public ArchiveDeployer(URL target)
  {
    _target = target;
  }

  public URL getTarget()
  {
    return _target;
  }

  @Override
  public void deploy(DeployShell shell) throws DeployException
  {
    DeploymentModule module = shell.getDeploymentModule();
    try (OutputStream out = URLFileSystem.openOutputStream(_target);
         JarOutputStream jar = new JarOutputStream(out))
    {
      for (ArchiveEntry e : module.getEntries())
      {
        jar.putNextEntry(new JarEntry(e.getPath()));
        try (InputStream in = module.openInputStream(e))
        {
          in.transferTo(jar);
        }
        jar.closeEntry();
      }
    }
    catch (IOException e)
    {
      throw new DeployException("Cannot write " + _target, e);
    }
  }
}
