package oracle.adfdt.mds;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adfdt.model.ModelDesignTimeContext;
import oracle.adfdt.model.mds.MDSModelDesignTimeContext;
import oracle.adfdt.model.objects.Application;
import oracle.adfdt.model.objects.ControlBinding;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.model.objects.PageDefinitionUsage;
import oracle.adfdt.model.personalization.MDSPersonalizationService;
import oracle.adfdt.view.common.binding.BaseADFDesignTimeContext;
import oracle.adfdt.view.common.binding.utils.ADFBindingUtils;
import oracle.adfdtinternal.view.common.binding.resource.ADFCommonBundle;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.core.MetadataObject;
import oracle.mds.exception.UnsupportedUpdateException;
import oracle.mds.naming.ReferenceException;

import org.w3c.dom.Document;

/**
 * The design time context for ADF modeling layered on top of an MDS repository
 */
public class MDSDesignTimeContext extends BaseADFDesignTimeContext {

  /**
   * Constructs a modeling context given the MDSSession and BindingContext to be used
   * 
   * @param mdsSession the MDSSession to be used
   * @param bindingContext the ADF BindingContext to be used
   * @param pageFullName the full name for the page
   */
  public MDSDesignTimeContext(MDSSession mdsSession, BindingContext bindingContext, String pageFullName) {
    // Passes a null application name, so the four-argument constructor derives the name from the
    // binding context.
    this(mdsSession, bindingContext, null, pageFullName);
  }

  /**
   * Constructs a modeling context given the MDSSession and BindingContext to be used
   * 
   * @param mdsSession the MDSSession to be used
   * @param bindingContext the BindingContext
   * @param applicationFullName the full name of the application
   * @param pageFullName the full name for the page
   */
  public MDSDesignTimeContext(MDSSession mdsSession, BindingContext bindingContext, String applicationFullName, String pageFullName) {
    super();

    // A null binding context is rejected here because every later lookup in this class depends on
    // it. A null MDS session is not checked and only fails later, when the view document is read.
    if (bindingContext == null) {
      throw new RuntimeException(ADFCommonBundle.get("BINDING_CONTEXT_SHOULD_NOT_BE_NULL"));
    }

    _applicationFullName = applicationFullName;
    _mdsSession = mdsSession;
    _bindingContext = bindingContext;
    _jspPath = pageFullName;

    // The binding container may be null when no container is registered for the page path. In that
    // case the application name falls back to the binding context's own definition, and may still
    // end up null.
    _bindingContainer = _bindingContext.findBindingContainerByPath(_jspPath);
    if (_applicationFullName == null && _bindingContainer != null)
      _applicationFullName = _bindingContainer.getAppDefName();
    if (_applicationFullName == null && bindingContext.getDef() != null)
      _applicationFullName = bindingContext.getDef().getFullName();
    
    // The model context is built once from whatever name was found at this point. Calling
    // setupApplication later updates _applicationFullName but does not rebuild this context.
    _modelDesigntimeContext = new MDSModelDesignTimeContext(_applicationFullName, _bindingContainer);
  }

  @Override
  public ModelDesignTimeContext getModelDesignTimeContext() {
    return _modelDesigntimeContext;
  }
  

  @Override
  public Document getViewDocument() {
    try{
      // Requests a mutable metadata object. A missing or unresolvable document is logged and
      // yields null, whereas a repository that cannot be updated is turned into an
      // IllegalStateException, so callers must handle both outcomes.
      MOReference moRef = _mdsSession.getMOReference(_jspPath);
      MetadataObject mo = _mdsSession.getMutableMO(moRef, true);
      return mo.getDocument();
    }
    catch (ReferenceException re){
      _logThrowable(re);
      return null;
    }
    catch (MetadataNotFoundException mnfe){
      _logThrowable(mnfe);
      return null;
    }
    catch (UnsupportedUpdateException uue){
      throw new IllegalStateException("Cannot retrieve mutable view document.", uue);
    }
  }

  @Override
  public Locale getDefaultLocale() {
    return Locale.getDefault();
  }

  /**
   * Uses the binding context to locate and return the first matching PageDefinition
   * Runtime Objects say have primacy over metadata objects
   * 
   * @return the located PageDefinition
   */
  public PageDefinition findPageDefinition() {
    PageDefinition pageDef = null;
    // A page definition name found through runtime binding objects takes precedence. The
    // design-time page map is consulted only when no runtime container matches the page path.
    String pageDefFullName = getPageDefFullNameUsingRuntimeObjects();
    if (pageDefFullName == null) {
      pageDefFullName = getPageDefFullNameUsingDesigntimeObjects();
    }
    if (pageDefFullName != null) {
      pageDef = _modelDesigntimeContext.getPageDefintionService().findPageDefinition(pageDefFullName);
    }

    return pageDef;
  }

  /**
   * Uses the binding context to locate and return the first matching PageDefinition. If one
   * does not exist a new PageDefinition will be created and returned
   * Runtime Objects say have primacy over metadata objects
   * 
   * @return the located PageDefinition
   */
  @Override
  public PageDefinition findOrCreatePageDefinition() {
    PageDefinition pageDef = null;

    String pageDefFullName = getPageDefFullNameUsingRuntimeObjects();
    if (pageDefFullName == null) {
      pageDefFullName = getPageDefFullNameUsingDesigntimeObjects();
    }

    // When no page definition name can be found, a complete application, usage and page definition
    // chain is built instead.
    if (pageDefFullName == null) {
	    return createNewPageDefinition();
    }
    
    try {

      // Any failure while getting or creating the page definition is logged only at FINE level,
      // and the method then returns null.
      if (!_usePersonalization)
        pageDef = _modelDesigntimeContext.getPageDefintionService().createPageDefinition(pageDefFullName);
      else {
        pageDef = MDSPersonalizationService.findOrCreatePDefDocument(_modelDesigntimeContext, pageDefFullName);
      }

    } catch (Exception e) {
      _LOGGER.log(Level.FINE, "Error retrieving page def", e);
    }
    return pageDef;
  }

  /**
   * Creates the different objects needed by a given page definition from scratch
   * 
   * @return the newly created Page Definition
   */
  @Override
  protected PageDefinition createNewPageDefinition() {
	  
    Application application = findOrCreateApplication();
    PageDefinitionUsage usage = findOrCreatePageDefinitionUsage(application);
    return findOrCreatePageDefinition(usage);
  }
  
  private String getPageDefFullNameUsingRuntimeObjects(){
    String pageDefFullName = null;
    DCBindingContainer masterBindingContainer =  _bindingContext.findBindingContainerByPath(_jspPath);
    if ( masterBindingContainer != null){
      // Assumes that a binding container found for this path always has a definition.
      pageDefFullName = masterBindingContainer.getDef().getFullName();
    }
    return pageDefFullName;
  }

  private String getPageDefFullNameUsingDesigntimeObjects(){
    String pageDefFullName = null;
    Application application = _modelDesigntimeContext.getApplication();
    if ( application != null ){
      String pageDefUsageId =  application.findPageMapEntry(_jspPath);
      if (pageDefUsageId != null)  {
        PageDefinition pageDef = null;
        PageDefinitionUsage pageDefUsage = application.findPageDefinitionUsage(pageDefUsageId);
        if (pageDefUsage != null) {
          pageDef = pageDefUsage.getPageDefinition();
        }
        if (pageDef != null){
          pageDefFullName = pageDef.getFullName();
        }
    	}
    }
    return pageDefFullName;
  }
  
  /**
   * Helper method that finds an existing or creates a new PageDefinition based on the 
   * PageDefinitionUsage object passed in.
   * 
   * @param pdUsage the PageDefinitionUsage object
   * @return a newly PageDefinition object
   */
  public PageDefinition findOrCreatePageDefinition(PageDefinitionUsage pdUsage){
    
    String pageDefId = pdUsage.getPath();
    PageDefinition pd = _modelDesigntimeContext.getPageDefintionService().findPageDefinition(pageDefId);
    // An existing page definition is returned as it is, so the page map is left untouched for that
    // path.
    if ( pd != null) return pd; // definition already exists, just return it
    
    // Create a new page definition for this page
    pd = pdUsage.findOrCreatePageDefinition();
    // create a Application -> PageDefinitionUsage -> PageMapEntry mapping
    Application application = findOrCreateApplication();
    // Links the new usage and the page into the application's page map, so that later calls can
    // find this definition through the design-time lookup.
    ADFBindingUtils.setupPageDefinitionMappingsFromPath(pdUsage, application, _jspPath);
    return pd;
  }
  
  public PageDefinitionUsage findOrCreatePageDefinitionUsage(Application application){
    PageDefinitionUsage usage = null;
    String usageId =  application.findPageMapEntry(_jspPath);
    if (usageId==null)
    {
      try
      {
        // Builds a usage id from the page path. For example, "/a/b/page.jsf" gives the folder part
        // "a/b" and the page name "page", which makes the path "a.b.page" and the id "a_b_page". A
        // path with no folder, such as "/page.jsf", gives the path "page" and the id "page".
        int startIndex = _jspPath.startsWith("/") ? 1 : 0; // first character is '/' if jspPath is absolute
        int lastIndex = _jspPath.lastIndexOf("/"); // -1 if no slashes present, last if only one slash present at start of string
        if ( lastIndex == -1 || lastIndex == 0 )
        { // either no slashes at all, or only one slash at start of jspPath
          lastIndex = _jspPath.length(); // just use full jspPath
        }
        // otherwise have at least one slash in jspPath, and that's not the only slash in the jspPath
        usageId = _jspPath.substring( startIndex, lastIndex );
        
        String jspPageName = lastIndex != _jspPath.length() ? 
                               _jspPath.substring( lastIndex+1 ) : _jspPath.substring( startIndex ); 
        // Expects a file extension on the page name. A name with no dot makes substring throw,
        // which the catch below logs, and the method then returns null.
        jspPageName = jspPageName.substring( 0, jspPageName.lastIndexOf(".") );
        usageId = (lastIndex != _jspPath.length() ? usageId.replace("/", ".") + "." : "") + jspPageName;
        String path = usageId;
        // The dotted form is kept as the usage path, while the id replaces dots with underscores.
        // An existing usage with the same id is reused rather than added a second time.
        usageId = usageId.replace(".", "_");
        usage = application.findPageDefinitionUsage(usageId);
        if (usage == null)
        {
          usage = application.createPageDefinitionUsage();
          usage.setPath(path);
          usage.setId(usageId);
          application.addPageDefinitionUsage(usage);
        }
      }
      catch (Exception e)
      {
        _LOGGER.log(Level.SEVERE, e.getMessage(), e);
      }
    }
    else
    {
      usage = application.findPageDefinitionUsage(usageId);
    }    
    return usage;
  }
  
  /**
   * Uses the application full name to find or create an Application
   * @return the application to return
   */
  public Application findOrCreateApplication() {
    Application application = null;
    try {
      // Without personalization, an application set through setupApplication is reused. Otherwise
      // one is requested by the stored full name. Any failure is logged and the method returns
      // null.
      if (!_usePersonalization){
	      if (_application != null) {
	    	  application = _application;
	    } else {
	          application = _modelDesigntimeContext.getApplicationService().createApplication(_applicationFullName);
	    }
	} else {
        application = MDSPersonalizationService.findOrCreateApplicationPDefDocument(_modelDesigntimeContext);
      }
	} catch (Exception e) {
      _logThrowable(e);
	}    

    return application;
  }

  /**
   * Setup the application name and model context based on the given application
   * @param application the application passed
   */  
  public void setupApplication(Application application){
    // A null application clears the cached _application but leaves the application name and the
    // model context unchanged.
    if ( application != null ){
      _applicationFullName = application.getFullName();
      this.getModelDesignTimeContext().setApplication(application);
    }    
    _application = application;
  }  

  /**
   * Setup the application name and model context based on the given application name
   * @param applicationFullName the application to use 
   */
  public void setupApplication(String applicationFullName ){
    Application application = this.getModelDesignTimeContext().getApplicationService().findApplication(applicationFullName);
    setupApplication(application);
  }
  
  @Override
  public String getNormalizedPagePath() {
    return _jspPath;
  }  
  

  /**
   * This always throws, because editing bindings through a dialog is not supported on top of MDS.
   */
  public boolean launchBindingEditor(ControlBinding binding)
  {
    throw new UnsupportedOperationException("Not supported in MDS environment");
  }

  @Override
  public Object getEnvironmentContext() {
    return _bindingContext;
  }
  
  public void setUsePersonalization(boolean bSet){
    _usePersonalization = bSet;
  }
  
  private void _logThrowable(Throwable t){
    _LOGGER.log(Level.SEVERE, t.getMessage(), t);  
  }

  private final MDSSession _mdsSession;
  private final BindingContext _bindingContext;
  private final DCBindingContainer _bindingContainer;
  private final String _jspPath;
  private final MDSModelDesignTimeContext _modelDesigntimeContext;

  private boolean _usePersonalization = false;
  protected Application _application = null; 
  protected String _applicationFullName;
  
  private static final Logger _LOGGER = Logger.getLogger(MDSDesignTimeContext.class.getName());
}
