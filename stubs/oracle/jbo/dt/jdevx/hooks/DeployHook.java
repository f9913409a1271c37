// Stand-in for the hook through which the business-components design time reaches the IDE's
// deployment support (web application descriptors and war profiles of client projects).
package oracle.jbo.dt.jdevx.hooks;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jbo.dt.common.wizard.BaseWizardState;
import oracle.jdeveloper.xml.wl.war.WeblogicWebAppNode;

public interface DeployHook
{
  void doCreateMiddleTierDependenciesClientProject(BaseWizardState state) throws Exception;

  Object doCreateOrUpdateDefaultWarDeploymentProfile(BaseWizardState state, String warFileName,
                                                     boolean addEJBRef) throws Exception;

  void doAddBC4JMBeanListenerToWebApp(Workspace workspace, Project project) throws Exception;

  void doAddWelcomeFile(Project project, String targetFileName) throws Exception;

  WeblogicWebAppNode doFindOrCreateWeblogicWebAppNode(Project project) throws Exception;
}
