package oracle.jbo.common;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.ADFContext;
import oracle.jbo.JboException;
import oracle.jbo.JboWarning;

/**
 * Extends JboExceptionHelper and helps translate an exception into a
 * resource string-based exception.
 */
public class JboExHelperLocalized extends JboExceptionHelper 
{
    private static final long serialVersionUID = 6032735527932159147L;
    public static final String PROCESS_EXCEPTION_MESSAGE_EAGERLY = "oracle.jbo.exception.processOnCreate";
  //-------------------------------------------------------------------------
  //---    Data Members
  //-------------------------------------------------------------------------
  protected Class mResBundleClass;
  protected ResourceBundleDef mResBundleDef = null;

  /**
   * A null bundle class is rejected, so the name-based lookups always have a resource name on this
   * path.
   */
  public JboExHelperLocalized(JboMessage ex, Class resBundleClass, String errorCode, Object[] params)
  {
    super(ex, null, errorCode, params);
    if (resBundleClass == null) {
      throw new IllegalArgumentException();
    }
    mResBundleClass = resBundleClass;
  }

  public JboExHelperLocalized
    (JboMessage ex, ResourceBundleDef resBundleDef, String errorCode, Object[] params)
  {
    this(ex, resBundleDef, errorCode, params, null);
  }

  /**
   * The bundle def may be null; every lookup then falls back to the resource name, which is also
   * null on this path.
   */
  public JboExHelperLocalized(JboMessage ex, ResourceBundleDef resBundleDef,
				 String errorCode, Object[] params, Map paramsMap)
  {
    super(ex, null, errorCode, params, paramsMap);
    mResBundleDef = resBundleDef;
  }

  public ResourceBundleDef getResourceBundleDef()
  {
    return mResBundleDef;
  }

  private String createGeneralExceptionString(Exception e) {
      // A JboException is thrown as it is rather than being wrapped into a message string.
      if (e instanceof JboException) { throw (JboException) e; }
      if (getResourceBundleDef() != null) {
        return StringManager.getGeneralExceptionString(getResourceBundleDef(), getErrorCode(), e);
      } else {
        return StringManager.getGeneralExceptionString(getResourceName(), getErrorCode(), e);
      }
  }
  
  /**
   * @return properly formatted message
   */
  public String getLocalizedMessage(Locale l) {
      String msg = null;
      try {
          // Any non-Jbo exception raised while formatting is wrapped in a JboException; a
          // JboException passes through unchanged.
          msg = super.getLocalizedMessage(l);
      } catch (JboException je) {
          throw je;
      } catch (Exception e) {
          throw new JboException(e);
      }    
      return msg;
  } 
  
  
  public String getBaseMessage() {
      if (getResourceBundleDef() != null) {
        return StringManager.getLocalizedStringFromResourceDef
                (getResourceBundleDef(), getErrorCode(), null, null, null,false);
      } else {
        return StringManager.getString(getResourceName(), getErrorCode(), null);
      }
  }
  
  /**
   * With a bundle def the locale argument is not passed on, so the lookup locale is chosen by
   * StringManager.
   */
  public String getLocalizedBaseMessage(Locale l) {
    if (getResourceBundleDef() != null) {
      return StringManager.getLocalizedStringFromResourceDef
                (getResourceBundleDef(), getErrorCode(), null, null, null,false);
    } else {
      return StringManager.getLocalizedString(getResourceName(), getErrorCode(), null,l);
    }
  }

  public String getResourceName() {
      if (mResBundleClass != null) {
          return mResBundleClass.getName();    
      }
      return null;
  }
  
  public Class getResourceClass() {
      return mResBundleClass;
  }

  protected String getErrorMsgWithNamedTokens(Locale l, Map<String,Object> params, Object[] paramsArray) 
  {
    if (getResourceBundleDef() != null) {
      // Named tokens are used with a bundle def, or when there is no resource class but a map is
      // given; otherwise the positional array is applied to the named bundle.
      return StringManager.getLocalizedStringFromResourceDef
              (getResourceBundleDef(), getErrorCode(), null, l, params);
    } else if(params != null && getResourceName() == null){
            // create base message resource exceptions when no resource class
            // has been explicitly assigned.
            return StringManager.getLocalizedStringFromResourceDef
                (null, getErrorCode(), null, l, params);
    } else {
      return StringManager.getLocalizedString
              (getResourceName(), getErrorCode(), null, l, paramsArray);
    }
  }
  
  protected String getErrorMsg(Locale l, Object[] params) {
      // EL Expressions must create base message resource exceptions
      // but the ResourceDef object must be created using the Map.
      boolean elWithNoResName = (getResourceName() == null) && StringManager.isElString(this.getErrorCode());
      // Without a resource bundle def and outside the EL case, look the
      // string up by resource name directly.
      if(getResourceBundleDef() == null && !elWithNoResName){
        return StringManager.getLocalizedString(getResourceName(), getErrorCode(), null, l, params);
      }
      // EL Expressions must create base message resource exceptions when
      // no resource class has been explicitly assigned.
      Map map;
      if(params == null) {
        map = new HashMap(0);
      } else {
        // Positional parameters become named tokens keyed by index, so {"a","b"} becomes
        // {"0"="a","1"="b"}. The original array is added under CONVERTED_PARAMS only outside the
        // EL case.
        map = new HashMap(params.length);
        for (int i=0; i<params.length; i++) {
          String key = Integer.toString(i);
          map.put(key, params[i]);
        }
        if(!elWithNoResName)
          map.put(StringManager.CONVERTED_PARAMS, params);
      }
      return StringManager.getLocalizedStringFromResourceDef
          (getResourceBundleDef(),getErrorCode(), null, l, map);    
  }

  /**
   * Returns a JboExceptionHelper with the complete base message resolved,
   * when eager processing of exception messages is enabled.
   * @return JboExceptionHelper with the complete baseMessage, or this helper.
   */
  public JboExceptionHelper processHelper(){
      
      // first check the configured custom property.
      Object val = AdfmConfig.getCustomProperty(PROCESS_EXCEPTION_MESSAGE_EAGERLY);
      // The configured property wins when set, and only the string "true" enables eager
      // processing. Without it, the request scope decides: a missing or non-FALSE value enables
      // it, but with no current ADFContext this helper is returned.
      if (val == null) {
          // if there's no value in the properties check the scope.
          if(ADFContext.hasCurrent()){
              Object val2 = ADFContext.getCurrent().getRequestScope().get(PROCESS_EXCEPTION_MESSAGE_EAGERLY);
              if (Boolean.FALSE.equals(val2)) {
                  return this;
              }
          } else {
              // no current context to read the scope from
              return this;
          }
      } else if (Boolean.valueOf((String) val) == false) return this;
      
      boolean bAppendCodes = isAppendCodes();
      String baseMsg = null;
      try{
          baseMsg = getLocalizedBaseMessage(null);
      }
      catch(NoClassDefFoundError nce){
          if(nce.getMessage().contains("oracle/javatools/resourcebundle/BundleFactory"))
              return this;
          else throw nce;
      }
      String errorCode = getErrorCode();
      int severity = getSeverity();
      Object[] errParams = getErrorParameters();
      Map errParamsMap = getErrorParametersMap();
      Object[] details = getDetails();
      // Warnings among the details are processed first so the new helper carries details whose own
      // messages are already resolved.
      for(int j=0; j<details.length; j++){
          if(details[j] instanceof JboWarning)
              ((JboWarning)details[j]).processHelper();
      }
      
      // The new helper holds the resolved base message, so the resource bundle is no longer needed
      // to format it; codes, parameter map, details and severity are copied so the result formats
      // the same way.
      JboExceptionHelper helper = new JboExceptionHelper(mEx, baseMsg, errorCode, errParams);
      helper.setAppendCodes(bAppendCodes);
      helper.setErrorParametersMap(errParamsMap);
      helper.setDetails(details);
      helper.setSeverity(severity);
      
      return helper;
  }
}
