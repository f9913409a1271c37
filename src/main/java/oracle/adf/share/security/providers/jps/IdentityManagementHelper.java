/*
 * Decides once, when the class loads, whether identity-management exceptions are suppressed, using
 * a system property or, failing that, the adf-config security environment. It also keeps a flag in
 * the application scope under IDENTITY_PROVIDER_KEY recording that an identity provider is
 * available. cacheAppIdentityProviderState writes that flag unless suppression is on,
 * hasAppIdentityProvider reads its string value, and isReportException returns true only when
 * suppression is off and the key is present. The suppression value cannot change for the life of
 * the class.
 */
package oracle.adf.share.security.providers.jps;

import java.security.AccessController;
import java.util.Map;

import javax.naming.NamingException;

import oracle.adf.share.ADFContext;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.share.util.GetPropertyAction;
import oracle.javatools.annotations.Concealed;

/**
 * Internal utility class for checking security related configuration
 * and application specific information.
 */
@Concealed
final class IdentityManagementHelper {
  /* runtime constants */
  private static final ADFLogger mLogger = ADFLogger.createADFLogger(IdentityManagementHelper.class.getName());
  
  /**
   * Assigned exactly once in the static block below.
   */
  @CodeSharingSafe("MutableStaticField")
  private static final boolean EXCEPTION_SUPPRESS;
  
  /* the property to suppress exception if any */
  private static final String SUPPRESS_EXCEPTION_PROP =
      "oracle.adf.share.security.identity.provider.suppressException";

  /* cached identity apis availability */
  private static final String IDENTITY_PROVIDER_KEY = "__identity_provider_available__";
  static {
    // The property is read inside a privileged action so the lookup works where a security manager
    // restricts property access; an unset property gives null, which parses to false.
    String exPropStr = ((String)AccessController.doPrivileged(new GetPropertyAction(IdentityManagementHelper.SUPPRESS_EXCEPTION_PROP)));
    boolean exProp = Boolean.parseBoolean(exPropStr);
    boolean exConf = false;

    // The configuration is consulted only when the property is entirely absent, so an explicit
    // "false" property keeps any config value from being read.
    if (exPropStr == null && ADFContext.hasCurrent()) {
      ADFContext adfContext = ADFContext.getCurrent(); 
      try {
        exConf = Boolean.parseBoolean((String) adfContext.getSecurityContext().getEnvironment().get(SUPPRESS_EXCEPTION_PROP));
      }
      catch (NamingException ne) {
        /*
         * The configuration could not be read, so log and continue with
         * the default behavior (exceptions are not suppressed by configuration).
         */
        if (mLogger.isFinest()) {
          mLogger.finest("Could not read " + SUPPRESS_EXCEPTION_PROP + " property from adf-config due to " + ne.getCause());
        }
      }
    }

    // Suppression is on when either source says true.
    EXCEPTION_SUPPRESS =exProp | exConf;
    if (mLogger.isFinest()) {
      mLogger.finest(SUPPRESS_EXCEPTION_PROP + "=" +exProp);
    }
  }
  
  @Concealed
  static boolean hasAppIdentityProvider(){
    boolean hasProvider = false;
    if(ADFContext.hasCurrent()) {
      ADFContext adfContext = ADFContext.getCurrent(); 
      Map appScope = adfContext.getApplicationScope();
      if (appScope != null && appScope.containsKey(IDENTITY_PROVIDER_KEY)) {
        // The flag is stored as a string, so only "true" counts; any other stored value reads as
        // false.
        hasProvider = Boolean.parseBoolean((String)appScope.get(IDENTITY_PROVIDER_KEY));
      }
    }
    return hasProvider;
  }

  @Concealed
  static boolean cacheAppIdentityProviderState(){
    boolean isCached = false;
    // With suppression on nothing is written and the method returns false.
    if (!isSuppressException()) {
      if (ADFContext.hasCurrent()) {
        ADFContext adfContext = ADFContext.getCurrent();
        Map appScope = adfContext.getApplicationScope();
        if (appScope != null) {
          // An existing key counts as cached whatever its value, so an earlier entry is never
          // overwritten.
          if (appScope.containsKey(IDENTITY_PROVIDER_KEY)) {
            isCached = true;
          }
          if (!isCached) {
            /* not applied for the app so cache it */
            appScope.put(IDENTITY_PROVIDER_KEY, Boolean.TRUE.toString());
            if (mLogger.isFinest()) {
              mLogger.finest(IDENTITY_PROVIDER_KEY + "=true");
            }
            isCached = true;
          }
        }
      }
    }

    return isCached;
  }
  
  @Concealed
  static boolean isSuppressException(){
    return EXCEPTION_SUPPRESS;
  }
  
  @Concealed
  static boolean isReportException(){
    if(isSuppressException()){
      return false;
    }
    
    boolean hasProvider = false;
    if(ADFContext.hasCurrent()) {
      ADFContext adfContext = ADFContext.getCurrent();
      Map appScope = adfContext.getApplicationScope();
      if (appScope != null) {
        // Only the key's presence is checked, not whether its value is "true".
        if (appScope.containsKey(IDENTITY_PROVIDER_KEY)) {
          if (mLogger.isFinest()) {
            mLogger.finest(IDENTITY_PROVIDER_KEY + "=true");
          }
          return true;
        }
      }
    }
    // Reaching this point means there is no current context, no application scope, or no flag, so
    // the result is false.
    return hasProvider;
  }
}
