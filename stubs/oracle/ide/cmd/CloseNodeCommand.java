// Stands in for the IDE's Close command: closes a node, saving it first when asked, and can drop it
// from the node cache.
package oracle.ide.cmd;

import java.io.IOException;

import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;

public class CloseNodeCommand
{
  private Context _context;
  private boolean _needConfirm = true;

  public void setContext(Context context)
  {
    _context = context;
  }

  public Context getContext()
  {
    return _context;
  }

  /** Whether the user is asked before unsaved changes are lost (no one is asked here). */
  public void setNeedConfirm(boolean needConfirm)
  {
    _needConfirm = needConfirm;
  }

  /** Closes the node; false when saving or closing failed. */
  public boolean close(Node node, boolean save, boolean removeFromCache)
  {
    try
    {
      if (save && node.isDirty())
        node.save();
      node.close();
    }
    catch (IOException e)
    {
      return false;
    }
    if (removeFromCache)
      NodeFactory.remove(node);
    return true;
  }
}
