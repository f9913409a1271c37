// Stands in for the IDE's Java settings of a project: its output folder (property "outputDirectory",
// default "classes").
package oracle.jdeveloper.model;

import java.net.URL;

import oracle.ide.model.Project;

public class JavaProject
{
  private final Project _project;

  private JavaProject(Project project)
  {
    _project = project;
  }

  public static JavaProject getInstance(Project project)
  {
    return new JavaProject(project);
  }

  public URL getOutputDirectory()
  {
    return ProjectSettings.dir(_project, "outputDirectory", "classes");
  }
}
