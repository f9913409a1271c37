// Stands in for the IDE's Java EE settings of a project: properties "j2eeWebContextRoot" (default the
// project file's name without extension) and "htmlRoot" (default "public_html").
package oracle.jdeveloper.model;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;

public class J2eeSettings
{
  private final Project _project;

  private J2eeSettings(Project project)
  {
    _project = project;
  }

  public static J2eeSettings getInstance(Project project)
  {
    return new J2eeSettings(project);
  }

  /** The web context root; with encode, spaces are URL-encoded. */
  public String getJ2eeWebContextRoot(boolean encode)
  {
    String name = URLFileSystem.getFileName(_project.getURL());
    String root = _project.getProperties().getString("j2eeWebContextRoot", name.substring(0, name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.')));
    return encode ? root.replace(" ", "%20") : root;
  }

  public URL getHtmlRootDirectory()
  {
    return ProjectSettings.dir(_project, "htmlRoot", "public_html");
  }
}
