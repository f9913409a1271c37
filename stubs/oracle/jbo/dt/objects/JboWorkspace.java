// Stand-in for the design time's record of an open workspace: its URL and the observer the
// loader attached to it.
package oracle.jbo.dt.objects;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JboWorkspace
{
  private static final Map<String, JboWorkspace> sInstances = new ConcurrentHashMap<String, JboWorkspace>();
  private URL mURL;
  private Object mObserver;

  protected JboWorkspace(URL url)
  {
    mURL = url;
  }

  public static JboWorkspace findWorkspaceInstance(URL url)
  {
    return url == null ? null : sInstances.get(url.toString());
  }

  public static JboWorkspace findOrCreateWorkspaceInstance(URL url)
  {
    return url == null ? null : sInstances.computeIfAbsent(url.toString(), k -> new JboWorkspace(url));
  }

  public static void removeWorkspaceInstance(URL url)
  {
    if (url != null)
      sInstances.remove(url.toString());
  }

  public Object getWorkspaceObserver()
  {
    return mObserver;
  }

  public void setWorkspaceObserver(Object observer)
  {
    mObserver = observer;
  }

  public URL getWorkspaceURL()
  {
    return mURL;
  }

  public void setWorkspaceURL(URL url)
  {
    mURL = url;
  }

  public void closeObject()
  {
    mObserver = null;
  }
}
