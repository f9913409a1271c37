// Stands in for the IDE's libraries of a project: the property "libraries", a comma-separated list of names.
package oracle.jdeveloper.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.ide.model.DataContainer;
import oracle.ide.model.Project;
import oracle.jdeveloper.library.JLibrary;

public class JProjectLibraries
{
  private final Project _project;

  private JProjectLibraries(Project project)
  {
    _project = project;
  }

  public static JProjectLibraries getInstance(Project project)
  {
    return new JProjectLibraries(project);
  }

  public static JProjectLibraries getInstance(DataContainer container)
  {
    return new JProjectLibraries((Project) container);
  }

  public String[] getLibraryList()
  {
    String list = _project.getProperties().getString("libraries", "");
    return list.isEmpty() ? new String[0] : list.split(",");
  }

  /** Adds the library; false when the project already has it. */
  public boolean addLibrary(JLibrary library)
  {
    List<String> names = new ArrayList<String>(Arrays.asList(getLibraryList()));
    if (library == null || names.contains(library.getName()))
      return false;
    names.add(library.getName());
    _project.getProperties().putString("libraries", String.join(",", names));
    return true;
  }

  public JDK getJDK()
  {
    return new JDK();
  }
}
