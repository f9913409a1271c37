// Stands in for the IDE's resources of a project: a class loader over its source folders and class path.
package oracle.adfdt.library;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.model.Project;
import oracle.jdeveloper.model.PathsConfiguration;

public class JDevResourceService
{
  private final Project _project;

  private JDevResourceService(Project project)
  {
    _project = project;
  }

  public static JDevResourceService getInstance(Project project)
  {
    return new JDevResourceService(project);
  }

  /** Loads only what the project holds or names (no parent but the platform's). */
  public ClassLoader getClassLoader()
  {
    PathsConfiguration paths = PathsConfiguration.getInstance(_project);
    List<URL> urls = new ArrayList<URL>(paths.getProjectSourcePath().asList());
    urls.addAll(paths.getClassPath().asList());
    return new URLClassLoader(urls.toArray(new URL[0]), null);
  }
}
