// Stands in for the IDE's node of a data-binding XML file (page definition, .cpx, .dcx, bean description).
package oracle.adfdtinternal.model.ide.navigator.nodes;

import java.util.Iterator;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

public class BaseXmlNode extends XMLSourceNode
{
  /** The project of the open workspaces that holds the node, else the active project. */
  public Project getProject()
  {
    for (Iterator<Element> ws = Ide.getWorkspaces().getChildren(); ws.hasNext(); )
      for (Iterator<Element> ps = ((Workspace) ws.next()).getChildren(); ps.hasNext(); )
      {
        Element p = ps.next();
        if (p instanceof Project && ((Project) p).containsChild(this))
          return (Project) p;
      }
    return Ide.getActiveProject();
  }

  /** A context of the node in its project. */
  public Context createIdeContext()
  {
    return new Context(null, null, getProject(), this);
  }
}
