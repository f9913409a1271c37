// Stand-in for the design time's link to the IDE's XML models: the XML context of a file of a
// project.
package oracle.jbo.dt.system;

import java.net.URL;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;

public class SysXmlUtil
{
  /** The XML context of the file's node in the project; null when the file is no readable XML. */
  public JDevXmlContext getXmlContext(URL fileURL, Project project)
  {
    Node node;
    try
    {
      node = NodeFactory.findOrCreate(fileURL);
    }
    catch (IllegalAccessException | InstantiationException ex)
    {
      return null;
    }
    return JDevXmlContext.getXmlContext(new Context(null, null, project, node));
  }
}
