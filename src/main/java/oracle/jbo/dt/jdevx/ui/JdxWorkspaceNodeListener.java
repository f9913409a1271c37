/*
 * Listens for workspace nodes opening and hands each opened workspace to the shared JdxLoader;
 * will-close, close and rename events are ignored.
 */
package oracle.jbo.dt.jdevx.ui;

import java.net.URL;

import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeListener;
import oracle.ide.model.Workspace;

class JdxWorkspaceNodeListener extends NodeListener
{
  public JdxWorkspaceNodeListener()
  {
  }

  public void nodeOpened(NodeEvent e)
  {
    Workspace ws = ((Workspace)e.getNode());
    JdxLoader.getInstance().openWorkspace(ws);
  }

  public void nodeWillClose(NodeEvent e)
  {
  }

  public void nodeClosed(NodeEvent e)
  {
  }

  public void nodeRenamed(NodeEvent e, URL oldURL, URL newURL)
  {
  }
}
