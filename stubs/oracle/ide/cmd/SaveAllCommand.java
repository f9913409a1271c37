// Stands in for the IDE's Save All command: saves every open node with unsaved changes.
package oracle.ide.cmd;

import java.io.IOException;
import java.util.Iterator;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;

public final class SaveAllCommand
{
  private SaveAllCommand()
  {
  }

  public static void saveAll() throws IOException
  {
    for (Iterator<Node> it = NodeFactory.getOpenNodes(); it.hasNext(); )
    {
      Node node = it.next();
      if (node.isDirty())
        node.save();
    }
  }
}
