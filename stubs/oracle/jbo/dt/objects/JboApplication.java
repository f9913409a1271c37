// Stand-in for the design-time application object: the business-components project definition,
// its packages, its IDE project and connection, and the application-wide caches.
package oracle.jbo.dt.objects;

import java.util.ArrayList;
import java.util.Map;
import oracle.ide.model.Project;
import java.net.URL;

import java.util.HashMap;

public class JboApplication extends JboPackage
{
  protected Object ideProject;
  protected JboConnection connection;
  protected boolean bDTExpressionTypeChecking = true;
  private HashMap scriptExpressionUsages;

  public JboApplication()
  {
  }

  public JboApplication getApplication()
  {
    return this;
  }

  public String getFullName()
  {
    return (packageName == null || packageName.length() == 0) ? name : packageName + '.' + name;
  }

  public Object getIdeProject()
  {
    return ideProject;
  }

  public void setIdeProject(Object ideProject)
  {
    this.ideProject = ideProject;
  }

  public JboConnection getConnection()
  {
    return connection;
  }

  public void setConnection(JboConnection connection)
  {
    this.connection = connection;
  }

  /**
   * Whether Groovy expressions of the project are compiled with static type checks.
   */
  public boolean isDTExpressionTypeChecking()
  {
    return bDTExpressionTypeChecking;
  }

  public void setDTExpressionTypeChecking(boolean bTypeChecking)
  {
    bDTExpressionTypeChecking = bTypeChecking;
  }

  public HashMap getScriptExpressionUsagesInternal()
  {
    return scriptExpressionUsages;
  }

  public void setScriptExpressionUsagesInternal(HashMap usages)
  {
    scriptExpressionUsages = usages;
  }

  /**
   * The package of this application with the given package name.
   */
  public JboPackage getLocalPackage(String pkgName)
  {
    for (int i = 0; i < children.size(); i++)
    {
      JboPackage pkg = (JboPackage) children.get(i);
      if (pkgName.equals(pkg.getPackageName()))
        return pkg;
    }
    return null;
  }

  /**
   * Finds an object by its full name: a package by its package name, else an object of a
   * package by package name and object name, else a contained object (attribute, accessor) by
   * object full name and sub-name.
   */
  public JboNamedObject findObjectByName(String fullName)
  {
    if (fullName == null)
      return null;
    JboPackage pkg = getLocalPackage(fullName);
    if (pkg != null)
      return pkg;
    int dot = fullName.lastIndexOf('.');
    if (dot < 0)
      return null;
    pkg = getLocalPackage(fullName.substring(0, dot));
    if (pkg != null)
      return pkg.findChildByName(fullName.substring(dot + 1));
    JboNamedObject owner = findObjectByName(fullName.substring(0, dot));
    if (owner instanceof JboBaseObject)
      return ((JboBaseObject) owner).findContainedObjectByName(fullName.substring(dot + 1));
    return null;
  }

  /**
   * Finds an object by a full name, or by a simple name within the given package.
   */
  public JboNamedObject findObjectByName(String objName, JboPackage pkg)
  {
    JboNamedObject obj = findObjectByName(objName);
    if (obj == null && pkg != null && objName != null && objName.indexOf('.') < 0)
      obj = pkg.findChildByName(objName);
    return obj;
  }

  /**
   * Whether the class superClassName is the class className or one of its supertypes, both
   * loaded through the context class loader. Classes that cannot be loaded compare by name.
   */
  public boolean isClassAssignableFrom(String superClassName, String className)
  {
    if (superClassName == null || className == null)
      return false;
    if (superClassName.equals(className))
      return true;
    try
    {
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      return Class.forName(superClassName, false, loader).isAssignableFrom(Class.forName(className, false, loader));
    }
    catch (ClassNotFoundException | LinkageError ex)
    {
      return false;
    }
  }

  // ---- added from callers
  protected boolean mAppJavaGenerated;
  protected ArrayList mCachedProjectClassPathURLs;
  protected JboPackage mDefaultBusinessPackage;
  protected Map mImportedAppsCacheMap;
  protected Map mImportedAppsMap;
  protected boolean mLoading;
  protected Object mLocaleContext;
  protected URL mOutputDirectoryURL;
  protected HashMap mProgrammaticallyAccessibleViewDefinitions;
  protected Object mProjectClassPathURLs;
  protected Object mSQLBuilder;
  protected boolean mSourcePathChanging;
  protected boolean mUpgrading;

  public void addApplicationInstance()
  {
    
  }  // JdxLoader.java:1190

  public void assignProjectInfo(Project arg0)
  {
    
  }  // JdxLoader.java:1183

  public void beginFileChanges(Object arg0)
  {
    
  }  // JboView.java:5034

  public void closeObject()
  {
    
  }  // JdxLoader.java:180

  public boolean findImportedAppByName(String arg0)
  {
    return false;
  }  // JdxLoader.java:631

  public ArrayList getCachedProjectClassPathURLs()
  {
    return mCachedProjectClassPathURLs;
  }  // JdxLoader.java:1471

  public JboPackage getDefaultBusinessPackage()
  {
    return mDefaultBusinessPackage;
  }  // JdxLoader.java:798

  public Map getImportedAppsCacheMap()
  {
    return mImportedAppsCacheMap;
  }  // JdxLoader.java:1552

  public Map getImportedAppsMap()
  {
    return mImportedAppsMap;
  }  // JdxLoader.java:1522

  public Object getLocaleContext()
  {
    return mLocaleContext;
  }  // JboView.java:2931

  public URL getOutputDirectoryURL()
  {
    return mOutputDirectoryURL;
  }  // JdvExprCompileContext.java:154

  public HashMap getProgrammaticallyAccessibleViewDefinitions()
  {
    return mProgrammaticallyAccessibleViewDefinitions;
  }  // JdvExprCompileContext.java:262

  public Object getProjectClassPathURLs()
  {
    return mProjectClassPathURLs;
  }  // JdxLoader.java:1494

  public Object getSQLBuilder()
  {
    return mSQLBuilder;
  }  // JboView.java:8421

  public boolean isAppJavaGenerated()
  {
    return mAppJavaGenerated;
  }  // JboView.java:4342

  public boolean isLoading()
  {
    return mLoading;
  }  // JdxLoader.java:341

  public static void isUnitTest()
  {
    
  }  // JboView.java:390

  public boolean isUpgrading()
  {
    return mUpgrading;
  }  // JboView.java:9928

  public void loadFromXMLFile()
  {
    
  }  // JdxLoader.java:1159

  public int messageBox(int arg0, String arg1, int arg2, int arg3)
  {
    return 0;
  }  // JboFileUtil.java:884

  public void objectRemoved(JboChangeEvent arg0)
  {
    
  }  // JboView.java:4254

  public void removeImportedApp(JboApplication arg0)
  {
    
  }  // JdxLoader.java:1543

  public void removeObject()
  {
    
  }  // JdxLoader.java:550

  public void removeObject(boolean arg0)
  {
    
  }  // JdxLoader.java:1366

  public void resetImportAppsCache()
  {
    
  }  // JdxLoader.java:1550

  public void resetLoadingCache()
  {
    
  }  // JdxLoader.java:1444

  public void resetObject()
  {
    
  }  // JdxLoader.java:296

  public void saveObject(boolean arg0, boolean arg1)
  {
    
  }  // JdxLoader.java:695

  public void setSourcePathChanging(boolean arg0)
  {
    mSourcePathChanging = arg0;
  }  // JdxLoader.java:1198

  // FIELD VIEW_ACCESSORS_JAVA_KEY  (JboView.java:388)
  // FIELD VIEW_CLIENT_ACCESSORS_JAVA_KEY  (JboView.java:506)
  // FIELD VIEW_DEF_JAVA_KEY  (JboView.java:379)
  // FIELD VIEW_JAVA_KEY  (JboView.java:376)
  // FIELD VIEW_ROW_JAVA_KEY  (JboView.java:348)
}
