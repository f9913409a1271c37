// Stands in for the IDE's holder of a data control configuration's file node in its project.
package oracle.adfdtinternal.model.ide.objects;

import oracle.ide.model.Node;
import oracle.ide.model.Project;

public class ConfigurationNodeObject
{
  private final Project _project;
  private final Node _node;

  public ConfigurationNodeObject(Project project, Node node)
  {
    _project = project;
    _node = node;
  }

  public Project getProject()
  {
    return _project;
  }

  public Node getNode()
  {
    return _node;
  }
}
