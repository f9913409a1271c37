// Stands in for the IDE's typed view of a deploy shell.
package oracle.jdeveloper.deploy.shell;

import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.Profile;

public class ShellAdapter
{
  private final DeployShell _shell;

  private ShellAdapter(DeployShell shell)
  {
    _shell = shell;
  }

  public static ShellAdapter getInstance(DeployShell shell)
  {
    return new ShellAdapter(shell);
  }

  public Profile getProfile()
  {
    return _shell.getProfile();
  }

  public Object getDeploymentOptions(Class<?> type) throws DeployException
  {
    return _shell.getDeploymentOptions(type);
  }
}
