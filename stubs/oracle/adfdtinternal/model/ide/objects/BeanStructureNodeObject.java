// Stands in for the IDE's holder of a bean description's file node.
package oracle.adfdtinternal.model.ide.objects;

import java.io.IOException;

import oracle.adfdtinternal.model.ide.navigator.nodes.BeanModelXmlNode;
import oracle.ide.model.Node;

public class BeanStructureNodeObject
{
  private final BeanModelXmlNode _node;

  public BeanStructureNodeObject(BeanModelXmlNode node)
  {
    _node = node;
  }

  public Node getNode()
  {
    return _node;
  }

  public void saveBean() throws IOException
  {
    _node.save();
  }
}
