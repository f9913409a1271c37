// Stands in for the IDE's search scope of find-usages: the projects searched.
package oracle.ide.dependency;

import java.util.Arrays;
import java.util.Collection;

import oracle.ide.model.Project;

public class Scope
{
  private final Collection<Project> _projects;

  public Scope(Project... projects)
  {
    _projects = Arrays.asList(projects);
  }

  public Collection<Project> getProjects()
  {
    return _projects;
  }
}
