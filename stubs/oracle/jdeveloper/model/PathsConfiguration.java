// Stands in for the IDE's path settings of a project: properties "sourcePath" (default "src") and
// "classPath" (the output folder and the listed entries).
package oracle.jdeveloper.model;

import oracle.ide.model.Project;
import oracle.ide.net.URLPath;

public class PathsConfiguration
{
  private final Project _project;

  private PathsConfiguration(Project project)
  {
    _project = project;
  }

  public static PathsConfiguration getInstance(Project project)
  {
    return new PathsConfiguration(project);
  }

  public URLPath getProjectSourcePath()
  {
    return ProjectSettings.path(_project, "sourcePath", "src");
  }

  public URLPath getClassPath()
  {
    URLPath path = new URLPath(JavaProject.getInstance(_project).getOutputDirectory());
    for (java.net.URL u : ProjectSettings.path(_project, "classPath", ""))
      path.add(u);
    return path;
  }
}
