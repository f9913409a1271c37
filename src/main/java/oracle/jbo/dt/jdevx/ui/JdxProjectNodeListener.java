/*
 * Listens for project nodes opening and passes each opened project to the shared JdxLoader with a
 * null context; will-close, close and rename events are ignored.
 */
package oracle.jbo.dt.jdevx.ui;

import java.net.URL;

import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeListener;
import oracle.ide.model.Project;

class JdxProjectNodeListener extends NodeListener
{
  public JdxProjectNodeListener()
  {
  }

  public void nodeOpened(NodeEvent e)
  {
    Project project = ((Project)e.getNode());
    JdxLoader.getInstance().openProject(project, null);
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
