/*
 * Walks a comma-separated list of workspace paths taken from the command model's "workspace" value
 * and produces one IDE Context per workspace. init must run first to split the list and reset the
 * position. Each fetch then resolves the next path, opens that workspace, registers it and makes
 * it active. createMacroNameValueMap reads that current workspace to fill the workspace.name,
 * workspace.dir and deploy.dir values. releaseContext runs between fetches and closes every
 * workspace and open node without save prompts.
 */
package oracle.jdeveloper.deploy.cmdline.spi;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.cmd.CloseNodeCommand;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.deploy.DeploymentOptions;
import oracle.jdeveloper.deploy.cmdline.OJCommandModel;
import oracle.jdeveloper.deploy.cmdline.OJContextCreationException;
import oracle.jdeveloper.deploy.cmdline.OJContextIterator;

/**
  A ContextIterator implementation for Workspaces.
*/
public class WorkspaceContextIterator extends AbstractContextIterator {
  
  /**
   * Paths split from the "workspace" command value; this stays null when that value is absent.
   */
  String[] workspaces;
  
  Workspaces ide_workspaces = null;
  Workspace currentWorkspace;
  Context context;

  /**
   * Index of the current entry in workspaces; init sets it to -1 so the first fetch moves it to 0.
   */
  int currentPos;
 
  /**
   * Macro keys that createMacroNameValueMap fills for the current workspace.
   */
  static String WORKSPACE_NAME = "workspace.name";
  static String WORKSPACE_DIR = "workspace.dir";
  static String DEPLOY_DIR = "deploy.dir";

  public WorkspaceContextIterator(OJContextIterator parentIterator, 
                                  OJCommandModel model, Logger logger){
    super (parentIterator, model, logger);
    ide_workspaces = Ide.getWorkspaces();
  }
  
  /** 
    Configures this ContextIterator with the Context object.
    Called once, before fetch called the first time.
  */
  public void init(Context context) {
    this.context = context;
    String workspaces = (String) getCommandModel().getValue("workspace");
    
    /*
      Parse out the list of workspaces from the workspace value.
     */
    if (null != workspaces) {
      // A value such as "a.jws,b.jws" gives two entries; nothing is trimmed, so spaces stay part
      // of each path.
      this.workspaces = workspaces.split(",");
    }
    currentPos = -1;
  }
  
  /** 
    If more contexts exist, return the next context. If no more exist, return null.
  */
  public Context fetch() throws OJContextCreationException {
    try {
      // Cleared before advancing, so once the list is used up currentWorkspace is null rather than
      // the previous workspace.
      currentWorkspace = null;
      currentPos++;
      if (currentPos>=workspaces.length) return null;
      
      currentWorkspace = getMatchingWorkspace(workspaces[currentPos]);
      
      // Each result is a child of the init context with its own workspace set, so the base context
      // itself is not changed.
      Context currentContext = new Context(context);
      currentContext.setWorkspace(currentWorkspace);
      
      ide_workspaces.add(currentWorkspace);
      Ide.setActiveWorkspace(currentWorkspace);
      
      return currentContext;
      
    }
    catch (Exception e) {
      // Any failure, including the not-found error from getMatchingWorkspace, is rethrown with
      // only its message kept.
      throw new OJContextCreationException(e.getMessage());
    }
  }
    
  protected Map<String,String> createMacroNameValueMap() {
    HashMap<String,String> privateMap = new HashMap<String,String>();
    
    // This relies on fetch having set currentWorkspace; it reflects whichever workspace was
    // fetched last.
    Workspace workspace = currentWorkspace;
    
    String name = URLFileSystem.getName(workspace.getURL());
    privateMap.put(WORKSPACE_NAME, name);
    
    URL workspaceDir = URLFileSystem.getParent(workspace.getURL());
    privateMap.put(WORKSPACE_DIR, workspaceDir.getPath());
    
    DeploymentOptions deploymentOptions =
      DeploymentOptions.getDefault(DeploymentOptions.class);
    
    URL deployDirURL = deploymentOptions.getApplicationAbsoluteOutputURL();
    
    // With no absolute output location set, the relative output folder is resolved under the
    // workspace's parent directory.
    if (deployDirURL == null) {
      deployDirURL = URLFactory.newDirURL(workspaceDir, 
                                          deploymentOptions.getApplicationRelativeOutputFolder());
    }
    
    privateMap.put(DEPLOY_DIR, deployDirURL.getPath());
    
    return privateMap;
  }
  
  
  /** 
    Release any resources used to process the context.
    Called before fetch is called again.
  */
  public void releaseContext(Context context) {
           
    Workspace workspace = context.getWorkspace();
    
    // The active workspace is cleared first, so no workspace being closed below stays active.
    Ide.setActiveWorkspace(null);
    
    // close all workspaces which were opened as a result
    // of opening a specific workspace for this context
    Iterator iter = ide_workspaces.getChildren();
    while(iter.hasNext()){
      Workspace ide_workspace = (Workspace)iter.next();
      try{
        // Each child is removed through the iterator before it is closed; an IOException on close
        // is logged and the loop goes on to the next one.
        iter.remove();
        ide_workspace.close();
       }
       catch(IOException e){
         getLogger().log(Level.WARNING, "Error while closing Workspace: "+e.getMessage());
       }
    }
    
    /*
      Prevent the IDE from prompting us to "Save"
     */
    
    
    
    Iterator iterator = NodeFactory.getOpenNodes();
    while (iterator.hasNext()) {
      Node openNode = (Node)iterator.next();
      // Clearing dirty flags before any close keeps the close commands below from asking to save.
      if (openNode.isDirty()) openNode.markDirty(false);
    }
    
    
      
    /*
      Release the workspace references.
    */
    if (workspace != null) {
      // The context's own workspace is closed first and removed from the IDE list if it is still
      // there.
      closeWorkspace(workspace);
    }
    
    
    // Any workspaces still registered with the IDE are closed the same way.
    iterator = Ide.getWorkspaces().getChildren();
    while (iterator.hasNext()) {
      workspace = (Workspace)iterator.next();
      closeWorkspace(workspace);
    }
    
    
    /*
      Close all open files.
    */
    iterator = NodeFactory.getOpenNodes();
    while (iterator.hasNext()) {
      Node openNode = (Node)iterator.next();
      if (openNode.isDirty()) openNode.markDirty(false);
      CloseNodeCommand cmd = new CloseNodeCommand();
      cmd.setContext(Context.newIdeContext());
      cmd.setNeedConfirm(false);
      // Each remaining node is closed with confirmation turned off.
      cmd.close(openNode, false, true);
    }
  
  }
  
  /**
   * Relative paths are resolved against the parent iterator's expanded BASE_DIR macro; absolute
   * paths become file URLs directly.
   */
  private Workspace getMatchingWorkspace(String wsPath) throws Exception {
    String basePath = 
      getParentIterator().expandValue("${" + RootContextIterator.BASE_DIR + "}", null);
    
    URL url;
    
    if (isRelative(wsPath)) {
      URL baseURL = URLFactory.newDirURL(basePath);
      url = URLFactory.newURL(baseURL, wsPath);
    }
    else
    {
      url = URLFactory.newFileURL(wsPath);
    }
    
    if (URLFileSystem.exists(url)) {
      return (Workspace)
        NodeFactory.findOrCreateOrFail(Workspace.class, url);
    }
    else {
      throw new OJContextCreationException("Workspace URL " + wsPath +
                                           " does not exist.");
    }
  }
  
  private boolean isRelative(String path) {
    //not posix version
    if (path.startsWith(File.separator)) return false;
    // Any single character followed by a colon, as in "C:...", counts as an absolute drive path.
    if (path.matches(".:.*")) return false;
    // For example, "ws/App.jws" is relative, while "/ws/App.jws" is absolute where the separator
    // is "/".
    return true;
  }
  
  private void closeWorkspace(Workspace workspace) {
    CloseNodeCommand cmd = new CloseNodeCommand();
    cmd.setNeedConfirm(false);
    cmd.setContext(new Context(workspace, null));
    cmd.close(workspace, false, true);
    Workspaces workspaces = Ide.getWorkspaces();
    // Observers get a CHILD_REMOVED message only when remove reports that the workspace was in the
    // list.
    if (workspaces.remove(workspace)) {
      UpdateMessage message =
        new UpdateMessage(UpdateMessage.CHILD_REMOVED, null);
      message.getRemoveObjects().add(workspace);
      Subject subject =workspaces;
      message.setContext(Context.newIdeContext());
      subject.notifyObservers(workspaces, message);
    }
      
  }
}
