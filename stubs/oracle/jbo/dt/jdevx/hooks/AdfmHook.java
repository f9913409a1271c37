// Stand-in for the hook through which the business-components design time reaches the data
// binding design time (applications, page definitions, beans of a project).
package oracle.jbo.dt.jdevx.hooks;

import oracle.adfdt.model.objects.Application;
import oracle.adfdt.model.objects.BeanStructure;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.ide.model.Project;

public interface AdfmHook
{
  Application findOrCreateApplication(Project project) throws Exception;

  Application findApplication(Project project) throws Exception;

  Application createKavaApplication(Project project, String name) throws Exception;

  String getConfiguration(Object sessionDef) throws Exception;

  PageDefinition findOrCreateJUForm(Project project, String path) throws Exception;

  PageDefinition findOrCreatePageDefinitionFromPath(Project project, String path) throws Exception;

  BeanStructure findOrCreateBean(Project project, String className) throws Exception;

  String getDefaultPathString(Project project) throws Exception;
}
