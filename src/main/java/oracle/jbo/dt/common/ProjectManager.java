/*
 * Static design-time helpers for projects, wizard state, ADF model objects and Velocity templates.
 * Several methods resolve the application module configuration from a BaseWizardState: the config
 * panel's config if a panel is shown, otherwise the config file of the selected app module's
 * package. They then read values for the selected configuration name. Application and
 * page-definition lookups each create a fresh AdfmHook, return null when none exists, and print
 * and swallow exceptions. Deployment work goes through getDeployHook(). Template processing
 * initialises Velocity lazily through a static flag and shows failures in an exception dialog.
 */
package oracle.jbo.dt.common;

import java.io.CharArrayWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;

import oracle.adfdt.model.objects.Application;
import oracle.adfdt.model.objects.BaseElementObject;
import oracle.adfdt.model.objects.BeanStructure;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.model.resource.AdfDtRes;
import oracle.ide.Ide;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jbo.client.Configuration;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.dt.common.wizard.BaseWizardState;
import oracle.jbo.dt.jdevx.JdvApplication;
import oracle.jbo.dt.jdevx.hooks.AdfmHook;
import oracle.jbo.dt.jdevx.hooks.AdfmHookHandler;
import oracle.jbo.dt.jdevx.util.ProjectManagerBase;
import oracle.jbo.dt.objects.JboAppModule;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboConfigFile;
import oracle.jbo.dt.objects.JboPackage;
import oracle.jbo.dt.util.JbuBaseObjectReference;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;
import oracle.jdeveloper.xml.wl.war.WeblogicWebAppNode;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;
import org.w3c.dom.Element;

public class ProjectManager extends ProjectManagerBase {
    /**
     * Check if the specified node contains a web.xml file
     */
    public static boolean containsWebXml(Project project) {
        // findInElement yields a web app node for the project or null, so the result is true
        // exactly when one was found.
        return(WebAppNode.findInElement(project) != null);
    }


    /**
     *
     * @param state
     * @param project
     */
    public static void configureBatchAppProject(BaseWizardState state, Project project) {
        try {
            // A null state skips the hook call. Libraries are still added below even when the hook
            // throws, because the exception is only printed.
            if(state != null)
                getDeployHook().doCreateMiddleTierDependenciesClientProject(state);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        JdvApplication.addJBOLibrariesToProject(project);
    }

    /**
     * Get the common deployment node associated with the application module
     * DtCommonDeploymentProfile property
     */
    protected static Node getCommonProfileNode(BaseWizardState state)  throws Exception {
        // When no config panel is shown, the selected app module and its package must be non-null,
        // or a NullPointerException escapes through the throws clause.
        Project mtProject          = state.getConfigurationProject();
        String selectedTarget  = state.getSelectedConfigName();
        JboConfigFile config = null;
        if(state.getConfigPanel() != null) {
            config = state.getConfigPanel().getAppModuleConfig();
        } else {
            JboAppModule appModule = state.getSelectedAppModule();
            config = appModule.getPackage().getConfigFile();
        }
        state.getSelectedAppModule();
        String sCommonDeploymentNode =  config.getAttributeValue(selectedTarget, "DtCommonDeploymentProfile");
        // A configuration without a DtCommonDeploymentProfile attribute has no common profile, so
        // null is returned before any URL is built.
        if(sCommonDeploymentNode == null) {
            return null;
        }
        // The attribute value is resolved relative to the first entry of the project's source
        // path, not the project file's directory.
        URL projDirectory =  PathsConfiguration.getInstance(mtProject).getProjectSourcePath().getFirstEntry();
        Node node = null;

        URL profileUrl = URLFactory.newURL(projDirectory, sCommonDeploymentNode);
        // Failure to find or create the node becomes a null result. Earlier failures in this
        // method propagate to the caller instead.
        try {
            node = oracle.ide.model.NodeFactory.findOrCreate(profileUrl);
        } catch (Exception ex) {
            node = null;
        }
        return node;

    }

    public static void createorUpdateDefaultWarDeploymentProfile(BaseWizardState state)  throws Exception{
        Project clientProject   = state.getProject();
        // Dots in the label are replaced; for example, a label "Client.jpr" gives "Client_jpr" and
        // the profile name "Client_jpr_War".
        String sBaseProjectName = clientProject.getShortLabel().replace('.','_');
        String sWarFileName = sBaseProjectName + "_War";
        ProjectManager.createOrUpdateDefaultWarDeploymentProfile(state, sWarFileName);
    }

    /**
     * Create or Modify the default war deployment profile for the specified ADF Client project
     * @param state
     * @param sWarFileName
     * @throws Exception
     */

    public static Object createOrUpdateDefaultWarDeploymentProfile(BaseWizardState state, String sWarFileName)  throws Exception{
        // Defaults addEJBRef to true, so the generated profile includes the EJB reference.
        return ProjectManager.createOrUpdateDefaultWarDeploymentProfile(state,sWarFileName, true);
    }
    /**
     * Create or Modify the default war deployment profile for the specified ADF Client project
     * @param state
     * @param sWarFileName
     * @param addEJBRef Flag to indicate whether the war/client project requires an EJB connection
     * @throws Exception
     */

    public static Object createOrUpdateDefaultWarDeploymentProfile(BaseWizardState state, String sWarFileName, boolean addEJBRef)  throws Exception{
        // Returns whatever the deploy hook returns; hook exceptions propagate to the caller.
        return getDeployHook().doCreateOrUpdateDefaultWarDeploymentProfile(state,sWarFileName, addEJBRef);

    }


    public static boolean isLocalModeMTProject(BaseWizardState state) {
        String sPlatform = getSelectedPlatform(state);
        // The constant is compared against the value, so an unset platform (null) gives false
        // rather than throwing.
        return("LOCAL".equals(sPlatform));
    }

    protected static String getSelectedPlatform(BaseWizardState state) {
        JboConfigFile config = null;
        if(state.getConfigPanel() != null) {
            config = state.getConfigPanel().getAppModuleConfig();
        } else {
            JboAppModule appModule = state.getSelectedAppModule();
            config = appModule.getPackage().getConfigFile();
        }
        // Uses the same config resolution as getCommonProfileNode and returns null when the
        // configuration has no DEPLOY_PLATFORM attribute.
        String sPlatform = config.getAttributeValue(state.getSelectedConfigName(), PropertyMetadata.DEPLOY_PLATFORM.getName());
        return sPlatform;
    }

    protected static boolean isEmbeddedConfig(BaseWizardState state) {
         JboConfigFile config = null;
        if(state.getConfigPanel() != null) {
            config = state.getConfigPanel().getAppModuleConfig();
        } else {
            JboAppModule appModule = state.getSelectedAppModule();
            config = appModule.getPackage().getConfigFile();
        }
        // The whole property table of the selected configuration is passed to
        // Configuration.isEmbeddedConfig, which decides the result.
        Hashtable ht = config.getConfiguration(state.getSelectedConfigName());
        return Configuration.isEmbeddedConfig(ht);
    }



    /**
     * Returns true if the project has had the ADF JClient libraries added to it.
     * The active project will be used when performing the check.
     */
    public static boolean isJClientProject() {
        // Checks the IDE's active project, not a passed-in one; the library name is matched
        // case-insensitively against "ADF Swing Runtime".
        Project project = Ide.getActiveProject();
        String[] libList = JProjectLibraries.getInstance(project).
                getLibraryList();
        for (int i = 0; i < libList.length; i++) {
            if (libList[i].equalsIgnoreCase("ADF Swing Runtime"))
                return true;
        }

        return false;
    }

    public static ArrayList getApplicationModules(Project project) {
        ArrayList modules = new ArrayList();

        // A null project or a project with no application instance yields an empty list, never
        // null.
        if (project != null) {
            JboApplication application =
                JdvApplication.findApplicationInstance(project);
            if (application != null) {
                // All objects are loaded first, then the application is walked as a package,
                // collecting every JboAppModule depth first.
                application.loadAllObjects();
                _findObject(application, JboAppModule.class, modules);
            }

        }

        return(modules);
    }

    public static JboApplication getJboApplicationForProject(Project project) {
        return JdvApplication.findApplicationInstance(project);
    }


    /**
     * Recursive depth-first collection. Each child that is an instance of target is appended, then
     * any child that is a JboPackage is searched. A package that also matches target is therefore
     * both added and descended into, and each parent precedes its contents in the list.
     */
    private static void _findObject(JboPackage pkg, Class target,
                                    ArrayList destination) {
        ArrayList<JbuBaseObjectReference> source = pkg.getObjectRefList();
        int size = source.size();
        Object child;

        for (int i = 0; i < size; i++) {
            child = pkg.getChild(source, i);
            if (target.isInstance(child))
                destination.add(child);

            if (child instanceof JboPackage)
                _findObject((JboPackage)child, target, destination);
        }

    }

    /**
     * Find or create an Application construct for the specified project
     * @param project
     */
    public static Application findOrCreateApplication(Project project) {
      // A new application manager hook is created on every call. If there is none, or if creation
      // or the lookup throws (the exception is printed), the result is null.
      AdfmHook applicationManager = null;
      Application app = null;
      try {
        applicationManager = AdfmHookHandler.getInstance().createApplicationManager();
        app = (applicationManager != null) ?  applicationManager.findOrCreateApplication(project) : null;
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return app;
    }

    /**
     * Find an Application construct for the specified project
     * @param project
     */
    public static Application findApplication(Project project)  {
      AdfmHook applicationManager = null;
      Application app = null;
      try {
        applicationManager = AdfmHookHandler.getInstance().createApplicationManager();
        app = (applicationManager != null) ?  applicationManager.findApplication(project) : null;
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return app;
    }

    /**
     * sessDef is passed unchanged to the hook; null is returned when no hook is available or the
     * call throws.
     */
    public static String getConfiguration(Object sessDef) {
      AdfmHook applicationManager = null;
      String configuration = null;
      try {
        applicationManager = AdfmHookHandler.getInstance().createApplicationManager();
        configuration = (applicationManager != null) ?  applicationManager.getConfiguration(sessDef) : null;
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return configuration;
    }

    /**
     * Find or create a page definition for the JUForm with the specified path
     * @param project
     * @param sPath
     */
    public static PageDefinition findOrCreateJUForm(Project project, String sPath) {
      // Uses the same hook pattern; a page definition is only returned when a hook exists and the
      // call succeeds.
      PageDefinition pagedef = null;
      AdfmHook applicationManager = null;
      try {
        applicationManager = AdfmHookHandler.getInstance().createApplicationManager();
        pagedef = (applicationManager != null) ?  applicationManager.findOrCreateJUForm(project, sPath) : null;
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return pagedef;
    }

    /**
     * Get an ADFm source path string for the specified project.
     * @param project
     */
    public static String getADFmSourcePath(Project project) {
      AdfmHook applicationManager = null;
      String sDefaultPath = null;
      try {
        applicationManager = AdfmHookHandler.getInstance().createApplicationManager();
        // The hook's default path string for the project is returned, or null on a missing hook or
        // an exception.
        sDefaultPath = (applicationManager != null) ?  applicationManager.getDefaultPathString(project) : null;
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return sDefaultPath;
    }

    /**
     * Create a Kava Application construct for the specified project
     * @param project
     * @param sName The name of the application
     */
    public static Application createKavaApplication(Project project, String sName) {
      AdfmHook applicationManager = null;
      Application app = null;
      try {
        applicationManager = AdfmHookHandler.getInstance().createApplicationManager();
        // The name is passed through to the hook as given; null comes back when no hook is
        // available or the call throws.
        app = (applicationManager != null) ?  applicationManager.createKavaApplication(project, sName) : null;
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return app;
    }
    /**
     * Create or find the page definition associated with the given path
     * @param project
     * @param sPath
     */
    public static PageDefinition findOrCreatePageDefinitionFromPath(Project project, String sPath) {
      AdfmHook applicationManager = null;
      PageDefinition pagedef = null;
      try {
        applicationManager = AdfmHookHandler.getInstance().createApplicationManager();
        // Uses the same pattern; null comes back if the hook is missing or the call throws.
        pagedef = (applicationManager != null) ?  applicationManager.findOrCreatePageDefinitionFromPath(project, sPath) : null;
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return pagedef;
    }

 /**
    * Find or create a top-level bean
    * @param project
    * @param sClass
     */
    public static BeanStructure findOrCreateBean(Project project, String sClass) {
      AdfmHook applicationManager = null;
      try {
        applicationManager = AdfmHookHandler.getInstance().createApplicationManager();
        // Returns from inside the try, so the final return null is reached only after an exception
        // has been printed.
        return (applicationManager != null) ?  applicationManager.findOrCreateBean(project, sClass) : null;
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return null;
    }

    /**
     * Initialize a new element.
     * @param container
     * @param binding
     */
    public static void initializeElement(PageDefinition container, BaseElementObject binding) {
      // Creates an element in the page definition's DOM document using the binding's namespace and
      // tag. Nothing here appends it to the document.
      org.w3c.dom.Element element = container.getDocument().createElementNS(binding.getNameSpaceUrl(), binding.getXMLElementTag());
      // The binding is initialised from the new element under the container's transaction manager,
      // then takes the container's design-time context.
      binding.initializeFromElement(container.getTransactionManager(), element);
      binding.setDesigntimeContext(container.getDesigntimeContext());
    }


    /**
     * Returns true if template was successfully processed by Velocity, false otherwise.
     */
    public static boolean processVelocityTemplate(Reader reader, Writer writer, Hashtable params)
    {
        boolean bRes = false;
        // Velocity.evaluate still runs even if initialisation failed; any resulting exception is
        // reported below.
        initializeVelocity();
        VelocityContext context = new VelocityContext(params);
        try {
            // "ADF_Template" is the log tag Velocity uses in its messages. The boolean it returns
            // becomes the result, and false stays in place when an exception is caught.
            bRes = Velocity.evaluate(context, writer, "ADF_Template", reader);
        } catch (MethodInvocationException mie) {
            // MethodInvocationException wraps an exception thrown by a method the template called.
            // The wrapped cause is logged and shown instead of the wrapper.
            Throwable realCause = mie.getWrappedThrowable();
            _LOGGER.log(Level.SEVERE, "Error calling " + mie.getMethodName() +
                        ", cause: ", realCause);
            ProjectManager.reportExceptionToUser(realCause);
        } catch (Exception ex) {
            // Any other failure is shown to the user, not thrown, so callers only see false.
            ProjectManager.reportExceptionToUser(ex);
        }
        return bRes;
    }

    /**
     * Returns the text produced by processing the template with Velocity.
     */
    public static String processVelocityTemplate(String sTemplate, Hashtable params)
    {
        Reader reader = new StringReader(sTemplate);
        // Output is collected in memory. The boolean result is ignored, so after a failure
        // whatever was written so far, possibly nothing, is returned.
        CharArrayWriter writer = new CharArrayWriter();
        ProjectManager.processVelocityTemplate(reader, writer, params);
        return new String(writer.toCharArray());
    }



    /**
     * Set once Velocity has been initialized successfully.
     */
    private static boolean _velocityInitialized = false;

    /**
     * Make sure Velocity is initialized.
     */
    public static void initializeVelocity() {
      // Every call after the first successful init returns here without touching Velocity.
      if (_velocityInitialized) {
        return;
      }
      try {
        Velocity.init();
      } catch (Exception ex) {
        // in case of exception (e.g. there's no such resource
        // velocity.properties) we'll try initializing
        // it again; we don't update this flag in case of error
        return;
      }
      _velocityInitialized = true;
    }

    public static void reportExceptionToUser(Throwable ex) {
        // Shows the exception in a dialog over the IDE main window. The title comes from the
        // AdfDtRes resources and the message is the exception's localized message.
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                            ex,
                                            AdfDtRes.getString(2),
                                            ex.getLocalizedMessage(),
                                            null);
    }


    public static void addBC4JMBeansListenerToWebXml(Workspace workspace) throws Exception {
        // A null workspace falls back to the IDE's active workspace; if there is none, the method
        // returns without doing anything.
        if (workspace == null) {
            workspace = Ide.getActiveWorkspace();
        }
        if (workspace == null) {
            return;
        }
        // The workspace's active project may be null and is passed to the deploy hook unchanged.
        Project activeProject = workspace.getActiveProject();
        addBC4JMBeanListenerToWebApp(workspace, activeProject);
    }


    public static void addBC4JMBeanListenerToWebApp(Workspace workspace, Project project) throws Exception {
        // Delegates to the deploy hook; its exceptions propagate.
        getDeployHook().doAddBC4JMBeanListenerToWebApp(workspace, project);
    }

    public static void createMiddleTierDependenciesClientProject(BaseWizardState state) throws Exception {
        // Unlike configureBatchAppProject, this variant lets hook exceptions reach the caller.
        getDeployHook().doCreateMiddleTierDependenciesClientProject(state);
    }

    public static WeblogicWebAppNode findOrCreateWeblogicWebAppNode(Project project) throws Exception {
        // Returns the node the deploy hook finds or creates for the project.
        return getDeployHook().doFindOrCreateWeblogicWebAppNode(project);
    }


    public static void addWelcomeFile(Project project, String sTargetFilename) throws Exception {
        // Delegates to the deploy hook with the given target file name.
        getDeployHook().doAddWelcomeFile(project, sTargetFilename);
    }
}
