// Stands in for the IDE's configurer that a data control names to set up a project that uses it.
package oracle.adfdtinternal.model.ide;

import oracle.adfdt.model.objects.DataControl;
import oracle.ide.model.Project;

public interface DataControlProjectConfigurer
{
  void configureProject(DataControl dataControl, Project project);
}
