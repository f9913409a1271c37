// Stand-in for the base of the design time's project helpers: the deployment hook the IDE
// extension manifest names (deploy-hook element) and the helpers' logger.
package oracle.jbo.dt.jdevx.util;

import java.util.List;
import java.util.logging.Logger;

import oracle.ide.IdeHost;
import oracle.jbo.dt.jdevx.hooks.DeployHook;

public class ProjectManagerBase
{
  public static final String DEPLOY_HOOK_ELEMENT = "deploy-hook";

  protected static final Logger _LOGGER = Logger.getLogger(ProjectManagerBase.class.getName());

  /** The deployment hook the IDE created from the manifests; fails when none names one. */
  protected static DeployHook getDeployHook()
  {
    List<Object> hooks = IdeHost.getInstances(DEPLOY_HOOK_ELEMENT);
    if (hooks.isEmpty())
      throw new IllegalStateException("no " + DEPLOY_HOOK_ELEMENT + " in the extension manifests");
    return (DeployHook) hooks.get(0);
  }
}
