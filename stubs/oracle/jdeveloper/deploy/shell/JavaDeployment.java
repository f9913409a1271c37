// Stands in for the IDE's Java-side settings of a deploy shell: the target platform (a Platform option).
package oracle.jdeveloper.deploy.shell;

import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.meta.Platform;

public class JavaDeployment
{
  private final DeployShell _shell;

  private JavaDeployment(DeployShell shell)
  {
    _shell = shell;
  }

  public static JavaDeployment getInstance(DeployShell shell)
  {
    return new JavaDeployment(shell);
  }

  /** The platform put on the shell as an option, or null. */
  public Platform getPlatform()
  {
    Object p = _shell.getProperty(Platform.class.getName());
    return p instanceof Platform ? (Platform) p : null;
  }
}
