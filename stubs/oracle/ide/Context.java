// Stands in for the IDE's Context: the workspace, project, node and element an action works on.
package oracle.ide;

import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.view.View;

public class Context
{
  private View _view;
  private Workspace _workspace;
  private Project _project;
  private Node _node;
  private Element _element;
  private Element[] _selection = new Element[0];
  private final Map<String, Object> _properties = new HashMap<String, Object>();

  public Context()
  {
  }

  public Context(Context other)
  {
    if (other != null)
    {
      _view = other._view;
      _workspace = other._workspace;
      _project = other._project;
      _node = other._node;
      _element = other._element;
      _selection = other._selection.clone();
      _properties.putAll(other._properties);
    }
  }

  public Context(Workspace workspace, Project project)
  {
    this(null, workspace, project, null);
  }

  public Context(View view, Workspace workspace, Project project, Node node)
  {
    _view = view;
    _workspace = workspace;
    _project = project;
    _node = node;
    _element = node;
  }

  /** A context on the IDE's active workspace and project. */
  public static Context newIdeContext()
  {
    return new Context(Ide.getActiveWorkspace(), Ide.getActiveProject());
  }

  /** A context on the project, in the active workspace. */
  public static Context newIdeContext(Project project)
  {
    return new Context(Ide.getActiveWorkspace(), project);
  }

  public static Context newIdeContext(Node node)
  {
    return new Context(null, Ide.getActiveWorkspace(), Ide.getActiveProject(), node);
  }

  public View getView()
  {
    return _view;
  }

  public void setView(View view)
  {
    _view = view;
  }

  public Workspace getWorkspace()
  {
    return _workspace;
  }

  public void setWorkspace(Workspace workspace)
  {
    _workspace = workspace;
  }

  public Project getProject()
  {
    return _project;
  }

  public void setProject(Project project)
  {
    _project = project;
  }

  public Node getNode()
  {
    return _node;
  }

  public void setNode(Node node)
  {
    _node = node;
  }

  public Element getElement()
  {
    return _element;
  }

  public void setElement(Element element)
  {
    _element = element;
  }

  public Element[] getSelection()
  {
    return _selection.clone();
  }

  public void setSelection(Element[] selection)
  {
    _selection = selection == null ? new Element[0] : selection.clone();
  }

  public Object getProperty(String key)
  {
    return _properties.get(key);
  }

  public void setProperty(String key, Object value)
  {
    _properties.put(key, value);
  }
}
