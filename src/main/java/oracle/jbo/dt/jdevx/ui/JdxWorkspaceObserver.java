/*
 * Watches a workspace's update messages and reports closing and renaming to the shared JdxLoader,
 * acting only once the close has completed; any other message ID is ignored.
 */
package oracle.jbo.dt.jdevx.ui;

import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;

class JdxWorkspaceObserver implements Observer
{
  public JdxWorkspaceObserver()
  {
  }

  public void update(Object source, UpdateMessage message)
  {
    int msg = message.getMessageID();
    if (msg == UpdateMessage.OBJECT_CLOSING)
    {
      // nothing to do until the workspace has actually closed
    }
    else if (msg == UpdateMessage.OBJECT_CLOSED)
    {
      // The source is cast to Workspace, so this observer must be registered only on workspaces.
      JdxLoader.getInstance().workspaceClosed((Workspace)source, false);
    }
    else if (msg == UpdateMessage.OBJECT_RENAMED)
    {
      JdxLoader.getInstance().workspaceRenamed((Workspace)source);
    }
  }
}
