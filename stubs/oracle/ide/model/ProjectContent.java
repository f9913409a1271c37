// Stands in for the IDE's content of a project: all of it lies in the project's folder.
package oracle.ide.model;

import oracle.ide.net.URLPath;

public class ProjectContent
{
  private final Project _project;

  private ProjectContent(Project project)
  {
    _project = project;
  }

  public static ProjectContent getInstance(Project project)
  {
    return new ProjectContent(project);
  }

  public ContentSet getAllContents()
  {
    return new ContentSet(new URLPath(_project.getBaseDirectory()));
  }
}
