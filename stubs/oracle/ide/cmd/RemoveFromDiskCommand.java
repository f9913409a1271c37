// Stands in for the IDE's Delete command: deletes the context element's file and drops its node.
package oracle.ide.cmd;

import java.io.IOException;

import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFileSystem;

public class RemoveFromDiskCommand
{
  private Context _context;
  private boolean _silently;

  public void setContext(Context context)
  {
    _context = context;
  }

  /** Whether the user is asked to confirm (no one is asked here). */
  public void setSilently(boolean silently)
  {
    _silently = silently;
  }

  public int doit() throws IOException
  {
    if (!(_context.getElement() instanceof Node))
      return 1;
    Node node = (Node) _context.getElement();
    node.close();
    NodeFactory.remove(node);
    if (node.getURL() != null && URLFileSystem.exists(node.getURL()) && !URLFileSystem.delete(node.getURL()))
      throw new IOException("Cannot delete " + node.getURL());
    return 0;
  }
}
