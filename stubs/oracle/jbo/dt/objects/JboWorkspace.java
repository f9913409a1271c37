// Stand-in for the design-time JboWorkspace of the business-components model.
package oracle.jbo.dt.objects;

import oracle.jbo.dt.jdevx.ui.JdxWorkspaceObserver;

import java.net.URL;

public class JboWorkspace extends JboNamedObject
{
  protected JdxWorkspaceObserver mWorkspaceObserver;
  protected URL mWorkspaceURL;

  public void closeObject()
  {
    
  }  // JdxLoader.java:325

  public static JboWorkspace findOrCreateWorkspaceInstance(URL arg0)
  {
    return null;
  }  // JdxLoader.java:1241

  public static JboWorkspace findWorkspaceInstance(URL arg0)
  {
    return null;
  }  // JdxLoader.java:315

  public JdxWorkspaceObserver getWorkspaceObserver()
  {
    return mWorkspaceObserver;
  }  // JdxLoader.java:1239

  public static void removeWorkspaceInstance(URL arg0)
  {
    
  }  // JdxLoader.java:324

  public void setWorkspaceObserver(JdxWorkspaceObserver arg0)
  {
    mWorkspaceObserver = arg0;
  }  // JdxLoader.java:1246

  public void setWorkspaceObserver(Object arg0)
  {
    mWorkspaceObserver = arg0;
  }  // JdxLoader.java:322

  public void setWorkspaceURL(URL arg0)
  {
    mWorkspaceURL = arg0;
  }  // JdxLoader.java:1601

}
