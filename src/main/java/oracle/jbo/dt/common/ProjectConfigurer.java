package oracle.jbo.dt.common;

import oracle.ide.model.Project;
import oracle.jbo.dt.common.wizard.BaseWizardState;

/**
 * Configures a project for a data control: a data control names its configurer class, which the
 * design time creates and runs against the project that uses the data control.
 */
public interface ProjectConfigurer
{
  /**
   * @param state the wizard state the project is configured from, or null outside a wizard
   * @param project the project to configure
   */
  void configureProject(BaseWizardState state, Project project);
}
