// Stands in for the IDE's data-binding settings of a project: its metadata folder (property "adfmsrc",
// default "adfmsrc").
package oracle.adfdtinternal.model.ide.settings;

import java.net.URL;

import oracle.ide.model.ContentSet;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLPath;

public class ADFMSettings
{
  private final Project _project;

  private ADFMSettings(Project project)
  {
    _project = project;
  }

  public static ADFMSettings getInstance(Project project)
  {
    return new ADFMSettings(project);
  }

  public static URL getMetadataDirectory(Project project)
  {
    return URLFactory.newDirURL(project.getBaseDirectory(), project.getProperties().getString("adfmsrc", "adfmsrc"));
  }

  /** The metadata folder as content. */
  public ContentSet getContentSet()
  {
    return new ContentSet(new URLPath(getMetadataDirectory(_project)));
  }
}
