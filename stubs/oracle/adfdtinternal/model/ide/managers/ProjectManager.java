// Stands in for the IDE's data-binding view of a project's content: its Java source folders.
package oracle.adfdtinternal.model.ide.managers;

import oracle.ide.model.ContentSet;
import oracle.ide.model.Project;
import oracle.jdeveloper.model.PathsConfiguration;

public final class ProjectManager
{
  private ProjectManager()
  {
  }

  public static ContentSet getJavaContentSet(Project project)
  {
    return new ContentSet(PathsConfiguration.getInstance(project).getProjectSourcePath());
  }
}
