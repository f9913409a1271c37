// Stand-in for the design-time application object: the business-components project definition,
// its packages, its IDE project and connection, and the application-wide caches.
package oracle.jbo.dt.objects;

import java.net.URL;
import java.util.ArrayList;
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

  /**
   * Whether Groovy expressions of the project are compiled with static type checks.
   */
  public boolean isDTExpressionTypeChecking()
  {
    return bDTExpressionTypeChecking;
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

  /**
   * Shows a message titled by the message text of titleId; buttons is a mask of answers (4 yes,
   * 8 no, ...). Gives the answer.
   */
  public int messageBox(int titleId, String message, int buttons, int type)
  {
    return oracle.jbo.dt.system.SysIde.getInstance().messageBox(Res.getString(titleId) + ": " + message, type, buttons);
  }

  /**
   * Loads every object of the application's packages; the objects of this model are loaded when
   * they are added, so this only loads what was added unloaded.
   */
  public void loadAllObjects()
  {
    loadAll(this);
  }

  private static void loadAll(JboPackage pkg)
  {
    ArrayList list = pkg.getObjectRefList();
    for (int i = 0; i < list.size(); i++)
    {
      JboNamedObject child = pkg.getChild(list, i);
      if (child instanceof JboBaseObject)
        ((JboBaseObject) child).setLoaded(true);
      if (child instanceof JboPackage && child != pkg)
        loadAll((JboPackage) child);
    }
  }

  /** Framework properties naming the classes generated for new view objects. */
  public static final String VIEW_JAVA_KEY = "oracle.jbo.VOJava";
  public static final String VIEW_ROW_JAVA_KEY = "oracle.jbo.VORowJava";
  public static final String VIEW_DEF_JAVA_KEY = "oracle.jbo.VODefJava";
  public static final String VIEW_ACCESSORS_JAVA_KEY = "oracle.jbo.VOAccessorsJava";
  public static final String VIEW_CLIENT_ACCESSORS_JAVA_KEY = "oracle.jbo.VOClientAccessorsJava";

  protected boolean bUpgrading;
  protected boolean bAppJavaGenerated = true;
  private final JboDTTypeMap mTypeMap = new JboDTTypeMap();
  private final java.util.List<Object> mFilesInChange = new java.util.ArrayList<Object>();

  /** Whether the design time runs in a unit test (framework property oracle.jbo.unittest). */
  public static boolean isUnitTest()
  {
    return JboUtil.getJboPropertyBoolean("oracle.jbo.unittest", false);
  }

  public boolean isUpgrading()
  {
    return bUpgrading;
  }

  /** Whether the application's objects may have Java classes generated. */
  public boolean isAppJavaGenerated()
  {
    return bAppJavaGenerated;
  }

  public oracle.jbo.LocaleContext getLocaleContext()
  {
    return null;
  }

  public JboDTTypeMap getDTTypeMap()
  {
    return mTypeMap;
  }

  /** The SQL builder of the application's database. */
  public oracle.jbo.server.SQLBuilder getSQLBuilder()
  {
    return oracle.jbo.server.SQLBuilderFactory.create();
  }

  /** An object of the application was removed: its listeners are told. */
  public void objectRemoved(JboChangeEvent e)
  {
    fireObjectChanged(e);
  }

  /** Starts a group of edits of a Java file (one undoable change). */
  public void beginFileChanges(Object file)
  {
    if (file != null)
      mFilesInChange.add(file);
  }

  /** Ends the group of edits of the file. */
  public void commitFileChanges(Object file)
  {
    mFilesInChange.remove(file);
  }

  protected URL mOutputDirectoryURL;

  /** The folder the project's classes are compiled to. */
  public URL getOutputDirectoryURL()
  {
    return mOutputDirectoryURL;
  }

  public void setOutputDirectoryURL(URL url)
  {
    mOutputDirectoryURL = url;
  }

  /**
   * The view objects that expressions may create row sets of, by full name: the view objects of
   * the application's packages.
   */
  public HashMap getProgrammaticallyAccessibleViewDefinitions()
  {
    HashMap map = new HashMap();
    for (Object p : children)
    {
      if (p instanceof JboPackage)
      {
        for (Object o : ((JboPackage) p).getObjectRefList())
        {
          if (o instanceof JboObject && "ViewObject".equals(((JboObject) o).getXMLElementTag()))
            map.put(((JboObject) o).getFullName(), o);
        }
      }
    }
    return map;
  }
}
