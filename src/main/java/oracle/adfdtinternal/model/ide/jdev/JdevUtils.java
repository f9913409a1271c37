package oracle.adfdtinternal.model.ide.jdev;

import java.awt.GraphicsEnvironment;
import java.io.CharArrayWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adfdt.library.JDevJarUtils;
import oracle.adfdt.library.JDevResourceService;
import oracle.adfdt.model.datacontrols.JUDTAdapterDataControl;
import oracle.adfdt.model.ide.navigator.nodes.DataControlConfigurationNode;
import oracle.adfdt.model.log.LogUtil;
import oracle.adfdt.model.objects.Application;
import oracle.adfdt.model.objects.BeanStructure;
import oracle.adfdt.model.objects.Configuration;
import oracle.adfdt.model.objects.DataControl;
import oracle.adfdt.model.objects.DataControlUtils;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.model.resource.AdfDtRes;
import oracle.adfdtinternal.model.ide.DataControlProjectConfigurer;
import oracle.adfdtinternal.model.ide.configurers.AdfClientProject;
import oracle.adfdtinternal.model.ide.datacontrols.JUDTBC4JDataControl;
import oracle.adfdtinternal.model.ide.managers.ConfigurationManager;
import oracle.adfdtinternal.model.ide.managers.ProjectManager;
import oracle.adfdtinternal.model.ide.navigator.nodes.BeanModelXmlNode;
import oracle.adfdtinternal.model.ide.navigator.nodes.BindingContainerXmlNode;
import oracle.adfdtinternal.model.ide.navigator.nodes.CpxNode;
import oracle.adfdtinternal.model.ide.objects.ApplicationNodeObject;
import oracle.adfdtinternal.model.ide.objects.BeanStructureNodeObject;
import oracle.adfdtinternal.model.ide.objects.ConfigurationNodeObject;
import oracle.adfdtinternal.model.ide.objects.PageDefinitionNodeObject;
import oracle.adfdtinternal.model.ide.objects.builders.JSR227BeanXmlBuilder;
import oracle.adfdtinternal.model.ide.resource.AdfModelIdeRes;
import oracle.adfdtinternal.model.ide.settings.ADFMSettings;
import oracle.binding.meta.StructureDefinition;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.cmd.RemoveFromDiskCommand;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.ContentSet;
import oracle.ide.model.Dependable;
import oracle.ide.model.DependencyConfiguration;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.util.Assert;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jbo.common.JBOClass;
import oracle.jbo.dt.jdevx.util.ProjectConfigurer;
import oracle.jbo.dt.kava.ADFMKavaUtils;
import oracle.jbo.dt.objects.JboConfigFile;
import oracle.jdeveloper.model.JavaClassNode;
import oracle.jdeveloper.model.JavaNode;
import oracle.jdeveloper.model.JavaProject;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdeveloper.model.ProjectDependencyFactory;
import oracle.mds.dt.MDSDesignTime;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;

/**
 * The JDeveloper-specific implementation of DataControlUtils that provides a
 * library of static utility methods that return JDeveloper-specific
 * objects, such as projects and nodes.
 */
public class JdevUtils implements DataControlUtils
{
  public static Application _kavaApplication = null;
  private static boolean _velocityInitialized = false;

  public JdevUtils()
  {
    super();
  }
  /**
   * reports an exception to the user - either in a message dialog if not
   * running inside Kava, or in a log message if running inside Kava.
   *
   * @param ex the exception to report to the user
   */
  public static void reportExceptionToUser(Throwable ex)
  {
    // Outside Kava a modal dialog is shown. Inside Kava nothing can be shown, so the exception is
    // logged at SEVERE.
    if (!ADFMKavaUtils.isRunningKava())
    {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                          AdfDtRes.getString(2),
                                          ex.getLocalizedMessage(), null);
    }
    else
    {
      // running in Kava, don't show exception dialog, just log it.
      LogUtil.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
    }
  }
  
  /**
   * reports an error message to the user in an error dialog and logs it.
   * In a headless environment the message is thrown as a RuntimeException.
   *
   * @param message the message to report to the user
   * @param helpTopic the help topic shown with the dialog
   */
  public static void reportErrorMessageToUser(String message, String helpTopic)
  {
    GraphicsEnvironment g = GraphicsEnvironment.getLocalGraphicsEnvironment();
    // With no display a dialog cannot be created, so the message goes to the caller as an
    // unchecked exception.
    if (g.isHeadless())
    {
      throw new RuntimeException(message);
    }

    MessageDialog.error(Ide.getMainWindow(), message,
                        AdfDtRes.getString(2),
                        helpTopic);

    LogUtil.getLogger().log(Level.FINE, message);
  }
  
  /**
   * sets the application context for this JDeveloper view.
   * 
   * @param application Application object that's set as the application
   *    context for this JDeveloper view.
   */
  public static void setKavaApplication(Application application)
  {
    _kavaApplication = application;
  }
  
  /**
   * gets the application object associated with this JDeveloper view.
   *
   * @return Application object that's set as the application context for 
   *         this JDeveloper view.
   */
  public static Application getKavaApplication()
  {
    return _kavaApplication;
  }
 /**
   * executes the DataControlProjectConfigurer for the data control. For BC4J
   * data controls the JBO libraries are added to the project first; then the
   * configurer class named by the data control, if any, is instantiated and
   * run against the project.
   *
   * @param dataControl The data control whose configurer we'll run.
   * @param projectClientToConfigure The project to configure.
   */
  public static void runDataControlProjectConfigurer(DataControl dataControl,
                                                       Project projectClientToConfigure)
  {
    try
    {
      if (dataControl == null)
        return;

      // BC4J data controls have the JBO libraries added first, and only when both a configuration
      // name and an application module are present.
      if (dataControl != null && dataControl instanceof JUDTBC4JDataControl)
      {
        JUDTBC4JDataControl bc4jdc = (JUDTBC4JDataControl)dataControl;
        String configName = bc4jdc.getConfiguration();
        if (configName != null && bc4jdc.getApplicationModule() != null)
        {
          JboConfigFile configFile = new JboConfigFile();
          configFile.loadFromBaseObject(bc4jdc.getApplicationModule());
          ProjectConfigurer.addJBOLibrariesToProject(projectClientToConfigure, configFile, configName, bc4jdc.getApplication());
        }
      }

      // An empty or null configurer name means only the BC4J step above applies.
      if ("".equals(dataControl.getProjectConfigurer()) || dataControl.getProjectConfigurer() == null)
        return;

      // get configurer class name        
      String sClass = dataControl.getProjectConfigurer();
      if (sClass == null)
        return;

      // Any failure to load or instantiate the class is caught below and reported to the user.
      Object cfg = JBOClass.forName(sClass).newInstance();
      if (cfg == null)
        return;
  
	  // call configurer based on whether it's an old style configurer, or new style
	  if (cfg instanceof oracle.jbo.dt.common.ProjectConfigurer)
	  {
		// A second instance of the class is created for the actual call. The instance in cfg is
		// used only for the type check.
		oracle.jbo.dt.common.ProjectConfigurer configurer =
		  (oracle.jbo.dt.common.ProjectConfigurer)JBOClass.forName(sClass).newInstance();

		configurer.configureProject(null, projectClientToConfigure);
	  }
	  else if (cfg instanceof DataControlProjectConfigurer)
	  {
		DataControlProjectConfigurer configurer =
		  (DataControlProjectConfigurer)JBOClass.forName(sClass).newInstance();

		configurer.configureProject(dataControl, projectClientToConfigure);
	  }				
    }
    catch (Exception ex)
    {
      reportExceptionToUser(ex);      
    }
  }
  
  /**
   * initializes the Velocity Template Engine.
   */
  public static void initializeVelocity()
  {
    // initialize velocity
    if (_velocityInitialized)
    {
      return;
    }

    try
    {
      Velocity.init();      
    }
    catch (Exception ex)
    {
      // failing to initialize velocity is not going to cause a failure
      // because we may never need velocity. Errors while evaluating are
      // caught in processVelocityTemplate().
      return;
    }

    _velocityInitialized = true;
  }
  
  /**
   * Processes a Velocity template.
   *
   * @param reader A reader to the template. Content in this template will
   * be processed by the Velocity template engine.
   * @param writer The writer that receives the template output.
   * @param params A set of parameters that are made available when evaluating
   * the template.
   *
   * @returns false if the evaluation of the template failed.
   */
  public static boolean processVelocityTemplate(Reader reader, 
                                                       Writer writer, 
                                                       Hashtable params)
  {
    // Stays false when evaluation throws. Errors are reported to the user rather than raised.
    boolean bRes = false;
    
    initializeVelocity();
    
    String sResult = "";
    VelocityContext context = new VelocityContext(params);
    
    try
    {
      bRes = Velocity.evaluate(context, writer, "ADF_Template", reader);
    }
    catch (MethodInvocationException mie)
    {
      // The exception thrown by the template method is logged and reported, not the Velocity
      // wrapper around it.
      Throwable realCause = mie.getWrappedThrowable();
      _LOGGER.log(Level.SEVERE,"Error calling " + mie.getMethodName() + ", cause: ", realCause);    

      reportExceptionToUser(realCause);
    }
    catch (Exception ex)
    {
      reportExceptionToUser(ex);
    }
    
    return bRes;
  }
  
  /**
   * Processes a Velocity template.
   *
   * @param sTemplate Template content in this template will be processed by 
   * the Velocity template engine.
   * @param params A set of parameters that are made available when evaluating
   * the template.
   *
   * @returns A string containing the template output.
   */
  public static String processVelocityTemplate(String sTemplate,
                                                      Hashtable params)
  {
    // Output is whatever was written before any failure. A failed evaluation can give an empty or
    // partial string.
    Reader reader = new StringReader(sTemplate);
    CharArrayWriter writer = new CharArrayWriter();

    processVelocityTemplate(reader, writer, params);

    return new String(writer.toCharArray());
  }
  
  /**
   * Time of the last "project not found" warning, kept per thread, so one thread's warnings do not
   * hold back another's.
   */
  private static ThreadLocal<Long> lastMsgAt = new ThreadLocal<Long>();
  private static final String BC4J_CONFIG = "common/bc4j.xcfg";
  /**
   * Makes the project depend on the library or the project that defines
   * the data control, unless its definition is already available.
   * @param context the JDev editor context for this workspace/project view
   * @param project the JDev project to which the data control is dependent
   * @param datacontrol the data control on which this project is dependent
   */
  private static final void setupProjectDependency(Context context,
                                                   Project project,
                                                   DataControl datacontrol)
  {
    Dependable mtDependable = null;

    if (project == null)
    {
      return;
    }

    // A data control created from a library gets that library added to the
    // project; otherwise the destination project gets a dependency on the
    // source project that defines the data control.
    URL createdFrom = datacontrol.getConfigurationParent() == null? null :
                      datacontrol.getConfigurationParent().getCreatedFrom();
    // A data control from a library pulls in the library and never a project dependency. It
    // returns here even when the library is already available.
    if (createdFrom != null)
    {
      if (!isAlreadyAvailable(datacontrol, project))
      {
        JDevJarUtils.projectCommand(Context.newIdeContext(project),
                                    createdFrom, true, null, true, true);
      }
      return;
    }

    Project srcProject           = (Project)datacontrol.getDefProject();

    if (srcProject instanceof Project)
    {
      // A project never depends on itself, and no dependency is added when the definition is
      // already reachable.
      if (!srcProject.equals(project) && !isAlreadyAvailable(datacontrol, project))
      {
        try
        {
          //Find the existing dependency configuration for this source project
          //and use it if it exists... if not, create a new one
          mtDependable = ProjectDependencyFactory.findOrCreate((Element)datacontrol.getDefProject(), context.getWorkspace());

          if (mtDependable != null)
          {
            DependencyConfiguration depConfig = DependencyConfiguration.getInstance(project);
            depConfig.addDependency(mtDependable);
          }
        }
        catch (IllegalStateException ex)
        {
          //No need to anything other than log a message for this...
          if (_LOGGER.isLoggable(Level.WARNING))
          {
            //Only log the message about not found JDeveloper project
            //once every 5 seconds
            Long msgAt = lastMsgAt.get();
            long now = System.currentTimeMillis();
            // Warnings are limited to at most one every 5 seconds per thread. The timestamp is
            // reset on every failure, so a steady stream of failures less than 5s apart keeps the
            // warning silenced.
            if ((msgAt == null) || ((now - msgAt) > 5000))
              _LOGGER.warning(AdfModelIdeRes.format(169, new Object[]{datacontrol.getDefProject(), project}));
            lastMsgAt.set(now);
            //Don't log an exception, because it won't be very informative.
            if (_LOGGER.isLoggable(Level.FINE))
              _LOGGER.log(Level.FINE, "", ex);
          }
        }
        catch (Exception ex)
        {
          reportExceptionToUser(ex);
        }
      }
    }
  }

  /**
   * Looks for the data control's definition file: first in the project's own sources, then on its
   * class loader, then in the projects it depends on directly. For example, full name "a.b.DC"
   * gives "a/b/DC.dcx", and package "a.b" with no configuration parent gives
   * "a/b/common/bc4j.xcfg".
   */
  public static boolean isAlreadyAvailable(DataControl control, Project project)
  {
    String packageRelName   = null;
    Configuration configParent = control.getConfigurationParent();
    if (configParent != null)
    {
      /**
       * Checks if the dependent project or the source project defining the
       * data control has a configuration object that contains the definition
       * for this data control. The packageRelName string is what corresponds
       * to the metadata artifact that captures that dependency.
       */
      final String DCX_FILE_NAME = "DataControls.dcx";

      String datacontrolName = configParent.getFullName();
      if ((datacontrolName == null) || (datacontrolName.length() == 0))
      {
        packageRelName =DCX_FILE_NAME;
      }
      else
      {
        datacontrolName = datacontrolName.replace('.', '/');
        packageRelName = datacontrolName + ".dcx";
      }
    }
    else
    {
      /**
       * Checks if the dependent project or the source project has a
       * common/bc4j.xcfg file in the package of the data control.
       */
      packageRelName = control.getPackageName();
      if (packageRelName == null || packageRelName.length() == 0)
      {
        packageRelName = BC4J_CONFIG;
      }
      else
      {
        packageRelName = packageRelName.replace('.', '/');
        packageRelName =  packageRelName + "/" + BC4J_CONFIG;
      }
    }

    if (packageRelName != null)
    {
      if (isLocalContent(packageRelName, project))
      {
        return true;
      }
      else
      {
        ClassLoader projectLoader =
          JDevResourceService.getInstance(project).getClassLoader();

        if (projectLoader.getResource(packageRelName) != null)
        {
          return true;
        }
        else
        {
          // Only direct project dependencies are searched here. Library dependencies are covered
          // by the class-loader check above.
          Iterator<Dependable> deps = DependencyConfiguration.getInstance(project).getDependencies();
          while (deps.hasNext())
          {
            Element src = deps.next().getSource();
            if (src instanceof Project)
            {
              if (isLocalContent(packageRelName, (Project)src))
              {
                return true;
              }
            }
          }
        }
      }
    }

    return false;
  }
  
  /**
   * @param relPath relative path from java/public source path to search
   * for.
   * @param project project to search.
   * @return true if metadata directory or Java source directory of the
   * specified project contain a nested file called relPath.
   */
  private static boolean isLocalContent(String relPath, Project project)
  {
    // The Java content set may be absent and is checked for null. The ADFM content set is used
    // without a check.
    ContentSet javaContentSet = ProjectManager.getJavaContentSet(project);
    if ((javaContentSet != null) &&
        (javaContentSet.toQualifiedURL(relPath) != null))
    {
      return true;
    }

    ContentSet adfmContentSet = ADFMSettings.getInstance(project).getContentSet();

    if (adfmContentSet.toQualifiedURL(relPath) != null)
    {
      return true;
    }

    return false;
  }

  /*
   * Returns true for adapter data controls that have a defining project and
   * a configuration parent. Whether the metadata location is read-only does
   * not affect the result.
   */
  public static boolean isEditableMetadata(DataControl dc)
  {
    // Returns true for any adapter data control that has a defining project and a configuration
    // parent. The read-only test on its URL does not change the result.
    if ((dc instanceof JUDTAdapterDataControl) && (dc.getDefProject() != null))
    {
      String datacontrolName = null;
      {
        Configuration configParent = dc.getConfigurationParent();
        if (configParent != null)
        {
          /**
           * Builds the path of the data control configuration inside the
           * metadata directory of the project defining the data control.
           */
          final String DCX_FILE_NAME = "DataControls.dcx";

          datacontrolName = configParent.getFullName();
          if ((datacontrolName == null) || (datacontrolName.length() == 0))
          {
            datacontrolName = DCX_FILE_NAME;
          }
          else
          {
            // Unlike isAlreadyAvailable, no ".dcx" suffix is added here.
            datacontrolName = datacontrolName.replace('.', '/');
          }

          URL url = URLFactory.newURL(ADFMSettings.getMetadataDirectory((Project)dc.getDefProject()), datacontrolName);
          if (!URLFileSystem.isReadOnly(url))
          {
          }
          return true;
        }
      }
    }

    return false;
  }

  /**
   * @param container page definition whose project is needed
   * @return the project for this page definition in JDeveloper
   */
  public static Project getPageDefinitionProject(PageDefinition container)
  {
    // Cascade down to get the JDev specific getNodeObject. Environment independent
    // objects can not be treated this way - e.g. cannot directly call getNodeObject
    // everywhere - so the model should use the environment independent equivalent
    // getNodeObjectAsObject and cast to the environment specific object - in this
    // case PageDefinitionNodeObject.
    PageDefinition basecontainer = (PageDefinition)container;
    PageDefinitionNodeObject nodeObject = (PageDefinitionNodeObject)basecontainer.getNodeObjectAsObject();
    return nodeObject.getProject();
  }

  /**
   * @param container
   * @return the BindingContainerXmlNode for this page definition in a JDeveloper
   * environment
   */
  public static BindingContainerXmlNode getPageDefinitionNode(PageDefinition container)
  {
    // Only this accessor accepts a null page definition. The sibling getters fail on null or on a
    // missing node object.
    if (container == null)
      return null;
    PageDefinition basecontainer = (PageDefinition)container;
    PageDefinitionNodeObject nodeObject = (PageDefinitionNodeObject)basecontainer.getNodeObjectAsObject();
    return (BindingContainerXmlNode)nodeObject.getNode();
  }
  
  /**
   * @param container
   * @return the PageDefinitionNodeObject for this page definition in a JDeveloper
   */
  public static PageDefinitionNodeObject getPageDefinitionNodeObject(PageDefinition container)
  {
    PageDefinition basecontainer = (PageDefinition)container;
    return (PageDefinitionNodeObject)basecontainer.getNodeObjectAsObject();
  }
  
  /**
   * sets the message bundle class of this page definition.
   * @param juForm
   * @param bundle
   */
  public static void setPageDefinitionBundleClass(PageDefinition juForm, String bundle)
  {
    JdevUtils.getPageDefinitionNodeObject(juForm).setMsgBundleClass(bundle);
  }


  /**
   * @param application
   * @return the project for this application in JDeveloper
   */
  public static Project getApplicationProject(Application application)
  {
    // Cascade down to get the JDev specific getNodeObject. Environment independent
    // objects can not be treated this way - e.g. cannot directly call getNodeObject
    // everywhere - so the model should use the environment independent equivalent
    // getNodeObjectAsObject and cast to the environment specific object - in this
    // case ApplicationNodeObject.
    Application baseApplication = (Application)application;
    ApplicationNodeObject nodeObject = (ApplicationNodeObject)baseApplication.getNodeObjectAsObject();
    return nodeObject.getProject();
  }

  /**
   * @param application
   * @return the Jdeveoper cpx node for this Application
   */
  public static CpxNode getApplicationNode(Application application)
  {
    Application baseApplication = (Application)application;
    ApplicationNodeObject nodeObject = (ApplicationNodeObject)baseApplication.getNodeObjectAsObject();
    return (CpxNode)nodeObject.getNode(); 
  }

  /**
   * @param application
   * called to save changes to this application
   */
  public static void saveApplication(Application application)
  {
    getApplicationNodeObject(application).saveAndAddToProject();
  }

  /**
   * @param application
   * @return the JDeveoper node object that houses the Jdev cpx node for this Application
   */
  public static ApplicationNodeObject getApplicationNodeObject(Application application)
  {
    Application baseApplication = (Application)application;
    return (ApplicationNodeObject)baseApplication.getNodeObjectAsObject(); 
  }


  /**
   * @param configuration
   * @return the project for this configuration in JDeveloper
   */
  public static Project getConfigurationProject(Configuration configuration)
  {
    // Cascade down to get the JDev specific getNodeObject. Environment independent
    // objects can not be treated this way - e.g. cannot directly call getNodeObject
    // everywhere - so the model should use the environment independent equivalent
    // getNodeObjectAsObject and cast to the environment specific object - in this
    // case ConfigurationNodeObject.
    ConfigurationNodeObject nodeObject = (ConfigurationNodeObject)configuration.getNodeObjectAsObject();
    return nodeObject.getProject();
  }

  /**
   * @param configuration
   * @return the Jdeveoper node for this Configuration, or null if it has no node object
   */
  public static DataControlConfigurationNode getConfigurationNode(Configuration configuration)
  {
    // Returns null when no node object is attached, rather than failing.
    ConfigurationNodeObject nodeObject = (ConfigurationNodeObject)configuration.getNodeObjectAsObject();
    if (nodeObject == null)
    {
      return null;
    }
    return (DataControlConfigurationNode)nodeObject.getNode(); 
  }

  /**
   * @param configuration
   * @return the JDeveoper node object that houses the Jdev node for this Configuration
   */
  public static ConfigurationNodeObject getConfigurationNodeObject(Configuration configuration)
  {
    return (ConfigurationNodeObject)configuration.getNodeObjectAsObject();
  }


  /**
   * @param beanStructure
   * @return the project for this beanStructure in JDeveloper
   */
  public static Project getBeanStructureProject(BeanStructure beanStructure)
  {
    // Cascade down to get the JDev specific getNodeObject. Environment independent
    // objects can not be treated this way - e.g. cannot directly call getNodeObject
    // everywhere - so the model should use the environment independent equivalent
    // getNodeObjectAsObject and cast to the environment specific object - in this
    // case ConfigurationNodeObject.
    ConfigurationNodeObject nodeObject = (ConfigurationNodeObject)beanStructure.getNodeObjectAsObject();
    return nodeObject.getProject();
  }

  /**
   * saves the bean of this beanStructure.
   * @param beanStructure
   */
  public static void saveBean(BeanStructure beanStructure)
  {
    try
    {
      // Failures while saving are reported to the user.
      getBeanStructureNodeObject(beanStructure).saveBean();
    }
    catch (Exception e)
    {
      reportExceptionToUser(e);
    }
  }

  /**
   * @param beanStructure
   * @return the Jdeveoper node for this DataTypeBean
   */
  public static BeanModelXmlNode getBeanStructureNode(BeanStructure beanStructure)
  {
    BeanStructureNodeObject nodeObject = (BeanStructureNodeObject)beanStructure.getNodeObjectAsObject();
    return (BeanModelXmlNode)nodeObject.getNode(); 
  }

  /**
   * @param beanStructure
   * @return the JDeveoper node object that houses the Jdev node for this DataTypeBean
   */
  public static BeanStructureNodeObject getBeanStructureNodeObject(BeanStructure beanStructure)
  {
    if (beanStructure == null)
    {
      _LOGGER.warning("Null beanStructure passed in to JdevUtils.getBeanStructureNodeObject()"); 
      return null;
    }
    return (BeanStructureNodeObject)beanStructure.getNodeObjectAsObject();
  }

  /**
   * Configures a project for a given dataControl currently by setting up a
   * dependency to the project that contains the dataControl and then applying
   * the DataControlProjectConfigurer.
   *
   * @param context JDev editor context of this workspace/project view.
   * @param project to be configured.
   * @param datacontrol that represents the project's dependency.
   */
  public void configureClientProjectForDataControl(Object context,
                                                   Object project,
                                                   DataControl datacontrol)
  {
      JdevUtils.configureClientProject(context, project, datacontrol);
  }


  /**
   * configures a project to use bean methods specified by the
   * dataControl.
   *
   * Internal model developers can call this method as part of their processing.
   * Model developers can call this method if they make use of the JavaMethodHelper class.
   */
  public static void configureClientProject(Object context,
                                            Object project,
                                            DataControl datacontrol)
  {
    // Order matters: the dependency comes first so the definition is reachable, then the generic
    // client setup, then the configurer specific to the data control.
    setupProjectDependency((Context)context, (Project)project, datacontrol);
    AdfClientProject configurer = new AdfClientProject();
    configurer.configureProject(null, (Project)project);
    runDataControlProjectConfigurer(datacontrol, (Project)project);
  }

 /**
  * Transforms a structure definition into a JDeveloper Bean wrapper ( a JSR227BeanXmlBuilder).
  *
  * @param project id the project to work against.
  * @param structure id the StructureDefinition that represents the Bean to create
  */
  public void build(Object project, StructureDefinition structure)
  {
    JSR227BeanXmlBuilder.build(project,structure);
  }
  
  private static final Logger _LOGGER = Logger.getLogger(JdevUtils.class.getName());
  
  /**
   * Returns a Context object representing the currently active object in the
   * IDE. This object is often used to determine the file, project, and
   * workspace from which an action was selected.
   *
   * @return the context object, or null if there is no current editor and
   *         no main window.
   */
  public static final Context getContext()
  {
    Context ctx = null;
    if (EditorManager.getEditorManager().getCurrentEditor() != null) 
    {
      ctx = EditorManager.getEditorManager().getCurrentEditor().getContext();
    } 
    else if (Ide.getMainWindow() != null) 
    {
      // Assumes the main window always has a last active view. Returns null only when there is
      // neither an editor nor a main window.
      ctx = Ide.getMainWindow().getLastActiveView().getContext();
    }
    return ctx;
  }

  public static boolean isCustomizationEnable(){
    MDSDesignTime mdsInstance = MDSDesignTime.getInstance();
    if (mdsInstance != null)
      return mdsInstance.isCustomizationsEnabled(Ide.getActiveWorkspace());
    return false;
  }
  public static boolean isCustomizationMode(){
    MDSDesignTime mdsInstance = MDSDesignTime.getInstance();
    if (mdsInstance != null)
      return mdsInstance.isCustomizationRole();
    return false;
  }


  public static boolean removeNodeFromProject(Project project, Node node){
    if ( node != null) {
      // The node is removed from the project even if deleting the file afterwards fails. The
      // method always returns true, including for a null node.
      project.remove(node, false); 
      
      //also remove the file from disk 
      RemoveFromDiskCommand rm = new RemoveFromDiskCommand();
      Context context= new Context(Ide.getActiveWorkspace(), project);
      rm.setContext(context);
      // Silent mode means the command asks the user for no confirmation.
      rm.setSilently(true);
      context.setElement((Element)node);
      try{
        rm.doit();
      }catch(Exception e){
        //errors while removing from disk are ignored
      }
    }//end of if node not null
    return true;
  }//end of removeNodeFromProject()

  public static JavaNode getJavaNode(Project project, String className)
  {
      if (project != null)
      {
        // Dots in a qualified class name become a path: "a.b.C" maps to "a/b/C.java" under each
        // source root, or to "a/b/C.class" in the output directory.
        className = className.replace('.', '/');
        URLPath srcPath =  PathsConfiguration.getInstance(project).getProjectSourcePath();      
        final List<URL> entries = srcPath.asList();
        //see if java source file exist
        Iterator itr = entries.iterator();
        URL url = null;
        while (itr.hasNext())
        {
          url = URLFactory.newURL((URL)itr.next(), className + ".java");          

          // The first source root holding a bound file that gives a node wins. Later roots are
          // never checked.
          if (URLFileSystem.isBound(url))
          {
            Node node = findNode(JavaSourceNode.class, url);
           if (node != null)
          {
            return (JavaNode)node;
          }
          }
        }
        //class file should exist if java file doesn't exist
        URL outDir = JavaProject.getInstance(project).getOutputDirectory();
        url = URLFactory.newURL(outDir, className + ".class");
        if (URLFileSystem.isBound(url))
          return (JavaNode)findNode(JavaClassNode.class,url);
      }
    return null;
  }//getJavaNode
  
  public static Node findNode(Class clz, URL url)
  {
    Node node = NodeFactory.find(url);
    // A node is created only for a URL that exists, so the result is null for missing files.
    // Creation errors are printed, and null is returned.
    if (node == null && URLFileSystem.isBound(url))
    { 
      try
      {
        if (clz != null)
          node = NodeFactory.findOrCreate(clz, url);
        else
          node = NodeFactory.findOrCreate(url);
      }
      catch (InstantiationException e)
      {
        Assert.printStackTrace(e);
      }
      catch (IllegalAccessException e)
      {
        Assert.printStackTrace(e);
      }
    }
    return node;   
  }

  // Returns if the project has a REST application by checking whether the
  // data binding registry path is an rpx file
  public static boolean projectHasRESTApplication(Project proj)
  {
    boolean containsRESTApp = false;

    // Get the data binding registry path
    String sCpxPath = ConfigurationManager.getPathFromMetadataRegistry(proj, null, "DataBindingRegistry");

    // Simply check if cpx path ends with rpx string
    if (sCpxPath != null && sCpxPath.endsWith(".rpx"))
    {
      containsRESTApp = true;
    }

    return containsRESTApp;
  }

}
