package oracle.adfdtinternal.model.ide.security.objects;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import oracle.adfdtinternal.model.ide.security.AdfSecurityConstants;
import oracle.adfdtinternal.model.ide.security.SecurityPolicies;
import oracle.adfdtinternal.model.ide.security.jps.JpsFilterUtils;
import oracle.adfdtinternal.model.ide.security.wizard.LogicalRole;
import oracle.adfdtinternal.model.ide.security.wizard.WebResource;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.EnvironOptions;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.javaee.xml.AuthConstraintType;
import oracle.jdeveloper.javaee.xml.FilterMappingType;
import oracle.jdeveloper.javaee.xml.FormLoginConfigType;
import oracle.jdeveloper.javaee.xml.LoginConfigType;
import oracle.jdeveloper.javaee.xml.ParamValueType;
import oracle.jdeveloper.javaee.xml.SecurityConstraintType;
import oracle.jdeveloper.javaee.xml.SecurityRoleType;
import oracle.jdeveloper.javaee.xml.ServletMappingType;
import oracle.jdeveloper.javaee.xml.ServletType;
import oracle.jdeveloper.javaee.xml.WebAppReadOnlyTask;
import oracle.jdeveloper.javaee.xml.WebAppTask;
import oracle.jdeveloper.javaee.xml.WebAppType;
import oracle.jdeveloper.javaee.xml.WebResourceCollectionType;
import oracle.jdeveloper.library.JLibraryManager;
import oracle.jdeveloper.model.J2eeSettings;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;
import oracle.jdeveloper.xml.j2ee.war.WebAppUtil;
import oracle.jdeveloper.xml.wl.war.WeblogicWebAppNode;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;

/**
 * Security model for a project. This model collects security information
 * for the project. On commit, this information is used to update the web.xml
 * descriptor.
 */
public class SecurityProjectModel  implements AdfSecurityConstants
{
  static final int LOGIN_UNDEFINED = -1;
  private static final String DEFAULT_SUCCESS_URL = "welcome.jsp";
  private static final String DEFAULT_SUCCESS_FACES_URL = "welcome.jspx";
  public static final String DEFAULT_LOGIN = "/login.jsp";
  public static final String DEFAULT_ERROR = "/error.html";
  public static final String FACES_PREFIX = "/faces/";
  public static final String FACES_PREFIX2 = "faces/";
  
  // Pointer to master model
  private SecurityModel _model;

  // Project certified by this model
  private Workspace _workspace;
  private Project _project;
  private WebAppNode _webAppNode = null;

  // Data member for the ADF authentication servlet
  private String _redirectPath;
  private boolean _generateDefaultRedirect;
  
  // Data members for the login configuration
  private int _login = LOGIN_UNDEFINED; // Value assigned in constructor, from configuration info
  private String _basicRealm = null;
  private String _digestRealm;

  private String _loginPath;
  private String _errorPath;
  private boolean _generateDefaultLoginPage = true;
  private boolean _generateDefaultErrorPage = true;
  private boolean _generateDefaultWelcomePage = true;

  // Logical role list
  private ArrayList _roles = new ArrayList();

  // Resource definition list
  private ArrayList _resources = new ArrayList();

  // Array of nodes affected by commit
  private ArrayList _affectedNodes = new ArrayList();

  // WebLogic realm name
  private String _realmName = null;

  /**
   * Create the model for this project
   */
  public SecurityProjectModel(SecurityModel model,
                       Workspace workspace,
                       Project project)
  {
    _model = model;
    _workspace = workspace;
    _project = project;
    init();
  }

  /**
   * Initialize the model from existing data
   */
  private void init()
  {
    try
    {
      // Get pointer to WebAppNode
      _webAppNode = WebAppNode.findInElement(_project);
      if (_webAppNode != null)
      {
        WebAppReadOnlyTask<Boolean> task = new WebAppReadOnlyTask<Boolean>()
        {
          protected Boolean performTask(WebAppType webApp)
          {
            // Retrieve data elements
            readServlet(webApp);
            // The servlet is read before constraints and roles; constraints create logical roles
            // on demand, and readSecurityRole then finds those already present by name.
            readSecurityConstraint(webApp);
            readLoginConfig(webApp);
            readSecurityRole(webApp);
            return true;
          } 
        };
        
        // Exceptions while reading are printed and ignored, leaving the model with whatever was
        // read before the failure.
        Context context = new Context(null, _workspace, _project, _webAppNode);
        task.run(WebAppNode.getXmlContext(context));
      }
    }
    catch (Exception e)
    {
      // Report and continue
      e.printStackTrace();
    }
  }

  /**
   * Update web.xml with current persisted information
   */
  public void commit()
  {
    try
    {
      // Configure web-resources
      configureWebResources();
    
      // If authentication is selected, add in BC4J security libraries
      if (_model.isAuthenticated())
      {
        JProjectLibraries libs = JProjectLibraries.getInstance(_project);
        // addLibrary returns true only when the library was newly added, so the project is marked
        // affected only on an actual change.
        if (libs.addLibrary(JLibraryManager.findLibrary("BC4J Security")))
          nodeAffected(_project);
        
        // Make sure the ADF Web Runtime library is configured, too.
        if (libs.addLibrary(JLibraryManager.findLibrary("ADF Web Runtime")))
          nodeAffected(_project);
      }

      if (_webAppNode != null)
      {
        // Make sure appropriate weblogic.xml security roles are declared
        writeWebLogic(_project);
        
        // Save everything in a web-content element
        WebAppTask task = new WebAppTask("Configure ADF security")
        {
          protected void performTask(WebAppType webApp)
            throws XmlCommitException
          {
            writeServlet(_webAppNode, webApp, _workspace, _project);
            writeServletMapping(_webAppNode, webApp);
            writeSecurityConstraint(_webAppNode, webApp);
            writeLoginConfig(_webAppNode, webApp, _project);
            writeSecurityRole(_webAppNode, webApp);
            
            // Write JpsFilter for secured web applications.
            writeJpsFilter(_model, _webAppNode);
            
            // Write ADFBindingsFilter filter and mapping
            writeAdfBindingsFilter(_webAppNode, webApp);
          } 
        };
    
        Context context = new Context(null, _workspace, _project, _webAppNode);
        task.run(WebAppNode.getXmlContext(context));
        nodeAffected(_webAppNode);

        if (_model.isAuthenticated())
        {
          // If we're using FORM authentication, generate login and error pages
          if (getLogin() == 2 && isGenerateDefaultLoginPage())
          {
            checkDefaultLogin(_workspace, _project);
            checkDefaultError(_workspace, _project);
          }

          // A default welcome page needs the JSP runtime
          if (isGenerateDefaultRedirect())
          {
            JProjectLibraries libs = JProjectLibraries.getInstance(_project);
            if (libs.addLibrary(JLibraryManager.findLibrary("JSP Runtime")))
              nodeAffected(_project);
          }
        }
  
        // Save if the file doesn't exist yet
        if (_webAppNode != null)
        {
          // Saves only a web.xml that does not yet exist on disk; an existing file is left to the
          // normal save of affected nodes.
          if (!URLFileSystem.exists(_webAppNode.getURL()))
            _webAppNode.save();
        }
      }

    }
    catch (Exception e)
    {
      // Report and continue
      e.printStackTrace();
    }
  }

  /**
   * Get the project referenced by this model
   */
  public Project getProject()
  {
    return _project;
  }

  /**
   * Set the redirect page to be used after a successful authentication
   * @param redirectPath Value of the redirection page
   */
  void setRedirectPath(String redirectPath)
  {
    _redirectPath = redirectPath == null || redirectPath.length() <= 0
      ? null : redirectPath;
  }
  
  /**
   * Get the redirect page used after a successful authentication
   * @return Value of the redirection page, relative to the HTML directory
   */
  public String getRedirectPath()
  {
    return _redirectPath;
  }

  /**
   * Set whether or not to generate default redirect page
   * @param generate Whether or not to generate default redirect page
   */
  void setGenerateDefaultRedirect(boolean generate)
  {
    _generateDefaultRedirect = generate;
  }

  /**
   * Get whether or not the default redirect page should be generated
   */
  public boolean isGenerateDefaultRedirect()
  {
    return _generateDefaultRedirect;
  }

  /**
   * Set the login page to be used for FORM authentication
   * @param login Value of the login page
   */
  void setLoginPath(String login)
  {
    _loginPath = login == null || login.length() <= 0 ? null : login;
  }
  
  /**
   * Get the login page used with FORM authentication
   * @return Value of the login page, relative to the HTML directory
   */
  public String getLoginPath()
  {
    return _loginPath;
  }

  /**
   * Set the error page used with FORM authentication
   * @param error Value of the error page
   */
  void setErrorPath(String error)
  {
    _errorPath = error == null || error.length() <= 0 ? null : error;
  }
  
  /**
   * Get the error page used with FORM authentication
   * @return Value of the error page
   */
  public String getErrorPath()
  {
    return _errorPath;
  }

  /**
   * Set the login mode (BASIC, DIGEST, FORM, CLIENT-CERT)
   * @param login Login mode to use when performing authentication
   */
  void setLogin(int login)
  {
    _login = login;
  }
  
  /**
   * Get the current login mechanism.
   */
  public int getLogin()
  {
    return _login;
  }
  
  /**
   * Set the realm used by the BASIC login module
   * @param basicRealm Realm used by BASIC authentication
   */
  void setBasicRealm(String basicRealm)
  {
    _basicRealm = basicRealm == null || basicRealm.length() <= 0 ? null
                                                                 : basicRealm;
  }
  
  /**
   * Get the realm used by the BASIC login module
   */
  String getBasicRealm()
  {
    return _basicRealm;
  }
  
  /**
   * Set the realm used by the DIGEST login module
   * @param digestRealm Realm used by DIGEST authentication
   */
  void setDigestRealm(String digestRealm)
  {
    _digestRealm = digestRealm == null || digestRealm.length() <= 0 ? null
                                                                    : digestRealm;
  }
  
  /**
   * Get the realm used by the DIGEST login module
   */
  String getDigestRealm()
  {
    return _digestRealm;
  }
  
  /**
   * Set the WebResource list for this model with a list of existing objects
   * @param resources List of WebResources objects
   */
  void setWebResources(WebResource[] resources)
  {
    _resources.clear();
    if (resources != null)
    {
      for (int i = 0; i < resources.length; i++)
        _resources.add(resources[i]);
    }
  }
  
  /**
   * Get the WebResource list for this model
   * @return Iterator for WebResources
   */
  Iterator getWebResources()
  {
    return _resources.iterator();
  }

  /**
   * Get a WebResource attached to this model by specifying a name
   * @param name name of the resource
   * @return Pointer to the WebResource entry, if found
   */
  WebResource getWebResource(String name)
  {
    Iterator i = getWebResources();

    if (i != null && name != null)
    {
      while (i.hasNext())
      {
        WebResource resource = (WebResource)i.next();
        String candidate = resource.getName();
        if (name.equals(candidate))
          return resource;
      }
    }
    return null;
  }

  /**
   * Set the logical role list for this project
   */
  void setRoles(LogicalRole[] roles)
  {
    _roles.clear();
    if (roles != null)
    {
      for (int i = 0; i < roles.length; i++)
        _roles.add(roles[i]);
    }
  }

  /**
   * Get the logical role list for this project
   */
  Iterator getRoles()
  {
    return _roles.iterator();
  }

  // ------------------ Generation support methods -------------------

  /**
   * Get the root directory for the resources generated by this project
   */
  public URL getHTMLRootDir()
  {
    J2eeSettings j2ee = J2eeSettings.getInstance(_project);
    return j2ee != null ? j2ee.getHtmlRootDirectory() : null;
  }
  
  /**
   * Update the weblogic.xml file with roles valid for this web application
   * @param prj Current project
   */
  private void writeWebLogic(Project prj)
    throws Exception
  {
    // Mode 1 is used when neither authentication nor authorization is set
    int mode = 0;
    if (!_model.isAuthenticated() && !_model.isAuthorized())
      mode = 1;
    else if (mode == 0)
    {
      LogicalRole dflt = findOrCreateDefaultRole();
      if (!_roles.contains(dflt))
        _roles.add(dflt);
    }

    WeblogicWebAppNode node = WeblogicWebAppNode.findInElement(prj);
    if (node == null)
    {
      // In this mode, the node will be created if it is needed.
      if (mode == 0)
        node = WeblogicWebAppNode.findOrCreateIn(prj, true, false);
    }
    
    // Update weblogic roles
    if(JpsFilterUtils.writeWebLogic(prj, node, mode, "valid-users", "users"))
    {
      if (node != null)
      {
        nodeAffected(node);
        node.commit();
        node.save();
      }
    }
  }

  /**
   * Read the <login-config> information from a DOM instance
   */
  private void readLoginConfig(WebAppType app)
  {
    List<LoginConfigType> configs = app.getLoginConfigList();
    if (!configs.isEmpty())
    {
      LoginConfigType config = configs.get(0);
      String authMethod = config.getAuthMethod();
      if (authMethod != null)
      {
        if (authMethod.equals("BASIC"))
        {
          // Codes written here are the ones writeLoginConfig switches on: 0 BASIC, 1 DIGEST, 2
          // FORM, 3 CLIENT-CERT.
          _login = 0;
          _basicRealm = config.getRealmName();
        }
        else if (authMethod.equals("DIGEST"))
        {
          _login = 1;
          _digestRealm = config.getRealmName();
        }
        else if (authMethod.equals("FORM"))
        {
          _login = 2;
          FormLoginConfigType fconfig = config.getFormLoginConfig();
          // An existing form-login-config means the user supplied pages, so default page
          // generation is turned off to avoid overwriting them.
          if (fconfig != null)
          {
            _loginPath = fconfig.getFormLoginPage();
            _errorPath = fconfig.getFormErrorPage();
            setGenerateDefaultLoginPage(false);
          }
          else
          {
            _loginPath = DEFAULT_LOGIN;
            _errorPath = DEFAULT_ERROR;
            setGenerateDefaultLoginPage(true);
          }
        }
        else if (authMethod.equals("CLIENT-CERT"))
        {
          _login = 3;
        }
        else if (authMethod.contains(","))
        {
          // Several authentication methods
          _login = 999;
        }           
      }
    }
  }

  /**
   * Read the adfAuthentication servlet initialization parameters from the DOM
   * @param webApp DOM Element for web.xml instance
   */
  private void readServlet(WebAppType webApp)
  {
    List<ServletType> servlets = webApp.getServletList();
    // Only the first adfAuthentication servlet is read; the method returns once it is found
    // whether or not a success_url parameter exists.
    for (ServletType servlet : servlets)
    {
      String name = servlet.getServletName();
      if (name != null && name.equals("adfAuthentication"))
      {
        List<ParamValueType> params = servlet.getInitParamList();
        for (ParamValueType param : params)
        {
          String paramName = param.getParamName();
          
          if (paramName != null && paramName.equals("success_url"))
          {
            _redirectPath = param.getParamValue();
            return;
          }
        }
        return;
      }
    }
  }

  /**
   * Read the role list.
   */
  private void readSecurityRole(WebAppType app)
  {
    List<SecurityRoleType> roles = app.getSecurityRoleList();
    for (SecurityRoleType role : roles)
    {
      findOrCreateLogicalRole(role.getRoleName());
    }
  }

  /**
   * Read the role resource definitions
   */
  private void readSecurityConstraint(WebAppType app)
  {
    List<SecurityConstraintType> constraints = app.getSecurityConstraintList();
    for (SecurityConstraintType constraint : constraints)
    {
      AuthConstraintType auth = constraint.getAuthConstraint();
      // The list first holds the constraint's roles, then is cleared and reused for each
      // collection's URL patterns after the roles are copied to logicals.
      ArrayList list = new ArrayList();
      if (auth != null)
      {
        List<String> roles = auth.getRoleNameList();
        for (String role : roles)
        {
          LogicalRole logical = findOrCreateLogicalRole(role);
          // Duplicate role names in one auth-constraint collapse to a single LogicalRole.
          if (!list.contains(logical))
            list.add(logical);
        }
      }
      LogicalRole[] logicals = new LogicalRole[list.size()];
      list.toArray(logicals);
      
      List<WebResourceCollectionType> resources = constraint.getWebResourceCollectionList();
      for (WebResourceCollectionType resource : resources)
      {
        String name = resource != null ? resource.getWebResourceName() : null;
        if (name == null)
          continue;

        list.clear();
        List<String> urlPatterns = resource.getUrlPatternList();
        list.addAll(urlPatterns);

        WebResource model = new WebResource(name, null);
        String[] array = new String[list.size()];
        // All collections of one constraint share the same role array.
        model.setRoles(logicals);
        list.toArray(array);
        model.setPatterns(array);
        _resources.add(model);
      }
    }
  }

  /**
   * Write the adfAuthentication servlet
   */
  private void writeServlet(WebAppNode node, WebAppType app,
                            Workspace wsp, Project prj)
  {
    List<ServletType> servlets = app.getServletList();
    ServletType securityServlet = null;
    ServletType removeServlet = null;
    // Only the first adfAuthentication servlet is considered; further duplicates are neither
    // removed nor updated.
    for (ServletType servlet : servlets)
    {
      String servletName = servlet != null ? servlet.getServletName() : null;

      if (servletName != null && servletName.equals("adfAuthentication"))
      {
        if (!_model.isAuthenticated())
        {
          removeServlet = servlet;
          nodeAffected(node);
        }
        else
          securityServlet = servlet;
        break;
      }
    }

    if (removeServlet != null)
      servlets.remove(removeServlet);

    if (securityServlet == null && _model.isAuthenticated())
    {
      securityServlet = app.createServlet();
      securityServlet.setServletName("adfAuthentication");
      securityServlet.setServletClass("oracle.adf.share.security.authentication.AuthenticationServlet");
      securityServlet.setLoadOnStartup("1");
      app.getServletList().add(securityServlet);
      nodeAffected(node);
    }

    if (securityServlet != null)
    {
      List<ParamValueType> params = securityServlet.getInitParamList();
      ParamValueType removeParam = null;
      boolean found = false;
      
      for (ParamValueType param : params)
      {
        String paramName = param != null ? param.getParamName() : null;
        if (paramName != null && paramName.equals("success_url"))
        {
          String paramValue = param.getParamValue();
          if (getRedirectPath() != null)
          {
            if (paramValue == null || !paramValue.equals(getRedirectPath()))
            {
              param.setParamValue(getRedirectPath());
              nodeAffected(node);
            }

            // The default welcome page is generated only when a redirect path is set;
            // checkDefaultRedirect itself also requires default redirect generation to be on.
            checkDefaultRedirect(wsp, prj);
          }
          else
          {
            removeParam = param;            
            nodeAffected(node);
          }
          
          found = true;
          break;
        }
      }

      if (removeParam != null)
        params.remove(removeParam);

      // A success_url parameter is added only when none existed and a redirect path is configured.
      if (!found && getRedirectPath() != null)
      {
        ParamValueType param = securityServlet.createInitParam();
        param.setParamName("success_url");
        param.setParamValue(getRedirectPath());
        securityServlet.getInitParamList().add(param);

        checkDefaultRedirect(wsp, prj);
        nodeAffected(node);
      }
    }
  }
  
  /**
   * Write the adfAuthentication servlet-mapping
   */
  private void writeServletMapping(WebAppNode node, WebAppType app)
  {
    List<ServletMappingType> mappings = app.getServletMappingList();
    ServletMappingType securityMapping = null;
    ServletMappingType removeMapping = null;
    
    // First pass - find existing ADF authentication servlet mapping, or remove
    // it if we're not authenticating
    for (ServletMappingType mapping : mappings)
    {
      String servletName = mapping != null ? mapping.getServletName() : null;

      if (servletName != null && servletName.equals("adfAuthentication"))
      {
        if (!_model.isAuthenticated())
        {
          removeMapping = mapping;
          nodeAffected(node);
        }
        else
          securityMapping = mapping;
        break;
      }
    }

    if (removeMapping != null)
      mappings.remove(removeMapping);

    // Create the mapping if we're authenticating and there's none yet
    if (securityMapping == null && _model.isAuthenticated() && app != null)
    {
      securityMapping = app.createServletMapping();
      securityMapping.setServletName("adfAuthentication");
      securityMapping.getUrlPatternList().add("/adfAuthentication");
      app.getServletMappingList().add(securityMapping);
      nodeAffected(node);
    }

    if (securityMapping != null)
    {
      List<String> patterns = securityMapping.getUrlPatternList();
      // An existing mapping that lacks the /adfAuthentication pattern gets it added, while other
      // patterns on it are kept.
      boolean hasLogin = patterns.contains("/adfAuthentication");
      if (!hasLogin)
      {
        // If we're not using our security servlet login path, add the
        // URL pattern
        securityMapping.getUrlPatternList().add("/adfAuthentication");
        nodeAffected(node);
      }
    }
  }

  /**
   * Write the security constraints
   */
  private void writeSecurityConstraint(WebAppNode node, WebAppType app)
  {
    // _resources holds WebResource objects, so removing by the name string compares a String
    // against WebResource entries.
    if (!_model.isAuthenticated())
      _resources.remove("adfAuthentication");

    List<SecurityConstraintType> constraints = app.getSecurityConstraintList();
    Iterator<SecurityConstraintType> constraintIter = constraints.iterator();
    ArrayList handled = new ArrayList();

    // Do a pass through all the existing security constraints
    while (constraintIter.hasNext())
    {
      SecurityConstraintType constraint = constraintIter.next();

      // First detect all ADF-specific stuff and clean it up
      if (_model.isRemoveADFSecurity())
      {
        // If we're removing all ADF security, get rid of all references to 
        // authentication and authorization servlets
        if (removeADFServlet(constraintIter,constraint,                                                                               
                     "adfAuthentication"))
        {
          nodeAffected(node);
        }

        if (removeADFServlet(constraintIter,constraint, "allPages"))
        {
          nodeAffected(node);
        }
      }

      else
      {
        // With authorization, the allPages resource is no longer required, remove it
        if (_model.isAuthorized())
        {
          if (removeADFServlet(constraintIter, constraint, "allPages"))
            nodeAffected(node);
        }

        // If this is still an ADF resource, update it
        if (hasAdfServlet(constraint,                                                                               
                     handled))
        {
          // This is an ADF resource. Each collection in it represents a URL pattern.
          List<WebResourceCollectionType> resources = constraint.getWebResourceCollectionList();
          Iterator<WebResourceCollectionType> resourceIter = resources.iterator();
          while (resourceIter.hasNext())
          {
            // Now see if the URL descriptor still exists
            WebResourceCollectionType resource = resourceIter.next();
            String name = resource != null ? resource.getWebResourceName() : null;
            if (name == null)
              continue;

            // Find the associated model element
            WebResource model = getWebResource(name);
            // Every collection except the last is dropped from an ADF constraint; only the last
            // one is matched against the model and recorded as handled.
            if (resourceIter.hasNext())
            {
              // Only the last collection is kept. Get rid of the extraneous entry
              resourceIter.remove();
              nodeAffected(node);
            }
            else if (model == null)
            {
              // Get rid of this constraint
              constraintIter.remove();
              nodeAffected(node);
              break;
            }
            else
            {
              // Update the role/pattern list from the backing store
              if (updateWebResource(resource, constraint))
                nodeAffected(node);

              // Names recorded here are skipped later, so a resource already present in web.xml is
              // updated in place rather than added again as a second constraint.
              handled.add(name);
            }
          }
        }
      }
    }
    
    // Update the remaining resources
    if (_model.isAuthenticated())
    {
      // Make sure login stubs are set up
      if (findWebResource("adfAuthentication") == null)
      {
        WebResource resource = new WebResource("adfAuthentication", new String[] { "/adfAuthentication" });
        resource.addRole(findOrCreateDefaultRole());
        _resources.add(resource);        
      }

      // The adfAuthentication stub is added first so that it is written on the same pass when
      // web.xml has no such constraint yet.
      Iterator iter = _resources.iterator();
      if (iter != null)
      {
        // Go through all the resources in the web application
        while (iter.hasNext())
        {
          WebResource resource = (WebResource)iter.next();
          if (!handled.contains(resource.getName()))
          {
            // We have a new resource. Add it
            SecurityConstraintType constraint = app.createSecurityConstraint();
            AuthConstraintType auth = constraint.createAuthConstraint();

            // Add roles
            List<String> roles = auth.getRoleNameList();
            Iterator contentIter = resource.getRoles();
            if (contentIter != null)
            {
              while (contentIter.hasNext())
                roles.add(((LogicalRole)contentIter.next()).getName());
            }
            constraint.setAuthConstraint(auth);
            
            // Add resources
            List<WebResourceCollectionType> resources = constraint.getWebResourceCollectionList();
            WebResourceCollectionType res = constraint.createWebResourceCollection();
            List<String> patterns = res.getUrlPatternList();
            contentIter = resource.getPatterns();
            if (contentIter != null)
            {
              while (contentIter.hasNext())
                patterns.add((String)contentIter.next());
            }
            
            // Set name and commit
            res.setWebResourceName(resource.getName());
            resources.add(res);
            constraints.add(constraint);
            nodeAffected(node);
          }
        }
      }
    }
  }

  /**
   * Update the constraint model so it doesn't have an ADF servlet anymore -
   * also remove the corresponding resource from the model.
   */
  private boolean removeADFServlet(Iterator<SecurityConstraintType> constrainIter, SecurityConstraintType constraint, String constraintName)
  {
     List<WebResourceCollectionType> resources = constraint.getWebResourceCollectionList();
     // A null resource list unboxes null into an int here and throws; the list is expected to be
     // non-null.
     int count = resources != null ? resources.size() : null;
     for (int i = count -1 ; i >= 0; i--)
     {
      WebResourceCollectionType resource = resources.get(i);
      String name = resource != null ? resource.getWebResourceName() : null;
      if (constraintName.equals(name))
      {
        // Yup, it's an ADF servlet. Get rid of the resource
        _resources.remove(name);
        // With a single collection the whole constraint goes through the caller's iterator, so the
        // outer loop in writeSecurityConstraint must not touch that constraint again afterwards.
        if (count == 1)
        {
          // If this is the only thing in the collection, remove the entire securityConstrain
          constrainIter.remove();
        }
        else
        {
          // If there are one or more elements, remove the extraneous servlet
          resources.remove(resource);
        }

        // We only remove a single ADF servlet for each security constraint
        return true;
      }
    } 
    return false;
  }

  /**
   * Check whether a constraint references the adfAuthentication resource.
   * If it doesn't, its resource names are added to the handled list.
   */
  private boolean hasAdfServlet(SecurityConstraintType constraint, ArrayList handled)
  {
     List<WebResourceCollectionType> resources = constraint.getWebResourceCollectionList();
     ArrayList myHandled = new ArrayList();
     boolean hasServlet = false;
     for (WebResourceCollectionType resource : resources)
     {
      String name = resource != null ? resource.getWebResourceName() : null;
      myHandled.add(name);
      if ("adfAuthentication".equals(name))
      {
        hasServlet = true;
        break;
      }
     }

     // Only add if it's not an ADF resource
     if (!hasServlet)
       handled.addAll(myHandled);
     
     return hasServlet;
  }
  
  private WebResource findWebResource(String name)
  {
    Iterator iter = _resources.iterator();
    if (iter != null)
    {
      while (iter.hasNext())
      {
        WebResource candidate = (WebResource)iter.next();
        if (candidate.getName().equals(name))
          return candidate;
      }
    }
    return null;
  }

  /**
   * Find a logical role by looking it up in the list by name
   * @param name Name of the role
   */
  private LogicalRole findLogicalRole(String name)
  {
    Iterator iter = _roles.iterator();
    if (iter != null)
    {
      while (iter.hasNext())
      {
        LogicalRole candidate = (LogicalRole)iter.next();
        String cName = candidate.getName();
        if ((cName == null && name == null) ||
            (cName != null && cName.equals(name)))
          return candidate;
      }
    }
    return null;
  }

  /**
   * Update the roles and web patterns from a corresponding security constraint
   * and web resource collection block in the DOM.
   * @param collection Pointer to a WebResourceCollection model element
   * @param constraint Pointer to a SecurityConstraint element
   * @return true If we made a modification, false otherwise.
   */
  private boolean updateWebResource(WebResourceCollectionType collection, SecurityConstraintType constraint)
  {
    // Find the resource in our model
    WebResource resource = findWebResource(collection != null ? collection.getWebResourceName() : null);
    boolean modified = false;

    if (resource == null)
      return modified;

    Iterator iterator = resource.getRoles();
    AuthConstraintType auth = constraint.getAuthConstraint();
    if (iterator != null && iterator.hasNext())
    {
      // There are roles of interest in this resource
      if (auth == null)
      {
        auth = constraint.createAuthConstraint();
        constraint.setAuthConstraint(auth);
        modified = true;
      }

      List<String> roles = auth.getRoleNameList();

      // Create a working list of roles - essentially we're trying to
      // reconcile with what's stored in our model
      ArrayList working = new ArrayList();
      while (iterator.hasNext())
        working.add(iterator.next());

      // Go through our web.xml and validate it against the model
      for (int i = roles.size() - 1; i >= 0; i--)
      {
        LogicalRole logical = findLogicalRole(roles.get(i));
        if (logical != null && resource.hasRole(logical))
        {
          // TODO: Handle the case of duplicate role names - only one will be maintained
          working.remove(logical);
        }
        else
        {
          // Role is no longer in our model
          roles.remove(i);
          modified = true;
        }
      }
      
      // Anything on the working list that is left over must be added to the model
      iterator = working.iterator();
      if (iterator != null && iterator.hasNext())
      {
        while (iterator.hasNext())
        {
          LogicalRole logical = (LogicalRole)iterator.next();
          roles.add(logical.getName());
        }
        modified = true;
      }
    }
    else if (auth != null)
    {
      List<String> roles = auth.getRoleNameList();
      if (roles.size() > 0)
      {
        // There are no roles anymore.
        roles.clear();
        modified = true;
      }
    }

    // Now do a merge validation against the pattern list
    iterator = resource.getPatterns();
    // Dereferences collection without the null check used above; the early return on a missing
    // resource only covers a null collection when no resource has a null name.
    List<String> patterns = collection.getUrlPatternList();
    if (iterator != null && iterator.hasNext())
    {
      // Get all the patterns from the resource
      ArrayList working = new ArrayList();
      while (iterator.hasNext())
        working.add(iterator.next());
      
      // Go through our web.xml and ensure we have a match
      for (int i = patterns.size() - 1; i >= 0; i--)
      {
        Object pattern = patterns.get(i);
        if (!working.contains(pattern))
        {
          // Pattern is no longer in our model
          patterns.remove(i);
          modified = true;
        }
        else
          working.remove(pattern);
      }
      
      // Anything on the working list that is left over must be added
      iterator = working.iterator();
      if (iterator != null && iterator.hasNext())
      {
        while (iterator.hasNext())
          patterns.add((String)iterator.next());
        modified = true;
      }
    }
    else if (patterns != null && patterns.size() > 0)
    {
      // No patterns in the model - clear the list
      patterns.clear();
      modified = true;
    }

    return modified;
  }

  /**
   * Update the login config portion of the web.xml file
   * @param node Corresponding WebAppNode instance
   * @param app Web application model
   * @param prj Current project
   */
  private void writeLoginConfig(WebAppNode node, WebAppType app, Project prj)
  {
    List<LoginConfigType> configs = app.getLoginConfigList();
    
    // If we're not performing authentication, we need to remove this block
    if (!_model.isAuthenticated())
    {
      if (!configs.isEmpty())
      {
        configs.clear();
        nodeAffected(node);
      }
    }
    else
    {
      // We're authenticating. Get the authentication method
      LoginConfigType config = null;

      // Find or create the login config block
      if (configs.isEmpty())
      {
        config = app.createLoginConfig();
        app.getLoginConfigList().add(config);
        nodeAffected(node);
      }
      else
        config = configs.get(0);

      // Check for the various attributes
      String authMethod = config.getAuthMethod();
      String realmName = config.getRealmName();
      FormLoginConfigType fconfig = config.getFormLoginConfig();

      // Login codes: 0 BASIC, 1 DIGEST, 2 FORM, 3 CLIENT-CERT, as set by readLoginConfig; -1 and
      // 999 match no case, so the existing auth method is left as it is.
      switch (getLogin())
      {
        case 0:
        {
          // Basic authentication
          // Verify <auth-method> tag
          if (authMethod == null || !authMethod.equals("BASIC"))
          {
            // No auth-method - write it
            config.setAuthMethod("BASIC");
            nodeAffected(node);
          }
          
          // If there's a realm, make sure it's correct
          if (getBasicRealm() != null)
          {
            if (realmName == null || !realmName.equals(getBasicRealm()))
            {
              // No realm, or realm is incorrect. Update it.
              config.setRealmName(getBasicRealm());
              nodeAffected(node);
            }
          }
          else if (realmName != null)
          {
            config.unsetRealmName();
            nodeAffected(node);
          }
            
          // Get rid of the vestigial <form-login-config> block
          if (fconfig != null)
          {
            config.unsetFormLoginConfig();
            nodeAffected(node);
          }
          break;
        }

        case 1:
        {
          // Digest authentication
          // Verify <auth-method> tag
          if (authMethod == null || !authMethod.equals("DIGEST"))
          {
            // No auth-method - write it
            config.setAuthMethod("DIGEST");
            nodeAffected(node);
          }
          
          // If there's a realm, make sure it's correct
          if (getDigestRealm() != null)
          {
            if (realmName == null || !realmName.equals(getDigestRealm()))
            {
              // No realm, or realm is incorrect. Update it.
              config.setRealmName(getDigestRealm());
              nodeAffected(node);
            }
          }
          else if (realmName != null)
          {
            config.unsetRealmName();
            nodeAffected(node);
          }
            
          // Get rid of the vestigial <form-login-config> block
          if (fconfig != null)
          {
            config.unsetFormLoginConfig();
            nodeAffected(node);
          }
          break;
        }
        
        case 2:
        {
          // Form authentication
          // Verify <auth-method> tag
          if (authMethod == null || !authMethod.equals("FORM"))
          {
            // No auth-method - write it
            config.setAuthMethod("FORM");
            nodeAffected(node);
          }
          
          // Form authentication uses no realm
          if (realmName != null)
          {
            config.unsetRealmName();
            nodeAffected(node);
          }
          
          // Make sure there's a form-login block
          if (fconfig == null)
          {
            fconfig = config.createFormLoginConfig();
            config.setFormLoginConfig(fconfig);
            nodeAffected(node);
          }
          
          // Make sure form login and error pages are correct
          ArrayList<String> paths = new ArrayList<String>();
          String page = fconfig.getFormLoginPage();
          String path = getLoginPath();
          if (page == null || !page.equals(path))
          {
            // No login page, or login page is not set correctly.
            fconfig.setFormLoginPage(path);
            nodeAffected(node);
            paths.add(path);
          }
          
          page = fconfig.getFormErrorPage();
          path = getErrorPath();
          if (page == null || !page.equals(path))
          {
            // No error page, or error page is not set correctly.
            fconfig.setFormErrorPage(path);
            nodeAffected(node);
            if (!paths.contains(path))
              paths.add(path);
          }

          // Grants go through the master model's workspace, not the _workspace field of this
          // project model.
          if (paths.size() > 0)
          {
            Workspace wsp = _model.getWorkspace();
            SecurityPolicies.grantViewPageToAnonymous(wsp, prj, paths.toArray(new String[paths.size()]));
          }
          break;
        }

        case 3:
        {
          // Client certificate authentication
          // Verify <auth-method> tag
          if (authMethod == null || !authMethod.equals("CLIENT-CERT"))
          {
            // No auth-method - write it
            config.setAuthMethod("CLIENT-CERT");
            nodeAffected(node);
          }
          
          // Certificate authentication uses no realm
          if (realmName != null)
          {
            config.unsetRealmName();
            nodeAffected(node);
          }
            
          // Get rid of the vestigial <form-login-config> block
          if (fconfig != null)
          {
            config.unsetFormLoginConfig();
            nodeAffected(node);
          }
          break;
        }
        
      }
    }
  }

  /**
   * Update the security role block
   * @param node Corresponding WebAppNode instance
   * @param app Web application model
   */
  private void writeSecurityRole(WebAppNode node, WebAppType app)
  {
    List<SecurityRoleType> roles = app.getSecurityRoleList();
    ArrayList workingList = new ArrayList();
    Iterator iter = null;
    
    // If we're not authenticating, get rid of the valid-users <security-role>
    if (!_model.isAuthenticated())
    {
      // Walks backwards and stops at the first match, so only one valid-users entry is removed;
      // that removal does not record the node as affected.
      for (int i = roles.size() - 1; i >= 0; i--)
      {
        SecurityRoleType role = roles.get(i);
        if (ModelUtil.areEqual(role.getRoleName(), "valid-users"))
        {
          roles.remove(i);
          break;
        }
      }
    }
    else
    {
      // Collect the roles of our model
      iter = getRoles();
      if (iter != null)
      {
        while (iter.hasNext())
          workingList.add(iter.next());
      }
    }

    // Now validate roles written against our model
    iter = roles != null ? roles.iterator() : null;
    if (iter != null)
    {
      while (iter.hasNext())
      {
        SecurityRoleType role = (SecurityRoleType)iter.next();
        LogicalRole logical = findLogicalRole(role.getRoleName());
        if (logical == null)
        {
          iter.remove();
          nodeAffected(node);          
        }
        else
          workingList.remove(logical);
      }
    }
    
    // Now check out anything remaining in the working list and add it
    iter = workingList.iterator();
    if (app != null && iter != null && iter.hasNext())
    {
      while (iter.hasNext())
      {
        LogicalRole logical = (LogicalRole)iter.next();
        // New roles are appended after all removals, so existing entries keep their order in
        // web.xml.
        SecurityRoleType role = app.createSecurityRole();
        role.setRoleName(logical.getName());
        app.getSecurityRoleList().add(role);
      }
      nodeAffected(node);
    }
  }

  /**
   * Update the servlet parameter list for a JpsFilter
   */
  private void writeJpsFilter(SecurityModel model, WebAppNode node)
  {
    boolean needsJpsFilter =    model.isAuthenticated()        // If security is enabled
                             || model.isAuthorized();          // or if there are authorization constraints

    if(needsJpsFilter)
    {
      if(JpsFilterUtils.addJpsServlet(node, true, model.getWorkspace(), model.getProject()))
        nodeAffected(node);
    }
    else
    {
      if (JpsFilterUtils.removeJpsFilterParam(node, model.getWorkspace(), model.getProject()))
        nodeAffected(node);
    }
  }
  
  /**
   * Write the adfBindings filter if it's required.
   */
  private void writeAdfBindingsFilter(WebAppNode webAppNode, WebAppType webApp)
  {
    // If we have any authentication/authorization at all, add in adfBindings
    if (!_model.isAuthenticated() && !_model.isAuthorized())
    {
      if (removeAdfBindingsFilterMapping(webAppNode, webApp))
        nodeAffected(webAppNode);
    }
    else if (SecurityPolicies.addAdfBindingsFilter(_workspace, _project, webAppNode))
        nodeAffected(webAppNode);
  }

 /**
  * Get rid of adfBindings filter mapping for adfAuthentication, if it exists.
  */
  private boolean removeAdfBindingsFilterMapping(WebAppNode webAppNode, WebAppType webApp)
  {
    try
    {
      List<FilterMappingType> realMappings = webApp.getFilterMappingList();
      List<FilterMappingType> mappings = new ArrayList<FilterMappingType>();
      for (FilterMappingType mapping : realMappings)
      {
        if ("adfBindings".equals(mapping.getFilterName()))
          mappings.add(mapping);
      }
      
      for (FilterMappingType mapping : mappings)
      {
        List<String> names = mapping.getServletNameList();
        if (names.contains("adfAuthentication"))
        {
          // Only the first adfBindings mapping that names adfAuthentication is removed per call.
          realMappings.remove(mapping);
          return true;
        }
      }
      return false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }
  
  /**
   * Set whether or not to generate default login page
   * @param generate Whether or not to generate default login page
   */
  public void setGenerateDefaultLoginPage(boolean generate)
  {
    _generateDefaultLoginPage = generate;
  }
 
  /**
   * Get whether or not the default login page should be generated
   */
  public boolean isGenerateDefaultLoginPage()
  {
    return _generateDefaultLoginPage;
  }
 
  /**
   * Check for the existence of the default Login File.
   * If none, then create it.
   */
  private void checkDefaultLogin(Workspace wsp, Project prj)
  {
    try
    {
      URL url = URLFactory.newURL(getHTMLRootDir(),
                                  getLoginPath());
      Hashtable params = new Hashtable();
      params.put("Title", Res.getString(0));
      params.put("Username", Res.getString(1));
      params.put("Password", Res.getString(2));
      params.put("Login", Res.getString(3));
      generateFromTemplate(url, wsp, prj, "templates/login.vm", params,
                                                _generateDefaultLoginPage);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
   
  /**
   * Set whether or not to generate default error page
   * @param generate Whether or not to generate default error page
   */
  public void setGenerateDefaultErrorPage(boolean generate)
  {
    _generateDefaultErrorPage = generate;
  }
 
 /**
  * Check for the existence of the default Error File.
  * If none, then create it.
  */
  private void checkDefaultError(Workspace wsp, Project prj)
  {
    try
    {
      URL url = URLFactory.newURL(getHTMLRootDir(),
                                  getErrorPath());

      Hashtable params = new Hashtable();
      params.put("Title", Res.getString(4));
      params.put("Message", Res.getString(5));
      generateFromTemplate(url, wsp, prj, "templates/error.vm", params,
                                                _generateDefaultErrorPage);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Set whether or not to generate default welcome page
   * @param generate Whether or not to generate default welcome page
   */
  public void setGenerateDefaultWelcomePage(boolean generate)
  {
    _generateDefaultWelcomePage = generate;
  }

 
 /**
  * Check for the existence of the default Redirect File.
  * If none, then create it.
  */
  private void checkDefaultRedirect(Workspace wsp, Project prj)
  {
    try
    {
      if (isGenerateDefaultRedirect())
      {
        URL url = URLFactory.newURL(getHTMLRootDir(),
                                    getRedirectPath());
        Hashtable params = new Hashtable();
        // Pick the page directive depending on whether this is a faces application
        params.put("directive",  isFacesApp() ? "<?xml version='1.0' encoding='UTF-8'?>"
                                              : "<%@ page contentType=\"text/html;charset=UTF-8\"%>");
        params.put("Title",
                   Res.getString(6));
        params.put("Message",
                   Res.getString(7));
        generateFromTemplate(url, wsp, prj, "templates/welcome.vm", params,
                                                  _generateDefaultWelcomePage);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Generate an HTML file from a template, unless it exists and may not be overwritten.
   */
  private void generateFromTemplate(URL url, Workspace wsp, Project prj, String template,
                                    Hashtable params, boolean overwriteExistingFile) throws Exception
  {
    Node node = NodeFactory.find(url);
    
    // Make sure the file isn't there yet.
    if (!overwriteExistingFile && (node != null || URLFileSystem.exists(url)))
      return;

    // We'll be reading from the template
    InputStreamReader reader = null;
    OutputStreamWriter writer = null;
    
    try
    {
      InputStream in = SecurityModel.class.getResourceAsStream(template);
      URI fileUri = null;
      try
      {
        // Conversion fails if the path contains characters such as
        // unencoded spaces
        fileUri = url.toURI();
      }
      catch (URISyntaxException e)
      {
        // Replace spaces with %20 and try again
        String file = url.getFile().replace(" ", "%20");
        URL newUrl = new URL(url.getProtocol(), url.getHost(),
                             url.getPort(), file);
        fileUri = newUrl.toURI();
      }

      // Bring up the document to be generated - create it if needed.
      XMLSourceNode xmlNode = (XMLSourceNode)NodeFactory.findOrCreate(url);
      Context context = new Context(null, wsp, null, xmlNode); 
      XmlModel model = XMLSourceNode.getXmlContext(context).getModel();
      // File writing happens inside an XML model transaction; any failure before commitTransaction
      // leads to rollback in the finally block.
      model.startTransaction("ADF Security - update HTML");
      boolean transactionCommitted = false;

      try
      {
        File file = new File(fileUri);
        OutputStream out = new FileOutputStream(file, false);

        // Read the template from the class path and process it towards
        // the output file
        String encoding = getEncoding();
        // The template is read in the IDE encoding but the output is always written as UTF-8.
        reader = new InputStreamReader(in, encoding);
        writer = new OutputStreamWriter(out, "UTF-8");
        if (!processVelocityTemplate(reader, writer, params))
          System.out.println("*** Generation from template " + template + " failed.");

        // Done writing. Close to make sure everything is flushed
        writer.flush();
        // Streams are closed before setting the modification time so the timestamp reflects the
        // finished file.
        in.close();
        out.close();
        URLFileSystem.setLastModified(fileUri.toURL(), System.currentTimeMillis());
        
        // Reformat in case of server side tags
        try
        {
          // Reformat and save failures are ignored so the transaction can still commit with the
          // generated file.
          xmlNode.getModel(prj).getDomModel().reformatSubtree("Initial Reformat", null);
          xmlNode.save();
          CommandProcessor.getInstance().flush(xmlNode);
        }
        catch (Exception e)
        {
          // Swallow silently
        }
        
        model.commitTransaction();
        transactionCommitted = true;
      }
      catch (Exception e)
      {
      // Swallow silently
      }
      finally
      {
        if (!transactionCommitted)
          model.rollbackTransaction();
      }
    }
    finally
    {
      // Close output file
      try
      {
        if (reader != null)
          reader.close();
        if (writer != null)
          writer.close();
      }
      catch (Exception e)
      {
        // Swallow silently
      }
    }
  }

  /**
   * The velocity engine needs to be initialized before starting
   * This flag if false means the initialization hasn't been done yet.
   */
  private boolean _velocityInitialized = false;
  
  /* Parse a vm template with Velocity and write the result.
   *
   * @param reader File Reader opened on the template
   * @param writer File Stream Writer opened on the output file
   * @param params Hashtable containing the parameters required by the
   *  template in order to fill gaps and replace code blocks.
   */
  private boolean processVelocityTemplate(Reader reader,
                                          Writer writer,
                                          Hashtable params)
  {
    boolean bRes = false;

    // Initialize the Velocity engine
    initializeVelocity();
    
    // Create the velocity template context
    VelocityContext context = new VelocityContext(params);

    try
    {
      // Do the actual evaluation
      bRes = Velocity.evaluate(context, writer, "ADF_Template", reader);
    }
    catch (MethodInvocationException mie)
    {
      // We need to extract the cause exception and not the exception wrapper
      Throwable realCause = mie.getWrappedThrowable();
      // The wrapped cause is printed rather than the wrapper so the template's own failure is
      // visible.
      realCause.printStackTrace();
    }
    catch (Exception ex)
    {
      // Never let an exception escape to the IDE
      ex.printStackTrace();
    }

    return bRes;
  }
  
  /**
   * Initialize VELOCITY
   *  - Usually that does not need to be done more than once per session, so check
   *   the flag _velocityInitialized. If not initialized yet, then do it.
   */
  private void initializeVelocity()
  {
    // The flag is per instance, so each SecurityProjectModel calls Velocity.init once on first
    // generation.
    if (_velocityInitialized)
      return;

    try
    {
      Velocity.init();
    }
    catch (Exception ex)
    {
      // Leave the flag unset and try again next time
      return;
    }

    // Set the flag to prevent further initializations
    _velocityInitialized = true;
  }

  /*
   * Return the current encoding set in the IDE options
   * (or "windows-1252") if not set.
   * @returns Encoding string (i.e. : "UTF-8")
   */
  private static String getEncoding()
  {
    String encoding = null;
    EnvironOptions options = Ide.getEnvironOptions();
    if (options != null)
      encoding = options.getEncoding();
    // An empty encoding option is treated the same as none, falling back to windows-1252.
    if (encoding == null || encoding.length() == 0)
      encoding = "windows-1252";

    return encoding;
  }

  /**
   * Notify model that a resource has been affected.
   */
  private synchronized void nodeAffected(Node node)
  {
    // Null nodes and duplicates are ignored, so each node appears at most once in the affected
    // list.
    if (node != null && !_affectedNodes.contains(node))
      _affectedNodes.add(node);
  }

  /**
   * Get a list of nodes affected by security model
   */
  public ArrayList getAffectedNodes()
  {
    // Returns the live list; callers see later additions.
    return _affectedNodes;
  }
  
  /**
   * Make sure there is a default logical role.
   */
  LogicalRole findOrCreateDefaultRole()
  {
    Iterator i = getRoles();
    LogicalRole role = null;
    String dfltRole = "valid-users";

    if (i != null)
    {
      while (i.hasNext())
      {
        role = (LogicalRole)i.next();
        if (role.getName().equals(dfltRole))
          return role;
      }
    }
    
    // A new valid-users role is appended to _roles, so callers iterating getRoles while calling
    // this would see the list change.
    role = new LogicalRole(dfltRole);
    _roles.add(role);
    return role;
  }

  /**
   * Find a logical role from the name, create it if it's not there
   */
  private LogicalRole findOrCreateLogicalRole(String name)
  {
    LogicalRole role = findLogicalRole(name);
    if (role == null)
    {
      role = new LogicalRole(name);
      _roles.add(role);
    }
    return role;
  }
  
  /**
   * Set the WebLogic realm name
   */
  void setRealmName(String realm)
  {
    _realmName = realm;
  }
  
  /**
   * Get the WebLogic realm name
   */
  String getRealmName()
  {
    return _realmName;
  }

  /**
   * Strip down web resources and replace with a new, cooked set
   */
  private void configureWebResources()
  {
    WebResourcesModel model = new WebResourcesModel(this);
    WebResource adfResource = model.getAdfResource();
    WebResource dfltResource = model.getDefaultResource();

    // With authorization, make sure there's an adfAuthentication resource;
    // otherwise remove it
    if (_model.isAuthorized())
    {
      // Create an adfAuthentication resource
      if (adfResource == null)
        adfResource = model.createAdfResource();
      if (dfltResource == null)
        dfltResource = adfResource;
    }
    else if (adfResource != null)
    {
      model.removeResource(adfResource);
      adfResource = null;
    }
    // allPages is created only for authentication without authorization; with neither, an
    // existing default resource is removed.
    if (_model.isAuthenticated() && !_model.isAuthorized())
    {
      // Create the default allPages resource
      if (dfltResource == null)
        dfltResource = model.createDefaultResource();
    }
    else if (dfltResource != null && !_model.isAuthorized())
      model.removeResource(dfltResource);

    // Update roles and resources from the description model
    this.setWebResources(model.getResources());
    this.setRoles(model.getRoles());
  }
  
  /**
   * Wrapper class around the business model, in a format that's easy to update
   */
  private class WebResourcesModel 
  {
    /**
     * Create the model, loading in the role and resource model information
     */
    WebResourcesModel(SecurityProjectModel projectModel)
    {
      // The lists are copied, so changes here reach the project model only through setWebResources
      // and setRoles.
      _model = projectModel;
      Iterator iter = projectModel.getRoles();
      if (iter != null)
      {
        while (iter.hasNext())
          _roles.add((LogicalRole)iter.next());
      }

      iter = projectModel.getWebResources();
      if (iter != null)
      {
        while (iter.hasNext())
        {
          WebResource resource = (WebResource)iter.next();
          _resources.add(resource);
        }        
      }
    }
    
    /**
     * Find the adfAuthentication web resource
     */
    WebResource getAdfResource()
    {
      for (WebResource res : _resources)
      {
        if (res.getName().equals("adfAuthentication"))
          return res;
      }
      return null;
    }
    
    /**
     * Create ADF auth resource and minimal role
     */
    WebResource createAdfResource()
    {
      LogicalRole dflt = _model.findOrCreateDefaultRole();

      // Create an adfAuthentication resource
      WebResource adfResource = new WebResource("adfAuthentication",
                                                new String[] {"/adfAuthentication"});
      adfResource.addRole(dflt);
      _resources.add(adfResource);
      if (!_roles.contains(dflt))
        _roles.add(dflt);
      return adfResource;
    }
    
    /**
     * Remove a resource
     */
    void removeResource(WebResource resource)
    {
      // indexOf returns -1 for a resource not in the list, and remove(-1) then throws.
      _resources.remove(_resources.indexOf(resource));
    }

    /**
     * Get the first web resource found in this model, skipping the first
     * adfAuthentication resource.
     */
    WebResource getDefaultResource()
    {
      WebResource adfResource = null;

      for (WebResource res : _resources)
      {
        // Skips only the first adfAuthentication resource; a second one counts as the default
        // resource.
        if (adfResource == null && res.getName().equals("adfAuthentication"))
        {
          adfResource = res;
          continue;
        }
        return res;
      }
      return null;
    }

    /**
     * Create minimum resource for default case
     */
    WebResource createDefaultResource()
    {
      LogicalRole dflt = _model.findOrCreateDefaultRole();
      WebResource dfltResource = new WebResource("allPages", new String[] {"/*"});
      dfltResource.addRole(dflt);
      _resources.add(dfltResource);
      if (!_roles.contains(dflt))
        _roles.add(dflt);
      return dfltResource;
    }
    
    /**
     * Return the resource list
     */
    WebResource[] getResources()
    {
      return _resources.toArray(new WebResource[_resources.size()]);
    }
    
    /**
     * Return the role list
     */
    LogicalRole[] getRoles()
    {
      return _roles.toArray(new LogicalRole[_roles.size()]);
    }
    
    // Associated security model
    private SecurityProjectModel _model;

    // Resource structure
    private ArrayList<LogicalRole> _roles = new ArrayList<LogicalRole>();
    private ArrayList<WebResource> _resources = new ArrayList<WebResource>();
  }

  public void setAuthenticationType(int authTypeOption, boolean useDefaultPages,
                                    String loginPage, String errorPage)
  {
    // Configure the model based on authentication type
    if (authTypeOption == 0)
    {
      setLogin(0);
      // BASIC and DIGEST always receive a fixed realm here; other options leave realms untouched.
      setBasicRealm("jazn.com");
    }
    else if (authTypeOption == 1)
    {
      setLogin(1);
      setDigestRealm("jazn.com");
    }
    else if (authTypeOption == 2)
    {
      setLogin(2);
      setGenerateDefaultLoginPage(useDefaultPages);
      if (!useDefaultPages)
      {
        // Make sure that the login page and error pages are absolute references
        setLoginPath(getPath(loginPage));
        setErrorPath(getPath(errorPage));
      }
      else
      {
        // Use default login and error pages
        setLoginPath(DEFAULT_LOGIN);
        setErrorPath(DEFAULT_ERROR);
      }
    }
    else if (authTypeOption == 3)
    {
      setLogin(3);
    }
  }

  /**
   * Configure the model for use with the welcome page
   * @param useDefaultWelcomePage Whether or not the default welcome page is set
   * @param welcomePage Path of the welcome page for this web application
   */
  public void setWelcomePage(boolean useDefaultWelcomePage, String welcomePage)
  {
    // Define the default page to use, based on the default URL
    setGenerateDefaultRedirect(useDefaultWelcomePage);
    if (useDefaultWelcomePage)
    {
      // Faces applications get welcome.jspx, others welcome.jsp, decided by whether web.xml
      // declares a Faces Servlet.
      setRedirectPath(isFacesApp() ? DEFAULT_SUCCESS_FACES_URL :
                                     DEFAULT_SUCCESS_URL);
    }
    else
      setRedirectPath(welcomePage);
  }

  /**
   * Get the default redirect path, depending on whether this is a faces application
   */
  public String getDefaultRedirectPath()
  {
    return isFacesApp() ? DEFAULT_SUCCESS_FACES_URL :
                          DEFAULT_SUCCESS_URL;
  }
                        
  /**
   * Check whether a web application is based on JSF.
   */
  private boolean isFacesApp()
  {
    // Any failure reading web.xml, or no web.xml, is treated as a non-faces application.
    try
    {
      final WebAppNode node = WebAppNode.findInElement(getProject());
      if (node == null)
        return false;
      final WebAppReadOnlyTask<Boolean> task = new WebAppReadOnlyTask<Boolean>()
      {
        protected Boolean performTask(WebAppType webApp)
        {
          return WebAppUtil.findServlet(webApp, "Faces Servlet") != null;
        } 
      };
      Context context = new Context(null, _workspace, getProject(), node);
      return (Boolean)task.run(WebAppNode.getXmlContext(context));
    }
    catch (Exception e)
    {
      return false;
    }
  }

  private String getPath(String path)
  {
    if (path != null)
    {
      path = path.trim();
      // Blank input trims to an empty string, which is returned as is and turned into null by the
      // path setters.
      if (path.length() > 0 && !path.startsWith("/"))
        path = "/" + path;
    }
    return path;
  }
}
