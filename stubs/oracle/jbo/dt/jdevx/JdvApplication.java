// Stand-in for the IDE side of a design-time application: the link between a business-components
// application and the IDE project and workspace it belongs to.
package oracle.jbo.dt.jdevx;

import java.util.Iterator;

import oracle.ide.Ide;
import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jbo.dt.objects.JboApplication;
import java.net.URL;

import oracle.ide.model.Node;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.WildcardURLFilter;
import oracle.jbo.dt.jdevx.nodes.JdvJpxNode;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboPackage;
import oracle.jbo.dt.objects.JboUtil;
import oracle.jdeveloper.model.PathsConfiguration;

public class JdvApplication extends JdvPackage
{
  /** Project property under which the IDE keeps the project's application. */
  static final String PROJECT_APP_KEY = "jbo.JboProject";

  public JdvApplication(JboApplication app)
  {
    super(app);
  }

  /**
   * The business-components application of an open project, as the loader recorded it when the
   * application was added; null when the project has none.
   */
  public static JboApplication findApplicationInstance(Project project)
  {
    if (project == null)
      return null;
    return (JboApplication) project.getTransientProperties().get(PROJECT_APP_KEY);
  }

  /**
   * The open workspace that holds the project; null when none does.
   */
  public static Workspace getProjectWorkspace(Project project)
  {
    if (project == null || Ide.getWorkspaces() == null)
      return null;
    Iterator<Element> wss = Ide.getWorkspaces().getChildren();
    while (wss.hasNext())
    {
      Element el = wss.next();
      if (el instanceof Workspace)
      {
        Iterator<Element> prjs = ((Workspace) el).getChildren();
        while (prjs.hasNext())
        {
          if (prjs.next() == project)
            return (Workspace) el;
        }
      }
    }
    return null;
  }

  /** Adds the business-components runtime libraries to the project. */
  public static void addJBOLibrariesToProject(Project project)
  {
    oracle.jbo.dt.jdevx.util.ProjectConfigurer.addJBOLibrariesToProject(project, null, null, null);
  }

  private static Project sActiveOpeningProject;
  private static boolean bImporting;
  protected boolean bNodeUpdateInProgress;
  protected boolean bInClassPathModifications;

  public static JboApplication findApplicationInstanceNoLoad(Project project)
  {
    return findApplicationInstance(project);
  }

  public static JboApplication findApplicationInstanceNoLoadReally(Project project)
  {
    return findApplicationInstance(project);
  }

  /** The project being opened, while the design time loads its application. */
  public static Project getActiveOpeningProject()
  {
    return sActiveOpeningProject;
  }

  /** Whether business components are being imported into a project. */
  public static boolean isImporting()
  {
    return bImporting;
  }

  /** Whether the project holds business components: it has an application, or a .jpx file on its source path. */
  public static boolean isJboProjectNoLoad(Project project)
  {
    return findApplicationInstance(project) != null || findJpxFile(project) != null;
  }

  /** The first application file (.jpx) under the project's source path folders; null when none. */
  static URL findJpxFile(Project project)
  {
    if (project == null || project.getURL() == null)
      return null;
    for (URL dir : PathsConfiguration.getInstance(project).getProjectSourcePath())
    {
      URL url = findJpxFile(dir);
      if (url != null)
        return url;
    }
    return null;
  }

  private static URL findJpxFile(URL dir)
  {
    URL[] files = URLFileSystem.list(dir, new WildcardURLFilter("*.jpx", false));
    if (files != null && files.length > 0)
      return files[0];
    files = URLFileSystem.list(dir);
    for (int i = 0; files != null && i < files.length; i++)
    {
      URL url = URLFileSystem.isDirectory(files[i]) ? findJpxFile(files[i]) : null;
      if (url != null)
        return url;
    }
    return null;
  }

  /**
   * Loads the project's application from its .jpx file, then the objects of its packages; the
   * application's instance listeners are told. Null when the project has no application file.
   */
  public static JboApplication openProject(Project project, URL wsURL, Object uiListener) throws Exception
  {
    JboApplication app = findApplicationInstance(project);
    URL jpx = (app == null) ? findJpxFile(project) : null;
    if (jpx == null)
      return app;
    Object[] info = JboUtil.getFileURLObjectInfo(null, project, jpx, false);
    sActiveOpeningProject = project;
    try
    {
      app = createApplication(project, uiListener);
      app.setSourcePathURL((URL) info[0]);
      app.setPackageName((String) info[1]);
      app.setName((String) info[2]);
      app.loadFromXMLFile();
      for (int i = 0; i < app.getChildrenSize(); i++)
        ((JboPackage) app.getChild(i)).checkForLoad();
      app.setLoaded(true);
      return app;
    }
    finally
    {
      sActiveOpeningProject = null;
    }
  }

  /** A new, empty application of the project, added to the open applications. */
  public static JboApplication createApplication(Project project, Object uiListener)
  {
    JboApplication app = new JboApplication();
    app.setIdeProject(project);
    app.setUIListener(uiListener);
    app.addApplicationInstance();
    return app;
  }

  public static JboApplication createApplicationFromProject(Project project)
  {
    return createApplication(project, null);
  }

  /** The node of the application file at the URL, as an application file node. */
  public static JdvJpxNode resetJpxNode(oracle.ide.model.Element node, URL url)
  {
    if (node instanceof JdvJpxNode)
      return (JdvJpxNode) node;
    if (node instanceof Node)
      oracle.ide.model.NodeFactory.remove((Node) node);
    return oracle.ide.model.NodeFactory.findOrCreateOrFail(JdvJpxNode.class, url);
  }

  public JboApplication getApplicationObject()
  {
    return (JboApplication) jboObject;
  }

  public boolean isNodeUpdateInProgress()
  {
    return bNodeUpdateInProgress;
  }

  public boolean isInClassPathModifications()
  {
    return bInClassPathModifications;
  }

  /** Whether the application's project is being closed (its .jpx node says so). */
  public boolean isProjectClosing()
  {
    Object node = getXMLNode();
    return node instanceof JdvJpxNode && ((JdvJpxNode) node).isProjectClosing();
  }

  /** The node of the application file. */
  public Object getXMLNode()
  {
    return getJboNode(false);
  }

  public void setIdeProject(Project project, boolean bSave)
  {
    getApplicationObject().setIdeProject(project);
  }

  public void clearNodePointers()
  {
    Object node = getXMLNode();
    if (node instanceof JdvJpxNode)
      ((JdvJpxNode) node).setJboObject(null);
  }

  /**
   * Adds the packages found in the project's source path folders that the application does not
   * hold yet; true when one was added.
   */
  public boolean updatePackagesFromSourcePathURLs(boolean bSave)
  {
    JboApplication app = getApplicationObject();
    if (!(app.getIdeProject() instanceof Project))
      return false;
    boolean bAdded = false;
    for (URL dir : PathsConfiguration.getInstance((Project) app.getIdeProject()).getProjectSourcePath())
      bAdded |= addPackages(app, dir, dir, "");
    return bAdded;
  }

  private static boolean addPackages(JboApplication app, URL src, URL dir, String pkgName)
  {
    boolean bAdded = false;
    URL[] files = URLFileSystem.list(dir);
    for (int i = 0; files != null && i < files.length; i++)
    {
      String name = URLFileSystem.getFileName(files[i]);
      if (URLFileSystem.isDirectory(files[i]))
        bAdded |= addPackages(app, src, files[i], pkgName.length() == 0 ? name : pkgName + '.' + name);
      else if (pkgName.length() > 0 && (pkgName.endsWith('.' + name.replace(".xml", "")) || pkgName.equals(name.replace(".xml", "")))
               && name.endsWith(".xml") && app.getLocalPackage(pkgName) == null)
      {
        JboPackage pkg = new JboPackage();
        app.addChild(pkg);
        pkg.setName(name.substring(0, name.length() - 4));
        pkg.setPackageName(pkgName);
        pkg.setSourcePathURL(src);
        pkg.setLoaded(false);
        pkg.checkForLoad();
        bAdded = true;
      }
    }
    return bAdded;
  }

  /** The projects the application's project depends on are read anew from its class path. */
  public void checkProjectDependencyChange()
  {
    getApplicationObject().resetLoadingCache();
  }
}
