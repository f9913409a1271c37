// Stands in for the IDE's archive settings of a deploy shell: the module and the URL redirect.
package oracle.jdeveloper.deploy.jar;

import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.DeploymentModule;
import oracle.jdeveloper.deploy.Profile;

public class JarDeployment
{
  private final DeployShell _shell;

  private JarDeployment(DeployShell shell)
  {
    _shell = shell;
  }

  public static JarDeployment getInstance(DeployShell shell)
  {
    return new JarDeployment(shell);
  }

  /** The module the shell assembles for the profile. */
  public static DeploymentModule getDeploymentModule(DeployShell shell, Profile profile)
  {
    return shell.getDeploymentModule();
  }

  /** The redirect put on the shell, or null. */
  public JarURLRedirect getJarURLRedirect()
  {
    Object r = _shell.getProperty(JarURLRedirect.class.getName());
    return r instanceof JarURLRedirect ? (JarURLRedirect) r : null;
  }
}
