// Stands in for the IDE's node life-cycle listener (an adapter: override what is needed).
package oracle.ide.model;

import java.net.URL;
import java.util.EventListener;

public class NodeListener implements EventListener
{
  public void nodeOpened(NodeEvent e)
  {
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

  public void nodeSaved(NodeEvent e)
  {
  }
}
