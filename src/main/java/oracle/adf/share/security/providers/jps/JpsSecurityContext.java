package oracle.adf.share.security.providers.jps;

import java.security.AccessControlException;
import java.security.AccessController;
import java.security.Permission;
import java.security.Policy;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.security.auth.Subject;
import javax.xml.namespace.QName;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.logging.ADFLoggerUtil;
import oracle.adf.share.security.ADFSecurityRuntimeException;
import oracle.adf.share.security.ADFSecurityUtil;
import oracle.adf.share.security.SecurityContext;
import oracle.adf.share.security.SecurityContextImpl;
import oracle.adf.share.security.identitymanagement.UserProfile;
import oracle.security.jps.principals.JpsApplicationRole;
import oracle.security.jps.runtime.AppSecurityContext;
import oracle.security.jps.util.JpsAuth;
import oracle.security.jps.util.SubjectUtil;

public class JpsSecurityContext extends SecurityContextImpl
  implements SecurityContext {

  /**
   * The jps service object separated from jpsSecurityContext
   */
  protected JpsServices _jpsServices = new JpsServices();

  private boolean _setPolicy = false; 
  
  
  private static final String PERMISSION_CHECK = "Permission Check";
  protected String _namespace = null;

  /**
   * Debug Logger
   */
  private static final String JPS_SECURITY_CONTEXT_LOGGER_NAME = 
      "oracle.adfinternal.share.security.providers.jps.JpsSecurityContext";
  private static final ADFLogger debugLogger = 
      ADFLogger.createADFLogger(JPS_SECURITY_CONTEXT_LOGGER_NAME);

  /**
   * Diagnostic Logger
   */
  private static final ADFLogger ADFDIAGNOSTICSSECURITYLOGGER = 
      ADFLoggerUtil.getADFDiagnosticsSecurityLogger();
  private static final String ADF_COMPONENT_NAME = "Component";
  private static final String COMPONENT_NAME = "oracle.adf.common";

  /**
   * Role loggger
   */
  private static final ADFLogger roleLogger = 
      ADFLogger.createADFLogger("oracle.adf.share.security.SecurityContext.userInRole");

  /**
   * Constructor.
   **/
  public JpsSecurityContext() {
    this(null);
  }

  public JpsSecurityContext(Map env) {
    super(env);
    String _METHOD_NAME = "Constructor";
    Object value;

    //put security provider type
    mEnv.put("oracle.adf.security.provider.type", "jps");

    //NOTE: These are put every time, even if they already exist
    mEnv.put("oracle.adf.security.application.policy.service",
             "oracle.adf.share.security.providers.jps.JpsAppPolicyService");
    mEnv.put("oracle.adf.security.application.policy.support",
             JpsAppPolicySupport.class.getName());

    //use user specified value
    value = mEnv.get("oracle.adf.security.authentication.service");

    //no user value, so pick a default
    if (value == null) {
      ADFContext ctx =
        ADFContext.getCurrent();
      // The default authentication service depends on the container: JPS inside JEE, JAAS
      // otherwise. The SSO flag is added only when an SSO service exists.
      if (ctx.isJEE()) {
        value =
            "oracle.adf.share.security.providers.jps.JpsAuthenticationService";

        if (JpsAuthenticationService.getSsoService() != null) {
          mEnv.put("oracle.adf.security.auth.sso",
                   Boolean.TRUE);
        }
      } else {
        value = "oracle.adf.share.security.authentication.JAASAuthenticationService";
      }
      mEnv.put("oracle.adf.security.authentication.service",
               value);
    }

    //-- Initialize JPS configuration
    _jpsServices.initJpsConfig();

    //IGF IDMProvider
    value = mEnv.get("oracle.adf.security.identity.provider");
    // The IGF provider is the default; a value already in the environment is kept.
    if (value == null)
      mEnv.put("oracle.adf.security.identity.provider",
               IgfIdentityManagementProvider.class.getName());

    //set default elevateUser if authorization is enabled
    if (isAuthorizationEnabled()) {
      value = mEnv.get("elevateUser");

      // elevateUser defaults to the application name only when authorization is enabled and no
      // value was supplied.
      if (value == null) {
        mEnv.put("elevateUser",
                 _jpsServices.getApplicationName());
      }
    }
  }

  /**
   * This context has a user profile since we implement the service
   * @return a valid user profile
   */
  public UserProfile getUserProfile() {

    // A new profile is built on every call from the current user name.
    return new UserProfile(this.getUserName());
  }

  /**
   * Gets the user principal from the subject, falling back to the environment.
   * @return anonymous principal on fail
   */
  public Principal getUserPrincipal() {
    Principal       _p             = null;
    Principal       _envPrincipal  = (Principal)mEnv.get("java.naming.security.principal");
    Subject         _subject       = getSubject(); 

    if (_subject != null) {
      _p = SubjectUtil.getAuthenticatedUser(_subject); 
      if (_adfSecLogger.isFinest()) {
         _adfSecLogger.log(Level.FINEST, "-- JpsSecurityContext getAuthenticatedUser from JPS: " +
                           ((_p == null)? "NULL" : _p.getName()));
      }
    }

    // A mismatch is only logged; the subject's user still wins over the environment principal.
    if ((_p != null) && (_envPrincipal != null) && 
        !_p.getName().equals(_envPrincipal.getName())) 
    {
      if (_adfSecLogger.isFinest()) {
        _adfSecLogger.log(Level.FINEST, "-- JpsSecurityContext getUserPrincipal" +
                    		  " ACC principal not the same as Env. ACC: " + _p.getName() + ", env: " + _envPrincipal.getName());
      }
    }
    // Order of preference: the subject's authenticated user, then the environment principal, then
    // the anonymous user.
    if (_p == null && _envPrincipal != null)
      _p = _envPrincipal;
    if (_p == null)
      _p = _jpsServices.getAnonymousUser();
    return _p;
  }

  /**
   * Override internal method to hardcode res to false.
   * @return false
   */
  public boolean isAnyoneEnabled() {

    return false;
  }

  /**
   * Determines if a user is properly authenticated.
   * A positive result is cached.
   */
  public boolean isAuthenticated() {
    //cache isAuthenticated
    Boolean _auth = (Boolean)internalGetAuthenticated();
    // Only a positive result is cached. A false answer is worked out again on every call, so a
    // later login is seen.
    if (_auth != null)
      return _auth.booleanValue();

    Subject _subject = getSubject();
    Principal       _p       = null;

    // Standalone mode without a subject on the access control context
    if (!ADFContext.getCurrent().isJEE() && 
        ((Subject.getSubject(AccessController.getContext()) == null))) {
      // Standalone with no Subject on the thread: the user counts as authenticated exactly when
      // this context holds a subject of its own. The authenticated role is not consulted.
      if (_subject != null) 
         internalSetAuthenticated();           
      return (_subject != null ? true : false);
    }

    if (_subject != null) {

      // Everywhere else, having a subject is not enough; the subject must also hold the
      // authenticated role.
      boolean bOk = SubjectUtil.isUserInAuthenticatedRole(_subject);
      if (_adfSecLogger.isFinest()) {
         _p = SubjectUtil.getAuthenticatedUser(_subject); 
         String _principalName = (_p != null? _p.getName() : "");
        _adfSecLogger.log(Level.FINEST, "-- SubjectUtil.getAuthenticatedUser() " + _principalName +
                          ", SubjectUtil.isUserInAuthenticatedRole() " + bOk);
      }
      if (bOk) 
        internalSetAuthenticated();

      return bOk;
    }

    if (_p == null) {

      // Reaching here means there is no subject, so the user is taken from the environment
      // principal.
      _p = (Principal)mEnv.get("java.naming.security.principal");
      Principal anonyous = _jpsServices.getAnonymousUser();
      if ((_p != null) && (anonyous != null)) {
        if (_p.getName().equals(anonyous.getName())) {
          return false;
        }
      }
    }
    //JPS call to find user
    _jpsServices.setUseJps(true);

    // Repeated after setUseJps(true), so the principal is also compared with the anonymous user as
    // looked up with JPS enabled.
    Principal anonyous = _jpsServices.getAnonymousUser();
    if ((_p != null) && (anonyous != null)) {
      if (_p.getName().equals(anonyous.getName())) {
        return false;
      }
    }

    if (_p != null) {
        // A principal literally named "anonymous" is never treated as authenticated, even when the
        // reported anonymous user has another name.
        if (_p.getName().equals("anonymous")) {
            return false;
        }
    }
    //setting this here is OK since it was already explicitly asked for
    if (_p != null) {
      internalSetAuthenticated();
    }

    return (_p != null ? true : false);
  }

  /**
   * Override with jps code
   * @param permission
   * @return true if the permission is granted
   */
  protected boolean internalHasPermission(Permission permission) {
    //diagnostic logging facility
    if (ADFDIAGNOSTICSSECURITYLOGGER.isFinest()) {
      LinkedHashMap<String, String> contextData = 
        new LinkedHashMap<String, String>();
      contextData.put("Permission", permission.toString());
      contextData.put("Name", permission.getName());
      contextData.put("Actions", 
                      permission.getActions());
      contextData.put(ADF_COMPONENT_NAME, 
                      COMPONENT_NAME);
      ADFDIAGNOSTICSSECURITYLOGGER.begin(Level.FINEST, 
                                        PERMISSION_CHECK, 
                                        contextData);
    }

    // Check if running inside a JEE container
    boolean _isJEE = ADFContext.getCurrent().isJEE();
    /**
     * If client mode and policy context is not yet set, set it here.
     */
    if (!_isJEE && !_setPolicy) {
        // In client mode the policy context is set up once per instance from the application name.
        // _setPolicy is never reset, so a later change of name is not applied here.
        String appID = _jpsServices.getApplicationName();
        _jpsServices.setUpPolicyContext(appID);
        _setPolicy = true;
    }
    
    showPrincipals();
    boolean bOk = false;
    try {
      // In a container, or when a user assertion is active, JPS decides. Otherwise the outcome
      // depends on whether the current thread already carries a Subject.
      if (_isJEE || isUserAssertion()) {
        bOk = doJpsCheckPermission(permission);
        debugInfo();
      } 

      else {
        
         Subject subject = Subject.getSubject(AccessController.getContext()); 
         if (subject == null) { 
           bOk = doCheckPermission( permission); 
         } else { 
           if (_adfSecLogger.isFinest()) { 
             _adfSecLogger.log(Level.FINEST, 
                               "-- AccessController.checkPermission"); 
           } 
           // A thread Subject is already bound, so the current context is checked as is. A denial
           // throws and is caught below, leaving bOk false.
           AccessController.checkPermission( permission); 
           bOk = true; 
         } 
      }
    } catch (SecurityException se) {
      if (_adfSecLogger.isFinest()) {
        _adfSecLogger.log(Level.FINEST, "\t -- doCheckPermission FAILED");
      }
    }

    //Adjust the Environment property
    if (!bOk) {
      // Each denial leaves this marker in the environment. This class never removes it after a
      // later successful check.
      mEnv.put("jaas.permissioncheck", "true");
      if (_adfSecLogger.isFinest()) {
      _adfSecLogger.log(Level.FINEST, 
                        "checkPermission no permission: " + permission.getName() + ", " + 
                        permission.getActions() + ", " + permission.getClass().getName());
      }
    }
    //diagnosics logging statements
    if (ADFDIAGNOSTICSSECURITYLOGGER.isFinest()) {
      ADFDIAGNOSTICSSECURITYLOGGER.end(Level.FINEST, PERMISSION_CHECK);
    }
    
    return bOk;
  }

  /**
   * Checks the permission while running as the context's subject.
   * @param permission
   * @exception AccessControlException
   */
  private boolean doCheckPermission(final Permission permission) {

    Subject subject = getSubject();
    if (subject == null) {
      if (_adfSecLogger.isFinest()) {
        _adfSecLogger.log(Level.FINEST, 
                          "---- doCheckPermission no subject!");
      }
      return false;
    }
    if (_adfSecLogger.isFinest()) {
      _adfSecLogger.log(Level.FINEST, 
                        "-- doCheckPermission");
    }
    // The null AccessControlContext limits the check to the subject's principals and this action's
    // own protection domain, so callers further up the stack play no part. A denial throws
    // AccessControlException out of this method, so reaching the return below means the check
    // passed.
    Subject.doAsPrivileged(subject, 
                           new PrivilegedAction() {
        @Override
        public Object run() {
          AccessController.checkPermission(permission);
          return null;
        }
      }, 
                           null);

    return true;
  }


  /**
   * Checks the permission through JPS, using the user assertion subject if present.
   * 
   * @param permission
   */
  private boolean doJpsCheckPermission(Permission permission) {
    //check permission based on user assertion
    if (isUserAssertion()) {
      // The assertion subject comes from the environment. If it is absent, the check falls through
      // to JPS on the current context.
      Subject subject = (Subject)mEnv.get("__userassertion_subject__");
      if (subject != null) {
        return doJpsHasPermission(subject, permission);
      }
    }
    //check permission based on JPS
    if (_adfSecLogger.isFinest()) {
      _adfSecLogger.log(Level.FINEST, 
                        "doJpsCheckPermission permission: " + permission.getName() + ", " +
                        permission.getActions() + ", " + permission.getClass().getName());
    }
    try {
      JpsAuth.checkPermission(permission);
    } 
    catch (AccessControlException ex) {
      _adfSecLogger.log(Level.FINE, 
                        "doJpsCheckPermission permission failed: " + permission.getName() + ", " +
                        permission.getActions() + ", " + permission.getClass().getName());
      if (debugLogger.isFinest()){
        debugLogger.finest(JpsUtil.getDebugCallStack());
      }
      // A denial is returned as false, whereas doCheckPermission lets it propagate.
      return false;
    }
    return true;
  }

  /**
   *JPS check user assertion permission
   *@param permission
   */
  private boolean doJpsHasPermission(Subject subject, Permission permission) {
    if (_adfSecLogger.isFinest()) {
      _adfSecLogger.finest("doJpsHasPermission: " + permission.getName() + ", " + 
                           permission.getActions() + ", " + 
                           permission.getClass().getName());
    }
    boolean bOk = false;
    try {
      // Both a false result and an AccessControlException count as denied.
      bOk = JpsAuth.hasPermission(subject, permission);
    }
    catch (AccessControlException ex) {
      _adfSecLogger.fine("doJpsHasPermission permission failed: " + permission.getName() + ", " +
                        permission.getActions() + ", " + permission.getClass().getName());
    }
    
    return bOk;
  }


  /**
   * Handle the JPS Role parsing.
   *
   * Subclasses overwrite this 
   * @see oracle.adf.share.security.SecurityContextImpl#createPermissionInstance
   * @param values  A property/value Hashtable.
   * @return  A Permission object.
   */
    @Override
    public Permission createPermissionInstance(Hashtable values) {
    Permission p  = null;

    p = super.createPermissionInstance(values);

    return p;
  }

  /**
   * Create a QName for JPS.
   * @param values Hashtable of role/privilege data.
   * @return A QNAME if privilege:namespace succeed, null otherwise.
   */
  QName createQName(Hashtable values) {
    // Get the privilege name
    String n = (String)values.get("privilege");
    _adfSecLogger.log(Level.FINE,
                      "\t-- Privilege Name " + n);

    // Get the namesapce (if present)
    String ns = (String)values.get("SecurityNamespace");
    _adfSecLogger.log(Level.FINE,
                      "\t-- ACL Namespace " + ns);
    // A "SecurityNamespace" entry in the values overrides the default namespace.
    if (ns == null) {
      ns = getSecurityNamespace();
    }

    // A QName is built only when both the privilege and the namespace are known.
    if ((n != null) && (ns != null)) {
      return new QName(ns, n);
    } else {
      return null;
    }
  }

  /**
   * Get the JPS ACL namespace. This is a well known string usually only a summary
   * key such as application name.
   * @return  The JPS ACL namespace.
   */
  String getSecurityNamespace() {
    // The namespace is cached once found. A null from ADFSecurityUtil is looked up again on the
    // next call.
    if (_namespace != null)
      return _namespace;

    if (_namespace == null)
      _namespace = ADFSecurityUtil.getSecurityNamespace();

    return _namespace;

  }

  // Logs the application id and policy provider for debugging.
  void debugInfo() {
    if (_adfSecLogger.isFinest()) {
      try {
          String _appName = internalGetApplicationId();
          _adfSecLogger.log(Level.FINEST, "-- AppSecurityContext.getApplicationID() " + _appName);
          Policy  _policy = Policy.getPolicy();
          _adfSecLogger.log(Level.FINEST, "-- Policy.getPolicy() " + ((_policy != null)? _policy.getClass().getName() : "null"));
      } catch (Exception _ex)
      {
          //ignored, debug output only
      }
    }
  }

  @Override
  public Subject getSubject() {
    //use the user assertion subject if one is present
    if (isUserAssertion()) {
      // Subject order: assertion subject, then the base class subject when standalone, then the
      // JPS current subject in a container.
      Subject subject = (Subject) mEnv.get("__userassertion_subject__");
      if (subject != null) {
          return subject;
      }     
    }
    if (!ADFContext.getCurrent().isJEE())
      return super.getSubject();

    return SubjectUtil.getCurrentSubject();
  }

  @Override
  public boolean isUserInRole(String roleName) {
    if (roleLogger.isFinest()) {
      roleLogger.finest("roleName=" + 
                        ((roleName == null) ? "<NULL>" : roleName));
    }
    if ((roleName == null) || roleName.isEmpty()) {
      return false;
    }
    boolean isUserInRole = false;
    boolean isAppRole = false;
    boolean isEnterpriseRole = false;
    boolean isJ2EERole = false;
    //Get subject and return directly if user belongs to
    //authenticated or anonymous roles.
    Subject subject = getSubject();
    // The authenticated and anonymous roles answer true at once, before the base class or JPS is
    // asked.
    if (subject != null && 
        (isAuthenticatedRole(subject, roleName) || isAnonymousRole(subject, roleName))) {
      return true;
    }
    isUserInRole = super.isUserInRole(roleName);
    isEnterpriseRole = (SubjectUtil.isUserInEnterpriseRole(subject, roleName));
    isAppRole = (SubjectUtil.isUserInAppRole(subject, roleName));
    
    // A role counts as a J2EE role only when SubjectUtil reports it as neither an enterprise role
    // nor an application role.
    if (!isEnterpriseRole && !isAppRole) {
      isJ2EERole = isUserInRole;
    }
    
    if (roleLogger.isFinest()) {
      StringBuilder logMsg = new StringBuilder();
      logMsg = logMsg.append("roleName=").append(roleName).append("; isUserInRole=").append(isUserInRole);
      logMsg = logMsg.append("; isAppRole=").append(isAppRole).append("; isEnterpriseRole=").append(isEnterpriseRole);
      logMsg = logMsg.append("; isJ2EERole=").append(isJ2EERole);
      roleLogger.finest(logMsg.toString());
    }
    ADFContext ctx = ADFContext.getCurrent();
    /*
     * if declared role is not found in deployment descriptor and not a j2ee role, then check if it
     * is a JAZN Application role.
     * The test is done only for web application. For Standalone application Application roles are enterprise roles.
     */
    if (!isEnterpriseRole && !isJ2EERole && ctx.isJEE()) {
      // Only the current application id is searched. A match sets the result to true even when the
      // base class said no.
      boolean isNewRole = false;
      String appId = internalGetApplicationId();
      Set<String> apps = new HashSet<String>(1);
      apps.add(appId);
      try {
        Set<JpsApplicationRole> aroles = 
          JpsAuth.getAllGrantedAppRoles(subject, apps);
        if (aroles!=null) {

          /*
           * if subject has declared role code as an application role then user is in role
           */

          for (JpsApplicationRole g : aroles) {
            if (g.getName().equals(roleName)) {
              if (roleLogger.isFine() && !isUserInRole)
                roleLogger.fine("newAppRole roleName=" + roleName + "; appId=" +
                              appId);
              isUserInRole = true;
              isNewRole = true;
              break;
            }
          }
        }
      }  catch (Exception e) {
        // Any failure of the lookup is rethrown unchecked, so callers get an exception rather than
        // false.
        throw new ADFSecurityRuntimeException("EXC_UNEXPECTED_ERROR_SEARCH_APPROLE",
                                              e);
      }
      // An application role the subject holds but which is not granted in the current application
      // is reported as not held, overriding the base class.
      if (isAppRole && !isNewRole) {
        /*
         * The application role is not granted in the current application.
         */
        if (roleLogger.isFine())
          roleLogger.fine("Removed appRole roleName =" + roleName + "; appId=" +
                        appId);
        isUserInRole = false;
      }
    }
    showPrincipals();
    return isUserInRole;
  }
  

  //internal method to override the base class
  protected String internalGetPolicyContextId() {
    return internalGetApplicationId();
  }

  protected void internalSetPolicyContextId(String appId) {
    String _orgAppId;
    String _newAppId;
    if (_adfSecLogger.isFinest() && (appId == null || appId.length()==0) )
    _adfSecLogger.log(Level.FINEST, "NULL or zero length appId!");

    _orgAppId = internalGetApplicationId();
    // Ids are compared ignoring case, so "App1" and "app1" count as equal and no reset happens. A
    // null appId is applied only when an id is currently set.
    if ((appId != null && !appId.equalsIgnoreCase(_orgAppId)) || (appId == null && _orgAppId != null)) {
      internalSetApplicationId(appId);
      _newAppId = internalGetApplicationId();
      // The id is read back after setting. A different non-null value throws; a null read back is
      // accepted.
      if ((appId != null && _newAppId != null && !_newAppId.equalsIgnoreCase(appId)))
         throw new ADFSecurityRuntimeException("EXC_ERROR_POLICY_CONTEXT_ID",
                                               new String [] {appId});
    }
    if (_adfSecLogger.isFinest())
      _adfSecLogger.log(Level.FINEST, "Original appId:  " + ((_orgAppId == null)? "NULL" : _orgAppId) + ", new appId: " + ((appId == null)? "NULL" : appId));

  }

  /** 
   * 
   * AppSecContext.setApplicationID(String appID)
   *
   *
   * @param appId 
   */
  static void internalSetApplicationId(final String appId) {
    
    try {
      // Runs privileged so the permission needed by setApplicationID is checked against this
      // class's protection domain rather than the callers'. Failures surface unchecked.
      AccessController.doPrivileged(new PrivilegedExceptionAction() { 
              public Object run() {
                AppSecurityContext.setApplicationID(appId);
                return null;
              }         
      });
    }
    catch (PrivilegedActionException ex) {
      throw new ADFSecurityRuntimeException("EXC_UNEXPECTED_ERROR", ex);
    }
  }
  /** 
   * 
   * AppSecContext.getApplicationID()
   */
  static String internalGetApplicationId() {
     String appId       = null;
     try {
       // Same privileged wrapping as the setter; the result may be null.
       appId = (String)AccessController.doPrivileged(new PrivilegedExceptionAction() { 
                        public Object run() {
                          return AppSecurityContext.getApplicationID();
                        }         
                      }); 
     }
    catch (PrivilegedActionException ex) {
      throw new ADFSecurityRuntimeException("EXC_UNEXPECTED_ERROR", ex);
    }
    return appId;
  }
  
  private static boolean isAnonymousRole(Subject subject, String roleName) {
    Principal anonymousPrincipal = SubjectUtil.getAnonymousRole(subject);
    return (anonymousPrincipal != null && 
            anonymousPrincipal.getName().equals(roleName)); 
  }

  private static boolean isAuthenticatedRole(Subject subject, String roleName) {
    Principal authenticatedPrincipal = 
      SubjectUtil.getAuthenticatedRole(subject);
    return (authenticatedPrincipal != null && 
            authenticatedPrincipal.getName().equals(roleName)); 
  }
}
