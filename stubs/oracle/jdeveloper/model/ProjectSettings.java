// Stands in for the IDE's reading of a project's folder settings: project-relative paths in its properties.
package oracle.jdeveloper.model;

import java.io.File;
import java.net.URL;

import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLPath;

final class ProjectSettings
{
  private ProjectSettings()
  {
  }

  /** The folder named by the property (relative to the project's folder), or the default. */
  static URL dir(Project project, String key, String defaultValue)
  {
    return URLFactory.newDirURL(project.getBaseDirectory(), project.getProperties().getString(key, defaultValue));
  }

  /** The entries of a path property, separated by the platform's path separator. */
  static URLPath path(Project project, String key, String defaultValue)
  {
    URLPath path = new URLPath();
    for (String entry : project.getProperties().getString(key, defaultValue).split(File.pathSeparator))
    {
      if (entry.trim().isEmpty())
        continue;
      String e = entry.trim();
      boolean dir = !e.endsWith(".jar") && !e.endsWith(".zip");
      path.add(dir ? URLFactory.newDirURL(project.getBaseDirectory(), e) : URLFactory.newURL(project.getBaseDirectory(), e));
    }
    return path;
  }
}
