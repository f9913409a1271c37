// Stands in for the IDE's holder of a data-binding application's file node in its project.
package oracle.adfdtinternal.model.ide.objects;

import java.io.IOException;
import java.io.UncheckedIOException;

import oracle.adfdtinternal.model.ide.navigator.nodes.CpxNode;
import oracle.ide.model.Node;
import oracle.ide.model.Project;

public class ApplicationNodeObject
{
  private final Project _project;
  private final CpxNode _node;

  public ApplicationNodeObject(Project project, CpxNode node)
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

  /** Saves the file and makes it part of the project. */
  public void saveAndAddToProject()
  {
    try
    {
      _node.save();
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
    if (!_project.containsChild(_node))
      _project.add(_node);
  }
}
