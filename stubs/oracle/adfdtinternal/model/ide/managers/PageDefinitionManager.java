// Stands in for the IDE's lookup of a project's page definitions by full name (see ContextFactory).
package oracle.adfdtinternal.model.ide.managers;

import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdtinternal.model.ide.jdev.ContextFactory;
import oracle.ide.model.Project;

public final class PageDefinitionManager
{
  private PageDefinitionManager()
  {
  }

  /** The project's page definition of that full name ("view.pageDefs.mainPageDef"), or null. */
  public static PageDefinition findPageDefinition(Project project, String fullName)
  {
    return project == null ? null : ContextFactory.create(project).getPageDefintionService().findPageDefinition(fullName);
  }
}
