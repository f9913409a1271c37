// Stands in for the IDE's set-up of a project that uses data bindings: it gets the data binding runtime library.
package oracle.adfdtinternal.model.ide.configurers;

import oracle.ide.model.Project;
import oracle.jbo.dt.common.ProjectConfigurer;
import oracle.jbo.dt.common.wizard.BaseWizardState;
import oracle.jdeveloper.library.JLibraryManager;
import oracle.jdeveloper.model.JProjectLibraries;

public class AdfClientProject implements ProjectConfigurer
{
  public static final String ADFM_RUNTIME_LIBRARY = "Data Bindings Runtime";

  public void configureProject(BaseWizardState state, Project project)
  {
    JProjectLibraries.getInstance(project).addLibrary(JLibraryManager.findLibrary(ADFM_RUNTIME_LIBRARY));
  }
}
