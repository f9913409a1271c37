package oracle.jbo.mom;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.ADFContext;
import oracle.adf.share.ADFScope;
import oracle.adf.share.MergeSupportUtil;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.adf.share.common.ClassUtils;
import oracle.adf.share.config.ADFDefCachePolicy;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.mds.ADFSessOptsChangeListener;
import oracle.adf.share.mds.ADFSessionOptions;
import oracle.adf.share.platform.AdfServerPlatformUtil;
import oracle.adf.share.props.ConfigPropertyManager;
import oracle.adfinternal.model.release.ReleaseAdapter;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.annotations.Concealed;
import oracle.javatools.annotations.Restricted;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.EmptyDocException;
import oracle.jbo.InvalidDefNameException;
import oracle.jbo.InvalidOperException;
import oracle.jbo.JboException;
import oracle.jbo.NoDefException;
import oracle.jbo.NoXMLFileException;
import oracle.jbo.PersInconsistentException;
import oracle.jbo.PersistenceException;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.JboStringUtil;
import oracle.jbo.common.MOMProperties;
import oracle.jbo.common.MetaObjectBase;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.common.WeakHashtable;
import oracle.jbo.mom.xml.DTDVersion;
import oracle.jbo.mom.xml.DefDocument;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefXMLParser;
import oracle.jbo.mom.xml.XMLContext;
import oracle.jbo.rules.ValidatorFactory;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOKey;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.core.MetadataObject;
import oracle.mds.exception.MDSException;
import oracle.mds.exception.UnsupportedUpdateException;
import oracle.mds.naming.ReferenceException;
import oracle.xml.parser.v2.DTD;
import oracle.xml.parser.v2.XMLParseException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class DefinitionManager implements MetaObjectBase, ADFSessOptsChangeListener {
    /**
     * Keys into the per-manager settings map from getObjectManagerDef. That map is stored in the
     * shared DefinitionContext, so these settings belong to the application scope and manager
     * name, not to this instance. The getters below write their default back into the map on first
     * read.
     */
    private static final String LAZY_LOADING = "__Lazy_Loading__";
    private static final String LAZY_LOADING_PROP = "__Lazy_Loading_Prop__";

    /**
     * Base of catalog client-object keys; getCatalogClientObjectKey appends an underscore and an
     * attribute name, e.g. CUSTVOLIST_publishedAsREST or CUSTVOLIST_ObjectInfoMap.
     */
    private static final String CUSTVOLIST = "CUSTVOLIST";

    /**
     * JNDI context set by initJNDIContext, loadContext or setContextImpl. With the global
     * substitution map on, findSubstituteName reads substitutions from it and registerSubstitutes
     * binds them into it.
     */
    protected Context mContext = null;
    private static final String SUBSTITUTED_MAP = "__Substituted_Map__";
    private static final String USE_GLOBAL_SUB_MAP = "__Use_Global_Sub_Map__";
    private static final String SUBSTITUTE_STAT = "__Substitute_Stat_";

    /**
     * Both stay null if loading the latest DTD throws XMLParseException in the constructor, so
     * getJboDTD and getJboXMLDoc may return null.
     */
    private DTD mJboDTD = null;
    private DefXMLParser xmlDoc = null;
    /**
     * Set from properties by initCompatibilityFlags during initManager; false until then.
     */
    private boolean m323Compatible = false;
    private boolean m903Compatible = false;
    /**
     * Created in the constructor with this manager as owner. setDefTransferManager can replace it,
     * and findPersDefObjectForEdit asks it for edit copies.
     */
    private DefTransferManager mDefTransferManager;
    private static final String VALIDATE_NAME = "__Validate_Name__";
    private static final String DUP_BASE_DEF = "__Dup_Base_Def__";
    /**
     * Cache policies remembered by scope name SHARED, SITE or SESSION, with PERS filed under
     * SESSION. Created on the first setDefCachePolicy call and read by
     * setDefCachePolicyForDefContext.
     */
    private HashMap<String, ADFDefCachePolicy> mDefCachePolicies = null;
    private static final String PROJECT_DEF = "__Project_Def__";


    /**
     * Optional listener that initListener instantiates from a configured class name. Each
     * DefinitionContextAgeable this manager builds receives it, so a context built before
     * initListener runs gets null.
     */
    private DefinitionMgrListener mListener = null;
    private DefObjectEventManager mDefObjectEventManager;
    /**
     * Static cache for isDefObjEventEnabled; null until the first read, then shared by every
     * manager in the class loader.
     */
    private static Boolean mDefObjEventEnabled;
    /**
     * Tri-state: -1 not decided yet, 1 uses MDS, 0 does not. usesMDS fills it from
     * usesMDSByDefault on its first call.
     */
    private int mUsesMDS = -1;
    /**
     * Validator factories by namespace; a later registration for the same namespace replaces the
     * earlier one.
     */
    private HashMap mValidatorFactory = new HashMap(20);
    /**
     * Maps a root XML tag name to the definition class that createFromXMLWithStaticDef
     * instantiates; findDefMgrForTagName uses it to pick the manager that owns a tag.
     */
    private HashMap<String, Class> mTagClassMap = new HashMap(10);
    private MergeContext mMergeContext;

    /**
     * Application-scope key of the single shared DefinitionContext created by
     * getCurrentDefinitionContext.
     */
    @CodeSharingSafe("MutableStaticField")
    private static final String DEF_CONTEXT = DefinitionManager.class.getName() + ".defContext";
    /**
     * Stored-name prefixes that getPersDefObjectName and getUserDefObjectName prepend, e.g.
     * pkg.EmpVO becomes persdef.pkg.EmpVO or persdef.user.pkg.EmpVO. The user prefix itself begins
     * with persdef., so getPersDefObjectName leaves a user-def name unchanged.
     */
    protected static final String USER_DEF_PREFIX = "persdef.user.";
    protected static final String PERS_DEF_PREFIX = "persdef.";
    protected static final String SESSION_DEF_PREFIX = "sessiondef.";
    protected static final String SITE_DEF_PREFIX = "sitedef.";
    private static final String DEF_CUSTOMIZER_SUFFIX = "__DefCustomizer__";

    /**
     * Caches getPersDefObjectName of $DefaultAppModule, that is persdef.$DefaultAppModule, for
     * validateSessionDefName.
     */
    private static String mPersAMDefaultFullName = null;
    /**
     * Every constructed manager, in construction order; getFirstDefMgr returns index 0 and
     * findDefMgrForTagName scans in this order. ensureDefMgrRegistered adds entries; nothing here
     * removes them.
     */
    private static List<DefinitionManager> mDefMgrInsts = null;

    /**
     * The scope-map keys below carry this class name as a prefix, so they stay distinct from other
     * entries in the application and session maps.
     */
    @CodeSharingSafe("MutableStaticField")
    private static final String DEFMGR_INST_LIST = DefinitionManager.class.getName() + ".instlist";
    
    /**
     * Application-scope WeakHashtable from a label name, or __none__, to the site
     * DefinitionContext for that label.
     */
    @CodeSharingSafe("MutableStaticField")
    private static final String SITEDEF_CONTAINER_MAP = DefinitionManager.class.getName() + ".sitedefcontainermap";
    
    /**
     * Application-scope Object[2] that holds strong references to site contexts: slot 0 for the
     * one created with no label, slot 1 for the one most recently created for a label.
     */
    @CodeSharingSafe("MutableStaticField")
    private static final String SITEDEF_CONTAINER_STRONG_REFS = DefinitionManager.class.getName() + ".sitedefcontainerstrongrefs";
    
    /**
     * Session-scope key of the session DefinitionContext used outside an MDS merge.
     */
    @CodeSharingSafe("MutableStaticField")
    private static final String SESSIONDEF_CONTAINER = DefinitionManager.class.getName() + ".sessiondefcontainer";
    
    /**
     * Session-scope marker, holding this manager, that shows it has already registered with
     * ADFSessionOptions for the session.
     */
    @CodeSharingSafe("MutableStaticField")
    private static final String DEFMGR_SESSOPTS_CHANGE_LISTENER = DefinitionManager.class.getName() + ".sessionoptionslistener";
    
    /**
     * Session-scope key of the queue of weak references to session-options listeners added through
     * addSessOptsChangeListener.
     */
    @CodeSharingSafe("MutableStaticField")
    private static final String DEFMGR_SO_CHANGE_LISTENER_LIST = DefinitionManager.class.getName() + ".sessoptschangelistenerlist";

    /**
     * Session-scope key of the MergeContext, which setMergeContext stores as transient.
     */
    @CodeSharingSafe("MutableStaticField")
    private static final String DEFMGR_MERGE_CONTEXT = DefinitionManager.class.getName() + ".mergeContext";
    
    /**
     * Session-scope key of the Boolean read by isSiteDefsAsSessionDefs.
     */
    @CodeSharingSafe("MutableStaticField")
    private static final String DEFMGR_SITEDEFS_AS_SESSIONDEFS = DefinitionManager.class.getName() + ".siteDefsAsSessionDefs";
    
    /**
     * Returned by getListenerDescription.
     */
    private static final String SESSOPTS_LISTENER_DESCRIPTION = "ADFbc/ADFm definition manager";    
    private static final String CATALOG_OBJECT_INFO_MAP = "ObjectInfoMap";
    private static final String ADFMCATALOG_NS_URI = "http://xmlns.oracle.com/adfmcatalog";
    /**
     * Catalog paths found on the class path, computed on the first getCatalogPaths call and reused
     * after that. Volatile, so a thread sees the fully built collection once the field is set.
     */
    private static volatile Collection<String> _catalogPaths = null;
    /**
     * Logger for locking problems: a site context that changes within a request, use of
     * getMapLock, and label diagnostics attached to new site contexts when config logging is on.
     */
    private static final ADFLogger mLockingLogger = ADFLogger.createADFLogger(DefinitionManager.class.getName() + ".lockingLogger");
    private static final ADFLogger mJpxLogger = ADFLogger.createADFLogger("oracle.adf.model.log.Jpx");
    /**
     * Created on the first getDefCustLogger call; code that has already called getDefCustLogger
     * reads this field directly.
     */
    private static Logger defCustLogger = null;
    static final ADFLogger mBug21925938Logger = ADFLogger.createADFLogger("oracle.adf.model.svc.log.Bug21925938");

    /**
     * Values of the cached pdef-conversion setting: -1 means not read yet; getConvertPDefsFlag
     * maps NONE, SITE and ALL to 0, 1 and 9.
     */
    public static final int FLAG_CONVERT_PDEFS_UNINITIALIZED = -1;
    public static final int FLAG_CONVERT_PDEFS_NONE = 0;
    public static final int FLAG_CONVERT_PDEFS_SITE = 1;
    public static final int FLAG_CONVERT_PDEFS_ALL = 9;
    /**
     * Null marks the customization API setting as not yet read by getDefCustomizationAPI.
     */
    public static final String FLAG_DEF_CUSTOMIZATION_API_UNINITIALIZED = null;
    
    /**
     * Creates the def-customization logger by name on first use. Logger.getLogger returns the
     * existing logger for a name, so repeated creation yields the same instance.
     */
    public static final Logger getDefCustLogger() {
        if (defCustLogger == null) {
            defCustLogger = Logger.getLogger("oracle.adf.model.log.customizations.def");
        }
        return defCustLogger;
    }

    /**
     * Per-definition diagnostics kept in diagInfos: the Throwable captured when the object was
     * recorded, and the distinct stack signatures of the calls that cleared its MDS key.
     * logNulledByItems prints them when an update check is skipped.
     */
    private static class DiagnosticInfo {
        /**
     * The value we use when we need an object value to fill a slot.
     */
    private static final Object VALUE_PLACEHOLDER = new Object();
        /**
         * Throwable captured by setDefObjectCreatedBy; null when the entry was first made for a
         * cleared key.
         */
        private Throwable createdBy;
        /**
         * Used as an insertion-ordered set of clearing signatures, every value being
         * VALUE_PLACEHOLDER. It stays null until the first signature; setDefObjectCreatedBy and
         * logNulledByItems read that null as no clearing recorded.
         */
        private LinkedHashMap<String, Object> nulledByItems;
        public DiagnosticInfo(Throwable createdBy) {
            this.createdBy = createdBy;
            this.nulledByItems = null;
        }

        /**
         * Starts an entry with its first clearing signature, as setDefObjectMdsKey does when no
         * entry exists.
         */
        public DiagnosticInfo(Throwable createdBy, String throwableSig) {
            this.createdBy = createdBy;
            addNulledByIfNeeded(throwableSig);
        }

        /**
         * getNulledByItems creates the map before the containsKey test, so the put on the field
         * that follows sees a map. A signature already recorded keeps its first position.
         */
        public void addNulledByIfNeeded(String throwableSig) {
            if (!getNulledByItems().containsKey(throwableSig)) {
                nulledByItems.put(throwableSig, VALUE_PLACEHOLDER);
            }
        }

        /**
         * Creates the map on demand with room for four signatures.
         */
        private final LinkedHashMap<String, Object> getNulledByItems() {
            if (nulledByItems == null) {
                nulledByItems = new LinkedHashMap<String, Object>(4);
            }
            return nulledByItems;
        }
    }
    /**
     * Weak keys let an entry disappear once its definition object is garbage collected; all access
     * synchronizes on this map.
     */
    private WeakHashMap<DefinitionObject, DiagnosticInfo> diagInfos = new WeakHashMap<DefinitionObject, DiagnosticInfo>();

    /**
     * Called from the constructor and appends with no duplicate check, so each construction adds
     * exactly one entry.
     */
    @SuppressWarnings("unchecked")
    void ensureDefMgrRegistered() {
        if (mDefMgrInsts == null) {
            mDefMgrInsts = new ArrayList<DefinitionManager>(2);
        }
        mDefMgrInsts.add(this);
    }

    public static ADFLogger getJpxLogger() {
        return mJpxLogger;
    }

    /**
     * Returns the earliest-constructed manager, or null before any exists. The list is created
     * only just before an add, so it is not empty when non-null.
     */
    public static DefinitionManager getFirstDefMgr() {
        if (mDefMgrInsts != null) {
            return mDefMgrInsts.get(0);
        }
        return null;
    }

    /**
     * Registers the instance and creates its transfer manager before the DTD is loaded. The parser
     * shares the DTD's try block, so it is built only if the DTD lookup succeeds.
     */
    protected DefinitionManager() {
        ensureDefMgrRegistered();

        mDefTransferManager = new DefTransferManager(this);

        try {
            mJboDTD = DefXMLParser.getJboDTD(DTDVersion.getLatestDTDFullName(this));
            xmlDoc = new DefXMLParser(this);
        } catch (XMLParseException parseE) {
            // this is not to be blocked
            if (Diagnostic.isOn()) {
                Diagnostic.println(parseE.toString());
            }
        }
    }

    /**
     * Instantiates the configured listener class if the property names one. The event manager is
     * created only when def-object events are enabled; without it the fire methods skip
     * notification.
     */
    protected void initListener() {
        String defMgrListenerName = PropertyMetadata.ENV_DEF_MGR_LISTENER.getProperty();
        if (defMgrListenerName != null) {
            Class listenerClass = JBOClass.findCustomClass(defMgrListenerName, null);
            mListener = (DefinitionMgrListener)JBOClass.newInstance(listenerClass);
        }

        if(isDefObjEventEnabled()) {
            mDefObjectEventManager = new DefObjectEventManager();
        }
    }

    /**
     * Read once and cached in a static. A missing property means enabled; otherwise the String is
     * parsed with Boolean.valueOf, so only a case-insensitive 'true' enables events, e.g. 'yes'
     * disables them.
     */
    public static boolean isDefObjEventEnabled() {
        if(mDefObjEventEnabled == null) {            
            Object p = AdfmConfig.getCustomProperty("jbo.internal.enableDefObjEvent");
            mDefObjEventEnabled = (p == null) || Boolean.valueOf((String)p);
        }

        return mDefObjEventEnabled;
    }
    
    /**
     * initListener runs first so mListener is set before this manager builds
     * DefinitionContextAgeable instances. initJNDIContext runs last and throws
     * PersistenceException on failure, after the earlier steps have taken effect.
     */
    protected void initManager() {
        initListener();
        reportVMProperties();
        initCompatibilityFlags();
        initJNDIContext();
    }

    /**
     * Called once by getObjectManagerDef, right after the empty settings map is inserted and with
     * the definition-context locks held; the setters used here call getObjectManagerDef again and
     * now find the map. It reads the global-substitution and duplicate-base properties, loads the
     * project and takes lazy loading from it (or from the lazy-loading property when there is no
     * project), then records whether the project declares substitutes.
     */
    protected void initObjectManagerDef() {
        String strVal = PropertyMetadata.ENV_USE_GLOBAL_SUB_MAP.getProperty();
        // Only the exact lowercase 'true' turns on the global substitution map.
        if ((strVal != null) && strVal.equals(Boolean.TRUE.toString())) {
            setUseGlobalSubMap(true);
        }
        String flag = PropertyMetadata.JBO_DUP_BASE_DEF.getProperty();
        // An unset property leaves the stored value at -1, so isDupBaseDef later consults
        // AdfmConfig; any set value other than exactly 'true' stores 0.
        if (flag != null) {
            boolean bVal = "true".equals(flag);
            if (Diagnostic.isOn())
                Diagnostic.println(PropertyMetadata.JBO_DUP_BASE_DEF + " Flag: " + bVal + ", str: " + flag);
            setDupBaseDef(bVal ? 1 : 0);
        }

        // This code is invoked when the DefinitionManager is initialized
        ContainerDefImpl proj = loadProjectDefinition();
        // Stores the project, or removes the entry for a null project, before lazy loading is read
        // from it.
        setProjectDefinition(proj);
        if (proj != null) {
            setLazyLoadingInDefMap(proj.isLazyLoading());
        } else {
            //There is no project so use the value of the lazy loading property
            setLazyLoadingInDefMap(getLazyLoadProp());
        }
        // project may not be initialized yet at this point.
        initSubExtendsPropForProject();
    }

    /**
     * A later registration for the same tag replaces the class. createFromXMLWithStaticDef throws
     * PersistenceException 26051 for a root tag that has no registered class.
     */
    @Concealed
    public void registerClassForTagName(String tagName, Class cls) {
        mTagClassMap.put(tagName, cls);
    }

    @Concealed
    public Class findClassForTagName(String tagName) {
        return mTagClassMap.get(tagName);
    }

    public DefTransferManager getDefTransferManager() {
        return mDefTransferManager;
    }

    public void setDefTransferManager(DefTransferManager mgr) {
        mDefTransferManager = mgr;
    }

    /**
     * Static cache for getDefCustomizationAPI, shared by all managers; null until the first call
     * resolves it.
     */
    private static String mDefCustomizationAPI = FLAG_DEF_CUSTOMIZATION_API_UNINITIALIZED;
    /**
     * Returns the configured def customization API, "basedef" or "pdef".
     * @return the def customization API name
     */
    public String getDefCustomizationAPI() {

       // Resolution order: system property, then ConfigPropertyManager when the property is null
       // or empty. Only 'basedef' and 'pdef' are recognised, case-sensitively. Empty gives 'pdef',
       // and anything else logs SEVERE and gives 'pdef', e.g. 'BaseDef' becomes 'pdef'.
       if (null == mDefCustomizationAPI){
           
           Logger logger = getDefCustLogger();
           // The SITE lock (session context, then site context) serialises the first resolution;
           // the inner test skips the work if another thread finished it while this one waited.
           lockDefinitionContext("SITE");
           try {
               if (mDefCustomizationAPI == FLAG_DEF_CUSTOMIZATION_API_UNINITIALIZED) {

                   // Read in a privileged block, so the property read runs with this class's own
                   // permissions rather than those of its callers.
                   String propVal = AccessController.doPrivileged(new PrivilegedAction<String>() {
                       @Override
                       public String run() {
                           return System.getProperty ("ORACLE.ADF.BUSINESSEDITOR.DEFCUSTOMIZATIONAPI");
                       }
                   });
           
                   if ((propVal == null) || (propVal.length() == 0)){
            
                       ConfigPropertyManager configMgr =  ConfigPropertyManager.getConfigPropertyManager();
                       propVal = ((configMgr != null) ? 
                                  configMgr.getProperty("ORACLE.ADF.BUSINESSEDITOR.DEFCUSTOMIZATIONAPI"): null);

                       if (logger.isLoggable(Level.INFO)) {
                           if ((propVal == null) || (propVal.length() == 0)){
                               logger.log(Level.INFO, 
                                          "ORACLE.ADF.BUSINESSEDITOR.DEFCUSTOMIZATIONAPI not set");
                           }
                           else {
                               logger.log(Level.INFO, 
                                          "ORACLE.ADF.BUSINESSEDITOR.DEFCUSTOMIZATIONAPI set from ConfigPropertyManager, value = " +
                                          propVal);
                           }
                       }
                   }
                   else {
                       if (logger.isLoggable(Level.INFO)) {
                           logger.log(Level.INFO, 
                                      "ORACLE.ADF.BUSINESSEDITOR.DEFCUSTOMIZATIONAPI set from System property, value = " +
                                      propVal);
                       }                                
                   }
                   if ((propVal == null) || (propVal.length() == 0)){
                       mDefCustomizationAPI = "pdef";
                   }
                   else if ("basedef".equals(propVal)){
                       mDefCustomizationAPI = "basedef";
                   }
                   else if ("pdef".equals(propVal)){
                       mDefCustomizationAPI = "pdef";
                   }
                   else {
                       logger.log(Level.SEVERE, 
                                  "Unrecognized ORACLE.ADF.BUSINESSEDITOR.DEFCUSTOMIZATIONAPI value: " +
                                  propVal);
                       mDefCustomizationAPI = "pdef";                       
                   }
                   if (logger.isLoggable(Level.INFO)) {
                       logger.log(Level.INFO, 
                                  "DefinitionManager.mDefCustomizationAPI = " +
                                  mDefCustomizationAPI);
                   }
               }
           } finally {
               unlockDefinitionContext("SITE");
           }
       }
       return mDefCustomizationAPI;
    }

    private static int mConvertPDefs = FLAG_CONVERT_PDEFS_UNINITIALIZED;
    /**
     * Resolved once into a static, with the same lookup order and locking as
     * getDefCustomizationAPI but compared case-insensitively. Unset or NONE gives 0, SITE 1, ALL
     * 9, and anything else 0 after a SEVERE log.
     */
    public int getConvertPDefsFlag() {
        if (mConvertPDefs == FLAG_CONVERT_PDEFS_UNINITIALIZED) {
            Logger logger = getDefCustLogger();
            lockDefinitionContext("SITE");
            try {
                if (mConvertPDefs == FLAG_CONVERT_PDEFS_UNINITIALIZED) {
                    String propVal = AccessController.doPrivileged(new PrivilegedAction<String>() {
                        @Override
                        public String run() {
                            return System.getProperty ("oracle.jbo.convert.pdefs");
                        }
                    });

                    if ((propVal == null) || (propVal.length() == 0)){

                        ConfigPropertyManager configMgr =  ConfigPropertyManager.getConfigPropertyManager();
                        propVal = ((configMgr != null) ?
                                   configMgr.getProperty("oracle.jbo.convert.pdefs"): null);

                        if (logger.isLoggable(Level.INFO)) {
                            if ((propVal == null) || (propVal.length() == 0)){
                                logger.log(Level.INFO,
                                           "oracle.jbo.convert.pdefs not set");
                            }
                            else {
                                logger.log(Level.INFO,
                                           "oracle.jbo.convert.pdefs set from ConfigPropertyManager, value = " +
                                           propVal);
                            }
                        }
                    }
                    else {
                        if (logger.isLoggable(Level.INFO)) {
                            logger.log(Level.INFO,
                                       "oracle.jbo.convert.pdefs set from System property, value = " +
                                       propVal);
                        }
                    }
                    
                    if ((propVal == null) || (propVal.length() == 0) ||
                        "NONE".equalsIgnoreCase(propVal)) {
                        mConvertPDefs = FLAG_CONVERT_PDEFS_NONE;
                    }
                    else if ("SITE".equalsIgnoreCase(propVal)) {
                        mConvertPDefs = FLAG_CONVERT_PDEFS_SITE;
                    }
                    else if ("ALL".equalsIgnoreCase(propVal)) {
                        mConvertPDefs = FLAG_CONVERT_PDEFS_ALL;
                    }
                    else {
                        logger.log(Level.SEVERE,
                                   "Unrecognized oracle.jbo.convert.pdefs value: " +
                                   propVal);
                        mConvertPDefs = FLAG_CONVERT_PDEFS_NONE;
                    }
                    if (logger.isLoggable(Level.INFO)) {
                        logger.log(Level.INFO,
                                   "DefinitionManager.mConvertPDefs = " +
                                   mConvertPDefs);
                    }
                }
            } finally {
                unlockDefinitionContext("SITE");
            }
        }
        // Check to determine if we are in sandbox mode.  If so, return NONE
        // to disable the conversion
        int convertPDefs = mConvertPDefs;
        // The sandbox override works on the local copy each call, e.g. a cached 9 is returned as 0
        // while the session options name a sandbox and as 9 again afterwards.
        if (convertPDefs != FLAG_CONVERT_PDEFS_NONE) {

            ADFSessionOptions sessOpts = (ADFSessionOptions)ADFContext.getCurrent().getCurrentADFSessionOptions();
            boolean isInSandbox = ((sessOpts != null) && (sessOpts.getSandboxName() != null));
            if (isInSandbox) {
                convertPDefs = FLAG_CONVERT_PDEFS_NONE;
            }
        }
        return convertPDefs;
    }

    /**
     * Session-scoped flag, false when absent. When true, getSiteDefContainer serves site lookups
     * from the session container, as in sandbox mode.
     */
    public boolean isSiteDefsAsSessionDefs() {
        Map sessionScope = ADFContext.getCurrent().getSessionScope();
        Boolean b = (Boolean)sessionScope.get(DEFMGR_SITEDEFS_AS_SESSIONDEFS);
        return (b == null) ? false : b;
    }

    public void setSiteDefsAsSessionDefs(boolean b) {
        Map sessionScope = ADFContext.getCurrent().getSessionScope();
        sessionScope.put(DEFMGR_SITEDEFS_AS_SESSIONDEFS, b);
    }

    /**
     * Null until setMergeContext or ensureMergeContext stores one for the session.
     */
    MergeContext getMergeContext() {
        Map sessionScope = ADFContext.getCurrent().getSessionScope();
        MergeContext mergeContext = (MergeContext)sessionScope.get(DEFMGR_MERGE_CONTEXT);
        return mergeContext;
    }
    
    /**
     * Used by TransMgr to notify that the document is inserted for this target
     * This is used for init compute base of target when firstTarget is set
     * @param metaObjectName
     * @param defObj
     */
    @Concealed
    public void insertDocumentForTarget(String metaObjectName,
                                              PersistableDefObject defObj, 
                                              boolean forRefresh) {
        // Nothing is recorded for refresh, because lookupDocumentForTarget with forRefresh reads
        // the runtime def instead. The target map is created on the first insert.
        if (!forRefresh) {
            MergeContext mergeContext = getMergeContext();
            if (mergeContext.mTargetDefs == null) {
                mergeContext.mTargetDefs = new HashMap<>(20);
            }
            mergeContext.mTargetDefs.put(metaObjectName, defObj);
        }
    }

    /**
     * For computing base of target during init, the document of target is
     * needed. The document is normally from TransDefMgr.  But for the case of
     * refresh, the target needs to be in runtime.
     *     
     * @param metaObjectName
     * @param forRefresh set to true if we are doing refresh and we only can use target from runtime.
     */
    @Concealed
    public PersistableDefObject lookupDocumentForTarget(String metaObjectName,
                                                              boolean forRefresh) {
        if(forRefresh) {
        // refresh does not use document.  It get target directly and if it has been edited, it returns the edit object.
            PersistableDefObject pDef = (PersistableDefObject)lookupAnyDefObject(metaObjectName);
            PersistableDefObject pEdit;
            if ((pEdit = pDef.getEditObject()) != null) {
                pDef = pEdit;
            }            
            return pDef;
        }
    
        // Null when no target was recorded in this merge context, or none under this name.
        MergeContext mergeContext = getMergeContext();
    
        if (mergeContext.mTargetDefs == null) {
            return null;
        }
        return (PersistableDefObject)mergeContext.mTargetDefs.get(metaObjectName);
    }
    
    /**
     * Drops the session's merge context together with its stack and recorded targets; the next
     * ensureMergeContext or setMergeContext creates a new one.
     */
    public void resetMergeContext() {
        Map sessionScope = ADFContext.getCurrent().getSessionScope();
        sessionScope.remove(DEFMGR_MERGE_CONTEXT);
    }

    /**
     * Creates the merge context on first use and stores it as transient in session scope through
     * an ADFScope cast, then points the init, target and to-merge entries at the given sessions.
     * An existing entry is reused and only its session changes, so other fields on it, such as a
     * session DefinitionContext built earlier, are kept.
     */
    public void setMergeContext(MDSSession initMDSSess, 
                                MDSSession targetMDSSess, 
                                MDSSession toMergeMDSSess) {
        MergeContext mergeContext = getMergeContext();
        if (mergeContext == null) {
            mergeContext = new MergeContext();
            Map sessionScope = ADFContext.getCurrent().getSessionScope();
            ((ADFScope)sessionScope).putTransient(DEFMGR_MERGE_CONTEXT, mergeContext);
        }
        if (mergeContext.mInit == null || mergeContext.mInit.mMDSSess != initMDSSess) {
            if (mergeContext.mInit == null) {
                mergeContext.mInit = new MergeContextEntry();
            }
            mergeContext.mInit.mMDSSess = initMDSSess;
        }
        if (mergeContext.mTarget == null || mergeContext.mTarget.mMDSSess != targetMDSSess) {
            if (mergeContext.mTarget == null) {
                mergeContext.mTarget = new MergeContextEntry();
            }
            mergeContext.mTarget.mMDSSess = targetMDSSess;
        }
        if (mergeContext.mToMerge == null || 
            mergeContext.mToMerge.mMDSSess != toMergeMDSSess) {
            if (mergeContext.mToMerge == null) {
                mergeContext.mToMerge = new MergeContextEntry();
            }
            mergeContext.mToMerge.mMDSSess = toMergeMDSSess;
        }
    }
    
    /**
     * Makes getMergeContext non-null before the push and pop methods use it.
     */
    void ensureMergeContext() {
        if (getMergeContext() == null) {
            // Since the only time setMergeContext is called is by TransMgr,
            // and all three mergeContexts are set at that time, the basic
            // MDSSession is set as a fall back.
            MDSSession mdsSess = (MDSSession)ADFContext.getCurrent().getMDSSessionAsObject();
            setMergeContext(mdsSess, mdsSess, mdsSess);
        }
    }
    
    /**
     * Saves the MDS session current at push time on the entry, switches to the entry's session
     * through MergeSupportUtil, then pushes the entry. While the stack is non-empty,
     * getSessionDefContainer uses the top entry's own session DefinitionContext instead of the
     * session-scope one.
     */
    void pushMergeContext(MergeContextEntry ent) {
        ensureMergeContext();
        MergeContext mergeContext = getMergeContext();
        if (mergeContext.mStack == null) {
            mergeContext.mStack = new ArrayList<MergeContextEntry>(4);
        }

        ent.mOldMDSSess = (MDSSession)ADFContext.getCurrent().getMDSSessionAsObject();
        
        MergeSupportUtil.pushMergeSession(ent.mMDSSess);
        mergeContext.mStack.add(ent);
    }
    
    /**
     * Pushes the init entry. Each push must be matched by one popMergeContext, or the entry stays
     * on the stack and its MDS session stays current.
     */
    public void pushMergeContextForInit() {
        ensureMergeContext();
        pushMergeContext(getMergeContext().mInit);
    }

    /**
     * Pushes the target entry set by setMergeContext.
     */
    public void pushMergeContextForTarget() {
        ensureMergeContext();
        pushMergeContext(getMergeContext().mTarget);
    }

    /**
     * Pushes the to-merge entry set by setMergeContext.
     */
    public void pushMergeContextForToMerge() {
        ensureMergeContext();
        pushMergeContext(getMergeContext().mToMerge);
    }

    /**
     * An unmatched pop throws JboException. The popped entry's saved session is made current again
     * through pushMergeSession, which restores here rather than nests, and only then is the entry
     * removed.
     */
    public void popMergeContext() {
        ensureMergeContext();
        MergeContext mergeContext = getMergeContext();
        if (mergeContext.mStack == null) {
            throw new JboException("Internal error: unmatching popMergeContext.  mStack is null");
        }
        if (mergeContext.mStack.size() == 0) {
            throw new JboException("Internal error: unmatching popMergeContext.  mStack size is 0");
        }
        MDSSession oldMDSSess = mergeContext.mStack.get(mergeContext.mStack.size()-1).mOldMDSSess;
        MergeSupportUtil.pushMergeSession(oldMDSSess);
        mergeContext.mStack.remove(mergeContext.mStack.size()-1);
    }

    /**
     * True only while at least one merge entry is on the stack.
     */
    public boolean isMergeContextMDSSession() {
        return getMergeContextTOS() != null;
    }

    /**
     * Top of the merge stack, or null when there is no merge context or its stack is empty.
     */
    MergeContextEntry getMergeContextTOS() {
        MergeContext mergeContext = getMergeContext();
        if (mergeContext != null && mergeContext.mStack != null && mergeContext.mStack.size() > 0) {
            MergeContextEntry ent = mergeContext.mStack.get(mergeContext.mStack.size()-1);
            return ent;
        }
        return null;
    }
    
    /**
     * Replaces any factory already registered for the namespace.
     */
    public void registerValidatorFactory(String nameSpace, ValidatorFactory valFac) {
        mValidatorFactory.put(nameSpace, valFac);
    }

    public ValidatorFactory getValidatorFactory(String nameSpace) {
        return (ValidatorFactory)mValidatorFactory.get(nameSpace);
    }

    /**
     * The flag lives in the shared settings map, so it changes name validation for every user of
     * this manager in the application scope.
     */
    protected void setNameCheck(boolean flag) {
        setValidateName(flag);
    }

    /**
     * Name under which the settings map is cached in the shared context; managers that return the
     * same name share one settings map.
     */
    protected abstract String getDefName();

    /**
     * Double-checked creation: a lock-free findLoadedObject, then a second look while holding the
     * locks for the shared context's scope. On a miss an empty ConcurrentHashMap is inserted first
     * and initObjectManagerDef fills it afterwards. That order is required because the setters
     * used there call this method again.
     */
    protected Map getObjectManagerDef() {
        String defName = getDefName();
        Map def = (Map)findLoadedObject(defName);
        if (def == null) {
            DefinitionContext ctx =  getCurrentDefinitionContext(true);
            lockDefinitionContext(ctx.getScopeStr());
            try {
                def = (Map)findLoadedObject(defName);
                if (def == null) {
                    if (Diagnostic.isOn()) {
                        Diagnostic.println("DM - initializing " + defName + ": " + Thread.currentThread().getName());
                    }
                    def = new ConcurrentHashMap(20);
                    ((DefinitionContextAgeable)ctx).insertDefObjNoCheck(defName, def, false);
                    initObjectManagerDef();
                }
            } finally {
                unlockDefinitionContext(ctx.getScopeStr());
            }
        }
        return def;
    }

    protected void setLazyLoadingInDefMap(boolean lazyLoading) {
        Map def = getObjectManagerDef();
        def.put(LAZY_LOADING, lazyLoading);
    }

    /**
     * Defaults to true, written back into the map on first read.
     */
    protected boolean isLazyLoadingInDefMap() {
        Map def = getObjectManagerDef();
        Boolean lazyLoading = (Boolean)def.get(LAZY_LOADING);
        if (lazyLoading == null) {
            lazyLoading = Boolean.TRUE;
            def.put(LAZY_LOADING, lazyLoading);
        }

        return lazyLoading;
    }

    private void setLazyLoadingPropInDefMap(int prop) {
        Map def = getObjectManagerDef();
        def.put(LAZY_LOADING_PROP, prop);
    }

    /**
     * -1 means the property was not read; getLazyLoadProp stores 1, 0 or -2.
     */
    private int getLazyLoadingPropInDefMap() {
        Map def = getObjectManagerDef();
        Integer prop = (Integer)def.get(LAZY_LOADING_PROP);
        if (prop == null) {
            prop = -1;
            def.put(LAZY_LOADING_PROP, prop);
        }

        return prop;
    }

    /**
     * A null project removes the key, because ConcurrentHashMap does not accept null values.
     */
    private void setProjectDefinition(ContainerDefImpl project) {
        Map def = getObjectManagerDef();
        if (project != null) {
            def.put(PROJECT_DEF, project);
        } else {
            def.remove(PROJECT_DEF);
        }
    }

    private ContainerDefImpl getProjectDefinition() {
        return (ContainerDefImpl)getObjectManagerDef().get(PROJECT_DEF);
    }

    private void setUseGlobalSubMap(boolean useGlobalSubMap) {
        Map def = getObjectManagerDef();
        def.put(USE_GLOBAL_SUB_MAP, useGlobalSubMap);
    }

    /**
     * Defaults to false and writes the default back.
     */
    private boolean useGlobalSubMap() {
        Map def = getObjectManagerDef();
        Boolean useGlobalSubMap = (Boolean)def.get(USE_GLOBAL_SUB_MAP);
        if (useGlobalSubMap == null) {
            useGlobalSubMap = Boolean.FALSE;
            def.put(USE_GLOBAL_SUB_MAP, useGlobalSubMap);
        }
        return useGlobalSubMap;
    }

    /**
     * Null removes the entry, for the same reason as in setProjectDefinition.
     */
    private void setSubstitutedMap(HashMap map) {
        Map def = getObjectManagerDef();
        if (map != null) {
            def.put(SUBSTITUTED_MAP, map);
        } else {
            def.remove(SUBSTITUTED_MAP);
        }
    }

    /**
     * Reverse substitution map from a new name to the list of old names. registerSubstitutes sets
     * it when the global map is on; null otherwise.
     */
    private HashMap getSubstitutedMap() {
        return (HashMap)getObjectManagerDef().get(SUBSTITUTED_MAP);
    }

    protected void setSubstituteStat(boolean isSubstituteStat) {
        Map def = getObjectManagerDef();
        def.put(SUBSTITUTE_STAT, isSubstituteStat);
    }

    /**
     * Defaults to false. When true, the XML loaders skip the check that the object name in the
     * file matches the requested name.
     */
    protected boolean isSubstituteStat() {
        Map def = getObjectManagerDef();
        Boolean isSubstituteStat = (Boolean)def.get(SUBSTITUTE_STAT);
        if (isSubstituteStat == null) {
            isSubstituteStat = Boolean.FALSE;
            def.put(SUBSTITUTE_STAT, isSubstituteStat);
        }
        return isSubstituteStat;
    }

    protected void setValidateName(boolean bValidateName) {
        Map def = getObjectManagerDef();
        def.put(VALIDATE_NAME, bValidateName);
    }

    /**
     * Defaults to true, so names are validated unless setNameCheck(false) has been called.
     */
    protected boolean isValidateName() {
        Map def = getObjectManagerDef();
        Boolean bValidateName = (Boolean)def.get(VALIDATE_NAME);
        if (bValidateName == null) {
            bValidateName = Boolean.TRUE;
            def.put(VALIDATE_NAME, bValidateName);
        }

        return bValidateName;
    }

    private void setDupBaseDef(int dupBaseDef) {
        Map def = getObjectManagerDef();
        def.put(DUP_BASE_DEF, dupBaseDef);
    }

    /**
     * -1 unknown, 1 duplicate base defs on, 0 off; isDupBaseDef resolves -1.
     */
    private int getDupBaseDef() {
        Map def = getObjectManagerDef();
        Integer dupBaseDef = (Integer)def.get(DUP_BASE_DEF);
        if (dupBaseDef == null) {
            dupBaseDef = -1;
            def.put(DUP_BASE_DEF, dupBaseDef);
        }
        return dupBaseDef;
    }

    public DefXMLParser getJboXMLDoc() {
        return xmlDoc;
    }

    public DTD getJboDTD() {
        return mJboDTD;
    }

    /**
     * Accepts only an XMLContext; any other context is reported through Diagnostic and mContext
     * keeps its previous value.
     */
    public void setContextImpl(Context jndiContext) {
        if (jndiContext instanceof oracle.jbo.mom.xml.XMLContext) {
            mContext = jndiContext;
            Diagnostic.println(" New JNDI Context set for BC4J Framework");
        } else {
            Diagnostic.println(new StringBuffer(" Error:  Expecting XMLContext.  Got ").append(jndiContext.getClass().getName()));
        }

    }

    public boolean isLazyLoadingMode() {
        return isLazyLoadingInDefMap();
    }

    protected void setLazyLoadingMode(boolean lazyLoading) {
        setLazyLoadingInDefMap(lazyLoading);
    }

    /**
     * Returns an initialized container without locking. Otherwise, under the shared context's
     * locks, it loads the package lazily without loading a parent and marks the container
     * initialized; a name bound to a non-container yields null. An invalid name throws
     * InvalidDefNameException 151 when name validation is on.
     */
    protected ContainerDefImpl findContainer(String packageName) {
        if (isValidateName() && !JboNameUtil.isFullNameValid(packageName)) {
            throw new InvalidDefNameException(151, packageName);
        }

        DefinitionContext defCtx = getCurrentDefinitionContext(true);
        Object obj = defCtx.findDefObj(packageName);
        if ((obj != null) && (obj instanceof ContainerDefImpl) && ((ContainerDefImpl)obj).isInitialized()) {
            return (ContainerDefImpl)obj;
        }

        ContainerDefImpl container = null;
        lockDefinitionContext(defCtx.getScopeStr());
        try {
            obj = defCtx.findDefObj(packageName);
            if (obj == null) {
                obj = loadLazyDefinitionObject(packageName, null, false, true);
            }

            if (obj instanceof ContainerDefImpl) {
                container = (ContainerDefImpl)obj;
            }

            if (container != null) {
                container.setInitialized(true);
            }
        } finally {
            unlockDefinitionContext(defCtx.getScopeStr());
        }

        return container;
    }

    public String[] getAllDefinitionNames(Class defClass) {
        return getAllDefinitionNames(defClass, false);
    }

    public String[] getAllComponentDefNames(Class defClass) {
        return getAllDefinitionNames(defClass, true);
    }

    /**
     * Personalization classes are listed only from the session container's pers-def name registry,
     * an empty array if it has none. For other classes the shared, site and session names are
     * joined in that order, duplicates kept.
     */
    private String[] getAllDefinitionNames(Class defClass, boolean componentDefsOnly) {
        DefinitionContext defCtxSess = getSessionDefContainer(false);
        if (PersDefBase.class.isAssignableFrom(defClass)) {
            if (defCtxSess == null) {
                defCtxSess = getSessionDefContainer(true);
            }
            String[] persDefNames = defCtxSess.getPersDefNames(defClass);
            return (persDefNames != null) ? persDefNames : new String[0];
        }

        // find shared definitions
        DefinitionContext defCtx = getCurrentDefinitionContext(false);
        String[] sharedDefNames = (defCtx == null) ? null : defCtx.getAllDefNames(defClass, componentDefsOnly);

        // find domain site definitions.  Do not count site definitions which
        // show under filtered semantics as session definitions.  They are
        // found further down and we don't want to duplication.
        DefinitionContext defCtxSite = getSiteDefContainer(false);
        String[] siteDefNames = (defCtxSite == null || defCtxSite == defCtxSess) ? null :
            defCtxSite.getAllDefNames(defClass, componentDefsOnly);

        // find domain specific definitions
        String[] sessionDefNames = (defCtxSess == null) ? null : defCtxSess.getAllDefNames(defClass, componentDefsOnly);

        // join all definition names and return
        int noSharedDefNames = (sharedDefNames == null) ? 0 : sharedDefNames.length;
        int noSiteDefNames = (siteDefNames == null) ? 0 : siteDefNames.length;
        int noSessionDefNames = (sessionDefNames == null) ? 0 : sessionDefNames.length;
        // e.g. 3 shared, 0 site and 2 session names give an array of 5 with the session names at
        // indexes 3 and 4.
        int totNoDefNames = noSharedDefNames + noSiteDefNames + noSessionDefNames;
        String[] ret = new String[totNoDefNames];

        if (noSharedDefNames > 0) {
            System.arraycopy(sharedDefNames, 0, ret, 0, noSharedDefNames);
        }
        if (noSiteDefNames > 0) {
            System.arraycopy(siteDefNames, 0, ret, noSharedDefNames, noSiteDefNames);
        }
        if (noSessionDefNames > 0) {
            System.arraycopy(sessionDefNames, 0, ret, noSharedDefNames + noSiteDefNames, noSessionDefNames);
        }

        return ret;
    }

    /**
     * Throws NoDefException with id 0 where lookupAnyDefObject yields null.
     */
    public Object findAnyDefObject(String metaObjectName) {
        Object defObj = lookupAnyDefObject(metaObjectName);
        if (defObj == null) {
            throw new NoDefException(0, metaObjectName );
        }
        return defObj;
    }
    
    public Object lookupAnyDefObject(String metaObjectName) {
        return doLookupAnyDefObject(metaObjectName, false);
    }

    /**
     * A name beginning persdef. is looked up as a personalization of the rest of the name, e.g.
     * persdef.pkg.EmpVO as pkg.EmpVO; other names go through findDefinitionObject with
     * substitution. Any class is accepted, and both NoDefException and the placeholder become
     * null.
     */
    protected Object doLookupAnyDefObject(String metaObjectName, boolean lookInSession) {
            boolean isPers = false;
            if (metaObjectName.startsWith(PERS_DEF_PREFIX)) {
                isPers = true;
            }
            Object defObj;
            try {
                if (!isPers) {
                    defObj = findDefinitionObject(metaObjectName, 0, Object.class, true);
                } else {
                    String fullName = metaObjectName.substring(PERS_DEF_PREFIX.length());
                    defObj = findPersDefObject(fullName, 0, Object.class, true);
                }
            } catch (oracle.jbo.NoDefException ex) {
                defObj = null;
            }
        if (defObj instanceof NoObjectPlaceHolder) {
                defObj = null;
            }
            return defObj;
    }
    
    /**
     * Default lookup: validates the name and loads lazily on a miss.
     */
    public Object findDefinitionObject(String metaObjectName , int exId, Class claz, boolean sub) {
        return findDefinitionObject(metaObjectName, exId, claz, sub, true);
    }

    public Object findDefinitionObject(String metaObjectName , int exId, Class claz, boolean sub, boolean loadDefIfNotFound) {
        return findDefinitionObject(metaObjectName, exId, claz, sub, loadDefIfNotFound, false);
    }
    
    /**
     * Loads lazily on a miss but skips name validation.
     */
    public Object findDefinitionObjectDontCheckName(String metaObjectName , int exId, Class claz, boolean sub) {
        return findDefinitionObject(metaObjectName, exId, claz, sub, true, true);
    }
    
    /**
     * Validates the name unless disabled, follows substitutions when sub is set, then routes by
     * package: site and session package names go to their own finders. Any other name is looked up
     * in the session container, then in the shared one. It is loaded from XML only under the
     * shared context's locks, and only when loadDefIfNotFound is set.
     */
    public Object findDefinitionObject(String metaObjectName , int exId, Class claz, boolean sub, boolean loadDefIfNotFound, boolean bDisableNameChecking) {
        if (!bDisableNameChecking && isValidateName() && !JboNameUtil.isFullNameValid(metaObjectName)) {
            throw new InvalidDefNameException(exId, metaObjectName);
        }

        try {
            Object obj = null;
            if (sub) {
                metaObjectName = findSubstituteName( metaObjectName );
            }

            if (isNameForSiteDef( metaObjectName )) {
                obj = findSiteDefObject( metaObjectName, exId, claz, false );
            } else if (isNameForSessionDef( metaObjectName )) {
                obj = findSessionDefObject( metaObjectName, exId, claz, false );
            } else {
                DefinitionContext sessDefCtx = getSessionDefContainer(false);
                if (sessDefCtx != null) {
                    obj = sessDefCtx.findDefObj( metaObjectName );
                }
                
                // A placeholder in the session container only means there is no session override,
                // so the shared definition is looked up.
                if (obj instanceof NoObjectPlaceHolder || obj == null) {
                    DefinitionContext defCtx = getCurrentDefinitionContext(true);
                    obj = defCtx.findDefObj( metaObjectName );
                    if (obj == null) {
                        lockDefinitionContext(defCtx.getScopeStr());
                        try {
                            // Looked up again after locking, because another thread may have
                            // loaded it meanwhile.
                            obj = defCtx.findDefObj( metaObjectName );
                            if (loadDefIfNotFound && obj == null) {
                                // load lazy as a last resort
                                obj = loadLazyDefinitionObject( metaObjectName , null , true, false );
                            }
                        } finally {
                            unlockDefinitionContext(defCtx.getScopeStr());
                        }
                    }
                }
            }
            
            // With claz null any result, including null, is returned; objectFound is applied to
            // definition objects before they are returned.
            if ((claz == null) || claz.isInstance(obj)) {
                if (obj instanceof DefinitionObject ) {
                    obj = ((DefinitionObject) obj).objectFound();
                }
                return obj;
            }
        } catch (NoXMLFileException e) {
            // This error is now transformed into the more informative one below
        }

        // Reached on a type mismatch, a miss with claz given, or a missing XML file; ids accepted
        // by ignoreNoDef turn it into null.
        if (ignoreNoDef(exId)) {
            return null;
        }
        
        throw new NoDefException(exId, metaObjectName );
    }

    /**
     * Exception ids 13, 14, 23 and 91 make findDefinitionObject return null instead of throwing.
     */
    protected final static boolean ignoreNoDef(int exId) {
        switch (exId) {
            case 13:
            case 14:
            case 23:
            case 91:
                return true;

            default:
                return false;
        }
    }

    /**
     * Routes by package, site first; doCreate false returns null when the context does not exist
     * yet.
     */
    DefinitionContext getDefinitionContext( String metaObjectName, boolean doCreate ) {
        if (isNameForSiteDef( metaObjectName )) {
            return getSiteDefContainer(doCreate);
        } else if (isNameForSessionDef( metaObjectName )) {
            return getSessionDefContainer(doCreate);
        } else {
            return getCurrentDefinitionContext(doCreate);
        }
    }

    /**
     * Follows substitution when asked, then retires the def in the context that owns the name;
     * returns false when that context has not been created.
     */
    public boolean retireDefinitionObject(String metaObjectName, boolean sub, boolean useSoftRef) {
        if (sub) {
            metaObjectName = findSubstituteName( metaObjectName );
        }
        DefinitionContext defCtx = getDefinitionContext(metaObjectName, false);
        Object obj = null;
        if (defCtx != null) {
            return defCtx.retireDefObj(metaObjectName, useSoftRef);
        }
        return false;
    }

    /**
     * Counterpart of retireDefinitionObject; returns false when the owning context does not exist.
     */
    public boolean unretireDefinitionObject(String metaObjectName, boolean sub) {
        if (sub) {
            metaObjectName = findSubstituteName( metaObjectName );
        }
        DefinitionContext defCtx = getDefinitionContext(metaObjectName, false);
        Object obj = null;
        if (defCtx != null) {
            return defCtx.unretireDefObj(metaObjectName);
        }
        return false;
    }

    /**
     * ALL applies the policy to SHARED, SITE and SESSION in turn and returns their conjunction;
     * PERS is treated as SESSION.
     */
    public boolean setDefCachePolicy(String scopeStr, ADFDefCachePolicy policy) {
        if ("ALL".equals(scopeStr)) {
            boolean ret1 = setDefCachePolicy("SHARED", policy);
            boolean ret2 = setDefCachePolicy("SITE", policy);
            boolean ret3 = setDefCachePolicy("SESSION", policy);
            return ret1 && ret2 && ret3;
        } else if ("PERS".equals(scopeStr)) {
            scopeStr = "SESSION";
        }

        // Remembered so that setDefCachePolicyForDefContext can apply it to a context later.
        if (mDefCachePolicies == null) {
            mDefCachePolicies = new HashMap<String, ADFDefCachePolicy>(10);
        }

        mDefCachePolicies.put(scopeStr, policy);
        
        DefinitionContext defCtx;
        if ("SHARED".equals(scopeStr)) {
            defCtx = getCurrentDefinitionContext(false);
        } else if ("SITE".equals(scopeStr)) {
            defCtx = getSiteDefContainer(false);
        } else if ("SESSION".equals(scopeStr)) {
            defCtx = getSessionDefContainer(false);
        } else {
            // unknown defscope.  Should never happen.
            throw new IllegalArgumentException("Def scope value " + scopeStr + " unrecognized");
        }
        // An existing context takes the policy now only if it is ageable.
        if (defCtx instanceof DefinitionContextAgeable) {
            ((DefinitionContextAgeable)defCtx).setDefCachePolicy(policy.getNumStronglyHeld(), policy.isManageLRU(), policy.isUnretireRecentlyUsed(), policy.isUseSoftRef());
        }
        return true;
    }

    /**
     * Maps the numeric def scope to its scope name and calls
     * #setDefCachePolicy(String, ADFDefCachePolicy).
     */
    public boolean setDefCachePolicy(int numStronglyHeld, 
                                     boolean manageLRU, 
                                     boolean unretireRecentlyUsed,
                                     boolean useSoftRef,
                                     int forDefScope) {
        String scopeStr;
        // Scope codes 0, 4, 1, 2 and -1 map to SHARED, SITE, SESSION, PERS and ALL, e.g.
        // forDefScope 2 becomes PERS, which the string overload files under SESSION.
        if (forDefScope == 0) {
            scopeStr = "SHARED";
        } else if (forDefScope == 4) {
            scopeStr =  "SITE";
        } else if (forDefScope == 1) {
            scopeStr =  "SESSION";
        } else if (forDefScope == 2) {
            scopeStr =  "PERS";
        } else if (forDefScope == -1) {
            scopeStr = "ALL";
        } else {
            // unknown defscope.  Should never happen.
            throw new IllegalArgumentException("Def scope value " + forDefScope + " unrecognized");
        }
        ADFDefCachePolicy policy = new ADFDefCachePolicy();
        policy.setNumStronglyHeld(numStronglyHeld);
        policy.setManageLRU(manageLRU);
        policy.setUnretireRecentlyUsed(unretireRecentlyUsed);
        policy.setUseSoftRef(useSoftRef);
        return setDefCachePolicy(scopeStr, policy);
    }
    
    /**
     * An invalid name passes only as $DefaultAppModule or persdef.$DefaultAppModule, or when
     * ignoreInvalidDefName accepts exId. A null name that fails validation throws whatever exId
     * is.
     */
    void validateSessionDefName(String metaObjectName, int exId) {
        if (!JboNameUtil.isFullNameValid(metaObjectName)) {
            if (mPersAMDefaultFullName == null) {
                mPersAMDefaultFullName = getPersDefObjectName("$DefaultAppModule");
            }
            if ((metaObjectName == null) ||
                (!(metaObjectName.equals("$DefaultAppModule") ||
                   metaObjectName.equals(mPersAMDefaultFullName)) && 
                 !ignoreInvalidDefName(exId))) {
                throw new InvalidDefNameException(exId, metaObjectName);
            }
        }
    }

    /**
     * Exception ids 14, 23, 214 and 223 let validateSessionDefName accept an invalid name.
     */
    private boolean ignoreInvalidDefName(int exId) {
        switch (exId) {
            case 14:
            case 23:
            case 214:
            case 223:
                return true;
            default:
                return false;
        }
    }

    /**
     * Applies the remembered policy for scopeStr to the given context; does nothing when that
     * scope has no policy.
     */
    void setDefCachePolicyForDefContext(String scopeStr, DefinitionContextAgeable defCtx) {
        HashMap<String, ADFDefCachePolicy> defCachePolicies = getDefCachePolicies();
        if (defCachePolicies != null) {
            ADFDefCachePolicy policy = defCachePolicies.get(scopeStr);
            if (policy != null) {
                defCtx.setDefCachePolicy(policy.getNumStronglyHeld(), policy.isManageLRU(),
                                         policy.isUnretireRecentlyUsed(), policy.isUseSoftRef());                
            }
        }
    }

    /**
     * Applies the def cache policies configured on the ADFContext and returns
     * the current policies by scope.
     */
    HashMap<String, ADFDefCachePolicy> getDefCachePolicies() {
        List lst = ADFContext.getCurrent().getDefCachePolicies();
        if (lst != null && lst.size() > 0) {
            // Each call re-applies the whole configured list through setDefCachePolicy, so for a
            // scope in that list the configured policy replaces one set earlier through the public
            // setters.
            for (int j=0; j<lst.size(); j++) {
                ADFDefCachePolicy policy = (ADFDefCachePolicy)lst.get(j);
                String scopeStr = policy.getScopeStr();
                setDefCachePolicy(scopeStr, policy);
            }
        }        

        return mDefCachePolicies;
    }

    /**
     * Creates the session container if needed and asks it; doFindSessionDefObject uses this to
     * skip personalization loads.
     */
    public boolean isPersDefSupported() {
        DefinitionContext defCtx = getSessionDefContainer(true);
        boolean ret = defCtx.isPersDefSupported();
        return ret;
    }

    public boolean isSessionDefSupported() {
        DefinitionContext defCtx = getSessionDefContainer(true);
        boolean ret = defCtx.isSessionDefSupported();
        return ret;
    }

    /**
     * e.g. pkg.EmpVO becomes persdef.user.pkg.EmpVO; a name that already has the prefix is
     * returned unchanged.
     */
    public String getUserDefObjectName( String metaObjectName ) {
        if (!metaObjectName.startsWith( USER_DEF_PREFIX )) {
            return USER_DEF_PREFIX + metaObjectName;
        } else {
            return metaObjectName;
        }
    }

    /**
     * e.g. pkg.EmpVO becomes persdef.pkg.EmpVO; a name that already has the prefix is returned
     * unchanged.
     */
    public String getPersDefObjectName( String metaObjectName ) {
        if (!metaObjectName.startsWith( PERS_DEF_PREFIX )) {
            return PERS_DEF_PREFIX + metaObjectName;
        } else {
            return metaObjectName;
        }
    }
    
    /**
     * Finds a personalization (scope 2) stored under an explicit name and links it to staticDef
     * when loaded. doPersEnabledCheck false loads it even if the session does not support
     * personalization.
     */
    @Concealed    
    public Object findPersDefObjectWithPersDefName(String metaObjectName , 
                                                 String persDefName,
                                                 DefinitionObject staticDef,
                                                 int exId, 
                                                 Class claz, 
                                                 boolean sub, 
                                                 boolean doPersEnabledCheck) {
        return doFindSessionDefObject(2, 
                                      metaObjectName,
                                      persDefName,                                      
                                      staticDef,
                                      exId, 
                                      claz, 
                                      sub, 
                                      false, 
                                      doPersEnabledCheck);
    }

    /**
     * Same as the overload above, with the personalization support check on.
     */
    public Object findPersDefObjectWithPersDefName(String metaObjectName , 
                                                 String persDefName,
                                                 DefinitionObject staticDef,
                                                 int exId, Class claz, boolean sub) {
        return doFindSessionDefObject(2,
                                      metaObjectName, 
                                      persDefName,
                                      staticDef,
                                      exId, 
                                      claz, 
                                      sub, 
                                      false, 
                                      true);
    }

    /**
     * User defs use scope 3 under the persdef.user. name; the base name is validated before the
     * session container is searched.
     */
    public Object findUserDefObject(String staticDefName, int exId, Class claz, boolean sub, boolean noUpdateCheck) {
        validateSessionDefName(staticDefName, exId);
        return doFindSessionDefObject(3,  
                                      staticDefName, 
                                      getUserDefObjectName(staticDefName),
                                      null,                                      
                                      exId, 
                                      claz, 
                                      sub, 
                                      noUpdateCheck,
                                      true);
    }

    public Object findUserDefObject(String staticDefName, int exId, Class claz, boolean sub) {
        return findUserDefObject(staticDefName, exId, claz, sub, false);
    }

    public Object findPersDefObject(String staticDefName, int exId, Class claz, boolean sub) {        
        return findPersDefObject(staticDefName, exId, claz, sub, false);
    }

    /**
     * Personalizations use scope 2 under the persdef. name. noUpdateCheck true returns a cached
     * copy without asking MDS whether it changed.
     */
    public Object findPersDefObject(String staticDefName, int exId, Class claz, boolean sub, boolean noUpdateCheck) {
        validateSessionDefName(staticDefName, exId);
        return doFindSessionDefObject(2, 
                                      staticDefName, 
                                      getPersDefObjectName(staticDefName),
                                      null,
                                      exId, 
                                      claz, 
                                      sub, 
                                      noUpdateCheck, 
                                      true);
    }

    /**
     * Prefers the edit copy from the transfer manager and falls back to the loaded personalization
     * when none is made.
     */
    public Object findPersDefObjectForEdit( String staticDefName, int exId, Class claz, boolean sub ) {
        DefTransferManager editMgr = getDefTransferManager();
        PersDefBase pDef = editMgr.createEditPDef( staticDefName );
        if (pDef != null) {
            return pDef;
        } else {
            return findPersDefObject(staticDefName, exId, claz, sub);
        }
    }

    /**
     * Site defs use scope 4, with the name as both full name and stored name, in whatever
     * container getSiteDefContainer returns.
     */
    public Object findSiteDefObject(String metaObjectName, int exId, Class claz, boolean sub) {
        return doFindSessionDefObject(4, 
                                      metaObjectName, 
                                      metaObjectName, 
                                      null,
                                      exId, 
                                      claz, 
                                      sub, 
                                      false,
                                      true);
    }
   
    /**
     * Session defs use scope 1 under the name as given.
     */
    public Object findSessionDefObject(String metaObjectName, int exId, Class claz, boolean sub) {
        return doFindSessionDefObject(1, 
                                      metaObjectName, 
                                      metaObjectName, 
                                      null,
                                      exId, 
                                      claz, 
                                      sub, 
                                      false,
                                      true);
    }

    /**
     * Counts everything in the session container, creating the container if needed.
     */
    public int getSessPersDefObjCount() {
        DefinitionContext defCtx = getSessionDefContainer(true);
        return defCtx.getDefObjCount();
    }
    
    /**
     * Asks MDS only when MDS is in use and the def allows update checks. A def without an MDS key
     * counts as unchanged and is logged through logNulledByItems with any recorded clearing
     * history.
     */
    public boolean hasDefinitionBeenUpdated(final DefinitionObject def) {
        if (usesMDS() && !def.isSuppressUpdateCheck()) {
            MDSSession mdsSession = (MDSSession)ADFContext.getCurrent().getMDSSessionAsObject();
            String defFullName = def.getFullName();
            MOKey mdsKey = (MOKey)def.getMdsKey();
            if (mdsKey != null) {
                return hasDefinitionBeenUpdated(mdsSession, mdsKey, defFullName);
            } else {
                logNulledByItems(def, defFullName);
            }                        
        } else if (getDefCustLogger().isLoggable(Level.FINE)) {
            // defCustLogger is already set by the getDefCustLogger call in the condition.
            defCustLogger.fine("Pre-check failed, usesMDS=" + usesMDS() + 
                               ", suppressUpdateCheck=" + def.isSuppressUpdateCheck());            
        }
        return false;
    }

    public boolean hasDefinitionBeenUpdated(MDSSession mdsSession, MOKey mdsKey, String defFullName) {
        if (mdsKey != null) {
            // A mutated key counts as unchanged.
            if (mdsKey.isMutated()) {
                if (getDefCustLogger().isLoggable(Level.FINE)) {
                    defCustLogger.fine("mdsKey.isMutated(), key=" + mdsKey + 
                                       ", defFullName=" + defFullName);
                }
                return false;
            }
            try {
                boolean hasChanged = mdsSession.hasChanged(mdsKey);
                if (getDefCustLogger().isLoggable(Level.FINE)) {
                    defCustLogger.fine("hasChanged(mdsKey)=" + hasChanged + 
                                       ", key=" + mdsKey + 
                                       ", defFullName=" + defFullName);
                }
                return hasChanged;
            } catch (Throwable e) {
                if (getDefCustLogger().isLoggable(Level.FINE)) {
                    defCustLogger.log(Level.FINE, 
                                      defFullName + 
                                      ", key=" + mdsKey + 
                                      ", defFullName=" + 
                                      defFullName, e);
                }
                // a failing hasChanged check is treated as unchanged
            }
        }

        return false;
    }

    /**
     * Reloads the def from its own scope, full name and file through the tip MDS session, with no
     * static def and with references resolved; the copy is not registered in any container.
     * returnNullForError swallows only JboException.
     */
    public PersistableDefObject loadTipPersistableDefObject(PersistableDefObject def,
                                                            boolean returnNullForError) {
        PersistableDefObject tipObj;
        try {
            tipObj = (PersistableDefObject)loadDefObject(def.getDefScope(), def.getFullName(), def.getFileName(), 
                                                         null, true, false, true);
        } catch (JboException ex) {
            // If there was an error during init compute base, we want to ignore
            // this error
            if (returnNullForError) {
                tipObj = null;
            } else {
                throw ex;
            }
        }
        return tipObj;        
    }
    
    /**
     * This method throws PersInconsistentException if the def has been updated.
     * It throws PersInconsistentException with null content if the def persistence info
     * is not consistent with the MDS content.  It throws PersInconsistentException
     * with content if the def has been updated.  
     * @see PersInconsistentException
     * @param def
     */
    public void checkDefinitionUpdated(PersistableDefObject def) {
        if (usesMDS()) {
            MDSSession mdsSession = (MDSSession)ADFContext.getCurrent().getMDSSessionAsObject();

            MOKey mdsKey = (MOKey)def.getMdsKey();
            if (mdsKey == null) {
                throw new PersInconsistentException(CSMessageBundle.class,
                                                    "26073",
                                                    new Object[] { def.getFullName() });
            }
            if (mdsKey.isMutated()) {
                return;
            }
            // The 26072 exception carries the reloaded tip def, or null if reloading failed. The
            // first catch rethrows Jbo exceptions as they are, so only other throwables from
            // hasChanged get wrapped.
            try {
                if (mdsSession.hasChanged(mdsKey)) {
                    throw new PersInconsistentException(CSMessageBundle.class,
                                                        "26072",
                                                        new Object[] { def.getFullName() },
                                                        loadTipPersistableDefObject(def,true));
                }
            } catch (JboException jboEx) {
                throw jboEx;
            } catch (Throwable e){                
                throw new JboException(e);
            }
        }
    }

    /**
     * Remove the definition object forcefully from the defmgr if the definition had been modified outside this classloader/session
     * @param def
     * @return the removed definition, or null if the definition has not been updated
     */
    public Object removeDefinitionIfChanged(DefinitionObject def) {
        // removeDefinition(String) searches only the shared context, so a changed site or session
        // def is not evicted here.
        if (hasDefinitionBeenUpdated(def)) {
            return removeDefinition(def.getFullName());
        }
        return null;
    }

    public void deleteCustomizations(DefinitionObject def) throws UnsupportedUpdateException {
        MOReference moRef = (MOReference)def.getMdsReference();
        // With no MDS reference there is nothing to delete.
        if (moRef != null) {
            MDSSession mdsSession = (MDSSession)ADFContext.getCurrent().getMDSSessionAsObject();
            mdsSession.deleteAllCustomizations(moRef);
        }
    }
    
    public Object removeDefinition(DefinitionObject def) {
        return removeDefinition(def.getFullName());
    }
    
    @Concealed
    public void forgetDefChanges(int defScope, String metaObjectName) {
        // The tip session is used when no base MDS session exists, and for scope 3 in any case.
        boolean hasBaseMDSSess = ADFContext.getCurrent().hasBaseMDSSessionAsObject();
        boolean useTipMDSSess = !hasBaseMDSSess ||
                                (defScope == 3); //For system default userdef, always use TipMDSSess as baseMDSSess

        DefinitionContext defCtx;
        String baseDir;
        // Scope 4 uses the site container and base dir; every other scope uses the session ones.
        if (defScope == 4) {
            defCtx = getSiteDefContainer(true);
            baseDir = getSiteDefBaseDir();
        } else {
            defCtx = getSessionDefContainer(true);
            baseDir = getSessionDefBaseDir();
        }
        defCtx.forgetDefChanges(baseDir, metaObjectName, useTipMDSSess);
    }
    
    /**
     * Reads the document from the site or session container under that container's base dir and
     * builds a def from its root element; nothing is registered here. A missing file, or an
     * element marked EmptyDoc, yields null.
     */
    Object loadDefObject(final int defScope,
                               final String fullName,
                               final String metaObjectName , 
                               final DefinitionObject staticDef, 
                               final boolean forTip,
                               final boolean forEditOrig,
                               final boolean resolveDef) {
        Object obj = null;

        DefinitionContext defCtx;
        String baseDir;
        if (defScope == 4) {
            defCtx = getSiteDefContainer(true);
            baseDir = getSiteDefBaseDir();
        } else {
            defCtx = getSessionDefContainer(true);
            baseDir = getSessionDefBaseDir();
        }
        
        try {
            DefDocument doc = defCtx.readAndParseDTRTDef(baseDir, metaObjectName, forTip);
            if (doc != null) {
                DefElement elem = doc.getRootDefElement();
                PersistableDefObject pDef = createFromXMLWithStaticDef(defScope, fullName, metaObjectName,
                                                                       elem, staticDef, forEditOrig, resolveDef);
                // e.g. persdef.pkg.B trims to pkg.B.
                String trimmedMetaObjectName = metaObjectName;
                if (metaObjectName != null && metaObjectName.startsWith(PERS_DEF_PREFIX)) {
                    trimmedMetaObjectName = trimmedMetaObjectName.substring(PERS_DEF_PREFIX.length());
                }
                
                // A personalization whose stored name differs from fullName takes the stored name,
                // e.g. fullName pkg.A with persdef.pkg.B gets pkg.B. Otherwise fullName is set,
                // unless a static def was given for a PersDefBase, which keeps the name
                // createFromXMLWithStaticDef assigned.
                if (defScope == 2 && 
                    (pDef instanceof PersDefBase) &&
                    !fullName.equals(trimmedMetaObjectName)) {
                    ((PersDefBase)pDef).setFullName(trimmedMetaObjectName, false);                    
                } else if (staticDef == null || !(pDef instanceof PersDefBase)) {
                    pDef.setFullName(fullName);
                }

                // A loaded def is not new and, outside edit-original loads, not editable. The tip
                // flag, MDS key and MDS reference let hasDefinitionBeenUpdated check it later.
                pDef.setNew(false);
                // PersDef in editor is editable, but the underlying originalDef in the pDef is not.
                if (!forEditOrig) {
                    pDef.setEditable(false);
                }        
                pDef.setFromTip(forTip);
                pDef.setMdsKey(doc.getMdsKey());
                pDef.setMdsReference(doc.getMdsReference());
                obj = pDef;
            }
        } catch (NoXMLFileException e) {
            // a missing document yields null
        } catch (EmptyDocException emptyDocEx) {
            if (Diagnostic.isOn()){
                Diagnostic.println("The XML document for def " + metaObjectName + " is found, but it is marked as EmptyDoc.");
                Diagnostic.println("Processing as if the def does not exist");
            }
        }
        return obj;
    }
    
    /**
     * Returns the cached def unless it is missing or, for personalization and user scopes 2 and 3
     * without noUpdateCheck, it is non-editable and MDS reports it changed. In those cases the
     * test is repeated under the scope's locks and the def is reloaded; an editable def is kept
     * even when MDS reports a change.
     */
    Object doFindSessionDefObject(final int defScope,
                                  String fullName,
                                  final String metaObjectName , 
                                  final DefinitionObject staticDef, 
                                  final int exId, final Class claz, 
                                  final boolean sub, 
                                  final boolean noUpdateCheck, 
                                  final boolean doPersEnabledCheck) {
        DefinitionContext defCtx = (defScope == 4) ? getSiteDefContainer(true) : getSessionDefContainer(true); 
        Object obj = null;

        boolean hasBeenUpdated = false;
        obj = defCtx.findDefObj(metaObjectName);
        if (obj == null || 
            (!noUpdateCheck && 
              (defScope == 2 || 
                defScope == 3) && 
              (obj instanceof PersistableDefObject) && 
              !(((PersistableDefObject)obj).isEditable()) && 
              (hasBeenUpdated = hasDefinitionBeenUpdated((PersistableDefObject)obj)))) {
            lockDefinitionContext(defCtx.getScopeStr());
            try {
                obj = defCtx.findDefObj(metaObjectName);
                
                if (obj == null || 
                    (!noUpdateCheck && 
                      (defScope == 2 || 
                        defScope == 3) && 
                      (obj instanceof PersistableDefObject) && 
                      !(((PersistableDefObject)obj).isEditable()) && 
                      (hasBeenUpdated = hasDefinitionBeenUpdated((PersistableDefObject)obj)))) {

                    boolean hasBaseMDSSess = ADFContext.getCurrent().hasBaseMDSSessionAsObject();
                    boolean useTipMDSSess = !hasBaseMDSSess ||
                                            (defScope == 3); //For system default userdef, always use TipMDSSess as baseMDSSess


                    // An unsupported personalization yields null before anything is loaded, and
                    // fullName drops its persdef. prefix so the def gets the base name.
                    if (defScope == 2) {
                        if (doPersEnabledCheck && !isPersDefSupported()) {    
                            return null;
                        }
                  
                        if (fullName.startsWith(PERS_DEF_PREFIX)) {
                            fullName = fullName.substring(PERS_DEF_PREFIX.length());
                        }
                    }
                    // Validation runs only on the reload path, so a cached def is returned without
                    // it.
                    validateSessionDefName(metaObjectName, exId);

                    PersistableDefObject pOrigDef = (PersistableDefObject)obj;
                    obj = loadDefObject(defScope, fullName, metaObjectName, staticDef, useTipMDSSess, false, true);
                    if (obj != null) {
                        boolean convertPDefNoObject = false;
                        if (defScope == 2 ||
                            defScope == 3) {
                            int convertPDefsFlag = getConvertPDefsFlag();
                            // The container is checked again only when pdef conversion is on,
                            // since conversion during the load can leave a placeholder under this
                            // name; that placeholder then becomes the result.
                            if (convertPDefsFlag != FLAG_CONVERT_PDEFS_NONE) {
                                Object checkAgain = defCtx.findDefObj(metaObjectName);                    
                                if (checkAgain instanceof NoObjectPlaceHolder) {
                                    convertPDefNoObject = true;
                                    obj = checkAgain;
                                }
                            }
                        }
            
                        //register the def into the MOM if it is not placed by DTM during convert pdefs in.
                        if (!convertPDefNoObject) {
                            PersistableDefObject pNewDef = (PersistableDefObject)obj;
                            // The def registers itself into the site or session container, then
                            // finishes loading.
                            if (defScope == 4) {
                                pNewDef.registerSiteDefObject();
                            } else {
                                pNewDef.registerSessionDefObject();
                            }
                            pNewDef.callFinishedLoading();
                            obj = pNewDef;
                        }
                    }
                }
            } finally {
                unlockDefinitionContext(defCtx.getScopeStr());
            }
        }

        if ((claz != null) && !claz.isInstance(obj)) {

            // As a performance optimization, insert the NoObjectPlaceholder
            // if there is no object found in session/site scope so that we
            // don't keep loading to look for it over and over again.
            if (obj == null) {
                defCtx.insertDefObj( metaObjectName,  NoObjectPlaceHolder.getInstance(), false );
            }
            obj = null;
        }

        // objectFound is applied to whatever definition object is returned, cached or reloaded.
        if (obj instanceof DefinitionObject ) {
            obj = ((DefinitionObject) obj).objectFound();
        }
        return obj;
    }

    /**
     * Delegates to the shared context, passing recurse through.
     */
    public String[] getSubstitutedNames(String metaObjectName, boolean recurse) {
        DefinitionContext defCtx = getCurrentDefinitionContext(true);
        return defCtx.getSubstitutedNames(metaObjectName, recurse);
    }

    /**
     * Returns substitute name for metaObjectName
     */
    public String findSubstituteName(String metaObjectName) {
        try {
            DefinitionContext defCtx = getCurrentDefinitionContext(true);
            // Follows substitution chains to their end, e.g. A→B and B→C give C. Each name reached
            // is remembered, so a cycle such as A→B, B→A throws InvalidOperException 26036 on the
            // third step instead of looping.
            HashMap subNames = new HashMap(10);
            while (true) {
                String subName = null;
                // With the global map on, the substitute is the first JNDI binding under the name;
                // otherwise it comes from the shared DefinitionContext.
                if (useGlobalSubMap()) {
                    NamingEnumeration enumeration = mContext.listBindings(metaObjectName);
                    if (enumeration.hasMoreElements()) {
                        Binding binding = (Binding)enumeration.nextElement();
                        subName = (String)binding.getObject();
                    }
                } else {
                    subName = defCtx.findSubstitution(metaObjectName);
                }

                if (subName == null) {
                    break;
                }

                metaObjectName = subName;
                if (subNames.get(metaObjectName) != null) {
                    throw new InvalidOperException(CSMessageBundle.class, "26036", new Object[] {metaObjectName});
                }

                subNames.put(metaObjectName, metaObjectName);
            }
        } catch (NamingException nEx) {
            if (Diagnostic.isOn()) {
                Diagnostic.println("Error trying to find substitute name for " + metaObjectName);
                Diagnostic.printStackTrace(nEx);
            }
            // A JNDI failure becomes JboException 26049 with the naming exception attached.
            JboException rtEx = new JboException(CSMessageBundle.class, "26049", new Object[] {metaObjectName});
            rtEx.addToExceptions(nEx);
            throw rtEx;
        }

        return metaObjectName;
    }

    /**
     * Hook tried before loadFromXML. A non-null result goes back to the caller as it is, without
     * the name check, registration, reference resolution or finished-loading steps.
     */
    protected abstract Object loadSpecialObjects(DefElement xmlElem, String metaObjectName, String objType);
    
     protected abstract Object loadLazyFromSharedObject(String metaObjectName, ContainerDefImpl parent, boolean loadParent, boolean sub);

     /**
      * Loads a definition from XML and caches it, all under the shared context's locks; the cache
      * is checked again after the parent is loaded, and a missing document returns null. Special
      * objects return early. Otherwise the object is built, its name checked, added to its parent
      * or the shared context, its references resolved when lazy loading is off, and given its MDS
      * key before loading finishes.
      */
     protected Object loadLazyDefinitionObject(String metaObjectName, ContainerDefImpl parent, boolean loadParent, boolean sub) {
        DefinitionContext defCtx = getCurrentDefinitionContext(true);
        lockDefinitionContext(defCtx.getScopeStr());
        try {
            DefinitionObject childObject = null;

            String ext = JboNameUtil.getKnownMetaExtension(metaObjectName);
            // The parent is loaded first unless one was given, loadParent is false, or the name
            // ends with this manager's project extension.
            if( parent == null && loadParent &&
               (ext == null || !ext.equals(getProjectFileExtension()))) {
                parent = loadParent(metaObjectName, ext);
            }
            try {
                // Looked up again under the lock, because another thread may have loaded it while
                // this one waited.
                childObject = (DefinitionObject)defCtx.findDefObj(metaObjectName);
                
                if(childObject != null) {
                    return childObject;
                }
                
                DefDocument doc = loadDefDocument(metaObjectName, false);
                // Config-level trace of document lookups for value-map names, misses included.
                if(mBug21925938Logger.isConfig() && metaObjectName.startsWith("oracle.jbo.valuemaps.")) {
                    mBug21925938Logger.config("metaObjectName=" + metaObjectName + " doc=" + doc);
                }
                if (doc == null) {
                    return null;
                }
                
                DefElement elem = doc.getRootDefElement();

                Object obj = null;
                String objType = elem.getNodeName();

                obj = loadSpecialObjects(elem, metaObjectName, objType);
                if (obj != null) {
                    return obj;
                }

                childObject = loadFromXML(metaObjectName, elem, objType);

                // The expected name is the parent's container part, a dot, the element's own name
                // and any extension; with parent pkg.sub.sub and element EmpVO this is
                // pkg.sub.EmpVO. A dynamic-container child compares the requested name with
                // itself, and a parentless one compares the bare element name.
                if (childObject != null) {
                    String objName = null;
                    if (parent != null) {
                        if (parent != getDynamicObjectsContainer(false)) {
                            objName = JboNameUtil.getContainerPartOfName(parent.getFullName()) + "." + childObject.getName();
                            if (ext != null) {
                                objName = objName + ext;
                            }
                        } else {
                            objName = metaObjectName;
                         // Package name in metaObjectName should be same as obj name
                        }
                    } else {
                        objName = childObject.getName();
                    }

                    // A mismatch throws NoDefException 25080 unless substitute-stat is on.
                    if (!isSubstituteStat() && !objName.equals(metaObjectName)) {
                        if (Diagnostic.isOn()) {
                            Diagnostic.println(" Object name in xml file " + objName + " does not match metaobj name "
                                               + metaObjectName);
                        }

                        throw new NoDefException("25080", new Object[] { objName, metaObjectName });
                    }

                    // The full name is set to the requested name after the check, so a substituted
                    // object is cached under the name that was asked for.
                    childObject.setFullName(metaObjectName);

                    // shouldAddToParent returns true here, so the object goes into its parent; a
                    // subclass that returns false has it cached directly in the shared context as
                    // ageable.
                    if (parent != null && shouldAddToParent(childObject, parent)) {
                        parent.addChild(childObject);
                    } else {
                        defCtx.insertDefObj(metaObjectName, childObject, true);
                    }

                    // References are resolved at load time only when lazy loading is off.
                    if(!isLazyLoadingInDefMap()) {
                        childObject.resolveReferences();
                    }

                    // The MDS key and reference come from the parsed document, so update checks
                    // can ask MDS about this object.
                    childObject.setMdsKey(doc.getMdsKey());
                    childObject.setMdsReference(doc.getMdsReference());
                    childObject.callFinishedLoading(); 
                }
            } catch (JboException jboEx) {
                // Jbo exceptions pass through; other exceptions become JboException 26049 with the
                // cause attached.
                throw jboEx;
            } catch (Exception e) {
                if (Diagnostic.isOn()) {
                    String documentName = JboNameUtil.getDocumentName(metaObjectName);
                    Diagnostic.println("Generic exception trying to load XML File " + documentName );
                    Diagnostic.printStackTrace(e);
                }
                JboException rtEx = new JboException(CSMessageBundle.class, "26049", new Object[] {
                                                     metaObjectName });
                rtEx.addToExceptions(e);
                throw rtEx;
            }

            return childObject;
        } finally {
            unlockDefinitionContext(defCtx.getScopeStr());
        }
    }

      @Concealed
      protected boolean shouldAddToParent(DefinitionObject child, ContainerDefImpl parent) {
         return true;   
      }
       

    /**
     * Builds a definition from XML like loadLazyDefinitionObject but neither looks it up in nor
     * stores it into any context, and sets no MDS key; the caller owns the result. The parent
     * package is still loaded and may be cached by loadParent.
     */
    protected Object loadDefinitionObjectWithoutCaching(String metaObjectName)  {
        DefinitionContext defCtx = getCurrentDefinitionContext(true);
        lockDefinitionContext(defCtx.getScopeStr());
        try {
                DefinitionObject childObject = null;

                String ext = JboNameUtil.getKnownMetaExtension(metaObjectName);
                ContainerDefImpl parent = loadParent(metaObjectName, ext);
       
                try {
                    childObject = null;

                    // loadDefElement throws NoXMLFileException for a missing document instead of
                    // returning null.
                    DefElement elem = loadDefElement(metaObjectName);

                    if (elem == null) {                        
                       if(getDefCustLogger().isLoggable(Level.WARNING)) {
                           getDefCustLogger().warning("Failed to find metaobject:" + metaObjectName);
                       }
                       return null;
                    }
                                               

                    Object obj = null;
                    String objType = elem.getNodeName();

                    obj = loadSpecialObjects(elem, metaObjectName, objType);
                    if (obj != null) {
                        return obj;
                    }

                    childObject = loadFromXML(metaObjectName, elem, objType);

                    if (childObject != null) {
                        String objName = null;
                        if (parent != null) {
                            if (parent != getDynamicObjectsContainer(false)) {
                                objName = JboNameUtil.getContainerPartOfName(parent.getFullName()) + "." + childObject.getName();
                                if (ext != null) {
                                    objName = objName + ext;
                                }
                            } else {
                                objName = metaObjectName;
                             // Package name in metaObjectName should be same as obj name
                            }
                        } else {
                            objName = childObject.getName();
                        }

                        if (!isSubstituteStat() && !objName.equals(metaObjectName)) {
                            if (Diagnostic.isOn()) {
                                Diagnostic.println(" Object name in xml file " + objName + " does not match metaobj name "
                                                   + metaObjectName);
                            }

                            throw new NoDefException("25080", new Object[] { objName, metaObjectName });
                        }

                        childObject.setFullName(metaObjectName);


                        if(!isLazyLoadingInDefMap()) {
                            childObject.resolveReferences();
                        }
                        childObject.callFinishedLoading(); 
                    }
                } catch (JboException jboEx) {
                    throw jboEx;
                } catch (Exception e) {
                    if (Diagnostic.isOn()) {
                        String documentName = JboNameUtil.getDocumentName(metaObjectName);
                        Diagnostic.println("Generic exception trying to load XML File " + documentName );
                        Diagnostic.printStackTrace(e);
                    }
                    JboException rtEx = new JboException(CSMessageBundle.class, "26049", new Object[] {
                                                         metaObjectName });
                    rtEx.addToExceptions(e);
                    throw rtEx;
                }

                return childObject;
            
        } finally {
            unlockDefinitionContext(defCtx.getScopeStr());
        }
    }

    /**
     * Parses through the shared context; null when no document exists.
     */
    DefDocument loadDefDocument(String metaObjectName, boolean forTip) {
        return getCurrentDefinitionContext(true).readAndParse(metaObjectName, forTip);        
    }

    /**
     * Throws NoXMLFileException instead of returning null; loadDefElementNoEx returns null
     * instead.
     */
    public DefElement loadDefElement(String metaObjectName) {
        DefDocument doc = loadDefDocument(metaObjectName, false);
        if (doc != null) {
            return doc.getRootDefElement();
        }
        throw new NoXMLFileException(metaObjectName);
    }

    @Concealed
    public DefElement loadDefElementNoEx(String metaObjectName) {
        DefDocument doc = loadDefDocument(metaObjectName, false);
        if (doc != null) {
            return doc.getRootDefElement();
        }
        return null;
    }

    /**
     * The subclass turns the root element into a definition object; null makes the loaders return
     * null without registering anything.
     */
    protected abstract DefinitionObject loadFromXML(String metaObjectName, DefElement xmlElem, String objType);
   
    /**
     * Finds or creates the container that owns childName: the extension is stripped, the package
     * part taken, and its last segment repeated to form the container's key. An initialized
     * container is found without locking; otherwise, under the shared context's locks, it is
     * loaded lazily, or an empty one is created when no document exists, and the result is marked
     * initialized.
     */
    private ContainerDefImpl loadParent( String childName , String ext)
    {
        String contName = childName;
        if( (ext != null) && contName.endsWith(ext) )
        {
            contName = childName.substring(0 , childName.length() - ext.length());
        }

        // If the container part of pkg.sub.EmpVO is pkg.sub, its last part is sub and the parent
        // key is pkg.sub.sub.
        contName = JboNameUtil.getContainerPartOfName(contName);
        // A name with no package part belongs to the dynamic-objects container in session scope.
        if( contName == null )
            return (ContainerDefImpl)getDynamicObjectsContainer();

        String lastPart = JboNameUtil.getLastPartOfName(contName);

        String parentName = contName + "." + lastPart;

        DefinitionContext defCtx = getCurrentDefinitionContext(true);
        Object obj = defCtx.findDefObj(parentName);
        // Lock-free fast path for an initialized container.
        if ((obj != null) && (obj instanceof ContainerDefImpl) && ((ContainerDefImpl)obj).isInitialized()) {
            return (ContainerDefImpl)obj;
        }

        ContainerDefImpl container = null;
        lockDefinitionContext(defCtx.getScopeStr());
        try {
        try {
            obj = defCtx.findDefObj(parentName);
            // Under the lock, any container found is returned, initialized or not, without being
            // marked initialized.
            if (obj != null && obj instanceof ContainerDefImpl) {
                return (ContainerDefImpl)obj;
            }
            container = (ContainerDefImpl)loadLazyDefinitionObject(parentName, null, false, true);

            // With no document, an empty shared-scope container named after the last part is
            // created and cached so later lookups find it.
            if (container == null) {
                container = createContainerDefObject(false);
                container.setDefScope(0);              
                container.setName(lastPart);
                container.setFullName(parentName);
                defCtx.insertDefObj(parentName, container, true);            
            }
        } catch (NoXMLFileException ex) {
            if (Diagnostic.isOn()) {
                Diagnostic.println("Cannot Load parent Package : " + parentName);
                Diagnostic.println("Business Object Browsing may be unavailable");
            }
            // Same empty container as above, built when loading throws NoXMLFileException.
            container = createContainerDefObject(false);

            container.setDefScope(0);
            container.setName(lastPart);
            container.setFullName( parentName  );
            defCtx.insertDefObj(parentName, container, true);
        }

        if (container != null) {
            container.setInitialized(true);
        }

        return container;
        } finally {
            unlockDefinitionContext(defCtx.getScopeStr());
        }
    }

    /**
     * Dynamic objects default to session scope, code 1.
     */
    protected ContainerDefImpl getDynamicObjectsContainer() {
        return findOrCreateDynamicObjectsContainerByScope(true, 1);
    }

    protected ContainerDefImpl getDynamicObjectsContainerByScope(int defscope) {
        return findOrCreateDynamicObjectsContainerByScope(true, defscope);
    }

    protected ContainerDefImpl getDynamicObjectsContainer(boolean doCreate) {
        return findOrCreateDynamicObjectsContainerByScope(doCreate, 1);
    }

    /**
     * Only scopes 1 (session) and 4 (site) are accepted; the site container uses the package name
     * with _SITE appended, e.g. dyn becomes dyn_SITE.
     */
    protected ContainerDefImpl findOrCreateDynamicObjectsContainerByScope(boolean doCreate, int defscope) {
        ContainerDefImpl container = null;
        String dynamicPackageName = getDynamicPackageName();

        DefinitionContext defCtx = null;
        switch (defscope) {
        case 1:
            defCtx = getSessionDefContainer(doCreate);
            break;
        case 4:
            defCtx = getSiteDefContainer(doCreate);
            // We need site scope classes inside a separate package so that their class names don't clash in
            // class loader with other DefinitionManagers.
            dynamicPackageName = dynamicPackageName+"_SITE";
            break;
        default:
            throw new JboException("Use session or site scope for dynamic objects package"); 
        }             

        // Without doCreate, a missing context gives null, and so does an existing but
        // uninitialized container.
        if (! doCreate && (defCtx == null))
            return null;

        Object obj = defCtx.findDefObj(dynamicPackageName);

        if ((obj != null) && (obj instanceof ContainerDefImpl) && ((ContainerDefImpl)obj).isInitialized()) {
            return (ContainerDefImpl)obj;
        }

        if( doCreate)
        {
            lockDefinitionContext(defCtx.getScopeStr());
            try {
                container = (ContainerDefImpl) defCtx.findDefObj(dynamicPackageName);
                if( container == null )
                {
                    // Created inside the scope's locks, then inserted non-ageable, marked
                    // synchronized and marked initialized.
                    container = createContainerDefObject(false);
                    container.setDefScope(1);
                    container.setName(dynamicPackageName);
                    container.setFullName(dynamicPackageName);
                    container.setSynchronized();
                    defCtx.insertDefObj(dynamicPackageName, container, false);
                }
                if (container != null) {
                    container.setInitialized(true);
                }
            } finally {
                unlockDefinitionContext(defCtx.getScopeStr());
            }
        }

        return container;
    }

    public abstract String getProjectExtensionFromMetaObjectName( String metaObjectName);

    protected abstract String getDynamicPackageName();

    /**
     * Project file extension, e.g. .jpx, appended to project names and used by initProject to
     * match global-substitution tokens.
     */
    protected abstract String getProjectFileExtension();
     
    protected abstract ContainerDefImpl createContainerDefObject(boolean bResolveRef);
    /**
     * Consulted once by usesMDS unless setUsesMDS has already decided.
     */
    protected abstract boolean usesMDSByDefault();

    private MOMParser createMOMParser() {
        // The parser type is fixed when a context is created, so a later setUsesMDS call does not
        // change existing contexts.
        return usesMDS() ? new MOMParserMDS(this) : new MOMParserNonMDS(this);
    }

    // --------------------------------------------------------------------------------------
    // ADFSessOptsChangeListener support
    // --------------------------------------------------------------------------------------

    /**
     * By default, the last part of the class name is used as the listener name.  This
     * method may be overridden by subclasses to return a different name.
     * @return the listener name
     */
    public String getListenerName() {
        return JboNameUtil.getLastPartOfName(getClass().getName());
    }

    /**
     * By default, a constant is return for this method.  This
     * method may be overridden by subclasses to return a different value.
     * @return the description
     */
    public String getListenerDescription() {
        return SESSOPTS_LISTENER_DESCRIPTION;
    }

    /**
     * Queue of weak references kept in session scope, created on demand with a second lookup under
     * the session-scope monitor and stored as transient when the scope is an ADFScope. create
     * false may return null. Weak references let listeners be garbage collected.
     */
    private Collection<WeakReference<ADFSessOptsChangeListener>> getSessOptsChangeListenerList(boolean create) {
        ADFContext adfContext = ADFContext.getCurrent();
        Map sessionScope = adfContext.getSessionScope();

        @SuppressWarnings("unchecked")
        Collection<WeakReference<ADFSessOptsChangeListener>> ret =
            (Collection<WeakReference<ADFSessOptsChangeListener>>)sessionScope.get(DEFMGR_SO_CHANGE_LISTENER_LIST);
        if (ret == null && create) {
            synchronized(sessionScope) {
                ret = (Collection<WeakReference<ADFSessOptsChangeListener>>)sessionScope.get(DEFMGR_SO_CHANGE_LISTENER_LIST);
                if (ret == null) {
                    ret = new ConcurrentLinkedQueue<WeakReference<ADFSessOptsChangeListener>>();
                    if (sessionScope instanceof ADFScope) {
                        ((ADFScope)sessionScope).putTransient(DEFMGR_SO_CHANGE_LISTENER_LIST, ret);
                    } else {
                        sessionScope.put(DEFMGR_SO_CHANGE_LISTENER_LIST, ret);
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Called to check a session options prior to it being set on the ADFContext.  Unless this sessOpts change
     * is not permitted, the change should be permitted.  
     * @param param indicating the parameter to be altered in the ADFSessionOptions
     * @param value is the value to be set on param
     * @param coercionLevel specifies whether coercion is being done, and if so, to what level
     * @param returnOnFirstErr true if checking should be canceled on the first error
     * @return a list of Throwables when this change should not be permitted
     * @see ADFSessionOptions#SESSOPT_ALL
     * @see ADFSessionOptions#COERCE_NONE
     * @see ADFSessionOptions#COERCE_DETACH_AM
     * @see ADFSessionOptions#COERCE_INIT_AM
     * @see ADFSessionOptions#COERCE_ALL_CTXSTORE
     * @see ADFSessionOptions#COERCE_DISCARD_ALL
     * @see ADFSessionOptions#COERCE_MDSSESS
     */
    @Override
    public List<Throwable> checkSessionOptionsChange(String param, Object value, int coercionLevel, boolean returnOnFirstErr) {
        return doCheckSessionOptionsChange(param, value, coercionLevel, returnOnFirstErr, false);
    }

    /**
     * Called after set ADFSessionOptions has permitted the change to the ADFSessionOptions.  Unless this 
     * sessOpts mutation is not permitted, the change should be permitted and finished.  
     * @param param indicating the parameter to be altered in the ADFSessionOptions
     * @param value is the value to be set on param
     * @param coercionLevel specifies whether coercion is being done, and if so, to what level
     * @param returnOnFirstErr true if checking should be canceled on the first error
     * @return a list of Throwables when this change should not be permitted
     * @see ADFSessionOptions#SESSOPT_ALL
     * @see ADFSessionOptions#COERCE_NONE
     * @see ADFSessionOptions#COERCE_DETACH_AM
     * @see ADFSessionOptions#COERCE_INIT_AM
     * @see ADFSessionOptions#COERCE_ALL_CTXSTORE
     * @see ADFSessionOptions#COERCE_DISCARD_ALL
     * @see ADFSessionOptions#COERCE_MDSSESS
     */
    @Override
    public List<Throwable> finishSessionOptionsChange(String param, Object value, int coercionLevel, boolean returnOnFirstErr) {
        return doCheckSessionOptionsChange(param, value, coercionLevel, returnOnFirstErr, true);
    }

    /**
     * Notifies every live listener for the check phase, or the finish phase when finish is set,
     * and gathers their Throwables. With returnOnFirstErr it stops after the first listener that
     * reports any. Cleared references are purged after the loop.
     */
    List<Throwable> doCheckSessionOptionsChange(String param, 
                                                Object value, 
                                                int coercionLevel, 
                                                boolean returnOnFirstErr, 
                                                boolean finish) {
        List<Throwable> retList = null;
        Collection<WeakReference<ADFSessOptsChangeListener>> listenerList = getSessOptsChangeListenerList(false);

        if (listenerList != null) {                        
            Iterator<WeakReference<ADFSessOptsChangeListener>> iter = listenerList.iterator();
            boolean hasNull = false;
            while (iter.hasNext()) {
                WeakReference<ADFSessOptsChangeListener> ref = iter.next();
                ADFSessOptsChangeListener listener = ref.get();
                // A cleared reference is skipped now and removed in the second pass below.
                if (listener == null) {
                    hasNull = true;                    
                    continue;
                }

                List<Throwable> lst = null;
                if (!finish) {
                    lst = listener.checkSessionOptionsChange(param, value, coercionLevel, returnOnFirstErr);
                } else {
                    lst = listener.finishSessionOptionsChange(param, value, coercionLevel, returnOnFirstErr);
                }
                if (lst != null && lst.size() > 0) {
                    if (retList == null) {
                        retList = new ArrayList<Throwable>(lst.size());
                    }
                    retList.addAll(lst);
                    if (returnOnFirstErr) {
                        // break from iterating through listener list
                        break;  
                    }
                }                
            }
            if (hasNull) {                
                iter = listenerList.iterator();
                while (iter.hasNext()) {
                    WeakReference<ADFSessOptsChangeListener> ref = iter.next();
                    ADFSessOptsChangeListener listener = ref.get();
                    if (listener == null) {
                        listenerList.remove(ref);
                    }
                }
            }            
        }                
        // Session definitions are purged at coercion level 10 whatever the listeners said, and at
        // level 20 only when no listener reported errors, e.g. level 20 with one error keeps them.
        if ((retList == null && coercionLevel == 20) ||
            (coercionLevel == 10)) {            
            removeAllSessionDefinitions();
        }

        return retList;
    }

    /**
     * Register the listener to listen for changes to the session options
     * @param listener the listener to be registered
     */
    public void addSessOptsChangeListener(ADFSessOptsChangeListener listener) {
        Collection<WeakReference<ADFSessOptsChangeListener>> listenerList = getSessOptsChangeListenerList(true);

        // Cleared references are pruned during the scan, and the same listener instance is not
        // added twice.
        Iterator<WeakReference<ADFSessOptsChangeListener>> iter = listenerList.iterator();
        while (iter.hasNext()) {
            WeakReference<ADFSessOptsChangeListener> entry = iter.next();
            ADFSessOptsChangeListener ref = entry.get();
            if (ref == null) {
                iter.remove();
                continue;
            }
            if (listener == entry.get()) {
                return;
            }
        }        
        listenerList.add(new WeakReference<ADFSessOptsChangeListener>(listener));
    }

    /**
     * Remove a registered listener from the listener list.
     * @param listener
     * @return true if the listener was found and hence removed, false if not found
     */
    public boolean removeSessOptsChangeListener(ADFSessOptsChangeListener listener) {
        Collection<WeakReference<ADFSessOptsChangeListener>> listenerList = getSessOptsChangeListenerList(false);
        
        if (listenerList == null) {
            return false;
        }
        
        Iterator<WeakReference<ADFSessOptsChangeListener>> iter = listenerList.iterator();
        while (iter.hasNext()) {
            WeakReference<ADFSessOptsChangeListener> ref = iter.next();
            // Matches by identity and removes only the first match.
            if (listener == ref.get()) {
                listenerList.remove(ref);
                return true;
            }            
        }
        
        return false;
    }
    
    /**
     * Registers this manager with ADFSessionOptions at most once per session, under the
     * session-scope monitor and marked by the session-scope entry. Returns the manager found
     * already registered, or null when this call did the registration.
     */
    ADFSessOptsChangeListener registerDefMgrWithSessOpts() {
        ADFContext adfContext = ADFContext.getCurrent();
        Map sessionScope = adfContext.getSessionScope();
        ADFSessOptsChangeListener listener = (ADFSessOptsChangeListener)sessionScope.get(DEFMGR_SESSOPTS_CHANGE_LISTENER);
        if (listener == null) {
            synchronized(sessionScope) {
                listener = (ADFSessOptsChangeListener)sessionScope.get(DEFMGR_SESSOPTS_CHANGE_LISTENER);
                if (listener == null) {
                    // Register the listener
                    ADFSessionOptions.addChangeListener(this);
                    if (sessionScope instanceof ADFScope) {
                        ((ADFScope)sessionScope).putTransient(DEFMGR_SESSOPTS_CHANGE_LISTENER, this);
                    } else {
                        sessionScope.put(DEFMGR_SESSOPTS_CHANGE_LISTENER, this);
                    }
                }
            }
        }

        return listener;
        
    }
    // --------------------------------------------------------------------------------------
    // End ADFSessOptsChangeListener support
    // --------------------------------------------------------------------------------------

    /**
     * Returns the DefinitionContext for site scoped objects.
     * In sandbox mode, or when site defs are used as session defs, the session
     * definition context is returned.  Otherwise the site definition context
     * for the current label is returned when the def mode is SITE, and the
     * session definition context when it is not.
     * @param doCreate true to create if it doesn't already exist, false otherwise
     * @return the DefinitionContext for site scoped objects.
     */
   public DefinitionContext getSiteDefContainer(boolean doCreate) {
       ADFContext adfContext = ADFContext.getCurrent();
       ADFSessionOptions sessOpts = (ADFSessionOptions)adfContext.getCurrentADFSessionOptions();
       boolean sandboxOn = (sessOpts != null && sessOpts.getSandboxName() != null) || isSiteDefsAsSessionDefs();
       boolean labelReadOn = (sessOpts != null && sessOpts.getBaseLabel() != null);
       boolean defModeSite = (sessOpts != null && sessOpts.getDefMode() != null && ADFSessionOptions.DefMode.SITE.name().equals(sessOpts.getDefMode()));
       // Logs the three flags at FINEST once per session, using a session-scope marker entry.
       if ((adfContext.getSessionScope() != null) && 
           (adfContext.getSessionScope().get("oracle.adf.model.label.read.config.values")==null))
       {
           // log a message if verbose logging is enabled only once in this method. just put a marker string
           // in session scope to avoid repeated logging of the values in this transaction scope.
           Logger logger = getDefCustLogger();
                   
           if (logger.isLoggable(Level.FINEST)) {
               logger.log(Level.FINEST, " sandboxOn = " + sandboxOn + " labelReadOn = " + labelReadOn + " defModeSite = " + defModeSite);                   
           }
           adfContext.getSessionScope().put("oracle.adf.model.label.read.config.values", "True");
       }
       if (!sandboxOn) {
            if (labelReadOn) {
                if (defModeSite) { 
                    return getSiteDefContainer(doCreate, adfContext, sessOpts);
                } else {
                    return getSessionDefContainer(doCreate);
                }
            } else if (defModeSite) { 
                return getSiteDefContainer(doCreate, adfContext, sessOpts);
            }
        }
       
        // At this point, we are either in sandbox mode, or in regular def semantics
        return getSessionDefContainer(doCreate);
   }
   
   /**
    * Site contexts are kept per label in an application-scope WeakHashtable, with no label filed
    * under __none__; the table and each context are created with a second lookup under a monitor.
    * A new context also goes into a two-slot strong-reference array, slot 0 for __none__ and slot
    * 1 for labels, so a newer labeled context replaces the older one there. doCreate false returns
    * null when either is missing.
    */
   private DefinitionContext getSiteDefContainer(boolean doCreate,
                                                 ADFContext adfContext,
                                                 ADFSessionOptions sessOpts) {
       Map appScope = adfContext.getApplicationScope();
       WeakHashtable defContainerMap = (WeakHashtable)appScope.get(SITEDEF_CONTAINER_MAP);
       String containerMap = "existing";
       if (defContainerMap == null && doCreate) {
           synchronized(appScope) {
               defContainerMap = (WeakHashtable)appScope.get(SITEDEF_CONTAINER_MAP);
               if (defContainerMap == null) {
                   defContainerMap = new WeakHashtable(20);
                   appScope.put(SITEDEF_CONTAINER_MAP, defContainerMap);
                   containerMap = "new";
               }
           }
       }
    
       DefinitionContext defContext = null;
       if (defContainerMap != null) {
           String labelName = (sessOpts != null) ? sessOpts.getLabel() : null;
           // If there is no labelName, we are saving to site def.  Force caching during the 
           // request by putting the def context into strong object map.
           boolean forLatest = false;
           if (labelName == null) {
               labelName = "__none__";
               forLatest = true;
           }
           
           // The context and its strong-reference slot are set under the table's monitor after a
           // second lookup.
           defContext = (DefinitionContext)defContainerMap.get(labelName);
           if (defContext == null && doCreate) {
               synchronized(defContainerMap) {
                   defContext = (DefinitionContext)defContainerMap.get(labelName);
                   if (defContext == null) {
                       registerDefMgrWithSessOpts();
                       MOMParser parser = createMOMParser();
                       defContext = new DefinitionContextAgeable("SITE", this, parser, mListener, false);
                       defContainerMap.put(labelName, defContext);
                       
                       Object[] strongRefs = (Object[])appScope.get(SITEDEF_CONTAINER_STRONG_REFS);
                       if (strongRefs == null) {
                           strongRefs = new Object[2];
                           appScope.put(SITEDEF_CONTAINER_STRONG_REFS, strongRefs);
                       }
                       if (forLatest) {
                           strongRefs[0] = defContext;
                       }
                       else {
                           strongRefs[1] = defContext;
                       }
                       if (mLockingLogger.isConfig()) {
                           defContext.setDiagnosticInfo("labelName=" + labelName + " : new defContext : " + containerMap + " defContainerMap");
                       }
                   }
                   else {
                       if (mLockingLogger.isConfig()) {
                           defContext.setDiagnosticInfo("labelName=" + labelName + " : existing defContext : " + containerMap + " defContainerMap");
                       }
                   }
               }
           }
       }
       return defContext;
   }

    /**
     * Returns the DefinitionContext for session scoped objects.
     * @param doCreate true to create if it doesn't already exist, false otherwise
     * @return the DefinitionContext for session scoped objects.
     */
    DefinitionContext getSessionDefContainer(boolean doCreate) {
       // During an MDS merge the session context belongs to the top merge entry and is created
       // without session-options registration; otherwise it lives in session scope, stored as
       // transient when the scope is an ADFScope. If the stored value has the wrong type, the
       // whole session scope is removed and, with doCreate, a new context is built in the fresh
       // scope.
       ADFContext adfContext = ADFContext.getCurrent();
   
        Map sessionScope = adfContext.getSessionScope();
        DefinitionContext sessDefCont = null;
        
        MergeContextEntry mcTOS = getMergeContextTOS();
        // If we are in mds merge, the session def container is associated
        // with the current mergeContext TOS entry.
        if (mcTOS != null) {
            sessDefCont = mcTOS.mSessDefContext;
        }
        else {
            try {
                sessDefCont = (DefinitionContext)sessionScope.get(SESSIONDEF_CONTAINER);
            } catch (java.lang.ClassCastException e) {
                // a ClassCastException means the session scope holds an object of
                // another type under this key; drop the scope and start over.
                ADFContext.getCurrent().removeScope("sessionScope");
                sessionScope = adfContext.getSessionScope();
            }
        }
        
        if (sessDefCont == null && doCreate) {
           synchronized(sessionScope) {
               // For a merge entry the session-scope value is not consulted and a new context is
               // made for the entry; otherwise the session scope is checked again under its
               // monitor.
               if (mcTOS != null || (sessDefCont = (DefinitionContext)sessionScope.get(SESSIONDEF_CONTAINER)) == null) {
                   // It's only needed o register listener during non-mds-merge
                   if (mcTOS == null) {
                       registerDefMgrWithSessOpts();
                   }
                   MOMParser parser = createMOMParser();
                   sessDefCont = new DefinitionContextAgeable("SESSION", this, parser, mListener, false);
                   
                   if (mcTOS != null) {
                       mcTOS.mSessDefContext = sessDefCont;
                   }
                   else if (sessionScope instanceof ADFScope) {
                       ((ADFScope)sessionScope).putTransient(SESSIONDEF_CONTAINER, sessDefCont);
                   } else {
                       sessionScope.put(SESSIONDEF_CONTAINER, sessDefCont);
                   }
               }
           }
       }
       return sessDefCont;
    }
   
    /**
     * Builds a project container from the parsed document with the given scope, loads its
     * contents, registers its substitutes and caches it: a shared project in the given context,
     * any other in the session context. Exceptions other than JboException become JboException
     * 26049.
     */
    private ContainerDefImpl loadProjectDefinition(int defScope,
                                                   DefinitionContext defCtx,
                                                   DefDocument doc,
                                                   String metaObjectName) {
        try {
            DefElement elem = doc.getRootDefElement();
            String xmlType = elem.getNodeName();
            ContainerDefImpl pInfo;

            pInfo = (ContainerDefImpl)createContainerDefObject(true);

            HashMap visited = new HashMap(20);

            pInfo.setDefScope(defScope);
            visited.put(metaObjectName, metaObjectName);
            
            pInfo.setIsProject(true);
            
            // Published as the project definition before its contents load, so
            // getProjectDefinition already returns it while loadXMLContents runs.
            setProjectDefinition(pInfo);
            
            pInfo.loadXMLContents(elem, metaObjectName);

            // Substitutes are bound before the project is cached; initSubExtendsPropForProject
            // later turns hasSubstitutes into substitute-stat.
            if (registerSubstitutes(defCtx, pInfo.getSubstitutes(true))) {
                pInfo.setHasSubstitutes(true);
            }

            // A shared-scope project is cached in the given context; any other goes to the session
            // context.
            if( pInfo.getDefScope() == 0 ) {
                defCtx.insertDefObj(metaObjectName, pInfo, true);
            } else {
                getSessionDefContainer(true).insertDefObj(metaObjectName, pInfo, true);
            }
            return pInfo;

        } catch( JboException e ) {
            throw e;
        } catch( Exception e ) {
            if( Diagnostic.isOn() ) {
                String documentName = JboNameUtil.getDocumentName(metaObjectName);
                Diagnostic.println("Unexpected exception loading XML file " + documentName);
                Diagnostic.printStackTrace(e);
            }
            JboException je = new JboException(CSMessageBundle.class, "26049", new Object[] { metaObjectName });
            je.addToExceptions(e);
            throw je;
        }
    }

    /**
     * Throws unless a subclass overrides it.
     */
    protected ContainerDefImpl loadProjectDefinition(InputStream is, String metaObjectName) {
        throw new UnsupportedOperationException();
    }

    protected ContainerDefImpl loadProjectDefinition(Reader reader, String metaObjectName) {
        throw new UnsupportedOperationException();
    }

    /**
     * @see oracle.jbo.MetaObjectManager#loadProjectDefinition
     */
    @Restricted
    public  ContainerDefImpl loadProjectDefinition( String projectName ) {
      // Shared scope, with the manager's own project extension.
      return loadProjectDefinition(projectName, null);
    }

    protected ContainerDefImpl loadProjectDefinitionInSession( String projectName, String projectFileExtension ) {
        return loadProjectDefinition(projectName, projectFileExtension, "SESSION");        
    }

    protected ContainerDefImpl loadProjectDefinition( String projectName, String projectFileExtension) {
        return loadProjectDefinition(projectName, projectFileExtension, "SHARED");
    }
       /**
        * The project file name is projectName plus extension, e.g. Model and .jpx give Model.jpx.
        * SESSION, SITE and any other scope select the session (1), site (4) and shared (0)
        * contexts. An initialized project is returned without locking; otherwise, under the
        * scope's locks, the document is parsed and loaded, its MDS key and reference attached, and
        * the container marked initialized. A missing document returns null; an invalid name throws
        * 151 when validation is on.
        */
       private ContainerDefImpl loadProjectDefinition( String projectName, String projectFileExtension, String scope) {
        ContainerDefImpl obj;
        if (isValidateName() && !JboNameUtil.isFullNameValid(projectName)) {
            throw new InvalidDefNameException(151, projectName);
          }
      
        String projectExt = (projectFileExtension != null) ? projectFileExtension : getProjectFileExtension();
        String metaObjectName = projectName + projectExt;
      
        DefinitionContext defCtx = null;
        int defScope;
        if ("SESSION".equals(scope)) {
            defCtx = getSessionDefContainer(true);
            defScope = 1;
        } else if ("SITE".equals(scope)) {
            defCtx = getSiteDefContainer(true);
            defScope = 4;
        } else {
            defCtx = getCurrentDefinitionContext(true);
            defScope = 0;
        }

        obj = (ContainerDefImpl)defCtx.findDefObj(metaObjectName);
        if ((obj != null) && obj.isInitialized() && obj.isProject()) {
            if(mJpxLogger.isLoggable(Level.FINE)) {
                mJpxLogger.fine("loadProjectDefinition - jpx found and returned: " + metaObjectName);
            }
            return obj;
        }
      
        ContainerDefImpl container = null;
        lockDefinitionContext(defCtx.getScopeStr());
        try {
            obj = (ContainerDefImpl)defCtx.findDefObj(metaObjectName);
            if ((obj != null) && obj.isInitialized() && obj.isProject()) {
                if (obj instanceof ContainerDefImpl) {
                    container = (ContainerDefImpl)obj;
                    if(getDefCustLogger().isLoggable(Level.FINE)) {
                        defCustLogger.fine("DefObject found inside DCL: " + metaObjectName);
                    }
                } else { // VO.jpx - not a ContainerDefImpl
                   if(getDefCustLogger().isLoggable(Level.FINE)) {
                       defCustLogger.fine(metaObjectName + " not a ContainerDefImpl!");
                   }
                }
            } else {
                DefDocument doc = defCtx.readAndParse(metaObjectName, false);
                if (doc == null) {
                    return null;
                }

                Object mdskey = doc.getMdsKey();
                Object mdsReference = doc.getMdsReference();
                obj = loadProjectDefinition(defScope, defCtx, doc, metaObjectName);
                if (obj instanceof ContainerDefImpl) {
                    container = (ContainerDefImpl)obj;
                    container.setMdsKey(mdskey);
                    container.setMdsReference(mdsReference);
                    container.setInitialized(true);
                } else { // VO.jpx - not a ContainerDefImpl
                    if(getDefCustLogger().isLoggable(Level.FINE)) {
                        defCustLogger.fine(metaObjectName + " not a ContainerDefImpl!");
                    }
                }
            }
        } finally {
            unlockDefinitionContext(defCtx.getScopeStr());
        }
        return container;
    }
    
    /**
     * The project name comes from the project property; empty or unset means no project.
     */
    public ContainerDefImpl loadProjectDefinition() {
        String projectName = PropertyMetadata.JBO_PROJECT.getProperty();

        // Error protection
        // The project must have a name
        if (!JboEnvUtil.isEmptyString(projectName)) {
           return loadProjectDefinition(projectName);
        }
        return null;
    }

    /**
     * Copies the project's substitute flag into the settings map; with no project the flag stays
     * as it was.
     */
    protected void initSubExtendsPropForProject() {
        ContainerDefImpl proj = initProject();
        if (proj != null) {
            setSubstituteStat(proj.hasSubstitutes());
        }
    }

    /**
     * Returns the cached project when it is initialized. Otherwise a set global-substitution
     * property is a comma list of ext:project tokens or bare names, and the first token whose
     * extension matches this manager's is loaded, bare names matching only .jpx; e.g.
     * 'xcfg:Cfg,Model' read by a .jpx manager loads Model. Tokens are not trimmed individually.
     * Without the property, the settings-map project is read under the shared context's locks.
     */
    ContainerDefImpl initProject() {
        ContainerDefImpl proj = null;
        ContainerDefImpl oldProj = getProjectDefinition();
        if ((oldProj == null) || !oldProj.isInitialized()) {
            String gblSubst = PropertyMetadata.GLOBAL_SUBSTITUTION.getProperty();
            if (!JboEnvUtil.isEmptyString(gblSubst)) {
                gblSubst = gblSubst.trim();
                StringTokenizer tok = new StringTokenizer(gblSubst, ",");
                while (tok.hasMoreTokens()) {
                    String nextTok = tok.nextToken();
                    int index = nextTok.indexOf(':');
                    String ext = null;
                    String projName = nextTok;
                    if (index >= 0) {
                        ext = '.' + nextTok.substring(0, index);
                        projName = nextTok.substring(index + 1);
                    }

                    // a token without extension applies to .jpx projects
                    if (((ext == null) && getProjectFileExtension().equals(".jpx"))
                        || getProjectFileExtension().equals(ext)) {
                        try {
                            proj = loadProjectDefinition(projName);
                        } catch (NoXMLFileException ex) {
                            if (Diagnostic.isOn()) {
                                Diagnostic.println("Cannot find the Factory-Substitution-List project file: " + projName + " of extension " + getProjectFileExtension());
                                Diagnostic.printStackTrace(ex);
                            }
                            throw ex;
                        }
                        break;
                    }
                }
            } else {
                DefinitionContext defCtx = getCurrentDefinitionContext(true);
                lockDefinitionContext(defCtx.getScopeStr());
                try {
                    proj = getProjectDefinition();
                } finally {
                    unlockDefinitionContext(defCtx.getScopeStr());
                }
            }
        } else {
            proj = oldProj;
        }

        return proj;
    }

    /**
     * For internal use only
     */
    protected ContainerDefImpl getProjectDef() {
        return initProject();
    }

    public boolean is323Compatible() {
        return m323Compatible;
    }

    public boolean is903Compatible() {
        return m903Compatible;
    }

    public boolean isDupBaseDef() {
        // if the in memory flag is not set, then check the AdfmConfig custom
        // property one more time as it can be set later than bc4j starts.
        if (getDupBaseDef() == -1) {
            // Only exactly 'true' maps to 1, and once 0 or 1 is stored AdfmConfig is not consulted
            // again.
            Object val = AdfmConfig.getCustomProperty("jbo.dupbasedef");
            if (val != null) {
                String flag = val.toString();
                boolean bVal = "true".equals(flag);
                if (Diagnostic.isOn() ) {
                    Diagnostic.println(PropertyMetadata.JBO_DUP_BASE_DEF + " from AdfmConfig Flag: " + bVal + ", str: " + flag);
                }
                setDupBaseDef(bVal ? 1 : 0);
            } else {
                setDupBaseDef(0);
            }
        }
        return getDupBaseDef() == 1;
    }

    private void initCompatibilityFlags() {
        m323Compatible = getBooleanFlag(PropertyMetadata.JBO_323_COMPATIBLE, false);
        m903Compatible = getBooleanFlag(PropertyMetadata.JBO_903_COMPATIBLE, false);
    }

    /**
     * An unset property keeps the default; any set value other than exactly 'true' gives false,
     * e.g. 'TRUE' gives false even with a true default. The result is printed to Diagnostic.
     */
    protected boolean getBooleanFlag(PropertyMetadata prop, boolean deflt)
    {
        String flag=prop.getProperty();
        boolean retVal=deflt;
        if (flag != null ) {
            retVal = "true".equals(flag);
        }
        if (Diagnostic.isOn()) {
            Diagnostic.println(prop + " Flag: " + retVal + ", str: " + flag);
        }
        return retVal;
    }

    /**
     * Trimmed property values, or their defaults when unset, form the JNDI environment. Any
     * failure is wrapped in PersistenceException 26024 with the cause attached and rethrown.
     */
    private void initJNDIContext() {
        try {
            String contextFactory=null;
            Object cntFactory = PropertyMetadata.MOM_CONTEXT_FACTORY.getProperty();
            if ( cntFactory != null) {
                contextFactory = ((String)cntFactory).trim();
            } else {
                contextFactory = PropertyMetadata.MOM_CONTEXT_FACTORY.getDefault();
            }
            String initialContext=null;
            Object initCxt = PropertyMetadata.MOM_INITIAL_CONTEXT.getProperty();
            if ( initCxt != null) {
                initialContext = ((String)initCxt).trim();
            } else {
                initialContext = PropertyMetadata.MOM_INITIAL_CONTEXT.getDefault();
            }
            Hashtable env = new Hashtable(5);
            env.put(PropertyMetadata.INITIAL_CONTEXT_FACTORY.getName(), contextFactory);
            env.put(PropertyMetadata.MOM_INITIAL_CONTEXT.getName(), initialContext);

            mContext = createInitialContext(env);

        } catch (Exception ex) {
            PersistenceException pe = new oracle.jbo.PersistenceException("26024", null);
            pe.addToExceptions(ex);
            if (Diagnostic.isOn()) {
                Diagnostic.println("DefinitionManager: Error Creating Initial Context ");
                Diagnostic.println("Exception class is " + pe.getClass().getName());
                Diagnostic.printStackTrace(pe);
            }
            throw pe;
        }
    }

    /**
     * Reads the property into the settings map once: 'true' stores 1, 'false' 0 and any other
     * value -2, while an unset property leaves -1 so it is read again on the next call. Only 0
     * returns false, e.g. ' FALSE ' trims to FALSE, stores -2 and returns true.
     */
    public boolean getLazyLoadProp() {
        if (getLazyLoadingPropInDefMap() == -1){
            String lazyLoadStr = PropertyMetadata.IS_LAZY_LOADING_TRUE.getProperty();
            if (lazyLoadStr != null) {
                lazyLoadStr = lazyLoadStr.trim();

                if ( lazyLoadStr.equals("true")) {
                    setLazyLoadingPropInDefMap(1);
                } else if( lazyLoadStr.equals("false") ) {
                    setLazyLoadingPropInDefMap(0);
                } else {
                    setLazyLoadingPropInDefMap(-2);
                }
            }
        }
            if (getLazyLoadingPropInDefMap() == 0){
                return false;
            } else {
                return true;
            }
    }

    /**
     * Property defaults fill a null factory or initial context. Failures are only printed, and if
     * createInitialContext throws, mContext keeps its previous value.
     */
    public void loadContext(String cusContextFactory, String initContext) {
        try {
            if (cusContextFactory == null) {
                String ctxFact = PropertyMetadata.MOM_CONTEXT_FACTORY.getDefault();
                cusContextFactory = ctxFact;
            }

            if (initContext == null) {
                String initCtx=PropertyMetadata.MOM_INITIAL_CONTEXT.getDefault();
                initContext = initCtx;
            }

            Hashtable env = new Hashtable(10);
            env.put(PropertyMetadata.INITIAL_CONTEXT_FACTORY.getName(), cusContextFactory);
            env.put(PropertyMetadata.MOM_INITIAL_CONTEXT.getName(), initContext);

            mContext = createInitialContext(env);

            if (mContext == null) {
                return;
            }

            if (Diagnostic.isOn()) {
                Diagnostic.println("DefinitionManager: Created Initial Context '" + mContext + "'");
            }

        } catch (Exception e) {
            if (Diagnostic.isOn()) {
                Diagnostic.println("Error Loading Initial Context");
                Diagnostic.printStackTrace(e);
            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    public Properties getMOMProperties() {
        return MOMProperties.getProperties();
    }

    /**
     * For each old→new pair, binds only when the old name has no substitution yet: into the JNDI
     * context, also recording new→[old...] in the substituted map, or into the given
     * DefinitionContext. A different existing binding is kept and logged. Returns true if at least
     * one binding was made. With the global map on, each call starts a fresh substituted map, so
     * only this call's reverse lists remain.
     */
    private boolean registerSubstitutes(DefinitionContext defCtx, Map subs) throws Exception {
        boolean hasSubstitutes = false;

        if( subs == null || subs.size() <= 0 ) {
            return hasSubstitutes;
        }
        if (useGlobalSubMap()) {
            if(mJpxLogger.isLoggable(Level.INFO)) {
                mJpxLogger.info("registerSubstitutes - global subsititution map");
            }
            setSubstitutedMap(new HashMap(10));
        }
        Iterator en = subs.keySet().iterator();
        while (en.hasNext()) {
            String oldName = (String)en.next();
            String newName = (String)subs.get(oldName);
    
            String subName = null;
            if (useGlobalSubMap()) {
                NamingEnumeration bindingsEnum;
                bindingsEnum = mContext.listBindings(oldName);
                if( (bindingsEnum != null) && bindingsEnum.hasMoreElements() ) {
                    Binding binding = (Binding)bindingsEnum.nextElement();
                    subName = (String)binding.getObject();
                }
            } else {
                subName = defCtx.findSubstitution(oldName);
            }

            if (subName == null) {
                if (useGlobalSubMap()) {
                    mContext.bind(oldName, newName);
                    ArrayList lst = (ArrayList)getSubstitutedMap().get(newName);
                    if (lst == null) {
                        lst = new ArrayList(4);
                        getSubstitutedMap().put(newName, lst);
                    }
                    lst.add(oldName);
                } else {
                    defCtx.bindSubstitution( oldName, newName );
                }
                if(mJpxLogger.isLoggable(Level.INFO)) {
                    mJpxLogger.info("registerSubstitutes - old: " + oldName + "->" + newName);
                }
    
                hasSubstitutes = true;
            } else {
                // If the name has already been substituted, and the substitute
                // name is not the same as the one we are trying to register now,
                // then skip the registration.
                if (!newName.equals(subName)) {
                    if (mJpxLogger.isLoggable(Level.INFO)) {
                        mJpxLogger.info("registerSubstitutes - skipping substitution for: " + oldName + "->" + newName);            
                        mJpxLogger.info("  because one already exists.  Old: " + oldName + "->" + subName);
                    }
                }
            }
        }
        
        return hasSubstitutes;
    }

    public DefElement loadBaseXMLElement(String metaObjectName) {
        return loadBaseXMLElement(metaObjectName, 0);
    }
    
    /**
     * Scope 0 parses through the shared context, 4 through the site container under its base dir,
     * and any other scope through the session container; null when no document exists.
     */
    public DefElement loadBaseXMLElement(String metaObjectName, int defScope) {
        DefDocument defDoc;
        if (defScope == 0) {
            defDoc = getCurrentDefinitionContext(true).readAndParse(metaObjectName, false);
        } else if (defScope == 4) {
            defDoc = getSiteDefContainer(true).readAndParseDTRTDef(getSiteDefBaseDir(), metaObjectName, false);
        } else {
            defDoc = getSessionDefContainer(true).readAndParseDTRTDef(getSessionDefBaseDir(), metaObjectName, false);
        }
        if (defDoc != null)
            return defDoc.getRootDefElement();
        return null;
    }

    URL createURL(String fileName) {
        URL url = null;
        try {
            url = new URL(fileName);
        } catch (MalformedURLException ex) {
            File f = new File(fileName);
            try {
                String path = f.getAbsolutePath();
                String fs = System.getProperty("file.separator");
                if (fs.length() == 1) {
                    char sep = fs.charAt(0);
                    if (sep != '/') {
                        path = path.replace(sep, '/');
                    }
                    if (path.charAt(0) != '/') {
                        path = '/' + path;
                    }
                }
                path = "file://" + path;
                url = new URL(path);
            } catch (MalformedURLException e) {
                System.out.println("Cannot create url for: " + fileName);
                System.exit(0);
            }
        }
        return url;
    }

    /**
     * When JboEnvUtil.inJServer() is true, the context comes from the static createContext of a
     * helper class loaded by name; a NamingException it throws is rethrown as it is, and any other
     * failure is wrapped in NamingException with the root cause. Otherwise ReleaseAdapter creates
     * it with this class's loader.
     */
    private Context createInitialContext(Hashtable env) throws NamingException {
        if (JboEnvUtil.inJServer()) {
            try {
                Class cls = JBOClass.forName("oracle.jbo.server.xml.aurora.AuroraJNDIContextHelper");
                Method m = cls.getMethod("createContext", new Class[]{Hashtable.class});
                Object[] args = new Object[]{env};
                // throws
                //      IllegalAccessException: if the method is not accessible
                //      IllegalArgumentException: if wrong number of args or cannot be cast
                //      NullPointerException: method is null
                //      InvocationTargetException: if the method itself throws an exception.
                //              The cause of this is obtained by getTargetException()
                return (Context)m.invoke(null, args);
            } catch (InvocationTargetException ex) {
                Throwable e = ex.getTargetException();
                NamingException ne;
                if (e instanceof NamingException) {
                    ne = (NamingException)e;
                } else {
                    ne = new NamingException(e.getMessage());
                    ne.setRootCause(e);
                }
                throw ne;
            } catch (Exception ex) {
                NamingException ne = new NamingException(ex.getMessage());
                ne.setRootCause(ex);
                throw ne;
            }
        } else {
            return (Context) ReleaseAdapter.getInstance().createInitialContext(env, getClass().getClassLoader());
        }
    }

    /**
     * Prints VM and OS details through Diagnostic; a java.version starting with 1.1 uses the older
     * java.* properties. If reading a property throws, the values not yet read stay 'unknown' and
     * a warning is printed.
     */
    public void reportVMProperties() {
        String java_vm_version = "unknown";
        String java_vm_vendor = "unknown";
        String java_vm_name = "unknown";
        String java_os_name = "unknown";
        String java_os_version = "unknown";
        String java_user_name = "unknown";

        try {
            String shortJavaVersion = System.getProperty("java.version").substring(0, 3);
            if (shortJavaVersion.equals("1.1")) {
                java_vm_version = System.getProperty("java.version");
                java_vm_vendor = System.getProperty("java.vendor");
                java_vm_name = java_vm_vendor;
            } else {
                java_vm_version = System.getProperty("java.vm.version");
                java_vm_vendor = System.getProperty("java.vm.vendor");
                java_vm_name = System.getProperty("java.vm.name");
            }
            java_os_name = System.getProperty("os.name");
            java_os_version = System.getProperty("os.version");
            java_user_name = System.getProperty("user.name");
        } catch (Exception e) {
            Diagnostic.println("WARNING: ReportVMproperties had problems accessing SystemProperties");
        }
        Diagnostic.println(new StringBuffer("JavaVMVersion: ").append(java_vm_version));
        Diagnostic.println(new StringBuffer("JavaVMVendor: ").append(java_vm_vendor));
        Diagnostic.println(new StringBuffer("JavaVMName: ").append(java_vm_name));
        Diagnostic.println(new StringBuffer("OperatingSystemName: ").append(java_os_name));
        Diagnostic.println(new StringBuffer("OperatingSystemVersion: ").append(java_os_version));
        Diagnostic.println(new StringBuffer("OperatingSystemUsername: ").append(java_user_name));
    }

    public abstract String[] getXMLVersionArray();

    protected String getLatestDTDVersion() {
        return DTDVersion.getLatestXMLVersion(this);
    }

    /**
     * Prints two lines per entry: Use or Entry with its index and key, then the class name and
     * aging state.
     */
    public void dumpDefObjInfo(int index, Object key, DefinitionObjectInfo defObjInfo, boolean forUseChain, java.io.PrintWriter out) {
        Object defObj = defObjInfo.getDefinitionObject();
        String clsName = (defObj != null) ? defObj.getClass().getName() : "null";
        out.println((forUseChain ? "  Use " : "  Entry ") + index + ": " + key);
        out.println("     Obj = " + clsName + ", ageable = " + defObjInfo.isAgeable() + ", retired = " + defObjInfo.isRetired());
    }

    public void dumpMOM(Writer out, boolean dumpUseChain) {
        dumpMOM(out, dumpUseChain, true);
    }

    /**
     * Writes the shared context, then the session context, then each site context sorted by label.
     * The PrintWriter autoflushes on println, so each header reaches out before the context writes
     * to out directly.
     */
    public void dumpMOM(Writer out, boolean dumpUseChain, boolean skipNoObjForDefCust) {
        PrintWriter pw = new PrintWriter(out, true);

        DefinitionContext defCtx = getCurrentDefinitionContext(false);
        if (defCtx != null) {
            pw.println("<< Shared DefinitionContext >>");
            defCtx.dumpMOM(out, dumpUseChain, skipNoObjForDefCust);
        } else {
            pw.println("<< No shared DefinitionContext >>");
        }

        pw.println("");
        defCtx = getSessionDefContainer(false);
        if (defCtx != null) {
            pw.println("<< Session DefinitionContext >>");
            defCtx.dumpMOM(out, dumpUseChain, skipNoObjForDefCust);
        } else {
            pw.println("<< No session DefinitionContext >>");
        }


        // Iterate through site def map, and print the mom for each label
        ADFContext adfContext = ADFContext.getCurrent();
        Map appScope = adfContext.getApplicationScope();
        WeakHashtable defContainerMap = (WeakHashtable)appScope.get(SITEDEF_CONTAINER_MAP);
        if (defContainerMap != null) {
            ArrayList<String> arr = new ArrayList<String>(10);
    
            Enumeration kys = defContainerMap.keys();
            while (kys.hasMoreElements()) {
                String label = (String)kys.nextElement();
                arr.add(label);
            }
            
            // sort the labels for display purposes
            String[] labels = arr.toArray(new String[arr.size()]);
            Arrays.sort(labels);
            
            for (int j=0; j<labels.length; j++) {
                String label = labels[j];
                defCtx = (DefinitionContext)defContainerMap.get(label);
                if (defCtx != null) {
                    pw.println("");
                    pw.println("<< Site DefinitionContext for Label: " + label + " >>");
                    defCtx.dumpMOM(out, dumpUseChain, skipNoObjForDefCust);
                }
            }
        }
    }

    /**
     * Writes to standard output through a PrintWriter.
     */
    public void dumpMOM() {
        dumpMOM (new PrintWriter(System.out), true);
    }

    /**
     * Inserts into the shared context, creating it if needed; the two-argument form marks the
     * entry ageable.
     */
    protected void insertDefinition(String defObjName, Object defObj, boolean isAgeable) {
        DefinitionContext defCtx = getCurrentDefinitionContext(true);
        defCtx.insertDefObj(defObjName, defObj, isAgeable);
    }

    protected void insertDefinition(String defObjName, Object defObj) {
        insertDefinition(defObjName, defObj, true);
    }

    /**
     * Removes from the shared context only; null when that context does not exist.
     */
    protected Object removeDefinition( String defObjName ) {
        DefinitionContext defCtx = getCurrentDefinitionContext(false);
        if (defCtx == null) {
            return null;
        }

        return defCtx.removeDefObj(defObjName);
    }

    /**
     * Optionally evicts the def from its scope's container, then deletes its file through that
     * container: scope 4 site, 1 session, 2 session under persdef., and any other scope shared, if
     * the shared context exists. For a personalization, the result of dropping its name from the
     * pers-def registry replaces the delete result.
     */
    boolean removeAndDeleteDefinition(PersistableDefObject defObj, boolean removeFromDefMgr) {
        int defScope = defObj.getDefScope();
        String defObjName = defObj.getFullName();
        DefinitionContext defCtx = null;
        boolean retVal = true;
        if (defScope == 4) {
            if (removeFromDefMgr)
                removeSiteDefObject(defObjName);
            defCtx = (DefinitionContext)getSiteDefContainer(true);
        } else if (defScope == 1) {
            if (removeFromDefMgr)
                removeSessionDefObject(defObjName);
            defCtx = (DefinitionContext)getSessionDefContainer(true);
        } else if (defScope == 2) {
            if (removeFromDefMgr)
                removePersDefObject(defObjName);
            defCtx = (DefinitionContext)getSessionDefContainer(true);
        } else {
            if (removeFromDefMgr)
                removeDefinition(defObjName);
            defCtx = (DefinitionContext)getCurrentDefinitionContext(false);
        }
        String fullFileName = defObj.getFullFileName();

        if (defCtx != null) {
            retVal = defCtx.deleteDefinition(fullFileName);
        }

        if (defScope == 2 && defObj instanceof PersDefBase) {
            retVal = defCtx.removePersDefName( defObj.getClass(), defObj.getFileName() );
        }
        return retVal;
    }

    /**
     * Routes by package, site first, creating the context if needed.
     */
    public void insertDefinitionStringBuffer( String defObjName,  StringBuffer buf ) {
        DefinitionContext defCtx = null;
        if (isNameForSiteDef( defObjName )) {
            defCtx = (DefinitionContext)getSiteDefContainer(true);
        } else if (isNameForSessionDef( defObjName )) {
            defCtx = (DefinitionContext)getSessionDefContainer(true);
        } else {
            defCtx = (DefinitionContext)getCurrentDefinitionContext(true);
        }

        defCtx.insertStringBuffer( defObjName, buf );
    }
    
    /**
     * Routes like insertDefinitionStringBuffer and reads through DefinitionContextStandard.
     */
    public StringBuffer getDefinitionStringBuffer( String defObjName ) {
        DefinitionContext defCtx = null;
        if (isNameForSiteDef( defObjName )) {
            defCtx = (DefinitionContext)getSiteDefContainer(true);
        } else if (isNameForSessionDef( defObjName )) {
            defCtx = (DefinitionContext)getSessionDefContainer(true);
        } else {
            defCtx = (DefinitionContext)getCurrentDefinitionContext(true);
        }
        
        StringBuffer buf = ((DefinitionContextStandard)defCtx).getStringBuffer( defObjName );
        return buf;
    }

    /**
     * Purges string buffers in whichever of the site, session and shared contexts exist; when the
     * site container is the session one, it is purged twice.
     */
    public void removeAllDefinitionsStringBuffer() {
        DefinitionContext defCtx = (DefinitionContext)getSiteDefContainer(false);
        if (defCtx != null) {
            defCtx.purgeCacheStringBuffer();
        }
        defCtx = (DefinitionContext)getSessionDefContainer(false);
        if (defCtx != null) {
            defCtx.purgeCacheStringBuffer();
        }
        defCtx = (DefinitionContext)getCurrentDefinitionContext(false);
        if (defCtx != null) {
            defCtx.purgeCacheStringBuffer();
        }
       
    }
    
    /**
     * @return true if the give metaobject name is managed in the context of the current web application
     *   (different user requests within the same web application may be managed differently) 
     */
    public boolean isNameForSiteDef( String name ) {
        List siteDefPackages = getSiteDefPackages();
        return ADFContext.isNameInPackages( name, siteDefPackages );
    }
    
    public static List getSiteDefPackages() {
        return ADFContext.getCurrent().getSiteDefPackages();
    }

    public static String getDefCustomizerSuffix() {
        return DEF_CUSTOMIZER_SUFFIX;
    }

    /**
     * e.g. pkg and EmpVO give pkg.EmpVO__DefCustomizer__.
     */
    public static String getDefCustomizerFullName(String basePack, String baseDefName) {
        String defFullName = JboStringUtil.concat(basePack, ".", getDefCustomizerName(baseDefName)).toString();
        return defFullName;
    }

    /**
     * e.g. EmpVO gives EmpVO__DefCustomizer__.
     */
    public static String getDefCustomizerName(String baseDefName) {
        String defName = JboStringUtil.concat(baseDefName, DEF_CUSTOMIZER_SUFFIX).toString();
        return defName;
    }

    public static String getSiteDefBasePackage() {
        return "sitedef";
    }
    
    /*
     * Get the site def base directory for the current request.  This method
     * consults the site definition context for the site def base directory
     * used in site def get and save.
     */    
    public String getSiteDefBaseDir() {
        // Null when neither dir is set, including when no session container exists.
        DefinitionContext cont = getSiteDefContainer(false);
        if (cont != null && cont.getSiteDefBaseDir() != null) {
            return cont.getSiteDefBaseDir();
        }
        // Return the session dir in case session defs are being used 
        // as site/domain defs.
        return getSessionDefBaseDir();
    }
    
    /*
     * Set the site def base directory name to be used for get and set of 
     * site scoped temporary processing definitions.  The value is stored
     * on the site definition context.
     */
    public void setSiteDefBaseDir(String baseDir) {
        // Stored on whatever getSiteDefContainer returns, which outside SITE def mode is the
        // session container.
        DefinitionContext cont = getSiteDefContainer(true);
        cont.setSiteDefBaseDir(baseDir);
    }

    public boolean isNameForSessionDef( String name ) {
        List sessDefPackages = getSessionDefPackages();
        return ADFContext.isNameInPackages( name, sessDefPackages );
    }

    public static List getSessionDefPackages() {
        return ADFContext.getCurrent().getSessionDefPackages();
    }    
    
    /**
     * Returns the first configured session def package, or "sessiondef" if none is configured.
     */    
    public static String getSessionDefBasePackage() {
        List packages = getSessionDefPackages();
        if (packages.size() > 0) {
            return (String)packages.get(0);
        }
        return "sessiondef";
    }

    /**
     * Get the Jbo Static Value Provider to be used for creating
     * objects whose state is non-serializable.
     * @return the JboStaticValueProvider
     */
    @Concealed
    public static JboStaticValueProvider getStaticValueProvider() {
        return JboStaticValueProvider.getStaticValueProvider();
    }        
    
    /*
     * Get the session def base directory for the current request.  This method
     * consults the session definition context for the session def base directory
     * used in session def get and save.
     */        
    public String getSessionDefBaseDir() {
        // Null when the session container does not exist yet.
        DefinitionContext cont = getSessionDefContainer(false);
        if (cont == null) {
            return null;
        }
        return cont.getSessionDefBaseDir();
    }

    public void setSessionDefBaseDir(String baseDir) {
        DefinitionContext cont = getSessionDefContainer(true);
        cont.setSessionDefBaseDir(baseDir);
    }    
 
    // The pasted metaobject may be overridden by config settings in the pasted location.  
    public int getConfiguredDefScope(String fullName, int currentDefScope) {
        // Session packages take precedence here, the reverse of getDefinitionContext. A name in
        // neither list keeps currentDefScope; a session-package name returns 1 whatever was
        // passed.
        if (isNameForSessionDef(fullName)) {
            currentDefScope = 1;
        } else if (isNameForSiteDef(fullName)) {
            currentDefScope = 4;
        }
        return currentDefScope;
    }

    protected boolean addPersDefName(Class defClass, String fullName) {
        DefinitionContext cont = getSessionDefContainer(true);
        return cont.addPersDefName(defClass, fullName);      
    }

    protected void insertUserDefObject(String defObjName, Object defObj, boolean isAgeable) {
        String fullName = getUserDefObjectName(defObjName);
        insertSessionDefObject(fullName, defObj, isAgeable);
    }

    /**
     * Stored under the persdef. name; the name is registered for getAllDefinitionNames only when
     * the def is not new.
     */
    protected void insertPersDefObject(String defObjName, Object defObj, boolean isAgeable) {
        String fullName = getPersDefObjectName(defObjName);
        insertSessionDefObject(fullName, defObj, isAgeable);

        if (defObj instanceof PersDefBase && !((PersDefBase)defObj).isNew()) {
            addPersDefName(defObj.getClass(), fullName);
        }
    }

    /**
     * Uses whatever getSiteDefContainer returns, which may be the session container.
     */
    protected void insertSiteDefObject(String defObjName, Object defObj, boolean isAgeable) {
        DefinitionContext cont = getSiteDefContainer(true);
        cont.insertDefObj(defObjName, defObj, isAgeable);
    }

    protected void insertSessionDefObject(String defObjName, Object defObj, boolean isAgeable) {
        DefinitionContext cont = getSessionDefContainer(true);
        cont.insertDefObj(defObjName, defObj, isAgeable);
    }

    /**
     * Removes under the persdef.user. name from the session container.
     */
    protected Object removeUserDefObject(String defObjName) {
        defObjName = getUserDefObjectName(defObjName);
        return removeSessionDefObject(defObjName);
    }

    protected Object removePersDefObject(String defObjName) {
        defObjName = getPersDefObjectName(defObjName);
        return removeSessionDefObject(defObjName);
    }

    /**
     * Null when no site container exists.
     */
    protected Object removeSiteDefObject(String defObjName) {
        DefinitionContext cont = getSiteDefContainer(false);
        if (cont != null) {
            return cont.removeDefObj(defObjName);
        }

        return null;
    }

    protected Object removeSessionDefObject(String defObjName) {
        DefinitionContext cont = getSessionDefContainer(false);
        if (cont != null) {
            return cont.removeDefObj(defObjName);
        }

        return null;
    }

    @Concealed
    public Object findLoadedObjectByDefScope(String defObjName, int defScope) {
        // Looks only in caches and loads nothing: 0 shared, 1 and 3 session, 2 session under
        // persdef., 4 site; any other code throws. Scope 3 is searched under the name as given,
        // without adding persdef.user.
        switch (defScope) {
        case 0:
            return findLoadedObject(defObjName);
        case 3:
        case 1:
            return findLoadedSessionObject(defObjName);
        case 2:
            return findLoadedPersObject(defObjName);
        case 4:
            return findLoadedSiteObject(defObjName);
        }
        throw new IllegalArgumentException("Unrecognized defScope:  " + defScope);
    }
    
    public Object findLoadedObject(String defObjName) {
        DefinitionContext defCtx = getCurrentDefinitionContext(false);
        if (defCtx == null) {
            return null;
        }

        return defCtx.findDefObj(defObjName);
    }

    /**
     * The raw variants return a placeholder as stored; the non-raw ones turn it into null.
     */
    public Object findLoadedSiteObjectRaw(String defObjName) {
        DefinitionContext defCtx = getSiteDefContainer(false);
        if (defCtx == null) {
            return null;
        }

        return defCtx.findDefObj(defObjName);
    }

    public Object findLoadedSiteObject(String defObjName) {
        DefinitionContext defCtx = getSiteDefContainer(false);
        if (defCtx == null) {
            return null;
        }

        Object obj = findLoadedSiteObjectRaw(defObjName);
        if (obj instanceof NoObjectPlaceHolder) {
            return null;
        } else {
            return obj;
        }
    }

    public Object findLoadedSessionObjectRaw(String defObjName) {
        DefinitionContext defCtx = getSessionDefContainer(false);
        if (defCtx == null) {
            return null;
        }

        return defCtx.findDefObj(defObjName);
    }

    public Object findLoadedSessionObject(String defObjName) {
        Object obj = findLoadedSessionObjectRaw(defObjName);
        if (obj instanceof NoObjectPlaceHolder) {
            return null;
        } else {
            return obj;
        }
    }

    /**
     * e.g. pkg.EmpVO is looked up as persdef.pkg.EmpVO in the session container, placeholder
     * included.
     */
    public Object findLoadedPersObjectRaw(String defObjName) {
        String persName = getPersDefObjectName(defObjName);
        return findLoadedSessionObjectRaw(persName);
    }

    public Object findLoadedPersObject(String defObjName) {
        String persName = getPersDefObjectName(defObjName);
        return findLoadedSessionObject(persName);
    }
    
    /**
     * Purges the shared, session and site caches that exist, in that order.
     */
    public void removeAllDefinitions() {
        DefinitionContext defCtx = getCurrentDefinitionContext(false);
        if (defCtx != null) {
            defCtx.purgeCache();
        }

        removeAllSessionDefinitions();
        removeAllSiteDefinitions();
    }

    public void removeAllSessionDefinitions() {
        DefinitionContext defCtx = getSessionDefContainer(false);
        if (defCtx != null) {
            defCtx.purgeCache();
        }
    }

    public void removeAllSiteDefinitions() {
        DefinitionContext defCtx = getSiteDefContainer(false);
        if (defCtx != null) {
            defCtx.purgeCache();
        }
    }
    
    
    
    /**
     * When severe logging is enabled, logs the message with advice to use lockDefinitionContext
     * and a built stack.
     */
    static void logDeprecatedLockError(String msg) {
        if (mLockingLogger.isSevere()) {
            StringBuilder sb = new StringBuilder(msg).append("\n");
            sb.append("The lock will no longer guarantee consistency.  Use MetaObjectManager::lockDefinitionContext instead\n");
            mLockingLogger.finest(JboEnvUtil.buildExceptionStack(null,sb.toString()));
        }
    }
    
    /**
     * Returns a new, unshared Object; locking on it does not guarantee
     * consistency.  Use lockDefinitionContext and unlockDefinitionContext instead.
     */
    public Object getMapLock() {
        logDeprecatedLockError("Attempt to use MetaObjectManager::getMapLock was detected.");
        return new Object();
    }

    /**
     * The shared context is itself a Map; null when create is false and the context does not
     * exist.
     */
    protected Map getCurrentApplicationMap(boolean create) {     
         DefinitionContext defCtx = getCurrentDefinitionContext(create);
         if (defCtx == null) {
             return null;              
         }
         return (Map)defCtx;
    }

    protected HashMap getDefinitionObjectsMap() {
        return (HashMap)getCurrentApplicationMap(true);
    }

    /**
     * Decided once from usesMDSByDefault unless setUsesMDS has run first.
     */
    public boolean usesMDS() {
        if (mUsesMDS < 0) {
            mUsesMDS = usesMDSByDefault() ? 1 : 0;
        }
        return mUsesMDS == 1;
    }

    public void setUsesMDS(boolean val) {
        mUsesMDS = val ? 1 : 0;
    }
    
    /**
     * One shared context per application scope, created with a second lookup under the
     * application-scope monitor; creating it also registers this manager for session-option
     * changes in the current session.
     */
    private DefinitionContext getCurrentDefinitionContext(boolean create) {
        ADFContext adfContext = ADFContext.getCurrent();
        Map appScope = adfContext.getApplicationScope();    
        DefinitionContext defContext = (DefinitionContext)appScope.get(DEF_CONTEXT);
        if (defContext == null && create) {
            synchronized(appScope) {
                defContext = (DefinitionContext)appScope.get(DEF_CONTEXT);
                if (defContext == null) {
                    // register the ardef map with the session options change notifier
                    registerDefMgrWithSessOpts();
                    
                    MOMParser parser = createMOMParser();                    
                    defContext = new DefinitionContextAgeable("SHARED", this, parser, mListener, false);
                    appScope.put(DEF_CONTEXT, defContext);
                }
            }
        }
        return defContext;
    }

    /**
     * This method is used for monitoring active SQL statements.
     */
    public LongRunningStatementMonitor getStatementMonitor() {
        // Read under the shared context's locks.
        DefinitionContext defCtx = getCurrentDefinitionContext(true);
        lockDefinitionContext(defCtx.getScopeStr());
        try {            
           return defCtx.getStatementMonitor();
        } finally {
           unlockDefinitionContext(defCtx.getScopeStr());
        }
    }

    /**
     * With MDS available, the def cached as the metadata object's ADFDef client object is
     * returned. Otherwise, or when none is cached, it is built without caching under the shared
     * context's locks; when MDS is available it is stamped with the metadata object's key and
     * reference and stored back as the client object.
     */
    public Object findDefObjectUsingMetadataObject(String metaObjectName, int exId, Class claz, String fileExtension) {
     Exception nestedEx = null;
     boolean useMDS = AdfServerPlatformUtil.isMDSAvailable();
     try {
         // e.g. pkg.EmpVO with .xml gives /pkg/EmpVO.xml.
         StringBuilder sb = new StringBuilder(metaObjectName.length() + 6);
                 sb.append("/").append(metaObjectName.replace('.', '/')).append(fileExtension);
        String sPath = sb.toString();

         Object object = null;
     MetadataObject metaObject = null;

        if (useMDS) {
        MDSSession mdsSession = (MDSSession) ADFContext.getCurrent().getBaseMDSSessionAsObject();
        metaObject = mdsSession.getMetadataObject(sPath);
        object = metaObject.getClientObject("ADFDef");
        }

        // Diagnostic only: reports when the cached object and claz come from different class
        // loaders.
        if (oracle.jbo.common.Diagnostic.isOn()) {
            if (object != null) {
            ClassLoader objectClassLoader = object.getClass().getClassLoader();
            ClassLoader clazClassLoader = (claz != null) ? claz.getClassLoader() : null;
            if (!objectClassLoader.equals(clazClassLoader)) {
                oracle.jbo.common.Diagnostic.println("ClassLoader mismatch with: " + object.getClass().toString() );
            }
        }
        }

             // if the object is not initialized which will happen when running at design time
             // the first time, then add the object into the definition context
            if (object == null) {
                DefinitionContext defCtx = getCurrentDefinitionContext(true);
                lockDefinitionContext(defCtx.getScopeStr());
                try {
                    // For .xml the bare name is loaded; other extensions are appended, e.g.
                    // pkg.Model with .jpx loads pkg.Model.jpx.
                    if( !fileExtension.equals(".xml") )
                        object = loadDefinitionObjectWithoutCaching(metaObjectName + fileExtension);
                    else
                        object = loadDefinitionObjectWithoutCaching(metaObjectName);

                    if (object instanceof DefinitionObject) {
                        DefinitionObject defobj = (DefinitionObject)object;
                       
                        if(useMDS) {
                        defobj.setMdsKey(metaObject.getMOKey());
                        defobj.setMdsReference(metaObject.getReference());
                     }
                    }

                    // Stored as the ADFDef client object, so the next call with MDS available
                    // finds it without parsing.
                    if (useMDS) {
                    // preserves the moKey in the client object
                    metaObject.setClientObject("ADFDef", object); 
                    }
                } finally {
                   unlockDefinitionContext(defCtx.getScopeStr());
                }
            }

             // check that the object is of the correct type
             if( claz.isInstance( object ) )
                 return object;

      } catch( Exception ex ) {
         // Any exception, or a result not of claz, ends in NoDefException exId, with the cause
         // attached when there is one.
         nestedEx = ex;
      }

      NoDefException nde = new NoDefException(exId, metaObjectName);
      if( nestedEx != null ) {
          nde.setExceptions(new Exception[] {nestedEx});
      }

      throw nde;
   }

    public Object findDefObjectUsingMetadataObject(String metaObjectName , int exId, Class claz) {
        return findDefObjectUsingMetadataObject(metaObjectName, exId, claz, ".xml");
    }

    /**
     * Same path form as findDefObjectUsingMetadataObject, e.g. /pkg/EmpVO.xml, read from the base
     * session; null when the object is missing or the reference is invalid.
     */
    public Object findMetadataObject(String metaObjectName) {
        String sPath;
        StringBuilder sb = new StringBuilder(metaObjectName.length() + 6);
        sb.append("/").append(metaObjectName.replace('.', '/')).append(".xml");
        sPath = sb.toString();
        try {
            MDSSession mdsSession =
                (MDSSession)ADFContext.getCurrent().getBaseMDSSessionAsObject();
            return mdsSession.getMetadataObject(sPath);
        } catch (ReferenceException e) {
            e.printStackTrace();
        } catch (MetadataNotFoundException e) {
        }

        return null;
    }

  public Collection<String> getCatalogPaths() {
    // No lock: concurrent first calls may each scan the class path, and the last write wins.
    if (_catalogPaths == null) {
      _catalogPaths = findCatalogPaths();
    }
    return _catalogPaths;
  }

  /**
   * Locates all the adfmcatalog paths for the current metadata repository.
   * @return list of adfmcatalog paths
   */
  private Collection<String> findCatalogPaths() {
    try {
      // Each META-INF/adfmcatalog.txt visible to the class loader adds one path per line, in
      // resource order, duplicates kept. An IOException is logged and rethrown as JboException.
      Enumeration<URL> catalogUrls = ClassUtils.getClassLoader().getResources("META-INF/adfmcatalog.txt");
      Collection<String> catalogs = new ArrayDeque<String>();
      while (catalogUrls.hasMoreElements()) {
        URL catalogUrl = catalogUrls.nextElement();
        InputStream in = URLFileSystem.openInputStream(catalogUrl);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        try {
          for(String catalogPath = reader.readLine(); catalogPath != null; catalogPath = reader.readLine()) {
            catalogs.add(catalogPath);
          }
        } finally {
          reader.close();
        }
      }
      return Collections.unmodifiableCollection(catalogs);
    } catch (IOException ioex) {
      Logger logger = getDefCustLogger();
      if (logger.isLoggable(Level.SEVERE)) {
        logger.log(Level.SEVERE, "Error while looking up adfmcatalog files", ioex);
      }
      throw new JboException(ioex);
    }
  }

  /**
   * Removes catalog metadata from client objects map.
   *
   * @param mds
   *            MDS Session
   * @param catalogPath
   *            Path of an ADFM catalog
   */
  private void clearClientObjects(final MDSSession mds, final String catalogPath) {
    final Logger logger = getDefCustLogger();
    try {
      if (logger.isLoggable(Level.INFO)) {
        logger.info("Cleaning client objects associated with " + catalogPath);
      }

      // Clears both filter lists and the object-info map so the next query rebuilds them from the
      // document; MDS errors are logged, not thrown.
      MetadataObject mo = mds.getMetadataObject(catalogPath);
      mo.clearClientObjects(getCatalogClientObjectKey("publishToBusinessEditor"));
      mo.clearClientObjects(getCatalogClientObjectKey("publishedAsREST"));
      //also remove CATALOG_OBJECT_INFO_MAP client object to release the memory
      //held for this catalog.
      mo.clearClientObjects(getCatalogClientObjectKey(CATALOG_OBJECT_INFO_MAP));
    } catch (MDSException ex) {
      if (logger.isLoggable(Level.WARNING)) {
        logger.log(Level.WARNING, "Error while cleaning client objects associated with " + catalogPath, ex);
      }
    }
  }
  
  /**
   * Query the list of ADF Mini-Server catalog view object definitions for customizable view object names.
   *
   * @param mds
   *            MDS Session
   * @param catalogPath
   *            Path of an ADFM catalog
   * @param filterByAttrName
   *            The name of the catalog attribute that will be used for filtering
   * @param filterByAttrValue
   *            The value of the attribute used for filtering
   * @throws MDSException
   *             if the catalog cannot be accessed
   * @return A list of view object names that match the given
   *         filterByAttrName/filterByAttrValue
   */
  private List<String> getCatalogViewObjectNames(MDSSession mds, final String catalogPath, String filterByAttrName, String filterByAttrValue) throws MDSException {
    try {
      MetadataObject mo = mds.getMetadataObject(catalogPath);
      return getOrCreateCatalogClientObject(catalogPath, mo, filterByAttrName, filterByAttrValue);
    } catch (MDSException ex) {
      Logger logger = getDefCustLogger();
      if (logger.isLoggable(Level.SEVERE)) {
        logger.log(Level.SEVERE, "Error while accessing catalog " + catalogPath, ex);
      }
      // Logged and rethrown; the public callers wrap it in JboException.
      throw ex;
    }
  }
    
  /**
      * returns the key of the client object, built from the CUSTVOLIST_ prefix
      * and the filterByAttrName suffix.
      *
      * @param filterByAttrName
      * @return the key of the client object
      */
     private Object getCatalogClientObjectKey(String filterByAttrName) {
            return CUSTVOLIST + "_" + filterByAttrName;
    }
  
  /**
   * If the client object associated with name the catalogPath does not exist,
   * then created and put it in the client objects map;
   * @param catalogPath
   * @param mo
   * @return The children names of the catalogPath
   */
    private List<String> getOrCreateCatalogClientObject(String catalogPath, MetadataObject mo, String filterByAttrName, String filterByAttrValue) {
    // The metadata object's monitor makes one thread build each cached list. The key holds only
    // the attribute name, so the first value requested for an attribute decides the cached list.
    synchronized (mo) {
      Object key = getCatalogClientObjectKey(filterByAttrName);
      List<String> list = (List) mo.getClientObject(key);
      if (list == null) {
        Logger logger = getDefCustLogger();
        if (logger.isLoggable(Level.FINE)) {
          logger.fine("No client object associated with " + catalogPath);
        }
  
        list = loadCatalog(mo, filterByAttrName, filterByAttrValue);
        mo.setClientObject(key, list);
  
        if (logger.isLoggable(Level.FINE)) {
          logger.fine("New client object associated with " + catalogPath);
        }
      }
      return list;
    }
  }
  
  /**
   * Returns the list of view object names of the catalog that have the filterByAttrName set to filterByAttrValue
   *
   * @param mo
   * @param filterByAttrName
   * @param filterByAttrValue
   * @return The matching view object names
   */
    private List<String> loadCatalog(MetadataObject mo, String filterByAttrName, String filterByAttrValue) {
    Document doc = mo.getDocument();
    NodeList nl = doc.getElementsByTagNameNS(ADFMCATALOG_NS_URI, "ViewObject");
    int size = nl.getLength();
    // size the list to the number of view objects to avoid resizing
    List<String> list = new ArrayList<String>(size);
    // e.g. for publishedAsREST=true, an element with publishedAsREST="true" and
    // fullName="pkg.EmpVO" adds pkg.EmpVO; a missing attribute reads as an empty string and does
    // not match.
    for (int i = 0; i < size; i++) {
      Element viewelem = (Element) nl.item(i);
      //only return views that are published. There may be additional views in
      //the catalog file when VCs are discovered and added to the catalog for re-publish of the REST
      //catalog where the VO can be discovered using the rest:discover-extension, but not directly published
      if (viewelem.getAttributeNS(null, filterByAttrName).equals(filterByAttrValue)) {
            list.add(viewelem.getAttributeNS(null, "fullName"));
          }
    }
    return list;
  }

      /**
       * Returns a Map keyed by element type ("ViewObject") whose values map each view object
       * full name to a Map of its catalog attributes.
       * @param catalogPath
       * @return the object info map of the catalog
       */
      public Map<String, Map<String, Map<String, Object>>> getOrCreateCatalogObjectInfo(String catalogPath) {
          // A null or empty path gives an immutable empty map.
          if (catalogPath == null || catalogPath.isEmpty()) {
              return Collections.emptyMap();
          }
          try {
              MDSSession mds = (MDSSession)ADFContext.getCurrent().getBaseMDSSessionAsObject();
              MetadataObject mo = mds.getMetadataObject(catalogPath);
              // Built once per catalog under the metadata object's monitor and cached as a client
              // object until clearCachedCustomizeableViewObjectNames clears it. Callers receive
              // the cached maps, which are mutable. A catalog without ViewObject elements caches
              // an empty outer map.
              synchronized (mo) {
                  Object key = getCatalogClientObjectKey(CATALOG_OBJECT_INFO_MAP);
                  Map<String, Map<String, Map<String, Object>>> objectInfoMap =
                      (Map<String, Map<String, Map<String, Object>>>)mo.getClientObject(key);
                  if (objectInfoMap == null) {
                      objectInfoMap = new HashMap<String, Map<String, Map<String, Object>>>();
                      Document doc = mo.getDocument();
                      NodeList nl = doc.getElementsByTagNameNS(ADFMCATALOG_NS_URI, "ViewObject");
                      Map<String, Map<String, Object>> map = processNodeList(nl);
                      if (!map.isEmpty()) {
                          //save it under ViewObject tag so that we can support other type later
                          objectInfoMap.put("ViewObject", map);
                      }

                      mo.setClientObject(key, objectInfoMap);
                  }
          return objectInfoMap;
              }
          } catch (Exception ex) {
              throw new JboException(ex);
          }
      }

      /**
       * Maps each ViewObject's fullName to all its attributes by node name, e.g. pkg.EmpVO to a
       * map holding fullName and publishedAsREST; a later element with the same fullName replaces
       * an earlier one.
       */
      private Map<String, Map<String, Object>> processNodeList(NodeList nl) {
          if (nl == null || nl.getLength() == 0) {
              return Collections.emptyMap();
          }
          int size = nl.getLength();
          Map<String, Map<String, Object>> viewObjectAttrMap = new HashMap<String, Map<String, Object>>();
          for (int i = 0; i < size; i++) {
              Element viewelem = (Element)nl.item(i);
              if (viewelem.getAttributeNS(null, "fullName") != null) {
                  NamedNodeMap attrs = viewelem.getAttributes();
                  int length = attrs.getLength();
                  Map<String, Object> attrMap = new HashMap<String, Object>(length);
                  for (int j = 0; j < length; j++) {
                      Node attr = attrs.item(j);
                      attrMap.put(attr.getNodeName(), attr.getNodeValue());
                  }
                  viewObjectAttrMap.put(viewelem.getAttributeNS(null, "fullName"), attrMap);
              }
          }
          return viewObjectAttrMap;
      }


    
  /**
   * Query the list of ADF Mini-Server catalog view object definitions for the list that matches the given filter
   * filterByAttrName / filterByAttrValue values.
   *
   * @param filterByAttrName
   *            The name of the catalog attribute that will be used for filtering
   * @param filterByAttrValue
   *            The value of the attribute used for filtering
   * @return A list of view object names that match the given
   *         filterByAttrName/filterByAttrValue
   */
    private Set<String> getCatalogViewObjectNames(final String filterByAttrName, final String filterByAttrValue) {
    try {
      Collection<String> catalogPaths = getCatalogPaths();
      if (catalogPaths.isEmpty()) {
        return Collections.emptySet();
      }
      
      MDSSession mds = (MDSSession) ADFContext.getCurrent().getBaseMDSSessionAsObject();
      Set<String> names = new HashSet<String>();
      for (String catalogPath : catalogPaths) {
        names.addAll(getCatalogViewObjectNames(mds, catalogPath, filterByAttrName, filterByAttrValue));
      }
      return Collections.unmodifiableSet(names);
    } catch (Exception ex) {
      throw new JboException(ex);
    }
  }

  /**
   * Returns all customizable view objects from every ADF Mini-Server catalog file.
   *
   * @return A list of view object names that can be visualized inside the JBO Editor.
   */
  public Set<String> getCustomizeableViewObjectNames() {
    return getCatalogViewObjectNames("publishToBusinessEditor", "true");
  }

  /**
   * Returns all customizable view objects from the given ADF Mini-Server catalog file.
   *
   * @param catalogPath Path of an ADFM catalog
   * @return A list of view object names for the specific catalogPath that can be visualized inside the JBO Editor.
   */
  public Set<String> getCatalogCustomizeableViewObjectNames(final String catalogPath) {
    return getCatalogViewObjectNames(catalogPath, "publishToBusinessEditor", "true");
  }

    /**
     * A null or empty path gives an empty set; otherwise the result is the unmodifiable names of
     * that one catalog.
     */
    private Set<String> getCatalogViewObjectNames(final String catalogPath, final String tag,
                                                  final String value) {
    if (catalogPath == null || catalogPath.isEmpty()) {
      return Collections.emptySet();
    }
    
      MDSSession mds = (MDSSession)ADFContext.getCurrent().getBaseMDSSessionAsObject();
      Set<String> names = new HashSet<String>();
      try {
          names.addAll(getCatalogViewObjectNames(mds, catalogPath, tag, value));
          return Collections.unmodifiableSet(names);
      } catch (Exception ex) {
          throw new JboException(ex);
      }
  }

  /**
   * Returns all REST enabled view objects from every ADF Mini-Server catalog file.
   *
   * @return A list of view object names that can be visualized inside the JBO Editor.
   */
  public Set<String> getCustomizeableRESTViewObjectNames() {
    return getCatalogViewObjectNames("publishedAsREST", "true");
  }

  /**
   * Returns all REST enabled view objects from the given ADF Mini-Server catalog file.
   *
   * @param catalogPath Path of an ADFM catalog
   * @return A list of view object names for the specific catalogPath that can be visualized inside the JBO Editor.
   */
  public Set<String> getCatalogCustomizeableRESTViewObjectNames(final String catalogPath) {
    return getCatalogViewObjectNames(catalogPath, "publishedAsREST", "true");
  }

  /**
   * Resets the list of customizable view objects in the cache for all known catalogs
   */
  public void clearCachedCustomizeableViewObjectNames() {
    // Clears the filter lists and the object-info map of every known catalog.
    MDSSession mds = (MDSSession) ADFContext.getCurrent().getBaseMDSSessionAsObject();
    Collection<String> catalogPaths = getCatalogPaths();
    for (String catalogPath : catalogPaths) {
      clearClientObjects(mds, catalogPath);
    }
    }

    @Concealed
    public PersistableDefObject createFromXML(int defScope, String fullName, String metaObjectName,
                                              DefElement elem) {
        // No static def, not an edit-original load, references resolved.
        return createFromXMLWithStaticDef(defScope, fullName, metaObjectName, elem, null);
    }
    
    @Concealed
    protected PersistableDefObject createFromXMLWithStaticDef(int defScope, 
                                                            String fullName,
                                                            String metaObjectName, 
                                                            DefElement elem, 
                                                            DefinitionObject staticDef) {
        return createFromXMLWithStaticDef(defScope, fullName, metaObjectName, elem, staticDef, false, true);
    }

    /**
     * Picks the class from the tag registry (PersistenceException 26051 if the tag is
     * unregistered), refines it by DefClass or Extends, instantiates it, and loads the element's
     * contents and imports into it with this manager and the given scope.
     */
    protected PersistableDefObject createFromXMLWithStaticDef(int defScope, 
                                                            String fullName,
                                                            String metaObjectName, 
                                                            DefElement elem, 
                                                            DefinitionObject staticDef,
                                                            boolean forEditOrig,
                                                            boolean resolveDef) {
        String tagName = elem.getNodeName(); 

        Class cls = findClassForTagName(tagName);
        if (cls == null) {
            throw new PersistenceException("26051", new Object[]{metaObjectName, tagName});
        }            
        
        // EmptyDoc=true throws EmptyDocException, which loadDefObject treats as a missing def.
        String emptyDocStr = elem.readString("EmptyDoc");
        if (emptyDocStr != null  && Boolean.valueOf(emptyDocStr)){
           throw new EmptyDocException(0, metaObjectName);
        }
        
        // DefClass names a custom class, looked up with the tag's class passed along. Without
        // DefClass, an Extends attribute makes the new def an instance of its base def's class;
        // the base def is looked up, and loaded if needed, without substitution.
        String defClassName = elem.readString("DefClass");
        if (defClassName != null) {
            cls = JBOClass.findCustomClass(defClassName, cls);
        } else {
            // If there is no def class, then attempt to fetch an extends attribute and use
            // the class for it.
            String baseDefName = elem.readString("Extends");
            if (baseDefName != null) {
                DefinitionObject baseDef = (DefinitionObject)findDefinitionObject(baseDefName, 0, null, false);
                cls = baseDef.getClass();
            }                
        }
        
        PersistableDefObject pDef = (PersistableDefObject)JBOClass.newInstance(cls);

        // Update checks stay suppressed while the contents load; enableUpdateCheck in the finally
        // block turns them back on even if loading throws.
        try {        
            // set an internal field telling definition objects not to do modifications checks
            // if we are loading them because we matched a registered feTag
            pDef.setDefScope(defScope);
            pDef.setDefMgr(this);
            pDef.suppressUpdateCheck();
            if (forEditOrig) {
                pDef.setLoadBase(false);
            }
            
            // StaticDef attribute: without a staticDef argument it becomes the def's full name;
            // with one, a personalization takes it as its name and links to the given def.
            String strVal = elem.readString("StaticDef");
            if (strVal != null) {
                if (staticDef == null) {
                    pDef.setFullName(strVal);
                } else if (pDef instanceof PersDefBase) {
                    ((PersDefBase)pDef).setFullName(strVal, false);
                    ((PersDefBase)pDef).setStaticDef(staticDef);
                }
            } else { 
                // A personalization with no StaticDef attribute logs a warning that names pdef or
                // user def by scope. When no static def was passed, it tries to find one by
                // fullName and continues standalone if that fails.
                if (pDef instanceof PersDefBase) {
                    PersDefBase persDef = (PersDefBase)pDef;
                    Logger logger = getDefCustLogger();
                    if (logger.isLoggable(Level.WARNING)) {
                        if (defScope == 2) {
                            logger.warning("PDef (" + persDef.getClass().getName() + ") " + fullName + " is missing StaticDef");
                        }
                        else {
                            logger.warning("UserDef (" + persDef.getClass().getName() + ") " + fullName + " is missing StaticDef");
                        }
                    }
                    
                    // Try to at least get the static def pointer.  If it can't be
                    // found, continue processing as if this def stands alone
                    // without a static def.
                    if (staticDef == null) {
                        try {
                            staticDef = persDef.findStaticDefinitionObject(fullName);
                        } catch (NoDefException nde) {
                            staticDef = null;
                            if (logger.isLoggable(Level.WARNING)) {
                                logger.warning("StaticDef " + fullName + " is not found.  PersDef without StiaticDef");
                            }

                        }
                    }

                    // This should be set both when we have the static def, and when
                    // we don't.
                    ((PersDefBase)pDef).setFullName(fullName, false);
                    if (staticDef != null) {
                        persDef.setStaticDef(staticDef);
                    }
                } 
            }
            // resolveDef false loads the contents without resolving references; imports are read
            // in both cases.
            if (resolveDef) {
                pDef.loadXMLContents(elem, fullName);
            }
            else {
                pDef.loadXMLContentsNoResolve(elem, fullName);
            }
            pDef.loadDefImports(elem);
        } finally {
            pDef.enableUpdateCheck();
        }

        return pDef;
    }

    /**
     * Returns the first manager, in construction order, with a class registered for the tag; null
     * if none has one.
     */
    public static DefinitionManager findDefMgrForTagName(String tagName) {
        if (mDefMgrInsts != null) {
            for (int j=0; j<mDefMgrInsts.size(); j++) {
                DefinitionManager defMgr = (DefinitionManager)mDefMgrInsts.get(j);
                Class cls = defMgr.findClassForTagName(tagName);
                if (cls != null) {
                    return defMgr;                    
                }
            }
        }

        return null;
    }
    
    /**
     * See if there's any defMgr configured for the elem's tag name.  If so, create the
     * pDef with it.
     * @param defScope
     * @param fullName
     * @param metaObjectName
     * @param elem
     * @param staticDef
     * @return the persDef or null
     */
    public static PersistableDefObject findDefMgrAndCreateFromXML(int defScope,
                                                                 String fullName,
                                                                 String metaObjectName,
                                                                 DefElement elem,
                                                                 DefinitionObject staticDef) {
        DefinitionManager defMgr = findDefMgrForTagName(elem.getNodeName());        
        if (defMgr != null) {
            return defMgr.createFromXMLWithStaticDef(defScope, fullName, metaObjectName, elem, staticDef);
        } else {
            return null;
        }
    }

    /**
     * With a Throwable, records an entry for the object; an existing entry is kept with its
     * clearing history, and its createdBy is not replaced. With null, the entry is dropped only if
     * it has no clearing history, which is how setDefObjectMdsKey releases it when a key is set.
     */
    void setDefObjectCreatedBy(DefinitionObject defObj, Throwable createdBy) {
        synchronized (diagInfos) {
            DiagnosticInfo info = diagInfos.get(defObj);
            if (createdBy == null) {
                if (info != null && info.nulledByItems == null) {
                    diagInfos.remove(defObj);
                }
            } else {
                if (info == null) {
                    info = new DiagnosticInfo(createdBy);
                }
                diagInfos.put(defObj, info);
            }
        }
    }

    /**
     * Tracks key changes only when the customization logger is on at
     * DefinitionObject.nulledByLevel. A null key adds a signature of the first 10 frames of this
     * call to the object's history, creating the entry if needed, and logs it with the object's
     * current key. A non-null key releases an entry that has no clearing history.
     */
    void setDefObjectMdsKey(DefinitionObject defObj, Object key) {
        Level level = DefinitionObject.nulledByLevel;
        if (key == null) {
            if (getDefCustLogger().isLoggable(level)) {
                String throwableSig = getThrowableSig(new Throwable());
                synchronized (diagInfos) {
                    DiagnosticInfo info = diagInfos.get(defObj);
                    if (info == null) {
                        info = new DiagnosticInfo(null, throwableSig);
                        diagInfos.put(defObj, info);
                    } else {
                        info.addNulledByIfNeeded(throwableSig);
                    }
                }

                defCustLogger.log(level, 
                                  "MOKey: " + defObj.getMdsKey() + 
                                  ", cleared on: " + defObj.getFullName() + 
                                  "\n" + 
                                  throwableSig);
            }
        } else if (getDefCustLogger().isLoggable(level)) {
            setDefObjectCreatedBy(defObj, null/*clear out resources no longer needed*/);
}
    }

    /**
     * Concatenates up to the first 10 stack frames with no separator; a Throwable with no frames
     * gives <empty stack>.
     */
    private final String getThrowableSig(Throwable t) {
        if (t == null) {
            return "<null Throwable>";
        }
        StackTraceElement[] elems = t.getStackTrace();
        if (elems.length == 0) {
            return "<empty stack>";
        }
        StringBuilder buf = new StringBuilder();
        for (int cnt=0; cnt < 10 && cnt < elems.length; cnt++) {
            buf.append(elems[cnt].toString());
        }
        return buf.toString();      
    }
    
    void logNulledByItems(DefinitionObject defObj, String defFullName) {
        // Names ending in DataControl or AMDC, starting with _VCTree_ or containing _DynReg_ log
        // only at FINEST; other names log at DefinitionObject.nulledByLevel.
        Level level = (defFullName.endsWith("DataControl") ||
                       defFullName.endsWith("AMDC") ||
                       defFullName.startsWith("_VCTree_") ||
                       defFullName.contains("_DynReg_")) ? 
            Level.FINEST : DefinitionObject.nulledByLevel;

        // Data controls and volatile VOs are only logged at FINEST.
        if (!getDefCustLogger().isLoggable(level)) {
            return;
        }

        // If logging is off, then don't accumulate the list of (trouble making) nulledByItems
        DiagnosticInfo info = null;
        synchronized (diagInfos) {
            info = diagInfos.get(defObj);            
            if (info == null || info.nulledByItems == null) {
                // We simply don't know how this happens, so log just the fact that it does happen
                defCustLogger.log(level, 
                                  "mdsKey==null, hasChanged check skipped for " + 
                                  defFullName + " 'nulled by' is untraceable.",
                                  (info == null) ? null : info.createdBy);                
                return;
            }
        }
        
        StringBuilder buf = new StringBuilder();
        buf.append("mdsKey==null, hasChanged check skipped for " + defFullName + "\n");
        buf.append("DIAGNOSTIC AIDS:\n");
        // Lists each recorded clearing signature in the order first seen, then the creation stack.
        for (String t : info.nulledByItems.keySet()) {
            buf.append("NULLED BY:\n");
            buf.append(t);
            buf.append("\n");
        }

        buf.append("CREATED BY:\n");
        buf.append(getThrowableSig(info.createdBy));
        defCustLogger.log(level, buf.toString());
    }
    
    /**
     * Lock the definition map at the specified scope.  If the scope is 
     * SESSION, then it just locks the session map.  If the scope is SITE,
     * then it locks session, and site.  If the scope is SHARED, then locks
     * session, site, and shared.  Call this API when the code will only
     * be looking up definitions at or above the current def scope.
     * @param scope
     */
    @Concealed
    public void lockDefinitionContext(String scope ) {
        // Locks are taken session first, then site, then shared, the same order for every scope;
        // any scope other than SESSION or SITE takes all three.
        if ("SESSION".equals(scope)) {
            getSessionDefContainer(true).lock();
        }
        else if ("SITE".equals(scope)) {
            getSessionDefContainer(true).lock();
            try {
                // We want any session to cause a site def to not
                // be reloaded if something in the ADFContext changes for the
                // respective session.  Again, if user customizations are able
                // to break the interruptable semantics, it is user error.
                // It doesn't make sense to share def customizations that
                // have different def caching schemes.
                getSiteLock();
            }
            catch (JboException je) {
                // If the site lock fails, the session lock already held is released before
                // rethrowing, so a failed call leaves nothing locked.
                unlockDefinitionContext("SESSION");
                throw je;
            }
        }
        else {
            getSessionDefContainer(true).lock();
            try { 
                // We want any session to cause a site def to not
                // be reloaded if something in the ADFContext changes for the
                // respective session.  Again, if user customizations are able
                // to break the interruptable semantics, it is user error.
                // It doesn't make sense to share def customizations that
                // have different def caching schemes.
                getSiteLock();
            }
            catch (JboException je) {
                unlockDefinitionContext("SESSION");
                throw je;
            }
            try {
                getCurrentDefinitionContext(true).lock();
            }
            catch (JboException je) {
                // A failed shared lock releases the site and session locks before rethrowing.
                unlockDefinitionContext("SITE");
                throw je;
            }
        }
    }

    /**
     * It is the responsibility of the caller to ensure that the
     * site def lock has been obtained.  This method validates that
     * the lock has been maintained properly and locks the site def.
     */
    private void getSiteLock() {
        getSessionDefContainer(true);
        // The thread-local pins the site context this thread locked first, so nested locks and
        // their unlocks use it even if the label, and with it getSiteDefContainer's answer,
        // changes mid-request; such a change is logged as SEVERE.
        DefinitionContext siteCtx = (DefinitionContext)siteDefContainer.get();
        if (siteCtx == null) {
            siteCtx = (DefinitionContext)getSiteDefContainer(true);                
        }
        else {
            DefinitionContext currentSiteCtx = (DefinitionContext)getSiteDefContainer(true);
            if (siteCtx != currentSiteCtx && mLockingLogger.isSevere()) {
                StringBuilder sb = new StringBuilder("current site definition context changed during a request");
                sb.append("\n");
                sb.append("Old site context label information: ").append(siteCtx.getDiagnosticInfo()).append("\n");
                sb.append("New site context label information: ").append(currentSiteCtx.getDiagnosticInfo()).append("\n");
                mLockingLogger.severe(sb.toString());
            }
        }
        siteCtx.lock();
        siteDefContainer.set(siteCtx);
    }
    
    /**
     * Site context locked by the current thread: getSiteLock sets it, and unlockDefinitionContext
     * removes it once its hold count reaches zero.
     */
    private static ThreadLocal<DefinitionContext> siteDefContainer = new ThreadLocal<DefinitionContext>();
    
    /**
     * Unlock the definition map at a scope one lower than the scope specified.
     * This method is called from within a finally when a call to 
     * lockDefinitionMap is executed.  Note that it cannot be called if any
     * subsequent statements might throw, as it may result in an unsuspensions
     * of def candidates if there are two levels of unlocks.
     * @param scope
     */
    @Concealed
    public void unlockDefinitionContext(String scope) {
        DefinitionContext sessCtx = getSessionDefContainer(true);
        
        // Releases in the reverse order of locking: shared, site, session. The site context comes
        // from the thread-local rather than getSiteDefContainer, so the context actually locked is
        // the one unlocked.
        if ("SESSION".equals(scope)) {
            sessCtx.unlock();
        }
        else if ("SITE".equals(scope)) {            
            (siteDefContainer.get()).unlock();
            sessCtx.unlock();
            // the thread local is removed once the site lock is fully released,
            // so removes are matched up with sets.
            if (siteDefContainer.get().getLockHoldCount() == 0) {
                siteDefContainer.remove();
            }
        }
        else {
            getCurrentDefinitionContext(true).unlock(); // Shared
            (siteDefContainer.get()).unlock();
            sessCtx.unlock();
            // the thread local is removed once the site lock is fully released,
            // so removes are matched up with sets.
            if (siteDefContainer.get().getLockHoldCount() == 0) {
                siteDefContainer.remove();
            }
        }
    }

    /**
    * Public utility method needed by DC def util to handle initialization of
    * a defObject outside of the context of an ObjectAttr initialize.
    * @param defObj the defObject for which to fire the event.
    */
    public void fireDefObjectLoadHLDefs(PersistableDefObject defObj) {
        // Fires at most once per def: the flag is set after firing, and also when no event manager
        // exists.
        if (!defObj.isLoadHLDefs()) {
            if (mDefObjectEventManager != null) {
                mDefObjectEventManager.fireDefObjectLoadHLDefs(defObj);
            }
            defObj.setLoadHLDefs(true);
        }
    }

    public void fireDefObjectSaved(PersistableDefObject defObj) {
        // Each fire method is a no-op when def-object events are disabled.
        if (mDefObjectEventManager != null) {
            mDefObjectEventManager.fireDefObjectSaved(defObj);
        }
    }

    public void fireDefObjectMergeEmpty(PersistableDefObject defObj) {
        if (mDefObjectEventManager != null) {
            mDefObjectEventManager.fireDefObjectMergeEmpty(defObj);
        }
    }

    public void fireDefObjectAutoMerged(PersistableDefObject defObj) {
        if (mDefObjectEventManager != null) {
            mDefObjectEventManager.fireDefObjectAutoMerged(defObj);
        }
    }

    public void fireDefObjectDeleted(PersistableDefObject defObj) {
        if (mDefObjectEventManager != null) {
            mDefObjectEventManager.fireDefObjectDeleted(defObj);
        }
    }

    public void addDefObjectListener(DefObjectListener listener) {
        // Uses the event manager that initListener creates when def-object events are enabled.
        mDefObjectEventManager.addListener(listener);
    }

    public boolean removeDefObjectListener(DefObjectListener listener) {
        return mDefObjectEventManager.removeListener(listener);
    }

    @Concealed
    public static boolean isNoObjectPlaceHoder(Object obj) {
        return false;
    }

    /**
     * Returns true if the object is an instance of NoObjectPlaceHolder.
     * @param obj
     * @return true for a NoObjectPlaceHolder
     */
    public static boolean isNoObjectPlaceHolder(Object obj) {
        return obj instanceof NoObjectPlaceHolder;
    }    
    
    /**
     * Returns the shared NoObjectPlaceHolder instance.
     */
    public static Object getNoObjectPlaceHolderInst() {        
        return NoObjectPlaceHolder.getInstance();
    }
}
