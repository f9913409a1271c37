// Stand-in for the design-time JdvApplication of the business-components model.
package oracle.jbo.dt.jdevx;

import oracle.jbo.dt.util.ui.DtuUIListener;
import org.w3c.dom.Element;
import oracle.jbo.dt.objects.JboApplication;
import oracle.ide.model.Project;
import oracle.jbo.dt.system.SysApplication;
import oracle.ide.model.Workspace;

import java.net.URL;

public class JdvApplication extends JdvPackage implements oracle.jbo.dt.system.SysApplication
{
  protected Project mIdeProject;
  protected boolean mInClassPathModifications;
  protected boolean mNodeUpdateInProgress;
  protected boolean mProjectClosing;
  protected Object mXMLNode;

  public void checkProjectDependencyChange()
  {
    
  }  // JdxLoader.java:1584

  public Object clearNodePointers()
  {
    return null;
  }  // JdxLoader.java:1179

  public static JboApplication createApplication(Project arg0, Object arg1)
  {
    return null;
  }  // JdxLoader.java:1062

  public static JboApplication createApplicationFromProject(Project arg0)
  {
    return null;
  }  // JdxLoader.java:717

  public static JboApplication findApplicationInstance(Project arg0)
  {
    return null;
  }  // JdxLoader.java:396

  public static JboApplication findApplicationInstanceNoLoad(Project arg0)
  {
    return null;
  }  // JdxLoader.java:1463

  public static JboApplication findApplicationInstanceNoLoadReally(Project arg0)
  {
    return null;
  }  // JdxLoader.java:285

  public static Object getActiveOpeningProject()
  {
    return null;
  }  // JdxLoader.java:1257

  public static Workspace getProjectWorkspace(Project arg0)
  {
    return null;
  }  // GroovyCompilesRule.java:138

  public Object getXMLNode()
  {
    return mXMLNode;
  }  // JdxLoader.java:378

  public static boolean isImporting()
  {
    return false;
  }  // JdxLoader.java:1460

  public boolean isInClassPathModifications()
  {
    return mInClassPathModifications;
  }  // JdxLoader.java:1467

  public static boolean isJboProjectNoLoad(Project arg0)
  {
    return false;
  }  // JdxLoader.java:1125

  public boolean isNodeUpdateInProgress()
  {
    return mNodeUpdateInProgress;
  }  // JdxLoader.java:402

  public boolean isProjectClosing()
  {
    return mProjectClosing;
  }  // JdxLoader.java:1467

  public static JboApplication openProject(Project arg0, URL arg1, DtuUIListener arg2)
  {
    return null;
  }  // JdxLoader.java:1287

  public static Object resetJpxNode(Element arg0, URL arg1)
  {
    return null;
  }  // JdxLoader.java:612

  public void setIdeProject(Project arg0, boolean arg1)
  {
    mIdeProject = arg0;
  }  // JdxLoader.java:674

  public boolean updatePackagesFromSourcePathURLs(boolean arg0)
  {
    return false;
  }  // JdxLoader.java:1443

}
