/*
 * Extends the component wizard with two extra pages, one for REST resources and one for their
 * attributes, and overrides the panel-adding methods to use REST-specific panels for the
 * view-from-table, application module and view pages. The constructor runs the base setup and then
 * appends the resource panel before the attribute panel. setViewInstanceinRESTList gives view
 * names to the resource panel, and setResourceList passes the chosen resources on to the attribute
 * panel. createEntityThread hands those resources, the version and the application module choice
 * to the generation thread. invokePKComponentWizard makes sure the application has a usable
 * connection before it shows the wizard.
 */
package oracle.jbo.dt.ui.rest;

import java.awt.Frame;
import java.sql.Connection;
import java.util.ArrayList;

import oracle.jbo.dt.jdevx.ui.pkg.XPKAppWizard;
import oracle.jbo.dt.jdevx.ui.pkg.XPKComponentWizard;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboConnection;
import oracle.jbo.dt.ui.main.DtuUtil;

public class RSTComponentsWizard extends XPKComponentWizard
{
    private RSTResourceFromTablePanel restPanel = null;    
    private RSTAttributesFromTablePanel attrPanel = null;    
      
    public RSTComponentsWizard(Frame frame, JboApplication jboapp) {
      super(frame, jboapp);

      initWizard2();
    }   
    protected void initWizard2() {
              
      // The resource panel is added first because the attribute panel gets its resource list from
      // it through setResourceList.
      addRESTPanel();
      addAttrPanel();
    
    }
    
    protected void addRESTPanel() {
      
      restPanel = new RSTResourceFromTablePanel(this);
      restPanel.setWizard(this);
      addPanel(restPanel);
    
    }
    
    protected void addAttrPanel() {
      attrPanel = new RSTAttributesFromTablePanel(this, app);
      addPanel(attrPanel);
    }

    /**
     * A table-based view page is added only when the flag is set and ADF v2 mode is active;
     * otherwise no page is added.
     */
    protected void addViewFromTablePanel() {
      if (bViewFromTablePanel && JboBaseObject.isADFv2()){
        this.viewFromTablePanel2 = new RSTViewFromTablePanel(this, app, app.getDefaultBusinessPackage());
        addPanel(viewFromTablePanel2);
      }
    }
    
    protected void addAppModulePanel() {

      this.amPanel = new RSTAppModulePanel(this);
      amPanel.setWizard(this);
      addPanel(amPanel);

    }

    protected void addViewPanel() {
      viewPanel = new RSTViewFromEntityPanel(this);
      viewPanel.setWizard(this);
      addPanel(viewPanel);
    }
    
    /**
     * Left empty so no diagram page is added.
     */
    protected void addDiagramPanel() {
    }
    
    public void setResourceList() {
      // Both panels must already exist, which holds only once the constructor has finished.
      attrPanel.setResourceList(restPanel.getResources());
    }
    /**
     * The package name is copied from the entity panel only if the user has not yet visited the
     * resource panel and both sub-package names are empty, so a typed package is kept.
     */
    public void setViewInstanceinRESTList() {
      if(restPanel != null && !restPanel.isEntered() && JboBaseObject.getViewSubPackageName().length() == 0 && JboBaseObject.getObjectSubPackageName().length() == 0)
        restPanel.setPackageName(entityPanel2.getPackageName());
      if (restPanel!=null && amPanel.isEntered())
      {
        // With an application module selected, the resource panel is offered the view names
        // followed by the table-based views; otherwise it gets an empty list.
        if (amPanel.isAppModuleSelected())
        {           
          ArrayList l = new ArrayList();
          l.addAll(viewNameList);
          l.addAll(viewFromTableList);
          restPanel.setEntityList(l);
        }
        else
        {    
          restPanel.setEntityList(new ArrayList());          
        }
      }
    }

    protected RSTResourceThread createEntityThread() {
      // A null entity list is replaced by an empty one so the thread always gets a list.
      if (entityNameList == null)
      {
        entityNameList = new ArrayList();
      }
      // The application module flag is true only when that page was visited and a module was
      // selected.
      RSTResourceThread thread = new RSTResourceThread(theApp, entityNameList, viewNameList, viewFromTableList, amPanel.isEntered() && amPanel.isAppModuleSelected(), amPanel.getAppModuleName(), amPanel.getPackageName(),
                                                       restPanel.getVersion(),restPanel.getResources());
      return thread;
    }
    
    public static void invokePKComponentWizard(final Frame frame, final JboApplication app) {
    // we would need to prompt for the connection unless we are able to
    // get a valid connection
    if(hasValidConnection(app)) {
      try {
        JboConnection theConnection = app.getConnection();
        // An offline connection needs no JDBC connection, so conn stays null and no retry happens.
        boolean connNeeded = !theConnection.isOfflineConnection();
        Connection conn = connNeeded ? theConnection.connect(app) : null;
        if( connNeeded && conn == null) { // no valid connection !!
          DtuUtil.errorMessageDialog(frame, oracle.jbo.dt.jdevx.ui.pkg.Res.getString(120), null);
          // After a failed connect the user gets one retry through the connection dialog;
          // cancelling it or failing again ends without showing the wizard.
          if(XPKAppWizard.invokeConnectionDialog(frame, app, false, oracle.jbo.dt.jdevx.ui.pkg.Res.getString(121), null)) {
            // get the new connection
            theConnection = app.getConnection();
            conn = connNeeded ? theConnection.connect(app) : null;
            if(conn == null) {
              DtuUtil.errorMessageDialog(frame, oracle.jbo.dt.jdevx.ui.pkg.Res.getString(122), null);
              return;
            }
          }else {
            return;
          }
        }
      }catch(Exception e) {
        // Exceptions are printed, and the final connection check below still decides whether the
        // wizard is shown.
        e.printStackTrace();
      }
    }else {
      // invoke the connection dialog to get the connection information
      if(!XPKAppWizard.invokeConnectionDialog(frame, app, false, false, oracle.jbo.dt.jdevx.ui.pkg.Res.getString(121), null)) {
      return;
      }
    }
    RSTComponentsWizard wizard = new RSTComponentsWizard(frame, app);
    // check if a connection was successful
    if(hasValidConnection(app)) {
      wizard.showDialog();
    }else {
      DtuUtil.errorMessageDialog(frame, oracle.jbo.dt.jdevx.ui.pkg.Res.getString(122), null);
      return;
    }
    }
    private static boolean hasValidConnection(JboApplication app) {
      JboConnection jConn = app.getConnection();
      // An offline connection counts as valid without being tested.
      return (jConn != null && (jConn.isOfflineConnection() || jConn.hasValidConnection()));
    }
    public ArrayList getResourcesList()
     {
         return restPanel.getResources();
     }
}
