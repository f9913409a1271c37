// Stands in for the IDE's factory of project dependencies: a dependency on a project of the workspace.
package oracle.jdeveloper.model;

import oracle.ide.model.Dependable;
import oracle.ide.model.Element;
import oracle.ide.model.Workspace;

public final class ProjectDependencyFactory
{
  private ProjectDependencyFactory()
  {
  }

  /** @throws IllegalStateException when the element is not a project of the workspace */
  public static Dependable findOrCreate(Element project, Workspace workspace)
  {
    if (workspace == null || !workspace.containsChild(project))
      throw new IllegalStateException("Project " + project + " is not in workspace " + workspace);
    return new Dependable(project);
  }
}
