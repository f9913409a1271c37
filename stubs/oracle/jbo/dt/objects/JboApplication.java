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
    sysObject = new oracle.jbo.dt.jdevx.JdvApplication(this);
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

  // ----- the open applications and loading

  private static final java.util.List<JboApplication> sInstances = new java.util.concurrent.CopyOnWriteArrayList<JboApplication>();
  private static final java.util.List<JboApplicationInstanceListener> sInstanceListeners =
    new java.util.concurrent.CopyOnWriteArrayList<JboApplicationInstanceListener>();
  protected Object mUIListener;
  protected boolean bLoading;
  protected boolean bSourcePathChanging;
  private ArrayList mClassPathURLs;
  private final java.util.Map mImportedApps = new HashMap();
  private final java.util.Map mImportedAppsCache = new HashMap();

  public static void addApplicationInstanceListener(JboApplicationInstanceListener l)
  {
    if (!sInstanceListeners.contains(l))
      sInstanceListeners.add(l);
  }

  /** Adds the application to the open ones and tells the instance listeners. */
  public void addApplicationInstance()
  {
    if (!sInstances.contains(this))
      sInstances.add(this);
    for (JboApplicationInstanceListener l : sInstanceListeners)
      l.instanceAdded(this);
  }

  /** Closes the application's objects; it is no longer an open application. */
  public void closeObject()
  {
    for (Object o : new ArrayList(children))
      ((JboBaseObject) o).closeObject();
    if (sInstances.remove(this))
      for (JboApplicationInstanceListener l : sInstanceListeners)
        l.instanceRemoved(this);
    super.closeObject();
  }

  /** Drops the loaded packages: the application is read again when next needed. */
  public void resetObject()
  {
    for (Object o : new ArrayList(children))
      ((JboBaseObject) o).closeObject();
    children.clear();
    bLoaded = false;
  }

  public boolean isLoading()
  {
    return bLoading;
  }

  public void setUIListener(Object listener)
  {
    mUIListener = listener;
  }

  public Object getUIListener()
  {
    return mUIListener;
  }

  public void setSourcePathChanging(boolean b)
  {
    bSourcePathChanging = b;
  }

  /** The application takes the project, its first source path folder and the project's name. */
  public void assignProjectInfo(oracle.ide.model.Project project)
  {
    setIdeProject(project);
    setSourcePathURL(oracle.jdeveloper.model.PathsConfiguration.getInstance(project).getProjectSourcePath().getFirstEntry());
    String name = oracle.ide.net.URLFileSystem.getName(project.getURL());
    setName(name);
    setPackageName(name.toLowerCase());
  }

  /** The first package of the application's own. */
  public JboPackage getDefaultBusinessPackage()
  {
    return children.isEmpty() ? null : (JboPackage) children.get(0);
  }

  /** The applications this one imports, by full name (JbuAppReference values). */
  public java.util.Map getImportedAppsMap()
  {
    return mImportedApps;
  }

  public java.util.Map getImportedAppsCacheMap()
  {
    return mImportedAppsCache;
  }

  public JboApplication findImportedAppByName(String fullName)
  {
    oracle.jbo.dt.util.JbuAppReference ref = (oracle.jbo.dt.util.JbuAppReference) mImportedApps.get(fullName);
    return ref == null ? null : ref.getApp(this);
  }

  public void removeImportedApp(JboApplication app)
  {
    mImportedApps.remove(app.getFullName());
  }

  public void resetImportAppsCache()
  {
    mImportedAppsCache.clear();
  }

  /** The class path URLs the application was loaded with; null until asked for. */
  public ArrayList getCachedProjectClassPathURLs()
  {
    return mClassPathURLs;
  }

  public ArrayList getProjectClassPathURLs()
  {
    if (mClassPathURLs == null)
      mClassPathURLs = oracle.jbo.dt.system.SysIde.getInstance().getProjectPathURLs(this, ideProject, true);
    return mClassPathURLs;
  }

  /** Forgets what was read from the class path, so it is read anew. */
  public void resetLoadingCache()
  {
    mClassPathURLs = null;
  }

  public String getXMLElementTag()
  {
    return "JboProject";
  }

  public URL getXMLFileURL()
  {
    return getFileURL(JboFileUtil.JPR_XML_SUFFIX);
  }

  public void loadFromXMLFile() throws Exception
  {
    bLoading = true;
    try
    {
      loadFromXMLFile(getXMLFileURL(), null);
    }
    finally
    {
      bLoading = false;
    }
  }

  /** The design-time type checking of the application's Groovy expressions (DTExpressionTypeChecking, on by default). */
  protected void readContents(oracle.jbo.mom.xml.DefElement xmlDoc)
  {
    super.readContents(xmlDoc);
    bDTExpressionTypeChecking = xmlDoc.readBoolean("DTExpressionTypeChecking", true);
  }

  public void writeContents(oracle.jbo.mom.xml.DefWriter jos) throws oracle.jbo.mom.xml.DefPersistenceException
  {
    super.writeContents(jos);
    if (!bDTExpressionTypeChecking)
      jos.writeBoolean("DTExpressionTypeChecking", false);
  }

  /** The packages the application file lists: Containee elements of type JboPackage, FullName package.name. */
  protected void readChildren(oracle.jbo.mom.xml.DefElement xmlDoc)
  {
    for (Object o : xmlDoc.getChildrenList("Containee"))
    {
      oracle.jbo.mom.xml.DefElement elem = (oracle.jbo.mom.xml.DefElement) o;
      String fullName = elem.readString("FullName");
      if (!"JboPackage".equals(elem.readString("ObjectType")) || fullName == null || fullName.lastIndexOf('.') < 0 ||
          getLocalPackage(fullName.substring(0, fullName.lastIndexOf('.'))) != null)
        continue;
      JboPackage pkg = new JboPackage();
      addChild(pkg);
      pkg.setName(elem.readString("Name"));
      pkg.setPackageName(fullName.substring(0, fullName.lastIndexOf('.')));
      pkg.setLoaded(false);
    }
  }

  public void writeChildren(oracle.jbo.mom.xml.DefWriter jos)
  {
    org.w3c.dom.Element root = jos.getCurrentElement();
    for (Object o : children)
    {
      JboPackage pkg = (JboPackage) o;
      org.w3c.dom.Element e = root.getOwnerDocument().createElement("Containee");
      e.setAttribute("Name", pkg.getName());
      e.setAttribute("FullName", pkg.getPackageName() + '.' + pkg.getName());
      e.setAttribute("ObjectType", "JboPackage");
      root.appendChild(e);
    }
  }

  /** Framework property: whether new entities get a row class. */
  public static final String ENTITY_JAVA_KEY = "oracle.jbo.EOJava";

  /** The domains of the application's packages. */
  public ArrayList getDomains()
  {
    ArrayList list = new ArrayList();
    for (Object p : children)
      for (Object o : ((JboPackage) p).getObjectRefList())
        if (o instanceof JboDomain)
          list.add(o);
    return list;
  }

  /** The names of the application's property sets (none in this model). */
  public ArrayList getPropertySetNames()
  {
    return new ArrayList();
  }

  /** Whether the application file cannot be written. */
  public boolean isReadOnly()
  {
    URL url = getXMLFileURL();
    return url != null && oracle.jbo.dt.system.SysIde.getInstance().fileExists(url) &&
           !oracle.jbo.dt.system.SysIde.getInstance().isFileWritable(url);
  }

  public boolean isSourceControlled()
  {
    return isSourceControlledFile(getXMLFileURL());
  }

  /** Checks the application file out of source control; true when it can then be written. */
  public boolean sourceControlCheckOut()
  {
    return !isReadOnly();
  }

  /** The application's package of that name; null when none. */
  public JboPackage findPackageByName(String pkgName)
  {
    return pkgName == null ? null : getLocalPackage(pkgName);
  }
}
