package oracle.jbo.common;

import java.applet.Applet;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.NamingException;
import javax.security.auth.Subject;

import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.logging.ADFLoggerUtil;
import oracle.adf.share.props.ConfigPropertyManager;
import oracle.adf.share.security.ADFSecurityUtil;
import oracle.adf.share.security.SecurityContext;
import oracle.adfinternal.model.release.ReleaseAdapter;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;
import oracle.jbo.PersistenceException;
import oracle.jbo.SortCriteria;
import oracle.jbo.SortCriteriaImpl;
import oracle.jbo.ViewObject;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ComponentObjectImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.ViewAttributeDefImpl;

//------------------------------------------------------------------------------------------------------------------------------------------
//---" J b o E n v U t i l "----------------------------------------------------------------------------------------------------
//------------------------------------------------------------------------------------------------------------------------------------------
public class JboEnvUtil {

  /**
   * Environment key that determines whether to use a client service.
   */
  public static String USE_CLIENT_SERVICE = "UseClientService";

  /**
   * Identifies the current client application's name. By default, this is "".
   */
  public static String APPLICATION_NAME = "ApplicationName";

  /**
   * The configuration to be used when connecting to an application module.
   */
  public static String APP_MODULE_CONFIG_NAME = "AppModuleConfig";

  /**
   * Identifies the Java run-time instance.
   */
  public static String JVM_ID = "RuntimeId";

  /**
   * Identifies the Oracle instance associated with the client session.
   */
  public static String ORACLE_SID = "Sid";

  /**
   * Delimiter for IAS EM's connection diagnostics.
   */
  public static String IAS_EM_DIAGNOSTIC_DELIM = ",";

  /**
   * The default mode for connecting to a data source.
   */
  public static int DEFAULT_CONNECTION_MODE = 2;

  /**
   * Connection mode used when no connection is to be established.
   */
  public static int NULL_CONNECTION_MODE = -1;

  /**
   * The default setting for trying to use a client service.
   */
  public static boolean DEFAULT_USE_CLIENT_SERVICE = true;

  /**
   * Default name of BC4J client application a JVM may be running.
   */
  public static String DEFAULT_APPLICATION_NAME = "";

  /**
   * The default port used with connecting to remote servers.
   */
  private static String DEFAULT_CONNECTION_PORT = "-1";

  /**
   * The default Oracle SID when connecting to a data source.
   */
  public static String DEFAULT_ORACLE_SID = "ORCL";

  /**
   * Default host name
   */
  private static String mDefaultHost = null;

  /**
   * Default jvm id.
   */
  private static String mDefaultRuntimeId = null;

  // start of the message ids for compatibility property display names and descriptions.
  static int CP_DISPLAYVALUE_START = Integer.valueOf("43001");
  /**
   * Message keys for a flag's display name and description are these bases plus the flag's
   * ordinal, so the two ranges must stay far enough apart to hold every Compatibility constant.
   */
  static int CP_DISPLAYDESC_START = Integer.valueOf("53001");

  // Store fixed index based on code source and used by enum values,
  // this helps to have only one enum value array and index will
  // take care of dynamic code source.
  private static final int codeSourceIndex = ReleaseAdapter.getInstance().useDynamicCodeSource() ? 0 : 1;

  /**
   * System property for allowing saving root objects in JSON format.
   */
  public static final String SYSTEM_KAVA_JSON = "oracle.jbo.kava.json";

  private static ADFLogger mCompatibilityLogger;

  /**
   * Returns the logger (oracle.jbo.common.JboEnvUtil.Compatibility) that is used to reporting config settings encountered when using the compatibility
   * flags. Instantiates the logger on first access.
   *
   * @return the logger
   */
  static final ADFLogger getCompatibilityLogger() {
    // Lazy creation without synchronization. Concurrent first calls may each create a logger, and
    // the last assignment is the one kept.
    if (mCompatibilityLogger == null) {
      mCompatibilityLogger = ADFLogger.createADFLogger("oracle.jbo.common.JboEnvUtil.Compatibility");
    }
    return mCompatibilityLogger;
  }

  /**
   * Identifies the current session.
   */
  public static String SESSION_ID = "SessionId";

  private static int mSessionId = 0;

  /**
   * Compatibility flags that switch framework behaviour. The first allowed value of each flag is its default.
   */
  public enum Compatibility {
    /**
     * Internal flag: isPropertyInternal() is true, though it still supplies its own introduction
     * id.
     */
    Binding_BatchAttributeSet {
      final String[] values = { "NONE", "BATCH" };

      @Override
      final String getOnValue() {
        return values[1];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.ADF.MODEL.INTERNAL.ATTRIBUTEBATCHING";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      protected boolean isPropertyInternal() {
        return true;
      }

      @Override
      public final String getIntroductionId() {
        return "27834229";
      }
    },
    /**
     * Internal and with no getIntroductionId override, so the base method returns "internal"
     * rather than throwing.
     */
    Binding_ClientConsistency {
      final String[] values = { "false", "true" };

      @Override
      public final String getOnValue() {
        return values[1];
      }

      @Override
      public final String getPropertyName() {
        return "oracle.adf.model.__isClientConsistencyEnabled__";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      protected boolean isPropertyInternal() {
        return true;
      }
    },
    Entity_ResetPendingFlagOnEdit {
      final String[] values = { "IGNORE", "RESET" };

      @Override
      public final String getOnValue() {
        return values[1];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.JBO.SERVER.VALIDATIONPENDINGONEDIT";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "27662283";
      }
    },
    Entity_TriggerAfterTransactionPostedOnDeadPS {
      final String[] values = { "IGNORE", "INVOKE" };

      @Override
      public final String getOnValue() {
        return values[1];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.JBO.SERVER.TRIGGERAFTERTRANSACTIONPOSTEDONDELETEDROW";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "27922779";
      }
    },
    Common_LOVValidateOnCreate {
      final String[] values = { "IGNORE", "APPLY" };

      @Override
      public final String getOnValue() {
        return values[1];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.ADF.MODEL.LOVONCREATE";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "27662283";
      }
    },
    Rest_MaxAgeStringFormatBefore27114295 {
      final String[] values = { "EQUALS", "COLON" };

      @Override
      public final String getOnValue() {
        return values[1];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.ADF.REST.MAXAGE_DELIMITER";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "28030659";
      }
    },
    ViewObject_FinderCriteriaMode {
      final String[] values = { "DBAndMemory", "AsDefinedOnCriteria" };

      @Override
      public final String getOnValue() {
        return values[1];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.JBO.SERVER.FINDERCRITERIAMODE";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "28144450";
      }
    },
    REST_OptimizeRowByKeyAccess {
      final String[] values = { "topLevel", "allLevels" };

      @Override
      public final String getOnValue() {
        return values[1];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.BC.REST.OPTIMIZEROWBYKEYACCESS";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "28234159";
      }
    },
    /**
     * The on value is values[0], the default, so this flag is on unless it is configured to
     * another value.
     */
    Rest_OpenAPI {
      final String[] values = { "ENABLE", "DISABLE" };

      @Override
      public final String getOnValue() {
        return values[0];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.ADF.REST.OPENAPI";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "missing";
      }
    },
    /**
     * On by default, because the on value is the first allowed value.
     */
    ViewObject_ApplyEntityCachePers {
      final String[] values = { "APPLY", "IGNORE" };

      @Override
      public final String getOnValue() {
        return values[0];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.JBO.SERVER.VIEWOBJECTAPPLYENTITYCACHEPERS";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "27812396";
      }
    },
    Rest_DisplayOriginalMessage {
      final String[] values = { "false", "true" };

      @Override
      public final String getOnValue() {
        return values[1];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.BC.REST.DISPLAYORIGINALMESSAGE";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "27640947";
      }
    },
    ViewObject_ApplyViewLinkCriteriaInSubQuery {
      final String[] values = { "false", "true" };

      @Override
      public final String getOnValue() {
        return values[1];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.JBO.SERVER.APPLYVIEWLINKCRITERIAINSUBQUERY";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "28239093";
      }
    },
    /**
     * On by default: "true" is both the first value and the on value.
     */
    Common_StrictDateValidation {
      final String[] values = { "true", "false" };

      @Override
      public final String getOnValue() {
        return values[0];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.ADF.MODEL.STRICTDATEVALIDATION";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "28359008";
      }
    },
    Rest_JsonPrettyPrint {
      final String[] values = { "true", "false" };

      @Override
      public final String getOnValue() {
        return values[0];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.BC.REST.PRETTYPRINTJSON";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "28577380";
      }
    },
    REST_ExecuteFullQueryOnParent {
      final String[] values = { "false", "true" };

      @Override
      public final String getOnValue() {
        return values[1];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.BC.REST.EXECUTEFULLQUERYONPARENT";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "28688179";
      }
    },
    REST_IgnoreCatalogErrors {
      final String[] values = { "false", "true" };

      @Override
      public final String getOnValue() {
        return values[1];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.BC.REST.IGNORECATALOGERRORS";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "missing";
      }
    },
    REST_CreateRowWithExtendedAttributes {
      final String[] values = { "disable", "enable" };

      @Override
      public final String getOnValue() {
        return values[1];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.BC.REST.CREATEROWWITHEXTENDEDATTRIBUTES";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "missing";
      }
    },
    REST_FixedPayloadChildOrder {
      final String[] values = { "CLIENT", "VO" };

      @Override
      public final String getOnValue() {
        return values[1];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.BC.REST.FIXEDPAYLOADCHILDORDER";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "missing";
      }
    },
    REST_IncludeMultiRowsRF {
      final String[] values = { "FETCH_LIMIT_ONE", "FETCH_LIMIT_ALL" };

      @Override
      public final String getOnValue() {
        return values[1];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.BC.REST.INCLUDEMULTIROWSRF";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "missing";
      }
    },
    REST_IgnoreAttrMandatoryUpdatableFlag {
      final String[] values = { "CALCULATED", "FROMATTRIBUTE" };

      @Override
      public final String getOnValue() {
        return values[1];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.BC.REST.IGNOREATTRMANDATORYUPDATABLEFLAG";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "missing";
      }
    },
    REST_DeferEntityValidation {
      final String[] values = { "DEFERRED", "IMMEDIATE" };

      @Override
      public final String getOnValue() {
        return values[0];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.BC.REST.DEFERENTITYVALIDATION";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "29877700";
      }
    },
    /**
     * Three-valued flag: "NONE" is the default and "ALL" is the on value. getJSONPersistType also
     * maps "FOR_CUSTOMIZATION".
     */
    JSON_PersistType {
      final String[] values = { "NONE", "FOR_CUSTOMIZATION", "ALL" };

      @Override
      public final String getOnValue() {
        return values[2];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.JBO.SERVER.JSON.PERSISTTYPE";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "missing";
      }
    },
    ViewObject_AttributeSelectionType {
      final String[] values = { "cloned", "vomanaged" };

      @Override
      public final String getOnValue() {
        return values[1];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.JBO.SERVER.INTERNAL.ATTRIBUTESELECTIONTYPE";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      protected boolean isPropertyInternal() {
        return true;
      }

      @Override
      public final String getIntroductionId() {
        return "28488573";
      }
    },
    ViewObject_RowSetCopyAccessMode {
      final String[] values = { "SCROLLABLE", "DEFAULT" };

      @Override
      public final String getOnValue() {
        return values[1];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.JBO.SERVER.ROWSETCOPYACCESSMODE";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "28414598";
      }
    },
    ViewObject_TransientAttributeSelection {
      final String[] values = { "ALLOW", "IGNORE" };

      @Override
      public final String getOnValue() {
        return values[0];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.JBO.SERVER.TRANSIENTATTRIBUTESELECTION";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "29442174";
      }
    },
    REST_DescriptiveParamFormatError {
      final String[] values = { "ENABLE", "DISABLE" };

      @Override
      public final String getOnValue() {
        return values[0];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.BC.REST.DESCRIPTIVEPARAMFORMATERROR";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "missing";
      }
    },
    /**
     * Worked case: with codeSourceIndex 0 the values are {ENABLE, DISABLE}, and the on value
     * values[0] is "ENABLE", which is also the default. With index 1 the values are {DISABLE,
     * ENABLE}, and the on value values[1] is still "ENABLE" while the default becomes "DISABLE".
     */
    Script_DynamicCodeSource {
      // the default value depends on whether the dynamic code source is in use
      final String[] values = JboEnvUtil.codeSourceIndex == 0 ? new String[] { "ENABLE", "DISABLE" }
                                                              : new String[] { "DISABLE", "ENABLE" };

      @Override
      public final String getOnValue() {
        // Resolves to "ENABLE" in both orderings; only the default changes with codeSourceIndex.
        return values[JboEnvUtil.codeSourceIndex];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.JBO.SCRIPT.DYNAMICCODESOURCE";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      public final String getIntroductionId() {
        return "28885969";
      }
    },
    RAMP_Perf_BP26 {
      final String[] values = { "NONE", "ALL" };

      @Override
      public final String getOnValue() {
        return values[1];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.RAMP.PERF_BP26";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }

      @Override
      protected boolean isPropertyInternal() {
        return true;
      }

      @Override
      public final String getIntroductionId() {
        return "29877700";
      }
    },
    REST_LOVAccessorForShapeHiddenAttr {
      final String[] values = { "SKIP", "GENERATE" };

      @Override
      public final String getOnValue() {
        return values[1];
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.BC.REST.LOVACCESSORFORSHAPEHIDDENATTR";
      }

      @Override
      public final String getIntroductionId() {
        return "29904889";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }
    },
    REST_InternalDescAttrProps {
      final String[] values = { "HIDE", "SHOW" };

      @Override
      public final String getOnValue() {
        return values[1];
      }

      @Override
      public final String getIntroductionId() {
        return "29904889";
      }

      @Override
      public final String getPropertyName() {
        return "ORACLE.BC.REST.INTERNALDESCRIBEATTRPROPS";
      }

      @Override
      final String[] getAllowedValues() {
        return values;
      }
    };

    /**
     * Must be one of getAllowedValues(); isOn compares against it with equals, so the comparison
     * is case sensitive.
     */
    abstract String getOnValue();

    /**
     * Element 0 is the default used when no source configures the property.
     */
    abstract String[] getAllowedValues();

    public abstract String getPropertyName();

    /**
     * Flags that return true here may omit getIntroductionId.
     */
    protected boolean isPropertyInternal() {
      return false;
    }

    /**
     * Returns the id under which the flag was introduced; only internal flags may omit it.
     */
    @Concealed
    public String getIntroductionId() {
      // A non-internal flag that does not override this method fails at call time, not at class
      // load.
      if (!isInternal()) {
        throw new JboException("Internal: Missing IntroductionId (bug number) in Compatibility flag:"
                               + getPropertyName());
      }
      return "internal";
    }

    public final boolean isInternal() {
      return isPropertyInternal();
    }

    public final String getPropertyDisplayName() {
      // Key example: the first constant (ordinal 0) reads message "43001" and the second reads
      // "43002". Falls back to INTERNAL_FRAMEWORK_PROPERTY when the key is absent.
      return StringManager.getString(CommonMessageBundle.class.getName(),
                                     Integer.valueOf(JboEnvUtil.CP_DISPLAYVALUE_START + ordinal()).toString(),
                                     "INTERNAL_FRAMEWORK_PROPERTY");
    }

    public final String getPropertyDescription() {
      // Same scheme from 53001. Reordering constants changes which text each flag shows.
      return StringManager.getString(CommonMessageBundle.class.getName(),
                                     Integer.valueOf(JboEnvUtil.CP_DISPLAYDESC_START + ordinal()).toString(),
                                     "PROPERTY_NOT_DOCUMENTED");
    }

    public final String[] getOptions() {
      return getAllowedValues();
    }

    /**
     * The first allowed value; also passed as the fallback to getValue.
     */
    public final String getDefaultOption() {
      return getAllowedValues()[0];
    }

    public final String getValue(oracle.jbo.PropertyManager pm, boolean cacheProp) {
      // System and JVM properties are not searched for compatibility flags (systemProp is false).
      return JboEnvUtil.getValue("Compatibility Flag", getPropertyName(), getDefaultOption(),
                                 JboEnvUtil.getCompatibilityLogger(), pm, cacheProp, false);
    }

    public final boolean isOn(oracle.jbo.PropertyManager pm) {
      // Caches the resolved value on pm when pm is non-null.
      return getOnValue().equals(getValue(pm, true));
    }

    public final boolean isOn(oracle.jbo.PropertyManager pm, boolean cacheProp) {
      // With cacheProp false the lookup chain runs again on every call unless pm already holds the
      // value.
      return getOnValue().equals(getValue(pm, cacheProp));
    }
  }

  /**
   * Determines which JSON roots are persisted in the JSON store.
   */
  public enum JSONPersistType {
    /** All v roots are persisted in storage */
    ALL,
    /** Only v root objects with property customization values are stored. */
    FOR_CUSTOMIZATION,
    /** No roots are persistent. The passivation store is the only JSON store that will be used. */
    NONE
  }
  /**
   * Read-once cache of the oracle.jbo.kava.json system property. Not synchronized.
   */
  private static boolean _kavaJsonInit = false;
  private static String _kavaJson = null;

  /** Returns an enum value that determines JSON v-root persistence in the JSON store. Default is NONE */
  public static JSONPersistType getJSONPersistType() {
    JSONPersistType jsonPersist = JSONPersistType.NONE;
    try {
      // The flag is set before the read, so a failing read is not retried and _kavaJson stays
      // null.
      if (! _kavaJsonInit) {
        _kavaJsonInit = true;
        String json = getSystemProperty(SYSTEM_KAVA_JSON);
        // Only the exact string "true" forces ALL. Any other value defers to the JSON_PersistType
        // flag.
        if (json != null && json.equals("true")) _kavaJson = "ALL";
      }
      String jsonProp = _kavaJson != null ?_kavaJson :
        Compatibility.JSON_PersistType.getValue(null, true);
      // Unrecognized values, and "NONE", leave the result at NONE.
      if (jsonProp != null && jsonProp.equals("ALL")) jsonPersist = JSONPersistType.ALL;
      else if (jsonProp != null && jsonProp.equals("FOR_CUSTOMIZATION")) jsonPersist = JSONPersistType.FOR_CUSTOMIZATION;
    } catch (Throwable e) {
    }
    return jsonPersist;
  }

  /**
   * Returns the <code>deployPlatform</code> from the specified
   * <code>env</code>.
   *
   * @param env -
   *          the Hashtable containing the <code>env</code>
   * @return the <code>deployPlatform</code> or null if not found
   */
  public static String getDeployPlatform(Hashtable env) {
    if (env != null)
      return (String) env.get(PropertyMetadata.DEPLOY_PLATFORM.getName());
    return null;
  }

  /**
   * Returns the property value from ADF configuration properties
   */
  final public static String getAdfmConfigPropertyString(String propertyName) {

    // The property is read from the "Properties" submap of the adfm config. A missing map or
    // submap gives null.
    Map configMap = AdfmConfig.getAdfmConfigMap();
    configMap = (configMap != null) ? (Map) configMap.get("Properties") : null;
    return (String) ((configMap != null) ? configMap.get(propertyName) : null);
  }

  /**
   * Requires env and a deployPlatform entry; a null from getDeployPlatform fails on equals.
   */
  public static boolean isClient(Hashtable env) {
    // All variations other than LOCAL are client side
    return !(getDeployPlatform(env).equals("LOCAL"));
  }

  private static boolean _isAppletCalled = false;
  private static boolean _isAppletValue = false;

  /**
   * The result is computed once and kept for the life of the class. Unsynchronized, but a repeated
   * computation gives the same answer.
   */
  public static boolean isApplet() {
    // cache this call because it is expensive
    if (_isAppletCalled)
      return _isAppletValue;

    boolean _retval = false;

    // Inside JServer the probe is skipped and the result is false.
    if (JboEnvUtil.inJServer()) // If we're inside JServer, we're not in an applet
      _retval = false;
    else {
      try {
        // The value is ignored; only whether the read throws matters.
        getSystemProperty("jbo.test.property");
        _retval = false; // We can read system properties, so this is not an applet
      } catch (Exception e) {
        // A refused property read is taken to mean an applet sandbox.
        _retval = true; // An exception from trying to read system properties: we're in an applet
      }
    }

    _isAppletCalled = true;
    _isAppletValue = _retval;
    return _isAppletValue;
  }

  /**
   * This method consumes all the querying of different value sources during configuration. It can be used to query for regular configuration props
   * like String etc. and also for Boolean values (which have a true/false) enumeration.<br>
   *
   * It also takes care of caching the queried values (for static lifetime values) on the [Named]Object passed and prints out appropriate details to the
   * logger passed.
   *
   * @param propertyGroup Can be null, helps group outputs on the console/log
   * @param propertyName The name of the property in question
   * @param defaultValue The default value if there's no other value found
   * @param logger The logger to send outputs to (need not be judicious about output)
   * @param pm the PropertyManager from which the property values are retrieved
   * @param cacheProp Flag that determines whether the queried value should be cached on the {@link NamedObjectImpl} passed.
   * @param systemProp Flag that determines whether System Properties and JVM Properties should be searched.
   * @return the value, may be null (this may happen if the <code>propertyName</code> is not found)
   */
  public static final String getValue(
    String propertyGroup, // Can be null, helps group outputs on the console/log
    String propertyName, // The name of the property in question
    String defaultValue, // The default value if there's no other value found
    ADFLogger logger, // The logger to send outputs to (need not be judicious about output)
    oracle.jbo.PropertyManager pm, // The PropertyManager that (may be) holding the property specified
    boolean cacheProp, // Define if the queried value should be cached on the [Named]Object passed
    boolean systemProp) { // Define if the system properties and jvm properties should be searched

    // Lookup order: pm, then ConfigPropertyManager, then adfm-config, then JVM system properties
    // (only when systemProp), then defaultValue.
    Object propVal = null;
    String name = propertyName;

    NamedObjectImpl namedObj = null;
    // A NamedObjectImpl is read raw, so only its own stored value counts here.
    if (pm instanceof NamedObjectImpl) {
      namedObj = (NamedObjectImpl)pm;
      propVal = (Object)namedObj.getRawPropertyValue(name);
    } else if (pm != null) {
      propVal = pm.getProperty(name);
    }
    // When pm supplies a value, nothing is logged or cached and that value is returned as is.
    if (propVal == null) {
      if (logger == null) {
        // No Logger is passed, get default Logger for Compatibility Flags
        logger = getCompatibilityLogger();
      }
      // Check ConfigPropertyManager
      propVal = ConfigPropertyManager.getConfigPropertyManager().getProperty(name);
      if (propVal != null) {
        // Print only if config logging is enabled
        if (logger.isConfig()) {
          logger.config(propertyGroup+":"+name+" configured via PropertyManager to:"+propVal);
        }
      }
      if (propVal == null) {
        // See if there's an entry in adfm-config
        propVal = getAdfmConfigPropertyString(name);
        if (propVal != null) {
          // print entry only if config is enabled
          if (logger.isConfig()) {
            logger.config(propertyGroup+":"+name+" configured via ADFConfig properties to:"+propVal);
          }
        }
      }
      if (propVal == null) {
        // see if there's an entry in System properties of the JVM
        propVal = systemProp ? JboEnvUtil.getSystemProperty(name) : null;
        if (propVal != null) {
          // print entry only if config is enabled
          if (logger.isConfig()) {
            logger.config(propertyGroup+":"+name+" configured via JVM properties to:"+propVal);
          }
        } else {
          // Nowhere found, default
          propVal = defaultValue;
          if (logger.isConfig()) {
            logger.config(propertyGroup+":"+name+" not configured. Defaulting to:"+propVal);
          }
        }
      }
      // Caching happens only when the value came from a later source or the default; it is skipped
      // when pm is null.
      if (cacheProp && pm != null) {
        // If flag asked for then Cache this value on the Object passed
        if (namedObj != null) {
          // For components with a definition, the value is stored on the definition rather than
          // the instance, so later lookups through that definition find it.
          if (namedObj instanceof ComponentObjectImpl &&
          (((ComponentObjectImpl)namedObj).getDef()!=null)) {
            namedObj = ((ComponentObjectImpl)namedObj).getDef();
          }
          namedObj.setRawPropertyValue(name, propVal);
        } else {
          // Plain PropertyManagers receive the value through setProperty.
          pm.setProperty(name, propVal);
        }
      }
    }
    // Convert to String
    return propVal!=null?propVal.toString():null ;
  }

  public static String getProperty(String propName) {
    return getProperty(propName, null);
  }

  public static String getProperty(String propName, String defValue) {
    String retVal = null;

    // First look for MDS and runtime Properties into MapModeProperties
    retVal = MOMProperties.getProperty(propName, defValue);

    if (retVal == null) {
      try {
        // Failures here, including the JboException for names unknown under a security manager,
        // become null.
        retVal = JboEnvUtil.getStringProperty(propName, defValue);
      } catch (Exception e) {
        retVal = null;
      }
      if (retVal != null) { // we found a system property, so complain about it...
        if (Diagnostic.isOn()) {
          Diagnostic.println("WARNING: accessed system property for " + propName + "= '" + retVal + "'");
        }
      }
    }

    // A literal "null" from config files means unset.
    if (retVal != null && retVal.equals("null")) { // from config files
      retVal = null;
    }
    return retVal;
  }

  public static boolean getPropertyAsBoolean(String propName, boolean dflt) {
    boolean retVal = dflt;

    try {
      String s = getProperty(propName);
      if (s != null) {
        // Case-insensitive; any value other than true or false keeps dflt.
        if (s.toUpperCase().equals("TRUE"))
          retVal = true;
        else if (s.toUpperCase().equals("FALSE"))
          retVal = false;
      }
    } catch (Exception e) {
    }
    return retVal;
  }

  public static int getPropertyAsInt(String prop, int dflt) {

    // A non-numeric value throws NumberFormatException from getInteger rather than returning dflt.
    Integer val = JboEnvUtil.getInteger(JboEnvUtil.getProperty(prop));
    if (val != null)
      return val;
    else
      return dflt;
  }

  /**
   * Sets system property value.
   */
  public static void setSystemProperty(String prop, String val) {
    try {
      // Refused writes are not rethrown; they are only reported when diagnostics are on.
      System.setProperty(prop, val);
    } catch (SecurityException ex) {
      if (Diagnostic.isOn()) {
        String msg = StringManager.getString(CommonMessageBundle.class.getName(), "12300", null,
                                             new String[] { prop, val });
        Diagnostic.println(msg);
      }
    }
  }

  // Return the upper-cased host name of the current host.
  public static String getDefaultHost() {
    // The first success is cached. A failed lookup leaves null and is retried on the next call.
    if (mDefaultHost == null) {
      try {
        // Upper-cased so comparison with a configured host name ignores case.
        mDefaultHost = InetAddress.getLocalHost().getHostName().toUpperCase();
      } catch (Exception e) {
      }
    }

    return mDefaultHost;
  }

  // Returns the "hostName" property value from the specified ht.
  //
  static public String getHostName(Hashtable env) {
    String host = null;
    if (env != null) {
      host = (String) env.get(PropertyMetadata.HOST_NAME.getName());
    }
    return host;
  }

  // Return a string based on the java.lang.Runtime object of the current
  // java execution environment. The string is of the form "java.lang.Runtime@<digits>"
  // e.g. java.lang.Runtime@1b332233
  public static String getDefaultRuntimeId() {
    if (mDefaultRuntimeId == null) {
      // Uses Runtime's default toString, for example "java.lang.Runtime@1b332233", which
      // identifies this JVM's Runtime instance.
      mDefaultRuntimeId = "" + Runtime.getRuntime();
    }
    return mDefaultRuntimeId;
  }

  // Returns the "RuntimeId" property value from the specified ht.
  public static String getRuntimeId(Hashtable env) {
    if (env == null)
      return getDefaultRuntimeId();
    String id = (String) env.get(JVM_ID);
    // Both a missing and an empty id fall back to the default runtime id.
    if (isEmptyString(id))
      return getDefaultRuntimeId();
    else
      return id;
  }

  // Returns the connection mode property value from the specified ht.
  // If the value is null, DEFAULT_CONNECTION_MODE is returned.
  public static int getConnectionMode(Hashtable env) {
    if (env == null)
      return DEFAULT_CONNECTION_MODE;
    // A non-numeric string throws; a value that is neither Integer nor String gives the default
    // mode.
    Integer connMode = getInteger(env.get(PropertyMetadata.CONNECTION_MODE.getName()));
    if (connMode == null)
      return DEFAULT_CONNECTION_MODE;
    else
      return connMode.intValue();
  }

  // Returns a new session name built from a running counter.
  public static String getDefaultSessionId() {
    // Post-increment, so the first call returns "Session0", then "Session1". The counter is not
    // synchronized.
    return new String("Session" + mSessionId++);
  }

  // Returns the "SessionId" property value from the specified ht.
  // If the value is null, < the default session id > will be returned.
  public static String getSessionId(Hashtable env) {
    if (env == null)
      return getDefaultSessionId();
    String sessionId = (String) env.get(SESSION_ID);
    if (isEmptyString(sessionId))
      return getDefaultSessionId();
    else
      return sessionId;
  }

  // Returns the "UseClientService" property value from the ht.
  // If the value is null, DEFAULT_USE_CLIENT_SERVICE is returned.
  public static boolean getUseClientService(Hashtable env) {
    if (env == null)
      return DEFAULT_USE_CLIENT_SERVICE;
    String useClientService = (String) env.get(USE_CLIENT_SERVICE);
    if (isEmptyString(useClientService))
      return DEFAULT_USE_CLIENT_SERVICE;
    else
      return (!(useClientService.equals("false")) && !(useClientService.equals("FALSE")) &&
              !(useClientService.equals("no")) && !(useClientService.equals("NO")));
  }

  // Returns the connection port property value from the specified ht.
  // If the value is null, DEFAULT_CONNECTION_PORT is returned.
  public static int getConnectionPort(Hashtable env) {
    // DEFAULT_CONNECTION_PORT parses to -1.
    if (env == null)
      return getInteger(DEFAULT_CONNECTION_PORT);
    Object port = env.get(PropertyMetadata.CONNECTION_PORT.getName());
    if (port == null)
      return getInteger(DEFAULT_CONNECTION_PORT);
    else if (port instanceof Integer)
      return ((Integer) port).intValue();
    else if (port instanceof String) {
      String s = (String) port;
      // An empty string is treated as absent and gives -1.
      if (s.length() <= 0)
        s = DEFAULT_CONNECTION_PORT;
      return getInteger(s);
    } else
      throw new IllegalArgumentException(port.getClass().getName() + ":" + port);
  }

  // Returns the ApplicationName property value from the specified ht.
  // If the value is null, DEFAULT_APPLICATION_NAME is returned
  public static String getApplicationName(Hashtable env) {
    if (env == null)
      return DEFAULT_APPLICATION_NAME;
    String appName = (String) env.get(APPLICATION_NAME);
    if (isEmptyString(appName))
      return DEFAULT_APPLICATION_NAME;
    else
      return appName;
  }

  // Returns the AppModuleConfig property value from the specified ht.
  // If the value is null or empty, null is returned.
  public static String getAppModuleConfig(Hashtable env) {
    if (env == null)
      return null;
    String appModuleConfig = (String) env.get(APP_MODULE_CONFIG_NAME);
    if (isEmptyString(appModuleConfig))
      return null;
    else
      return appModuleConfig;
  }

  // Returns true if the host name in the specified ht is the current host.
  public static boolean isSameHost(Hashtable env) {
    // Requires a hostName entry; a null host fails on equals.
    return (getHostName(env).equals(getDefaultHost()));
  }

  public static boolean isSameVM(Hashtable env) {
    // Same host is checked first; the runtime ids must then match exactly.
    return (isSameHost(env) && getRuntimeId(env).equals(getDefaultRuntimeId()));
  }

  // Returns the applet stored in the specified ht.
  // If the value is not an Applet, or not set, null is returned.
  public static Applet getApplet(Hashtable env) {
    // Requires a non-null env.
    Object obj = env.get("java.naming.applet");
    if (obj != null && (obj instanceof Applet)) {
      return (Applet) obj;
    }
    return null;
  }

  public static String getApplicationPath(Hashtable env) {
    String path = (String) env.get(PropertyMetadata.APPLICATION_PATH.getName());
    // A missing or empty path falls back to the metadata default.
    if (isEmptyString(path))
      return PropertyMetadata.APPLICATION_PATH.getDefault();
    else
      return path;
  }

  // Returns the "Sid" value configured in the hashtable.
  // If the value is empty, DEFAULT_ORACLE_SID is returned.
  public static String getOracleSid(Hashtable env) {
    // Requires a non-null env.
    String sid = (String) env.get(ORACLE_SID);
    if (isEmptyString(sid))
      return DEFAULT_ORACLE_SID;
    else
      return sid;
  }

  private static boolean _inJServerCalled = false;
  private static boolean _inJServerValue = false;

  /**
   * returns true if executing inside the server, false otherwise.
   */
  public static boolean inJServer() {
    // cache this call because it is expensive
    if (_inJServerCalled)
      return _inJServerValue;

    boolean _retval = false;

    try {
      // See if a system property that is only set in JServer exists.
      // If it does, we're in the server. If not, we're not
      if (getSystemProperty("oracle.jserver.version") != null)
        _retval = true;
    } catch (Throwable t) {
      _retval = false;
    }

    _inJServerCalled = true;
    _inJServerValue = _retval;
    return _inJServerValue;
  }

  private static boolean _inOC4JCalled = false;
  private static boolean _inOC4JValue = false;

  /**
   * Checks whether we're executing in OC4J (Executing inside the server doesn't imply we're executing in OC4J). The flag can be set explicitly via
   * -Djbo.server.in_oc4j=true/false to avoid the getSystemProperty("oracle.j2ee.container.version") call. The result is cached.
   */
  public static boolean inOC4J() {
    // cache this call because it is expensive
    if (_inOC4JCalled)
      return _inOC4JValue;

    boolean bRet = false;

    String inOC4JServerProperty = null;
    try {
      // An explicit jbo.server.in_oc4j setting takes precedence over the container probe.
      inOC4JServerProperty = getSystemProperty("jbo.server.in_oc4j");
    } catch (Throwable e) {
    }

    if (inOC4JServerProperty != null) {
      // Boolean.valueOf: only "true", in any case, gives true; any other text gives false.
      bRet = Boolean.valueOf(inOC4JServerProperty).booleanValue();
    } else {
      try {
        String s = getSystemProperty("oracle.j2ee.container.version");
        // In OC4J when the container version property exists.
        bRet = (s != null);
      } catch (Throwable e) {
      }
    }
    _inOC4JCalled = true;
    _inOC4JValue = bRet;
    return _inOC4JValue;
  }

  // Returns true if argument String is null or ""
  public static boolean isEmptyString(String str) {
    return (str == null || str.equals(""));
  }

  /**
   * Returns the Integer value of an object. If the object is an Integer, the Integer is returned. If the object is a String, the String is converted to
   * an Integer and returned. Otherwise , this method returns null.
   */
  public static Integer getInteger(Object obj) {
    // Returns null for null input. A String that is not a valid int throws NumberFormatException.
    if (obj instanceof Integer)
      return (Integer) obj;
    else if (obj instanceof String)
      return new Integer(Integer.parseInt((String) obj));
    else
      return null;
  }

  private static boolean _inJava12Called = false;
  private static boolean _inJava12Value = false;

  public static boolean inJava12() {
    // cache this call because it is expensive
    if (_inJava12Called)
      return _inJava12Value;

    boolean _retval = false;

    try {
      // get the "java.version" system property and check what it starts with:
      // if it starts with 1.1, we're NOT in Java 1.2, otherwise we are
      String ver = getSystemProperty("java.version");
      if (ver != null)
        _retval = !ver.startsWith("1.1");
    } catch (Throwable e) {
    }

    _inJava12Called = true;
    _inJava12Value = _retval;
    return _inJava12Value;
  }

  private static boolean permissionsChecked = false;

  public static void checkJServerPermissions() {
    // Loads BC4J.properties once when running inside JServer.
    if (permissionsChecked)
      return;

    // The flag is set before loading, so a failed load is not attempted again.
    permissionsChecked = true;

    if (inJServer()) {
      Properties mBc4jResourceProperties = new Properties();
      // Only loads the resource; the properties are not kept after this method returns.
      InputStream is = oracle.jbo.PropertyManager.class.getResourceAsStream("/oracle/jbo/BC4J.properties");

      if (is != null) {
        try {
          mBc4jResourceProperties.load(is);
          is.close();
        } catch (IOException ioe) {
          PersistenceException pe = new PersistenceException("26026",
                                                             new Object[] { "/oracle/jbo/BC4J.properties" });
          pe.addToExceptions(ioe);
          if (Diagnostic.isOn()) {
            Diagnostic.println("PropertyManager: Error loading properties from /oracle/jbo/BC4J.properties");
            Diagnostic.println("Exception class is " + ioe.getClass().getName());
            Diagnostic.printStackTrace(pe);
          }
          // The IOException is attached to the PersistenceException that is thrown.
          throw pe;
        }
      }
    }
  }

  /*
   * Miscellaneous collection utility methods.
   */
  public static Vector convertArrayListToVector(ArrayList al) {
    if (al == null)
      return null;
    Vector newVec = new Vector(al);
    return newVec;
  }

  public static ArrayList convertVectorToArrayList(Vector vec) {
    if (vec == null)
      return null;
    ArrayList newList = new ArrayList(vec);
    return newList;
  }


  public static Hashtable convertHashMapToHashTable(HashMap hm) {
    if (hm == null)
      return null;

    // Hashtable rejects null values, so entries with a null value are dropped.
    Hashtable newTable = new Hashtable(hm.size());
    Iterator iter = hm.keySet().iterator();

    while (iter.hasNext()) {
      Object key = iter.next();
      Object val;
      if ((val = hm.get(key)) != null)
        newTable.put(key, val);
    }
    return newTable;
  }

  public static HashMap convertHashTableToHashMap(Hashtable ht) {
    if (ht == null)
      return null;
    HashMap newMap = new HashMap(ht);
    return newMap;
  }

  public static void setSizeInArrayList(ArrayList al, int newSize) {
    // Grows by appending nulls or shrinks by removing from the end; the list must be non-null.
    if (newSize > al.size()) {
      for (int i = al.size(); i < newSize; i++)
        al.add(null);
    } else {
      for (int i = al.size() - 1; i >= newSize; i--)
        al.remove(i);
    }
  }

  /**
   * Merges by getName(). A later list's object replaces an earlier one with the same name but
   * keeps the position where that name first appeared. Leading null lists are skipped. When only
   * one non-null list exists it is returned itself, not a copy.
   */
  public static List mergeNamedObjectLists(final List[] listOfLists) {
    List ret = null;
    LinkedHashMap<String, Object> nameList = null;
    for (List l : listOfLists) {
      if (ret == null) {
        ret = l;
      } else if (l != null) {
        if (nameList == null) {
          // Capacity example: lists of 3 and 2 give 20, capped at 20; lists of 1 and 1 give 8.
          int initCap = (ret.size() + l.size()) * 4;
          nameList = new LinkedHashMap<String, Object>(initCap > 20 ? 20 : initCap);
          // The first list is copied into the map only once, when a second non-null list appears.
          for (Object o : ret) {
            NamedObjectImpl n = (NamedObjectImpl)o;
            nameList.put(n.getName(), n);
          }
        }
        for (Object o : l) {
          NamedObjectImpl n = (NamedObjectImpl)o;
          nameList.put(n.getName(), n);
        }
      }
    }
    if (nameList != null) {
      ret = new ArrayList(nameList.size());
      Iterator iter = nameList.values().iterator();
      while (iter.hasNext()) {
        ret.add(iter.next());
      }
    }
    return ret;
  }

  // Always returns false.
  public static boolean isUsing32IDE() {
    return false;
  }

  public static boolean useDefaultContext(Hashtable env) {
    boolean bRet = false;
    // Accepts a Boolean or a String; any other type, or no entry, gives false. Requires a non-null
    // env.
    Object o = env.get("jbo.jndi.use_default_context");
    if (o instanceof Boolean) {
      bRet = ((Boolean)o).booleanValue();
    } else if (o instanceof String) {
      bRet = Boolean.valueOf((String)o);
    }
    
    return bRet;
  }
  
  /**
   * Returns true only when no JAAS Subject, JEE context, authenticated SecurityContext or
   * programmatic authentication is present, and authentication is required by ADF security or by
   * the Test, Must or Auth enforcement level.
   */
  public static boolean isAuthenticateUser(Hashtable env) {
    Subject subject = Subject.getSubject(AccessController.getContext());
    if (subject != null) {
      return false; // JAAS authenticated env( Subject doAs and Subject doNativeAs)
    }

    if (ADFContext.getCurrent().isJEE()) {
      return false; // WLS or OC4J Enterprise env
    }

    SecurityContext secCtx = null;
    if (ADFContext.getCurrent().hasSecurityContext()) {
      secCtx = ADFContext.getCurrent().getSecurityContext();
    }

    if (secCtx != null && secCtx.isAuthenticated()) {
      return false; // SecurityContext authenticated env( Fusion security)
    } else if (JboEnvUtil.isUserAuthenticated(env)) {
      return false; // Programmatic authenticated env
    } else {
      if (secCtx != null) {
        try {
          Hashtable _env = secCtx.getEnvironment();
          Object auth = _env.get("oracle.adf.security.authentication.j2se");
          // The J2SE flag is compared as the string "false", so a Boolean FALSE stored in the
          // environment does not match.
          if ((auth != null) && (auth.equals(Boolean.FALSE.toString()))) {
            return false; // No authenticated user needed in J2SE env
          }
        } catch (NamingException ne) {
          // should not have exception for SecurityContext().getEnvironment()
        } 
      }

      if (ADFSecurityUtil.isAuthenticationRequired()) {
        return true;
      } else {
        String securityEnforceStr = (String)env.get(PropertyMetadata.ENV_SECURITY_ENFORCE.getName()); 
        if (securityEnforceStr != null && ("Test".equals(securityEnforceStr) || "Must".equals(securityEnforceStr)
                                          || "Auth".equals(securityEnforceStr))) {
          return true; // User authentication is required under TEST, MUST or AUTH.
        }
        return false;
      }
    }
  }


  /**
   * Under Test, Must or Auth, jbo.security.authorized set to "true" counts as authenticated
   * without a SecurityContext.
   */
  public static boolean isUserAuthenticated(Hashtable env) {
    // Security context might not be set at this point. But there could be user authentication
    // reported through programmatic login or SecurityContext()
    String securityEnforceStr = (String)env.get(PropertyMetadata.ENV_SECURITY_ENFORCE.getName());
    if (securityEnforceStr != null && ("Test".equals(securityEnforceStr) || "Must".equals(securityEnforceStr)
                                       || "Auth".equals(securityEnforceStr))) {
      String aznStr = (String)env.get("jbo.security.authorized");
      if ("true".equals(aznStr))
        return true;
      else
        return ADFContext.getCurrent().hasSecurityContext() ? ADFContext.getCurrent().getSecurityContext().isAuthenticated() : false;
    } 
    return ADFContext.getCurrent().hasSecurityContext() ? ADFContext.getCurrent().getSecurityContext().isAuthenticated() : false;   
  }

  public static boolean isCheckPermission(Hashtable env) {
    // Check if it is under enforcement of programmatic environment for permission and Authorization is turned on. 
    String securityEnforceStr = (String)env.get(PropertyMetadata.ENV_SECURITY_ENFORCE.getName());
    // Both conditions are required: authorized "true" and enforcement exactly "Auth".
    if ("true".equals(env.get("jbo.security.authorized")) && "Auth".equals(securityEnforceStr))  
      return true;

    // SecurityContext API to check whether the authorization check is turned on.
    return ADFSecurityUtil.isAuthorizationEnabled();   
  }

  public static String getBC4JTempDir(ApplicationModule am) {
    String tmpDir = null;
    if (am != null) {
      // A session value wins, then TEMPORARY_FILES_HOME, then user.dir followed by a separator.
      tmpDir = (String)am.getSession().getEnvironment().get("jbo.tmpdir");
    }
    
    if (tmpDir == null || tmpDir.length() == 0) {
      tmpDir = PropertyMetadata.TEMPORARY_FILES_HOME.getProperty();
      if (tmpDir == null || tmpDir.length() == 0) {
        tmpDir = getSystemProperty("user.dir") + File.separatorChar;
      }
    }
    // The resolved directory is published so later lookups of jbo.tmpdir see it.
    MOMProperties.setProperty("jbo.tmpdir", tmpDir);
    
    return tmpDir;
  }
  
  /**
   * Parses a comma delimited list of attribute names or attribute indexes,
   * each optionally followed by DESC, into sort criteria.
   * @param sortBy
   * @return
   */
  public static SortCriteria[] parseSortBy(String sortBy) {
    // Example: "Name DESC, 2" yields Name descending and attribute index 2 ascending. Empty
    // segments between commas are skipped by the tokenizer.
    StringTokenizer tok = new StringTokenizer(sortBy,",");
    int numEnts = tok.countTokens();
    SortCriteria[] sortCrits = new SortCriteria[numEnts];
    for (int j = 0; j < numEnts; j++) {
      String next = tok.nextToken();
      StringTokenizer tokIn = new StringTokenizer(next);
      int numEntsIn = tokIn.countTokens();
      // A blank segment such as ", ," has no tokens and is rejected, as is a segment with three or
      // more words.
      if (numEntsIn > 2 || numEntsIn == 0) {
         throw new IllegalArgumentException("SortBy spec: " + sortBy);
      }
      String attr = tokIn.nextToken();
      String ascOrDesc = null;
      boolean isDesc = false;
      if (numEntsIn > 1) {
        ascOrDesc = tokIn.nextToken();
      }
      // Any direction word starting with DESC, in any case, means descending; every other word
      // means ascending.
      if ((ascOrDesc != null) && (ascOrDesc.toUpperCase().startsWith("DESC"))) {
        isDesc = true;
      }
      SortCriteriaImpl impl;
      // A leading digit makes the token an attribute index. "2x" throws NumberFormatException.
      if (Character.isDigit(attr.charAt(0))) {
        int attrId = Integer.valueOf(attr).intValue();
        impl = new SortCriteriaImpl(attrId, isDesc);
      } else {
        boolean casesen = true;
        String attrName = attr;
        if (attr.startsWith(TO_UPPER)) {
          attr = attr.substring(TO_UPPER.length());
          // Drops the last character, expected to be the closing parenthesis: "UPPER(Name)" gives
          // "Name", compared case-insensitively.
          attr = attr.substring(0, attr.length()-1);
          casesen = false;
        }
        impl = new SortCriteriaImpl(attr, isDesc, casesen);
      }
      sortCrits[j] = impl;
    }
    return sortCrits;
  }

  
  /**
   * Parses the OrderBy clause and returns the sortCriteria Object for sorting.
   * orderBy clause is columnNames possibly followed by ascending or descending specification.
   * ColumnNames may be database column names prepended by EO aliase names e.g. EO.COLUMN1 ASC,
   * or may be directly attributeNames e.g. ATTR1 DESC.
   * When EO aliase name is specified also, it looks whether attribute is found for column produced by EO alias name.
   * If not found this method looks the column in ViewObject attributes.
   * @param orderBy
   * @param attributeDefn
   * @param entityList
   * @param voName
   * @return SortCriteria[]
   */
  
  public static SortCriteria[] parseOrderByIntoSortCriteria(String orderBy, ViewAttributeDefImpl[] attributeDefn,
                                                            EntityReference[] entityList, String voName) {
    // Unlike parseSortBy, failures here return null and log a warning instead of throwing.
    StringTokenizer tok = new StringTokenizer(orderBy, ",");
    int numSortCrit = tok.countTokens();
    SortCriteria[] sortCrits = new SortCriteria[numSortCrit];
    
    // Loggers are resolved once, and stay null when their level is off, so the calls below need no
    // level check.
    ADFLogger logger = ADFLoggerUtil.getADFDiagnosticsLogger().isWarning() ? ADFLoggerUtil.getADFDiagnosticsLogger() : null;
    ADFLogger loggerFinest = ADFLoggerUtil.getADFDiagnosticsLogger().isFinest() ? ADFLoggerUtil.getADFDiagnosticsLogger() : null;
    
    for (int j = 0; j < numSortCrit; j++) {
      String next = tok.nextToken();
      StringTokenizer tokIn = new StringTokenizer(next);
      int numSortCritIn = tokIn.countTokens();
      if (numSortCritIn > 2) {
        if (logger != null) {
          logger.warning("Failed to parse OrderBy clause:" + "\"" + orderBy+"\"" + " has more than required tokens, for viewObject: " + voName);
        }
        return null;
      }
      String attr = tokIn.nextToken();
      String ascOrDesc = null;
      boolean isDescending = false;
      if (numSortCritIn > 1) {
        ascOrDesc = tokIn.nextToken();
      }
      if ((ascOrDesc != null) && (ascOrDesc.toUpperCase().startsWith("DESC"))) {
        isDescending = true;
      }
      boolean casesen = true;
      if (attr.startsWith(TO_UPPER)) {
        attr = attr.substring(TO_UPPER.length());
        attr = attr.substring(0, attr.length() - 1);
        casesen = false;
      }
      // Maps a column, optionally prefixed by an entity alias, to an attribute name.
      attr = getAttrName(attr, attributeDefn, entityList, voName, orderBy, logger, loggerFinest);
      if (attr == null) {
        if (logger != null) {
          logger.warning("Failed to parse attribute name from OrderBy string:" + "\"" + orderBy+"\"" + " for ViewObject: " + voName);
        }
        return null;
      }
      sortCrits[j] = new SortCriteriaImpl(attr, isDescending, casesen);
    }
    return sortCrits;
  }

  /**
   * Parses the orderByClause and returns the sortCriteria for sorting. When 
   * the entity definitions are null, that is when a ViewObject is based on Query
   * only it returns the AttributeName from the ViewAttributeDef after comparing the 
   * attrColumnName with the column Names of the attributeDefinition.
   * @param attrColumnName
   * @param attributeDefn
   * @param voName
   * @param orderByClause
   * @param logger
   * @return
   */
  public static String getAttrNamewithoutEOAlias(String attrColumnName, ViewAttributeDefImpl[] attributeDefn,
                                                 String voName, String orderByClause, ADFLogger logger) {
    for (int i = 0; i < attributeDefn.length; i++) {
      if (attrColumnName.equals(attributeDefn[i].getColumnName())) {
        return attributeDefn[i].getName();
      }
    }
    if (logger != null) {
      logger.warning("Attribute not found for column:" + "\"" + attrColumnName+"\"" + ", in OrderBy: " + orderByClause +
        " for ViewObject: " + voName);
    }
    return null;
  }

  public static String getAttrName(String attrColumnName,
                                   ViewAttributeDefImpl[] attributeDefn,
                                   EntityReference[] entityList,
                                   String voName,
                                   String orderByClause,
                                   ADFLogger logger,
                                   ADFLogger loggerFinest) {
    StringTokenizer tok = new StringTokenizer(attrColumnName, ".");
    int hasEOalias = tok.countTokens();
    // "EO.COL" has two tokens; "A.B.C" is rejected.
    if (hasEOalias > 2) {
      if (logger != null) {
        logger.warning("Failed to parse column name due to more tokens than expected in column name:" + "\"" + attrColumnName+"\"" +
          ", in OrderBy:" + "\"" + orderByClause + "\"" + ", for ViewObject:" + "\"" + voName+"\"");
      }
      return null;
    }
    if (hasEOalias == 1) {
      return getAttrNamewithoutEOAlias(attrColumnName, attributeDefn, voName, orderByClause, logger);
    } else {
      String entityName = tok.nextToken();
      EntityDefImpl eo = null;
      String colName = tok.nextToken();
      for (int i = 0; i < entityList.length; i++) {
        // First entity whose alias matches exactly is used.
        if ((entityList[i].getEntityDef().getAliasName()).equals(entityName)) {
          eo = entityList[i].getEntityDef();
          break;
        }
      }
      if (eo == null) {
        if (loggerFinest != null) {
          loggerFinest.finest("No matching Entity Alias for name:" + "\"" + entityName+"\"" +
            ". Trying to get attributeName from ViewObject attributes.");
        }
        // An unknown alias falls back to matching just the column against the view attributes.
        return getAttrNamewithoutEOAlias(colName, attributeDefn, voName, orderByClause, logger);
      }

      AttributeDefImpl[] eoAttributeDefn = (AttributeDefImpl[]) eo.getAttributeDefs();
      return getAttrNamewithEOAlias(colName, eoAttributeDefn, orderByClause, eo.getAliasName(), voName, logger);
    }
  }

  public static String getAttrNamewithEOAlias(String attrColumnName,
                                              AttributeDefImpl[] eoAttributeDefn,
                                              String orderByClause,
                                              String entityName,
                                              String voName,
    ADFLogger logger) {
    for (int i = 0; i < eoAttributeDefn.length; i++) {
      if (attrColumnName.equals(eoAttributeDefn[i].getColumnName()))
        return (eoAttributeDefn[i].getName());
    }
    if (logger != null) {
      logger.warning("No matching attribute in entity:" + "\"" + entityName+"\"" + " for column name:" + "\"" + attrColumnName+"\"" +
        ", in OrderBy:" + "\"" + orderByClause+"\"" + ", for ViewObject:" + "\"" + voName+"\"");
    }
    return null;
  }

  public static String convertToSortBy(SortCriteria[] sortCrit) {
    String sortStr = null;
    // An empty array gives null. Each pass overwrites sortStr, so it ends with the full list, for
    // example "UPPER(Name) DESC, Id".
    if (sortCrit.length > 0) {
      StringBuffer buf = new StringBuffer();
      for(int i=0; i < sortCrit.length;i++){
        if (i > 0)
          buf.append(", ");
        String colName = sortCrit[i].getAttributeName();
        if(sortCrit[i].isCaseSensitive()){
          buf.append(colName);
        }else{
          buf.append("UPPER("+colName+")");
        }
        if(sortCrit[i].isDescending()){
          buf.append(" DESC");
        }
        sortStr = buf.toString();
      }
    }
    return sortStr;
  }
  
  public static String applyVOSortCriteria(ViewObject vo, SortCriteria[] sortBy, boolean hasTransients) {
    if (vo == null) {
      return null;
    }
    String sortStr = null;
    // Requires a non-null sortBy; an empty one leaves sortStr null and clears the sort.
    if (sortBy.length > 0) {
      StringBuffer buf = new StringBuffer();
      for(int i=0; i < sortBy.length;i++){
        if (i > 0)
          buf.append(", ");
        String colName = null;
        if(hasTransients){
          colName = sortBy[i].getAttributeName();
        }else{
          AttributeDef ad = vo.findAttributeDef(sortBy[i].getAttributeName());
          colName = null;
          // Only these attribute kinds map to a query column; the last one only when queriable.
          switch (ad.getAttributeKind()) {
            case 0:
            case 1:
              colName = ad.getColumnNameForQuery();
              break;
            case 5:
              if(ad.isQueriable())
                colName = ad.getColumnNameForQuery();
          }
          if(colName == null){
            // not queriable: restart and sort in memory on attribute names
            colName = sortBy[i].getAttributeName();
            // Restart: i becomes 0 after the loop increment, the buffer is cleared and every
            // criterion is rebuilt from attribute names, since one unqueriable attribute forces an
            // in-memory sort for all.
            i=-1;
            buf = new StringBuffer();
            hasTransients = true;
            continue;
          }
        }
        if(sortBy[i].isCaseSensitive()){
          buf.append(colName);
        }else{
          buf.append("UPPER("+colName+")");
        }
        if(sortBy[i].isDescending()){
          buf.append(" DESC");
        }
        sortStr = buf.toString();
      }
    }
    // In-memory sorts use setSortBy. Query sorts clear sortBy and go to the ORDER BY clause
    // instead.
    if(hasTransients){
      vo.setSortBy(sortStr);
    }else{
      vo.setSortBy(null);
      vo.setOrderByClause(sortStr);
    }
    return sortStr;
  }
  
  /**
   * Utility function for comparing two attribute values. Takes care of null
   * cases which is why placed here.
   * @param oldVal
   * @param newVal
   * @return
   */
  public static boolean compareAttrVals(Object oldVal, Object newVal) {
    if (newVal != null) { // If new value is set
      // Equality uses newVal.equals; two nulls count as equal and a single null does not.
      if ((oldVal != null) && (newVal.equals(oldVal))) { // and same as old value
        return true;
      }
    } else { // New value is not set
      if (oldVal == null) {
        return true;
      }
    }
    
    return false;
  }
  
  // below methods have privileged access blocks as the caller of BC4J is
  // not guaranteed to have such access.

  static String getStringProperty(final String propertyName, final String defaultValue) {
    if (System.getSecurityManager() != null) {
      // a security manager is installed, only properties known to PropertyMetadata may be read
      if (PropertyMetadata.findByName(propertyName) == null) {
        throw new JboException(CSMessageBundle.class, "24007", new Object[]{propertyName});
      }
    }
    
    PropertyMetadata meta = (defaultValue == null) ? PropertyMetadata.findByName(propertyName) : null;
    return getSystemProperty(propertyName, (meta != null) ? meta.getDefault() : defaultValue);
  }

  static String getSystemProperty(final String propertyName)  {
   return getSystemProperty(propertyName, null);
  }

  static String getSystemProperty(final String propertyName, final String defaultValue) {
   // Runs with this library's permissions, so callers without property access can still read.
   String val = (String) AccessController.doPrivileged(new PrivilegedAction() {
        public Object run() {
          return System.getProperty(propertyName, defaultValue);
        }
      });
    
    return val;

  }
  
  public static boolean isSystemOper(String oper){
    if(oper != null){
      // Interning lets the == comparisons below match string contents.
      oper = oper.intern();
      if((oper == "=") ||
         (oper == "<>") ||
         (oper == ">") ||
         (oper == ">=") ||
         (oper == "<") ||
         (oper == "<=") ||
         (oper == "CONTAINS") ||
         (oper == "DOESNOTCONTAIN") ||
         (oper == "STARTSWITH") ||
         (oper == "ENDSWITH") ||
         (oper == "ISBLANK") ||
         (oper == "ISNOTBLANK") ||
         (oper == "BETWEEN") ||
         (oper == "NOTBETWEEN") ||
         (oper == "BEFORE") ||
         (oper == "AFTER") ||
         (oper == "ONORBEFORE") ||
         (oper == "ONORAFTER") ||
         (oper == "EXISTS") ||
         (oper == "LIKE") ||
         (oper == "IN") ||
         (oper == "NOTIN") )
        return true;
    }
    return false;
  }

  public static boolean isLOVSupportedForOperator(String operator) {
    // LOVs are allowed for no operator, for = and <>, and for any custom operator.
    return (operator == null || "=".equals(operator) || "<>".equals(operator) || !isSystemOper(operator));
  }

  public static boolean isControlTypeList(int controlType){
    // control type codes of list style controls
    switch(controlType){
      case 105:
      case 108:
      case 109:
      case 110:
      case 111:
      case 113:
      case 114:
      case 115:
        return true;
      default:
        return false;
    }
  }

  /**
   * Utility method to build the exception stack from an Exception  
   * @param ex
   * @param message
   * @return
   */
  public static String buildExceptionStack(Exception ex, String message){
    StringBuilder msg = new StringBuilder(message);
    msg.append("\n");
    StackTraceElement[] elems;
    if(ex != null){
      msg.append("Exception message : " + ex.getMessage()).append("\n");
      elems = ex.getStackTrace();
    }else{
      // With no exception, the current thread's stack is used, which includes this method's own
      // frame.
      elems = Thread.currentThread().getStackTrace();
    }
    msg.append("Call Stack:\n");
    int i = 0;
    for(StackTraceElement ste:elems){
      i++;
      msg.append(ste.toString()).append("\n");
      // i is incremented before the check, so 101 frames are written before the truncation marker.
      if(i > 100){
        msg.append("...more calls on stack...\n");
        break;
      }
    }
    return msg.toString();
  }

  /**
   * Prefix that marks a case-insensitive sort entry; the parsers strip it together with the final
   * character.
   */
  public static final String TO_UPPER = "UPPER(";

}
