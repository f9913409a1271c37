package oracle.jbo.dt.jdevx.ui;

import java.beans.PropertyChangeEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.exception.ChangeVetoException;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.net.WildcardURLFilter;
import oracle.javatools.data.HashStructure;
import oracle.jbo.dt.jdevx.JdvApplication;
import oracle.jbo.dt.jdevx.JdvBaseNode;
import oracle.jbo.dt.jdevx.JdvIde;
import oracle.jbo.dt.jdevx.JdvNode;
import oracle.jbo.dt.jdevx.JdvObject;
import oracle.jbo.dt.jdevx.JdvPackage;
import oracle.jbo.dt.jdevx.hooks.JboUIHookImpl;
import oracle.jbo.dt.jdevx.nodes.JdvAnnotXmlNode;
import oracle.jbo.dt.jdevx.nodes.JdvJpxNode;
import oracle.jbo.dt.jdevx.nodes.JdvOpDefXmlNode;
import oracle.jbo.dt.jdevx.nodes.JdvXmlNode;
import oracle.jbo.dt.jotx.JtGroovyCompilerCustomizer;
import oracle.jbo.dt.objects.JboAppModule;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboApplicationInstanceListener;
import oracle.jbo.dt.objects.JboAssociation;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboDomain;
import oracle.jbo.dt.objects.JboEntity;
import oracle.jbo.dt.objects.JboException;
import oracle.jbo.dt.objects.JboFileUtil;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboPackage;
import oracle.jbo.dt.objects.JboUtil;
import oracle.jbo.dt.objects.JboView;
import oracle.jbo.dt.objects.JboWorkspace;
import oracle.jbo.dt.system.SysIde;
import oracle.jbo.dt.util.JbuAppReference;
import oracle.jbo.dt.util.JbuUtil;
import oracle.jbo.dt.util.VetoException;
import oracle.jbo.dt.util.ui.DtuUIListener;
import oracle.jbo.dt.util.ui.DtuUIUtil;
import oracle.jdeveloper.model.PathsConfiguration;

public class JdxLoader implements JboApplicationInstanceListener
{
  static boolean bListenersInit = false;
  static JdxLoader instance = null;

  public JdxLoader()
  {
    if ( instance == null )
    {
       instance = this;
    }
    initListeners();
  }

  public static JdxLoader getInstance()
  {
    if ( instance == null )
    {
      instance = new JdxLoader();
    }
    return instance;
  }

  /**
   * Assure any workspaces that we opened are observed for workspace events.
   */
  protected void initListeners()
  {
    if ( !bListenersInit )
    {
      bListenersInit = true;
      Workspaces wss = Ide.getWorkspaces();
      Iterator children = wss.getChildren();
      if ( children != null )
      {
        while (children.hasNext())
        {
          Object obj = children.next();
          if (obj instanceof Workspace)
          {
            Workspace workspace = (Workspace)obj;
            if ( workspace.isOpen() )
            {
              openWorkspace(workspace);
            }
          }
        }
      }
      Node.addNodeListenerForTypeHierarchy(Project.class, new JdxProjectNodeListener());
      Node.addNodeListenerForTypeHierarchy(Workspace.class, new JdxWorkspaceNodeListener());
    }
  }

  /**
   * Called when a new JBO Application object is added.
   */
  public void instanceAdded(JboApplication app)
  {
    // Assure that we have a single application for each JPR file.
    Project jpr = (Project)app.getIdeProject();
    if ( jpr != null )
    {
      // The value read here is discarded; the put below replaces any application already stored
      // for this project, so each project keeps a single application.
      jpr.getTransientProperties().get("jbo.JboProject");
      jpr.getTransientProperties().put("jbo.JboProject", app);
    }
  }

  /**
   * Called when a JBO Application object is removed.
   */
  public void instanceRemoved(JboApplication app)
  {
    Project jpr = (Project)app.getIdeProject();
    if ( jpr != null && jpr.isOpen() )
    {
      // The entry is removed only when it belongs to the same application by full name, so a newer
      // application stored for the project is left in place.
      JboApplication testApp = (JboApplication)jpr.getTransientProperties().get("jbo.JboProject");
      if ( testApp != null && testApp.getFullName().equals(app.getFullName()) )
      {
        jpr.getTransientProperties().remove("jbo.JboProject");
      }
    }
  }

  /**
   * Called when JPX nodes are being added to a project.
   */
  public void checkVetoableChangeAddObject(Project project, JboApplication app, Iterator iter) throws ChangeVetoException
  {
    while (iter.hasNext())
    {
      Object obj = iter.next();
      if ( obj instanceof JdvJpxNode )
      {
        // The project already has an application, so adding a second jpx is vetoed.
        if ( app != null )
        {
          throwChangeVetoExceptionWithMessage( Res.getString(39) );
        }
        else
        {
          JboApplication testApp = (JboApplication)((JdvJpxNode) obj).getJboObject();
          if ( testApp == null )
          {
            ((JdvJpxNode) obj).ensureOpen();
            testApp = (JboApplication)((JdvJpxNode) obj).getJboObject();
          }
          if ( testApp != null )
          {
            // do we have a duplicate project?
            Project testProject = (Project) testApp.getIdeProject();
            // The jpx already belongs to a different project. The loaded application is closed and
            // detached from the node before the veto, so no half-initialized state is left behind.
            if ( testProject != null && testProject != project )
            {
              String fileName = JdvIde.getFileNameFromURL(testProject.getURL());
              Object args[] = new Object[2];
              args[0] = JboFileUtil.getFileNameFromURL(testApp.getXMLFileURL());
              args[1] = fileName;
              testApp.closeObject(); // clean up app info for init if necessary
              ((JdvJpxNode) obj).setJboObject(null);
              throwChangeVetoExceptionWithMessage( Res.format(40, args));
            }
          }
        }
      }
    }
  }

  /**
   * Called when we're ready to see if a BC object delete is okay.  Also
   * called for JPX file deletes.
   */
  public void checkVetoableRemoveObject(Project prj, JboApplication app, Iterator iter) throws ChangeVetoException
  {
    while (iter.hasNext())
    {
      Object obj = iter.next();
      if ( app != null && obj instanceof JdvJpxNode  )
      {
        // The user is asked to confirm the delete; anything other than result 4 vetoes the
        // removal. On confirmation, the application's jpx node is flagged so the delete goes
        // through.
        if ( SysIde.getInstance().messageBox(JboUtil.getDeleteObjectMessage(app), 3, 12) != 4 )
        {
          throw new ChangeVetoException("");
        }
        else
        {
          ((JdvJpxNode)(app.getSysObject().getJboNode(false))).isetDoDelete(true);
        }
      }
      else if ( obj instanceof JdvBaseNode )
      {
        if ( obj instanceof JdvNode )
        {
          JboBaseObject jboObj = (JboBaseObject)((JdvNode)obj).getJboObject();
          try
          {
            if ( jboObj != null )
            {
              jboObj.removeObjectQuery();
            }
          }
          catch ( VetoException ex )
          {
            // The veto can name a different object that blocked the removal; the dialog points to
            // that one when it is a BC object.
            if ( ex.getEventObject() != null && ex.getEventObject() instanceof JboBaseObject )
              jboObj = (JboBaseObject) ex.getEventObject();
            DtuUIUtil.vetoExceptionMessageDialog(ex.getVetoMessage(), jboObj, null);
            throw new ChangeVetoException(ex.getVetoMessage());
          }
        }
        else
          // We don't handle this type of node -- veto.
          throw new ChangeVetoException("");
      }
    }
  }

  /**
   * Called when we're ready to see if a BC object rename is okay.
   */
  public void checkVetoableRenameObject(Project prj, JboApplication app, Iterator iter) throws ChangeVetoException
  {
    while (iter.hasNext())
    {
      Object obj = iter.next();
      // Renames of jpx or BC nodes are always vetoed while an application exists.
      if ( app != null &&  (obj instanceof JdvJpxNode ||
           obj instanceof JdvBaseNode) )
      {
        // We don't handle this type of node -- veto.
        // This will prevent the already confirmed rename from actually taking place.
        throw new ChangeVetoException("");
      }
    }
  }

  /**
   * Shows the message when there is one, and always throws; callers never return normally from it.
   */
  protected static void throwChangeVetoExceptionWithMessage(String msg) throws ChangeVetoException
  {
    if ( msg != null )
    {
      SysIde.getInstance().messageBox(msg, 1, 1);
    }
    throw new ChangeVetoException(msg);
  }

  /**
   * Called when a prj is closing.
   */
  public void projectClosing(Project project)
  {
  }

  /**
   * Called when a prj is actually closed.
   */
  public void projectClosed(Project project)
  {
    JboApplication app = JdvApplication.findApplicationInstanceNoLoadReally(project);
    // Only a loaded application is reset; a project that never loaded its application has no state
    // to clean up.
    if ( app != null && app.isLoaded() )
    {
      JtGroovyCompilerCustomizer.cleanProjectCache(project); // automatically clean groovy cache on closing project
      // The jpx node is marked as closing during the reset and always unmarked in finally, even if
      // the reset throws.
      JdvJpxNode jpxNode = setAppProjectClosing(app);
      try
      {
        app.resetObject();
      }
      finally
      {
        if ( jpxNode != null )
        {
          jpxNode.setProjectClosing(false);
        }
      }
    }
    resetMenuContext();
  }

  /**
   * Called when a workspace is closing/closed.
   */
  protected void workspaceClosed(Workspace wsNode, boolean bObservers)
  {
    // Remove the JboWorkspace info that is associated with the workspace node.
    JboWorkspace ws = JboWorkspace.findWorkspaceInstance(wsNode.getURL());
    if ( ws != null )
    {
      JdxWorkspaceObserver wsObserver = (JdxWorkspaceObserver) ws.getWorkspaceObserver();
      if ( wsObserver != null )
      {
        wsNode.detach(wsObserver);
        ws.setWorkspaceObserver(null);
      }
      JboWorkspace.removeWorkspaceInstance(wsNode.getURL());
      ws.closeObject();
    }

    if ( wsNode.isOpen() )
    {
      Iterator children = wsNode.getChildren();
      if ( children != null )
      {
        while (children.hasNext())
        {
          Object obj = children.next();
          if (obj instanceof Project)
          {
            JboApplication app = JdvApplication.findApplicationInstanceNoLoadReally( (Project)obj);
            // Applications in the middle of loading, saving or deleting are skipped and not closed
            // under that operation.
            if ( app != null && !app.isLoading() && !app.isSaving() && !app.isDeleting()  )
            {
              JdvJpxNode jpxNode = setAppProjectClosing(app);
              try
              {
                app.closeObject();
              }
              finally
              {
                if ( jpxNode != null )
                {
                  jpxNode.setProjectClosing(false);
                }
              }
            }
          }
        }
      }
    }
    resetMenuContext();
  }

  private void resetMenuContext()
  {
    JboUIHookImpl.getInstance().resetMenuContext();
  }

  /**
   * Returns the node that was flagged, so the caller can clear the flag; returns null when the
   * application has no jpx node.
   */
  protected JdvJpxNode setAppProjectClosing(JboApplication app)
  {
    // Find the jdv/xml nodes...
    Object jdvApp = app.getSysObject();
    if ( jdvApp != null && jdvApp instanceof JdvApplication )
    {
      Object jpxNode = ((JdvApplication)jdvApp).getXMLNode();
      if ( jpxNode != null && jpxNode instanceof JdvJpxNode )
      {
        ((JdvJpxNode)jpxNode).setProjectClosing(true);
        return (JdvJpxNode)jpxNode;
      }
    }
    return null;
  }

  /**
   * Called when nodes are added anywhere in a prj.
   */
  public void addProjectNodes(Project prj, Iterator added)
  {
    if ( added != null )
    {
      ArrayList list = null;
      JboApplication app = JdvApplication.findApplicationInstance(prj);
      while (added.hasNext())
      {
        Object obj = added.next();
        // Nodes are skipped while the application is updating its own nodes or while an import is
        // in progress; during an import, endImportFiles handles the top-level URLs instead.
        if ( obj instanceof Node && ( app == null || app.getSysObject() == null || ((JdvApplication)app.getSysObject()).isNodeUpdateInProgress() == false )
           && !isImportInProgress(prj) )
        {
          list = addProjectNodeToList(app, prj, (Node)obj, list);
          // Adding a jpx or xml file can create the application, so it is looked up again and
          // later nodes are attached to it.
          if ( app == null ) // app may have been created...
          {
            app = JdvApplication.findApplicationInstance(prj);
          }
        }
      }
      finishAddProjectNodes(app, list);
    }
  }

  protected ArrayList addProjectNodeToList(JboApplication app, Project prj, Node obj, ArrayList list)
  {
    addProjectNode(app, prj, obj);
    // Only xml nodes already bound to a non-pdef object are collected for the load passes.
    // Packages and objects that are saving are left out.
    if ( (Object) obj instanceof JdvXmlNode && ((JdvXmlNode) (Object) obj).getJboObject() != null && !((JdvXmlNode) (Object) obj).isPDefObject() )
    {
      JboBaseObject jboObj = ((JdvXmlNode) (Object) obj).getJboObject();
      if ( !(jboObj instanceof JboPackage) && !jboObj.isSaving() )
      {
        if ( list == null )
        {
          list = new ArrayList();
        }
        list.add(jboObj);
      }
    }
    return list;
  }

  protected void finishAddProjectNodes(JboApplication app, ArrayList list)
  {
    if ( list != null )
    {
      // Force load resolve for any newly added objects
      for (int i = 0; i < list.size(); i++)
      {
        JboBaseObject obj = (JboBaseObject) list.get(i);
        if ( !obj.isLoaded() )
        {
          obj.loadResolveReferencesXML();
        }
      }
      for (int i = 0; i < list.size(); i++)
      {
        JboBaseObject obj = (JboBaseObject) list.get(i);
        if ( !obj.isLoaded() )
        {
          obj.loadDoneXML();
        }
      }
      // Clearing the list drops the object references once both passes are over.
      list.clear(); // allow GC
    }
  }

  protected void addProjectNode(JboApplication app, Project prj, Node node)
  {
    URL sFileURL = node.getURL();
    Object fileInfo[] = JboUtil.getFileURLObjectInfo(app, prj, sFileURL, false);
    // Files that do not map to a source path, package and name are ignored.
    if ( fileInfo == null )
    {
      return;
    }

    // Check that the file is on the application's source path.
    if ( ((Object) node instanceof JdvXmlNode) && ((JdvXmlNode) (Object) node).isPDefObject() )
    {
      URL testURL = JboUtil.getSourcePathFromFileURL(app, (URL) fileInfo[0], false);
      if ( testURL == null )
      {
        return; // bail - this file doesn't belong here.
      }
    }

    String suffix = SysIde.getInstance().getURLSuffix(sFileURL);
    // A jpx file becomes the project's application definition; the application returned is not
    // used further here.
    if (suffix.toLowerCase().equals(JboFileUtil.JPR_XML_SUFFIX))
    {
      app = addProjectJpxNode(prj, node, sFileURL);
    }
    else if ( isXMLSuffix(suffix.toLowerCase()) && addProjectXmlFile(app, node.getURL(), prj, node, false) )
    {
    }
  }

  /**
   * Callers pass the suffix already lower-cased; the comparison is exact.
   */
  protected static boolean isXMLSuffix(String suffix)
  {
    return (suffix.equals(JboFileUtil.XML_SUFFIX) || suffix.equals(JboPackage.getObjectXMLSuffix()) ||
            suffix.equals(JboEntity.getObjectXMLSuffix()) ||
            suffix.equals(JboView.getObjectXMLSuffix()) ||
            suffix.equals(JboAppModule.getObjectXMLSuffix()) ||
            suffix.equals(JboAssociation.getObjectXMLSuffix()) ||
            suffix.equals(JboDomain.getObjectXMLSuffix()));
  }

  /**
   * Called when nodes are removed anywhere in a prj.
   */
  public void removeProjectNodes(Project prj, Iterator removed)
  {
    if ( removed != null )
    {
      JboApplication app = JdvApplication.findApplicationInstance(prj);
      // Removals caused by the application's own node update are ignored.
      if ( app != null && ((JdvApplication)app.getSysObject()).isNodeUpdateInProgress() )
        return;
      while (removed.hasNext())
      {
        Object obj = removed.next();
        if ( obj instanceof JdvJpxNode  )
        {
          removeProjectJpxNode(prj, (JdvJpxNode)obj);
        }
        else if ( obj instanceof JdvNode )
        {
          removeProjectJboNode(prj, (JdvNode)obj);
        }
        else if ( obj instanceof JdvXmlNode )
        {
          removeProjectJboNode(prj, (JdvXmlNode)obj);
        }
      }
    }
  }

  protected void removeProjectJpxNode(Project prj, JdvJpxNode appNode)
  {
    // The being-deleted flag is set before removal so the same jpx node is not processed twice.
    if ( !appNode.isBeingDeleted() )
    {
      JboApplication app = (JboApplication)appNode.getJboObject();
      if ( app != null && !app.isDeleting() )
      {
        appNode.setBeingDeleted(true);
        try
        {
          app.removeObject();
        }
        catch ( Exception ex )
        {
          ex.printStackTrace();
        }
      }
    }
  }

  protected void removeProjectJboNode(Project prj, JdvNode node)
  {
    // Remove the object associated with the structure node.
    JboBaseObject obj = (JboBaseObject) node.getJboObject();
    // Objects already deleting or renaming are skipped, so this removal does not run again inside
    // their own operation.
    if ( obj != null && !obj.isDeleting() && !obj.isRenaming() )
    {
      try
      {
         obj.removeObject();
      }
      catch ( Exception ex )
      {
         ex.printStackTrace();
      }
    }
  }

  protected void removeProjectJboNode(Project prj, JdvXmlNode node)
  {
    // Remove the object associated with the xml node; packages are left alone.
    JboBaseObject obj = (JboBaseObject) node.getJboObject();
    if ( obj != null && !obj.isDeleting() && !obj.isRenaming() && !(obj instanceof JboPackage) )
    {
      try
      {
         obj.removeObject();
      }
      catch ( Exception ex )
      {
         ex.printStackTrace();
      }
    }
  }

  /**
   * Add the specified file as the application definition JPX file for the
   * specified project.
   */
  public static JboApplication addProjectJpxNode(Project prj, Node node, URL sFileURL)
  {
    Object o = node;
    JboApplication app = JdvApplication.findApplicationInstance(prj);
    if ( app != null )
    {
      // Can only allow one application per project.
      if ( !(o instanceof JdvJpxNode)  )
      {
        String suffix = SysIde.getInstance().getURLSuffix(sFileURL);
        if ( !suffix.toLowerCase().equals(JboFileUtil.JPR_XML_SUFFIX) )
          return null;
        o = JdvApplication.resetJpxNode((Element)o, ((Node)o).getURL());
      }

      if ( app.isSaving() || ((JdvJpxNode)o).isSaving() )
      {
        return app; // don't prompt while saving
      }

      // A different jpx in a project that already has an application is accepted only if it is an
      // imported application or resolves to an application object; otherwise an error is shown and
      // the project's own application is returned.
      if ( !((Node)o).getURL().equals(app.getXMLFileURL()) )
      {
        // Check for the JPX being an imported application....
        if ( o instanceof JdvJpxNode )
        {
          JboApplication appx = (JboApplication)((JdvJpxNode)o).getJboObject();
          if ( appx != null )
          {
            if ( app.findImportedAppByName(appx.getFullName()) != null )
            {
              return appx; // we already have a reference to this application via an imported App/package reference.
            }
          }
        }

        // Let's check if we have a valid package URL...
        Object fileInfo[] = JboUtil.getFileURLObjectInfo(null, prj, sFileURL, false);
        if ( fileInfo == null )
        {
          // The second lookup passes true, which presumably also accepts files that are off the
          // source path.
          fileInfo = JboUtil.getFileURLObjectInfo(null, prj, sFileURL, true);
          if ( fileInfo != null )
          {
            JboNamedObject object = app.findObjectByName( (String) fileInfo[1] + '.' + (String)fileInfo[2]);
            if ( object != null && object instanceof JboApplication )
            {
              return (JboApplication) object;
            }
          }
        }

        // Another application can't be added to this project.
        Object args[] = new Object[1];
        args[0] = JboFileUtil.getFileNameFromURL(sFileURL);
        SysIde.getInstance().messageBox(Res.format(32, args), 0, 1);
      }
    }
    else
    {
      if ( o instanceof JdvJpxNode )
      {
        app = (JboApplication)((JdvJpxNode) o).getJboObject();
        if ( ((JdvJpxNode)o).isSaving() )
        {
          return app; // don't prompt while saving
        }
      }

      if ( app != null )
      {
        ((JdvApplication)app.getSysObject()).setIdeProject(prj, false);
      }
      else
      {
        // Let's check if we have a valid package URL...
        Object fileInfo[] = JboUtil.getFileURLObjectInfo(null, prj, sFileURL, false);
        if ( fileInfo == null )
        {
          fileInfo = JboUtil.getFileURLObjectInfo(null, prj, sFileURL, true);
        }
        if ( fileInfo != null )
        {
          app = addProjectJpxFile(app, sFileURL, prj, fileInfo);
        }
      }
      // Applications that are already saving are not saved again here; save failures are reported,
      // not thrown.
      if ( app != null && !app.isSaving() )
      {
        try
        {
          app.saveObject(false, false); // Force the saving of the JPR file; the object will stay around in memory.
          DtuUIUtil.fixUpVersion(app);
        }
        catch ( Throwable ex )
        {
          Object args[] = new Object[1];
          args[0] = JboFileUtil.getFileNameFromURL(sFileURL);
          SysIde.getInstance().exceptionMessageBox(null, Res.format(33, args), ex);
        }
      }
    }
    return app;
  }

  /**
   * The app argument is not read. Values in fileInfo are taken as [0] source path URL, [1] package
   * name, [2] object name.
   */
  public static JboApplication addProjectJpxFile(JboApplication app, URL sFileURL, Project project, Object fileInfo[])
  {
    try
    {
      JboApplication myApp = JdvApplication.createApplicationFromProject(project);
      myApp.setName((String)fileInfo[2]);
      myApp.setPackageName((String)fileInfo[1]);
      myApp.setSourcePathURL((URL)fileInfo[0]);
      return myApp;
    }
    catch ( Exception ex )
    {
      Object args[] = new Object[1];
      args[0] = JboFileUtil.getFileNameFromURL(sFileURL);
      SysIde.getInstance().exceptionMessageBox(null, Res.format(33, args), ex);
      return null;
    }
  }

  /**
   * Returns true when the file was handled, or when further messages about it should be
   * suppressed, and false otherwise. bErrorUI only controls whether "wrong file type" messages are
   * shown.
   */
  public static boolean addProjectXmlFile(JboApplication app, URL sFileURL, Project project, Node node, boolean bErrorUI)
  {
    if ( (Object) node instanceof JdvXmlNode )
    {
      // Do we already have an object associated with this node?
      JboBaseObject obj = (JboBaseObject) ((JdvXmlNode) (Object) node).getJboObject();
      if ( obj != null &&
           ( obj.isSaving() || obj.isRenaming() )
         )
      {
        return false;
      }
      if ( (Object) node instanceof JdvAnnotXmlNode )
      {
        return false;
      }
      if ( (Object) node instanceof JdvOpDefXmlNode )
      {
        return false;
      }
    }

    // Verify that this is a file type that one would expect to see in a BC4J project
    String suffix = SysIde.getInstance().getURLSuffix(sFileURL);
    if ( !isXMLSuffix(suffix.toLowerCase() ) && !suffix.toLowerCase().equals(JboFileUtil.JPR_XML_SUFFIX) )
    {
      if ( bErrorUI )
      {
        Object args[] = new Object[1];
        args[0] = JboFileUtil.getFileNameFromURL(sFileURL);
        SysIde.getInstance().messageBox(Res.format(44, args), 0, 1);
      }
      return false;
    }

    if ( node == null )
    {
      try
      {
        node = NodeFactory.findOrCreate(sFileURL);
      }
      catch ( Exception ex )
      {
        // will fail below...
      }
    }
    if ( !((Object) node instanceof JdvXmlNode) && !((Object) node instanceof JdvJpxNode) )
    {
      return false;
    }

    // Have we already read this xml file into the app object? If so, don't
    // process the file again.
    Object fileInfo[] = JboUtil.getFileURLObjectInfo(null, project, sFileURL, false);
    // An object with the same qualified name is already known; a message is shown only when it
    // comes from a different file.
    if ( fileInfo != null && app != null )
    {
      JboPackage pkg = app.getLocalPackage( (String)fileInfo[1] );
      if ( pkg != null )
      {
        JboNamedObject object = app.findObjectByName( (String)fileInfo[1] + '.' + (String)fileInfo[2], app.getDefaultBusinessPackage() );
        if ( object != null )
        {
          if ( !(object instanceof JboBaseObject) || !((JboBaseObject) object).getXMLFileURL().toString().equals(sFileURL.toString()) )
          {
            Object args[] = new Object[1];
            args[0] = JboFileUtil.getFileNameFromURL(sFileURL);
            SysIde.getInstance().messageBox(Res.format(45, args), 0, 1);
          }
          return false; // We've already seen this xml file; no need to process it again.
        }
      }
    }

    try
    {
      boolean bClassPath = false;
      Object args[] = new Object[2];
      args[0] = JboFileUtil.getFileNameFromURL(sFileURL);
      args[1] = "";

      String type = JboUtil.getObjectTypeFromXML(project, sFileURL);
      if ( type == null )
      {
        if ( bErrorUI )
        {
          Object args2[] = new Object[1];
          args2[0] = JboFileUtil.getFileNameFromURL(sFileURL);
          SysIde.getInstance().messageBox(Res.format(44, args2), 0, 1);
        }
        return false;
      }

      // The file is off the source path; it is added only after the duplicate check and the user's
      // confirmation, and bClassPath records this for the package add.
      if ( fileInfo == null )
      {
        fileInfo = JboUtil.getFileURLObjectInfo(null, project, sFileURL, true);
        if ( fileInfo == null )
        {
          SysIde.getInstance().messageBox(Res.format(29, args), 0, 1);
          return false;
        }

        JboPackage pkg = app.getLocalPackage( (String)fileInfo[1] );
        if ( pkg != null )
        {
          // Check to see if any object in the Package has the same name, or if
          // the file is already on the list of packages under the app.
          JboNamedObject obj = app.findObjectByName( (String)fileInfo[1] + '.' + (String)fileInfo[2] );
          if ( obj != null )
          {
            return false;
          }
        }

        // Only do the dialog if we get here -- after checking for duplicates.
        boolean bAdd = SysIde.getInstance().messageBox(Res.format(30, args), 3, 12) == 4;
        if  ( !bAdd )
        {
          return false;
        }
        bClassPath = true;
      }

      args[0] = fileInfo[2];
      args[1] = fileInfo[1];
      JboPackage pkg = null;
      boolean bAdd = true;

      if ( type.equals("JboProject") )
      {
        args[0] = JboFileUtil.getFileNameFromURL(sFileURL);
        if ( app == null )
        {
          bAdd = SysIde.getInstance().messageBox(Res.format(31, args), 3, 12) == 4;
          // The return value is inverted: declining the prompt counts as handled.
          return !bAdd; // we don't handle it yet.
        }
        SysIde.getInstance().messageBox(Res.format(32, args), 0, 1);
        return true; // we don't handle it; suppress further messages
      }
      else if ( !type.equals("JboPackage") && !JboUtil.isJDeveloperVersion2() )
      {
        if ( app == null )
        {
          app = loadProject(project);
          app.setLoaded(true);
          saveObject(app, false, false, false); // force an initial save to persist app/pkg info
        }
        else
        {
          pkg = app.getLocalPackage( (String)fileInfo[1] );
        }

        if ( pkg == null )
        {
          String text = (String)fileInfo[1];
          // The short package name is the last segment, for example "a.b.c" gives "c"; a name with
          // no dot is kept whole.
          int index   = text.lastIndexOf(".");
          if ( index > 0 )
            text = text.substring(index+1, text.length());
          Object fileInfo2[] = new Object[3];
          fileInfo2[0] = fileInfo[0];
          fileInfo2[1] = fileInfo[1];
          fileInfo2[2] = text;
          // Verify that the j_package.xml exists...
          node = null;
          URL fURL = JboFileUtil.getFileURL((URL)fileInfo2[0], (String) fileInfo2[1], (String) fileInfo2[2], JboPackage.getObjectXMLSuffix());
          // Unless dynamic packages are enabled, a package needs its own package xml file as a
          // regular file.
          if ( (!SysIde.getInstance().fileExists(fURL) || SysIde.getInstance().isDirectoryURL(fURL)) && !JboBaseObject.bDynamicPackages)
          {
            if ( bErrorUI )
            {
              Object args2[] = new Object[1];
              args2[0] = JboFileUtil.getFileNameFromURL(sFileURL);
              SysIde.getInstance().messageBox(Res.format(44, args2), 0, 1);
            }
            return false;
          }

          if ( addPackageXmlFile(app, sFileURL, project, fileInfo2, bClassPath) )
          {
            pkg = app.getLocalPackage( (String)fileInfo2[1] );
            if ( pkg == null )
            {
              return false;
            }
            else
            {
              JboBaseObject object = (JboBaseObject) app.findObjectByName((String)fileInfo[1] + "." + (String)fileInfo[2]);
              if ( object != null )
              {
                return true; // object was added as part of addPackage process no need for additional add of object xml
              }
            }
          }
        }
        return addXmlObjectToPackage(pkg, sFileURL, type, fileInfo);
      }
      else if ( type.equals("JboPackage") )
      {
        return addPackageXmlFile(app, sFileURL, project, fileInfo, bClassPath);
      }
    }
    catch ( Exception ex )
    {
        // treated as not added
        Object args[] = new Object[1];
        args[0] = JboFileUtil.getFileNameFromURL(sFileURL);
        SysIde.getInstance().exceptionMessageBox(null, Res.format(33, args), ex);
    }
    return false;
  }

  public static boolean addPackageXmlFile(JboApplication app, URL sFileURL, Project project, Object fileInfo[], boolean bClassPath)
  {
    boolean bAdd = true;
    JboPackage pkg = null;
    Object args[] = new Object[1];
    args[0] = fileInfo[1];

    // The package name must end with the file's object name, for example "a.b.c" with "c";
    // otherwise it is rejected.
    if ( !((String)fileInfo[1]).endsWith((String)fileInfo[2] ) )
    {
      args[0] = DtuUIUtil.getUIFileNameString(JboFileUtil.getFileNameFromURL(sFileURL));
      SysIde.getInstance().messageBox(Res.format(27, args), 0, 1);
      return false;
    }

    if ( app != null )
    {
      pkg = app.getLocalPackage( (String)fileInfo[1] );
      if ( pkg != null )
      {
        return false;
      }
    }

    if ( !bClassPath )
      bAdd = true;
    try
    {
      if ( !bAdd && !bClassPath )
        return false;
      if ( app == null )
      {
        app = loadProject(project);
        app.setLoaded(true);
        saveObject(app, false, false, false); // force an initial save to persist app/pkg info
      }
      if ( pkg == null )
      {
        pkg = new JboPackage();
        app.addChild(pkg);
      }
      pkg.setName((String)fileInfo[2]);
      pkg.setPackageName((String)fileInfo[1]);
      pkg.setSourcePathURL((URL)fileInfo[0]);
      // Only the package xml is loaded at this point; the children are loaded through checkForLoad
      // below.
      pkg.setLoaded(false); // Just load the j_package.xml file

      // Manually create the jdv/xml nodes; then force a load of the j_package file.

      ((JdvPackage)pkg.getSysObject()).setAddPackageNode(true);
      try
      {
        pkg.getSysObject().createJboNode(false, true);
      }
      finally
      {
        ((JdvPackage)pkg.getSysObject()).setAddPackageNode(false);
      }

      pkg.checkForLoad(); // XML loaded and resolved
      int childSize = pkg.getChildrenSize();

      // Now perform the done step without clearing the package nodes out of
      // the model.
      for (int i = 0; i < childSize; i++)
      {
        JboBaseObject object = (JboBaseObject) pkg.getChild(i);
        ((JdvObject)object.getSysObject()).jboNodeLoad();
      }

      app.saveObject(false, false); // Force the saving of the JPR file; the object will stay around in memory.
      DtuUIUtil.fixUpVersion(pkg);

      if ( !pkg.isDynamicPackage() )
      {
      }
    }
    catch ( JboException exx )
    {
        args[0] = JboFileUtil.getFileNameFromURL(sFileURL);
        String message = Res.format(33, args);
        // When the exception wraps a base exception, that exception is passed to the dialog;
        // otherwise the message text is appended instead. Load errors still count as handled and
        // return true.
        Throwable baseEx = (exx.getBaseException() != null) ? (Throwable)exx : (Throwable)null;
        if ( baseEx == null )
          message = message+ "\n\n" + exx.getMessage() +"\n";
        SysIde.getInstance().exceptionMessageBox(null, message, baseEx);
        return true;
    }
    catch ( Exception ex )
    {
      args[0] = JboFileUtil.getFileNameFromURL(sFileURL);
      SysIde.getInstance().exceptionMessageBox(null, Res.format(33, args), ex);
      return true;
    }
    return true;
  }

  public static JboApplication loadProject(Project project)
  {
    JboApplication app = null;

    // Display a wait cursor while file is processed.
    Object cursor = SysIde.getInstance().enableWaitCursor(SysIde.getIdeFrame(), true, null);
    try
    {
      JdxJboAddin.getInstance().initJboProject(); // load bc jars/etc.
      app = JdvApplication.createApplication(project, null);
      app.setLoaded(false);

      // Add the UI listener to the app so the user will be prompted if
      // the load encounters other missing files.
      DtuUIUtil.addJboAppUIListener(app);
    }
    finally
    {
      // Restore the cursor.
      SysIde.getInstance().enableWaitCursor(SysIde.getIdeFrame(), false, cursor);
    }
    return app;
  }

  protected static boolean addXmlObjectToPackage(JboPackage pkg, URL sFileURL, String type, Object fileInfo[])
  {
    Object args[] = new Object[2];
    args[0] = (String)fileInfo[2];
    args[1] = (String)fileInfo[1];
    JboApplication app = pkg.getApplication();
    JboBaseObject object = (JboBaseObject) app.findObjectByName((String)fileInfo[1] + "." + (String)fileInfo[2]);
    if ( object != null )
    {
      // Already on the application tree...
      args[0] = JboFileUtil.getFileNameFromURL(sFileURL);
      SysIde.getInstance().messageBox(Res.format(34, args), 0, 1);
    }
    else
    {
      try
      {
        String className = JboUtil.getObjectTypeFromTagName(type);
        if ( className != null && className.length() > 0 )
        {
          Class myClass = Class.forName(className);
          if ( myClass != null )
          {
            object = (JboBaseObject) myClass.newInstance();
            object.setName((String)fileInfo[2]);
            pkg.addChild(object);
            // Forcibly load the object node; then load the object from its XML file.
            object.getSysObject().createJboNode(false, true);
            object.loadFromXMLFile(object.getXMLFileURL(), null);
            object.refreshIdeStructurePane();
          }
        }
      }
      catch ( Exception ex )
      {
        SysIde.getInstance().exceptionMessageBox(null, Res.format(37, args), ex);
      }
    }
    // Always returns true, even on duplicates or failure, because a message has already been
    // shown.
    return true;
  }

  /**
   * Check if the project has a JPR file that has since been added.
   */
  protected void checkForJboProjectChildren(Project project)
  {
    if ( !JdvApplication.isJboProjectNoLoad(project) )
    {
      // What JPR files are present on the source path?
      JboApplication app = null;
      URLPath srcPath = PathsConfiguration.getInstance(project).getProjectSourcePath();
      Iterator it = srcPath.iterator();
      while ( it.hasNext() )
      {
        URL dirURL = (URL) it.next();
        app = checkDirForJboProjectChildren(project, dirURL);
        if ( app != null )
        {
          return;
        }
      }
    }
  }

  private JboApplication checkDirForJboProjectChildren(Project project, URL dirURL)
  {
    JboApplication app = null;

    // First, check for any jpx files in this folder.
    URL files[] = URLFileSystem.list(dirURL, new WildcardURLFilter("*.jpx", false));
    // This will only look at the first jpx file and assume that it is the project file.
    if ( files != null && files.length > 0 )
    {
      // Load the application from the XML definition...
      app = new JboApplication();
      try
      {
        String name = JboUtil.getObjectNameFromFileURL(null, files[0]);
        app.setSourcePathURL(dirURL);
        app.setName(name);
        app.loadFromXMLFile();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }

      app.setUIListener(new DtuUIListener(SysIde.getIdeFrame()));
      Project testProject = (Project)app.getIdeProject();

      // If several jpx files exist or another existing project owns this application, use an empty application instead.
      boolean bProjectExists = files.length > 1;
      // The loaded application is used only if no other existing project file claims it.
      if ( !bProjectExists && testProject != null && !testProject.getURL().toString().equals(project.getURL().toString()) )
      {
        bProjectExists = SysIde.getInstance().fileExists(testProject.getURL());
      }
      if ( bProjectExists )
      {
        // Clean up this Application's cached info since we aren't using it.
        ((JdvApplication) app.getSysObject()).clearNodePointers();
        app.closeObject(); // clean up app info for init if necessary
        // Create an "empty" application for the project.
        app = new JboApplication();
        app.assignProjectInfo(project);
        app.setUIListener(new DtuUIListener(SysIde.getIdeFrame()));
        JboUIHookImpl.getInstance().checkAppForAdfLibImports(app);
      }
      else
      {
        ((JdvApplication) app.getSysObject()).setIdeProject(project, false);
        app.addApplicationInstance();
      }

      try
      {
        // Save the app to a new JPR file...
        app.saveObject(false, false);
        // The flag is set after the save and always cleared in finally.
        app.setSourcePathChanging(true);
        DtuUIUtil.fixUpVersion(app);
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      finally
      {
        app.setSourcePathChanging(false);
      }
    }
    else
    {
      // We want to recurse down the file system tree until the first JBO
      // project is found.
      files = URLFileSystem.list(dirURL);
      if ( files != null )
      {
        for ( int i = 0; i < files.length; i++ )
        {
          if ( URLFileSystem.isDirectory(files[i]) )
          {
            app = checkDirForJboProjectChildren(project, files[i]);
            if ( app != null )
            {
              return app;
            }
          }
        }
      }
      app = null;
    }
    return app;
  }

  protected void openWorkspace(Workspace ws)
  {
    JboWorkspace jboWS = JboWorkspace.findWorkspaceInstance(ws.getURL());
    // The observer is attached once per workspace; if an instance already has an observer, nothing
    // is done.
    if ( jboWS == null || jboWS.getWorkspaceObserver() == null )
    {
      jboWS = JboWorkspace.findOrCreateWorkspaceInstance(ws.getURL());
      if ( jboWS != null )
      {
        JdxWorkspaceObserver wsObserver = new JdxWorkspaceObserver();
        ws.attach(wsObserver);
        jboWS.setWorkspaceObserver(wsObserver);
      }
    }
  }

  /**
   * Called when a project is opened.
   */
  protected void openProject(Project project, Context context)
  {
    // While another project is opening, events for this project are ignored.
    if ( JdvApplication.getActiveOpeningProject() != null && JdvApplication.getActiveOpeningProject() != project )
    {
      return;
    }
    if ( !JdvApplication.isJboProjectNoLoad(project) )
    {
      return;
    }
    else
    {
      doOpenProject(project, context);
    }
  }

  /**
   * Called when a project is opened.
   */
  protected void doOpenProject(Project project, Context context)
  {
    try
    {
      // Load the application from the XML definition...
      DtuUIListener listener = new DtuUIListener(SysIde.getIdeFrame());
      boolean bJboApp = JdvApplication.isJboProjectNoLoad(project);
      if ( bJboApp )
      {
        JdxJboAddin.getInstance().initJboProject(); // load bc jars/etc.
      }
      Workspace ws = (context != null) ? context.getWorkspace() : null;
      URL wsURL = ( ws != null ) ? ws.getURL() : null;
      JboApplication app = JdvApplication.openProject(project, wsURL, listener);
      if ( app != null )
      {
        // Add the UI listener to the app so the user will be prompted if
        // the load encounters other missing files.
        DtuUIUtil.addJboAppUIListener(app);
      }
      else if ( bJboApp )
      {
        bJboApp = JdvApplication.isJboProjectNoLoad(project); // re-check after dtu project might have changed
        String testVal = (String)project.getTransientProperties().get("oracle.jbo.ProjectLoading");
        // The error is skipped while the loading property is set, since the project is still
        // loading.
        if ( bJboApp && testVal == null )
        {
          SysIde.getInstance().messageBox(Res.getString(24)+"\n\n"+JdvIde.getFileNameFromURL(project.getURL()), 0, 1);
        }
      }
    }
    catch ( Exception ex )
    {
      SysIde.getInstance().exceptionMessageBox(null, Res.getString(25)+"\n\n"+JdvIde.getFileNameFromURL(project.getURL()), ex);
    }
  }

  /**
   * Called when a project property changes.
   */
  public void projectPropertyChanged(Project project, UpdateMessage change)
  {
    Object obj = change.getProperty("projectSourcePath");
    if ( obj instanceof PropertyChangeEvent )
    {
      projectSourcePathChanged(project);
    }
    obj = change.getProperty("classPath");
    if ( obj instanceof PropertyChangeEvent )
    {
      projectClassPathChanged(project);
    }
  }

  /**
   * Called by JdvJpx when changing the source path.
   */
  public void projectSourcePathChanged(Project project)
  {
    // Save and remove any packages that are now not on the source path.
    JboApplication app = JdvApplication.findApplicationInstance(project);
    boolean bSaveApp = false;
    if ( app != null )
    {
      if ( ((JdvObject)app.getSysObject()).isOnSourcePath() == false )
      {
        // This app has no valid source path anymore. Check if all its packages are not on the source path. If so, then delete it.
        // Otherwise, reset the source path to the first source path entry.
          try
          {
            // what packages are there?
            ArrayList pkgs = (ArrayList) app.getObjectRefList().clone();
            // Walks backwards so that pkgs.remove(i) does not skip the entry that slides into slot
            // i; when the loop ends, pkgs holds only packages that are archives or still on the
            // source path.
            for ( int i = pkgs.size()-1; i >= 0; i-- )
            {
              JboPackage pkg = (JboPackage) app.getChild(pkgs,i);
              if ( pkg.isArchiveFile() || ((JdvObject)pkg.getSysObject()).isOnSourcePath())
              {
                // do nothing
              }
              else
              {
                pkgs.remove(i);
              }
            }
            // No package survives the source path change, so the whole application is dropped from
            // memory and app becomes null, which sends control into the re-scan below.
            if ( pkgs.size() == 0 )
            {
              app.removeObject(false); // remove the app from memory
              bSaveApp = false;
              app = null;
            }
            else
            {
              URLPath srcPath = PathsConfiguration.getInstance(project).getProjectSourcePath();
              URL dirURL = srcPath.getFirstEntry();
              if ( dirURL != null )
              {
                // Reset the app's source path; force a save as well to the JPX file.
                app.setSourcePathURL(dirURL);
                bSaveApp = true; // force a save
              }
              else
              {
                app.removeObject(false); // remove the app from memory
                bSaveApp = false;
                app = null;
              }
            }
          }
          catch ( Throwable ex )
          {
            ex.printStackTrace();
          }
      }

      if ( app != null )
      {
        int childSize = app.getChildrenSize();
        // Walks backwards so that removing a package from memory does not shift the indices of
        // children not yet visited.
        for (int i = childSize-1; i >= 0; i--)
        {
          JboPackage pkg = (JboPackage)app.getChild(i);
          if ( !pkg.isArchiveFile() && ((JdvObject)pkg.getSysObject()).isOnSourcePath() == false )
          {
            try
            {
              // remove this package from memory
              pkg.removeObject(false);
              bSaveApp = true;
            }
            catch ( Throwable ex )
            {
              ex.printStackTrace();
            }
          }
        }
      }
    }

    // Reached when there was no application, or it was just removed; the source path is searched
    // again for a jpx file that could now supply one.
    if ( app == null )
    {
      checkForJboProjectChildren(project);

      app = JdvApplication.findApplicationInstance(project);
      if ( app != null )
      {
        // Clear the jbo nodes of all current children and reattach them.
        int childSize = app.getChildrenSize();
        for (int i = 0; i < childSize; i++)
        {
          JboPackage pkg = (JboPackage)app.getChild(i);
          pkg.createJboNode(false);
          ((JdvObject)pkg.getSysObject()).setJboNodeParent();
        }
      }
    }

    if ( app != null )
    {
      // This overwrites any earlier bSaveApp value; only the result of updating packages from the
      // source path URLs decides whether the save happens.
      bSaveApp = ((JdvApplication)app.getSysObject()).updatePackagesFromSourcePathURLs(false);
      app.resetLoadingCache();  // in-case the source path changes again

      if ( bSaveApp )
      {
        saveObject(app, false, false, false); // persist app/pkg info
      }
    }
  }

  protected void projectClassPathChanged(Project project)
  {
    final boolean bJbo = JdvApplication.isJboProjectNoLoad(project);
    if ( bJbo )
    {
      // Class path changes are ignored while an import is running, while the change is made
      // internally, or while the project is closing.
      if ( JdvApplication.isImporting() )
        return;

      final JboApplication app = JdvApplication.findApplicationInstanceNoLoad(project);
      JdvApplication jdvApp = (app != null) ? (JdvApplication) app.getSysObject() : null;
      if ( jdvApp != null )
      {
        if (  jdvApp.isInClassPathModifications() || jdvApp.isProjectClosing() )
          return; // presumably this was called from changing of the class paths internally
        JtGroovyCompilerCustomizer.cleanProjectCache(project); // automatically clean groovy cache

        ArrayList cachedClassPathURLs = app.getCachedProjectClassPathURLs();
        if (cachedClassPathURLs != null)
        {
          ArrayList classPathURLs = SysIde.getInstance().getProjectPathURLs(app, app.getIdeProject(), true);
          // Order is ignored. When both lists have the same size and every current URL is cached,
          // nothing changed and no work is done.
          if (cachedClassPathURLs.size() == classPathURLs.size())
          {
            boolean bDiff = false;
            for (int i = 0; i < classPathURLs.size(); i++)
            {
              URL url = (URL)classPathURLs.get(i);
              if (!cachedClassPathURLs.contains(url))
              {
                bDiff = true;
                break;
              }
            }
            if (!bDiff) // not really a change so ignore as nothing changed
              return;
          }
        }
        else
          app.getProjectClassPathURLs(); // lazy init cache
      }

      if ( app != null )
      {
        app.resetLoadingCache(); // force loader to look again and parse naming jars and scheduled groovy files
      }

      final Project jpr = project;
      // The heavy update runs on another thread without waiting, so the event handler returns at
      // once.
      JbuUtil.invokeThreadNoWait( new Runnable()
      {
        public void run()
        {
          doProjectClassPathChanged(jpr);
        }
      });
    }
  }

  protected void doProjectClassPathChanged(Project project)
  {
    // Drop imported applications whose source paths are no longer on the class path.
    JboApplication app = JdvApplication.findApplicationInstanceNoLoadReally(project);
    if ( app != null && app.getSysObject() != null )
    {
      boolean bSaveApp = false;
      Map impMap = app.getImportedAppsMap();
      if ( impMap != null && impMap.size() > 0 )
      {
        // Do any of the URLs not exist on the new class path URL list?
        HashMap imps = new HashMap();
        // The copy is taken because removeImportedApp below can change the live imported-apps map
        // while it is being walked.
        imps.putAll(impMap); // iterate over a copy; the map may be modified while iterating
        Iterator iter = imps.values().iterator();
        while ( iter.hasNext() )
        {
          JbuAppReference ref = (JbuAppReference) iter.next();
          // An imported application is dropped when its source path no longer lies on the project
          // class path.
          JboApplication imp = ref.getApp(app);
          URL impURL = (imp != null) ? imp.getSourcePathURL() : null;
          if ( impURL != null )
          {
            URL testURL = JboUtil.getPathEntryFromFileURL(app, app.getIdeProject(), impURL, true);
            if ( testURL == null )
            {
              app.removeImportedApp(imp); // remove from the package reference list / map.
              bSaveApp = true;
            }
          }
        }
      }
      if ( bSaveApp )
        app.resetImportAppsCache();

      Map impMapCache = app.getImportedAppsCacheMap();
      if ( impMapCache != null && impMapCache.size() > 0 )
      {
        // Do any of the URLs not exist on the new class path URL list?
        HashMap imps = new HashMap();
        // The copy is taken because resetting an imported application can change the live cache
        // map while it is being walked.
        imps.putAll(impMapCache); // iterate over a copy; the map may be modified while iterating
        Iterator iter = imps.values().iterator();
        while (iter.hasNext())
        {
          JbuAppReference ref = (JbuAppReference) iter.next();
          JboApplication imp = (JboApplication) ref.get();
          if ( imp != null )
          {
            URL impURL = imp.getSourcePathURL();
            if ( impURL != null )
            {
              URL testURL = JboUtil.getPathEntryFromFileURL(app, app.getIdeProject(), impURL, true);
              if ( testURL == null )
              {
                // A cached imported application off the class path loses its source path and is
                // reset, but it stays in the cache.
                imp.setSourcePathURL(null);
                imp.resetObject();
              }
            }
          }
        }
      }

      // refresh the package path now in-case this was only a packages import path change
      ((JdvApplication)app.getSysObject()).checkProjectDependencyChange();

      app.resetLoadingCache(); // force loader to look again and parse any new naming jars and scheduled groovy files
    }
  }

  /**
   * Called when a workspace name changes.
   */
  protected void workspaceRenamed(Workspace ws)
  {
    JboWorkspace jboWS = JboWorkspace.findWorkspaceInstance(ws.getURL());
    if ( jboWS != null )
    {
      // The instance is removed under the old URL key before its URL is updated; note that it is
      // not registered again here.
      JboWorkspace.removeWorkspaceInstance(ws.getURL());
      jboWS.setWorkspaceURL(ws.getURL());
    }
  }

  /**
   * Called when a project is renamed.
   */
  public void projectRenamed(Project project)
  {
    JboApplication app = JdvApplication.findApplicationInstance(project);
    if ( app != null )
    {
      saveObject(app, false, false, true); // persist app/pkg info
    }
  }

  /**
   * bWaitDlg is not used. Save failures are shown to the user and never rethrown.
   */
  protected static void saveObject(JboBaseObject obj, boolean bChildren, boolean bRelated, boolean bWaitDlg)
  {
    try
    {
      obj.saveObject(bChildren, bRelated);
    }
    catch ( Throwable ex )
    {
      SysIde.getInstance().exceptionMessageBox(null, Res.getString(43) + " " + obj.getFullName(), ex);
    }
  }

  // ********** Handle import of special case files during add of the group -- this is to swallow events for XML files ***********
  // Set the project as being import in progress and then reset after the actual import operation is complete.
  static String IMPORT_IN_PROGRESS_KEY = "jbo.ImportInProgress";
  /**
   * Marks the project as importing so that addProjectNodes ignores node events until
   * endImportFiles runs.
   */
  public void beginImportFiles(Project jpr)
  {
    jpr.getUserPropertiesOnly().putString(IMPORT_IN_PROGRESS_KEY, "true");
  }
  public void endImportFiles(Project jpr, ArrayList urls)
  {
    // The marker is cleared before the URLs are processed; otherwise isImportInProgress would
    // still be true and the added files would be ignored again.
    if ( isImportInProgress(jpr) )
    {
      jpr.getUserPropertiesOnly().remove(IMPORT_IN_PROGRESS_KEY);
    }
    // Process the top level urls...
    ArrayList list = null;
    JboApplication app = JdvApplication.findApplicationInstance(jpr);
    for (int i = 0; i < urls.size(); i++)
    {
      URL url = (URL)urls.get(i);
      if ( url != null )
      {
        Node node = NodeFactory.find(url);
        if ( node != null )
        {
          list = addProjectNodeToList(app, jpr, node, list);
          // Same as for added nodes: the first file may have created the application.
          if ( app == null ) // app may have been created...
          {
            app = JdvApplication.findApplicationInstance(jpr);
          }
        }
      }
    }
    finishAddProjectNodes(app, list);
  }

  /**
   * Returns true whenever the import key is present with any value; it returns false for a null
   * project or missing user properties.
   */
  protected boolean isImportInProgress(Project jpr)
  {
    if ( jpr != null )
    {
      HashStructure hash = jpr.getUserPropertiesOnly();
      if ( hash != null )
      {
        String prop = hash.getString(IMPORT_IN_PROGRESS_KEY);
        if ( prop != null )
        {
          return true;
        }
      }
    }
    return false;
  }
}
