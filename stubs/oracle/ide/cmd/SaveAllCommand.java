// Stands in for the IDE's Save All command: saves every open node with unsaved changes.
package oracle.ide.cmd;

import java.io.IOException;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;

public final class SaveAllCommand
{
  private SaveAllCommand()
  {
  }

  public static void saveAll() throws IOException
  {
    for (Node node : NodeFactory.getOpenNodes())
      if (node.isDirty())
        node.save();
  }
}
