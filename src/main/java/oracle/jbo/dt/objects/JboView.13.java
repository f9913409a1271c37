package oracle.jbo.dt.objects;
import java.net.URL;
import java.util.ArrayList;
import oracle.jbo.dt.system.SysIde;
import oracle.jbo.dt.system.SysStructureNode;
import oracle.jbo.mom.xml.DefElement;

/**
 * This class provide the persistent object for a view.
 */
public class JboView extends JboObject implements JboSecuredObject,
                                                  CategoryManager {

    /**
     * Default is OnNextQuery when AutoRefreshMode is absent.
     */
    public enum AutoRefreshMode {
        OnNextQuery,
        ToEntityCache
    }

    protected String hintClause;
    /**
     * Stays 1 unless RangeSize is given.
     */
    protected int rangeSize=1;
    protected String accessMode;
    protected int rangePagingCacheFactor=1;
    protected String queryStatement;
    protected boolean mbRestEntity=false;

    protected JboQueryClause queryClause = new JboQueryClause();


    //--- CodeGen Implementation
    protected boolean bVOExportedMethods = false;
    
    protected Object jotVOExportIntf = null;
    protected boolean bRowExportClientMethods = false;
    private boolean mPublishToBusinessEditor=false;
    protected Object jotRowExportIntf = null;

    private String dbProcedure = null;


    ArrayList mExportedRowInterfaceBases = new ArrayList(1);

    protected Object jotClientVOClass = null;
    protected Object jotClientRowClass = null;
    
    // Binding style for this view.
    private int m_bindingStyle = -1;
    

    /**
     * -1 means FetchMode was absent or not recognized.
     */
    protected int fetchMode = -1;
    protected int fetchSize = 1;
    /**
     * -1 covers both an absent value and either MAX_FETCH constant.
     */
    protected int maxFetchSize = -1;
    protected boolean mSelectAllAttributes = false;
    private boolean mPassivateTransients = false;
    private boolean mPassivatable = true;
    private boolean mIsEffectiveDated = false;
    private boolean bExpertMode = false; // is this an expert mode view?
    private int mDupBaseDef = -1;
    private boolean bSdoGen = false;
    private String mSdoNameSpace = null;
    private String mSdoName = null;
    private String mSdoPackageName = null;
    private boolean bServiceWarnings = false;
    private int mMaxRowsPerNode = -1;
    private int mMaxActiveNodes = -1;

    private int mPageIterMode=1;    // default to Full
    private boolean mViewLinkAccessorRetained=false;
    private boolean mAutoRefresh=false;
    private AutoRefreshMode mAutoRefreshMode=AutoRefreshMode.OnNextQuery;

    protected String mVOExportIntfClassName = null;
    protected String mVOClientClassName = null;
    protected String mRowExportIntfClassName = null;
    protected String mRowClientClassName = null;

    public static String PNAME_dupBaseDef = "DupBaseDef";
    public static String PNAME_objectSuperClass = "_objectSuperClassName";
    public static String PNAME_rowSuperClass = "_rowSuperClassName";
    public static String PNAME_defSuperClass = "_defSuperClassName";
    public static String PNAME_componentClass = "ComponentClass";
    public static String PNAME_componentInterface = "ComponentInterface";
    public static String PNAME_rowClass = "RowClass";
    public static String PNAME_defClass = "DefClass";
    public static String PNAME_rowInterface = "RowInterface";
    public static String PNAME_customQuery = "CustomQuery";
    public static String PNAME_maxRowsPerNode = "MaxRowsPerNode";
    public static String PNAME_maxActiveNodes = "MaxActiveNodes";
    public static String PNAME_FetchMode = "FetchMode";
    public static String PNAME_FetchSize = "FetchSize";
    public static String PNAME_pageIterMode="PageIterMode";
    public static String PNAME_viewLinkAccessorRetained = "ViewLinkAccessorRetained";
    public static String PNAME_codeGenFlagOld = "_codeGenFlag";
    public static String PNAME_codeGenFlag = "_CodeGenFlagNew";
    public static String PNAME_Passivatable = "Passivate";
    public static String PNAME_isExpertMode = "_isExpertMode";
    public static String PNAME_isProgrammatic = "_isProgrammatic";
    public static String PNAME_QueryStatement = "queryStatement";
    public static String PNAME_QueryHint = "QueryHint";
    public static String PNAME_RangeSize = "RangeSize";
    public static String PNAME_AccessMode = "AccessMode";
    public static String PNAME_RangePagingCacheFactor = "RangePagingCacheFactor";

    public static String PNAME_StoredProcedure = "StoredProcedure";

    public static String PNAME_IsEffectiveDated = "IsEffectiveDated";
    public static String PNAME_SDOGen = "SdoGen";
    public static String PNAME_SDOName = "SdoName";
    public static String PNAME_SDONameSpace = "SdoNameSpace";
    public static String PNAME_ServiceWarnings = "ServiceWarnings";
    public static String PNAME_selectAllAttributes = "SelectAllAttributes";
    public static String PNAME_autoRefresh = "AutoRefresh";
    public static String PNAME_autoRefreshMode = "AutoRefreshMode";
    public static String PNAME_eoSecurityOverride = "EOSecurityOverride";
    public static String PNAME_restEntityBased = "_isRestEntityBased";
    

    private static String XML_STR_PASSIVATE_ALL = "All";
    private static String XML_STR_PASSIVATE_NONE = "None";

    public static String XML_ACCESS_MODE_RANGE_PAGING_INCR =
        "RANGE_PAGING_INCR";


    /**
     * Used when the XML gives no AccessMode.
     */
    public static String ACCESS_MODE_DEFAULT =
        XML_ACCESS_MODE_SCROLLABLE;
        
    public static String	VIEW_XML_SUFFIX = "xvo";

    private String mViewLogicGroupName;
    private String mViewLogicUnitName;
    private boolean mEOSecurityOverride = false;

    public void addMiddleTierDeployFiles(SysStructureNode fileNode) {
        super.addMiddleTierDeployFiles(fileNode);
        if (isCollClassGenerated()) {
            addFileStructureNode(fileNode, getCollJavaFileURL(), Res.getString(273));
        }
        if (isClassGenerated()) {
            addFileStructureNode(fileNode, getJavaFileURL(), Res.getString(275));
        }
        if (isDefClassGenerated()) {
            addFileStructureNode(fileNode, getDefJavaFileURL(), Res.getString(274));
        }
        if (isJavaTriggerClassGenerated()) {
            addFileStructureNode(fileNode, getJavaTriggerFileURL(), Res.getString(333));
        }
        if (isSDOGenerated()) {
            URL sdoURL = getSDOJavaFileURLNonGeneric();
            // The SDO interface, its implementation and the wrappers are listed only when the
            // interface file exists; the schema is listed whenever SDO generation is on.
            if (SysIde.getInstance().fileExists(sdoURL)) {
                addFileStructureNode(fileNode, getSDOJavaFileURLNonGeneric(), Res.getString(278));
                addFileStructureNode(fileNode, getSDOImplJavaFileURL(), Res.getString(279));
                if (isServiceWarningsEnabled()) {
                    addFileStructureNode(fileNode, getSDOWrapperJavaFileURLNonGeneric(), Res.getString(280));
                    addFileStructureNode(fileNode, getSDOWrapperImplJavaFileURLNonGeneric(), Res.getString(281));
                }
            }
            addFileStructureNode(fileNode, getSDOSchemaFileURL(), Res.getString(282));
        }

        boolean bCollExportNeeded = hasVOExportedMethods();
        if (bCollExportNeeded) {
            URL voExportIntfURL = getVOExportIntfFileURL(true);
            // A null URL or a missing file leaves the interface out of the deploy list.
            if (voExportIntfURL != null && SysIde.getInstance().fileExists(voExportIntfURL)) {
                addFileStructureNode(fileNode, voExportIntfURL, Res.getString(272), false);
            }
        }

        boolean bRowExportNeeded = isExportRowInterfaceNeeded();
        if (bRowExportNeeded) {
            URL rowExportIntfURL = getRowExportIntfFileURL(true);
            if (rowExportIntfURL != null && SysIde.getInstance().fileExists(rowExportIntfURL)) {
                addFileStructureNode(fileNode, rowExportIntfURL, Res.getString(271), false);
            }
        }

        if (isMsgBundleClassGenerated()) {
            addFileStructureNode(fileNode, getMsgBundleJavaFileURL(), Res.getString(284));
        }

        // client proxies are added only when their files exist
        boolean bClientNeeded = isCollClassGenerated() && bVOExportedMethods;
        // A row proxy is needed when the row class is generated and there are client row methods
        // or at least one exported row interface base.
        boolean bClientRowNeeded = isClassGenerated()
                && (bRowExportClientMethods || mExportedRowInterfaceBases.size() > 0);
        // AMC objects never get client proxy nodes, whatever the flags say.
        if (!JboUtil.isAMCObject(this) && (bClientNeeded || bClientRowNeeded)) {
            URL clientFileURL = getClientVOFileURL();
            URL clientRowFileURL = getClientRowFileURL();
            // Proxies are listed only when the flag asks for them and the file is also on disk.
            bClientNeeded &= SysIde.getInstance().fileExists(clientFileURL);
            bClientRowNeeded &= SysIde.getInstance().fileExists(clientRowFileURL);
            if (bClientNeeded) {
                addFileStructureNode(fileNode, clientFileURL, Res.getString(277), false);
            }
            if (bClientRowNeeded) {
                addFileStructureNode(fileNode, clientRowFileURL, Res.getString(276), false);
            }
        }

        if (isJavaTriggerClassGenerated()) {
            addFileStructureNode(fileNode, getJavaTriggerFileURL(), Res.getString(333));
        }
    }

    public String getContaineeHint() {
        return JboPackage.PNAME_containsVO;
    }

    // returns the xvo suffix unless old extensions are in use
    public String getXMLSuffix() {
        return getObjectXMLSuffix();
      }
      
      public static String getObjectXMLSuffix(){
  	  	return JboBaseObject.bUseOldExtensions ? JboBaseObject.getObjectXMLSuffix() : VIEW_XML_SUFFIX;
      }
      
	protected void upgradeAll() throws Exception {
    	// The Java files are flagged as changed before the superclass upgrade runs.
    	this.bJavaDirty = true;
    	super.upgradeAll();
    	// Cached jot pointers are dropped after the upgrade so nothing refers to objects from
    	// before it.
    	upgradeAllRemoveJotPointers() ;
    }

    protected void upgradeAllRemoveJotPointers() {
    	super.upgradeAllRemoveJotPointers();
    	// The client proxy and export interface pointers are cleared along with those the
    	// superclass holds.
    	jotClientVOClass = null;
    	jotClientRowClass = null;
    	jotVOExportIntf = null;
    	jotRowExportIntf = null; 	
    	cleanExportJotAfterUpgrade() ;                                                
    }
    
    public  boolean shouldPublishToBusinessEditor(){
        return mPublishToBusinessEditor;
    }
    
   public  void setPublishToBusinessEditor(boolean b){
        mPublishToBusinessEditor=b;
    }
    
    protected void readContents(DefElement xmlDoc) {
        super.readContents(xmlDoc);

        readInheritPersonalization(xmlDoc);
        queryStatement = xmlDoc.readString(PNAME_QueryStatement);

        // "Oracle" maps to 1 and "OracleName" to 2; any other value, or none, maps to 0. The
        // initial -1 only lasts until contents are read.
        String bindingStyleStr = xmlDoc.readString("BindingStyle");
        if ( bindingStyleStr != null ) {
          if ( bindingStyleStr.equals("Oracle") ) {
             m_bindingStyle = 1;
          } else if ( bindingStyleStr.equals("OracleName") ) {
             m_bindingStyle = 2;
          } else {
             m_bindingStyle = 0;
          }
        } else {
          // Style not specified.
          m_bindingStyle = 0;
        }
        
        bExpertMode = readBoolean(xmlDoc, PNAME_customQuery);
        bProgrammatic = readBoolean(xmlDoc, PNAME_isProgrammatic);
        mbRestEntity = readBoolean(xmlDoc,PNAME_restEntityBased);
        // keep the original setting so legacy queries can be restored below
        boolean savedExpertMode = bExpertMode;
        boolean _bExpertMode = readBoolean(xmlDoc, PNAME_isExpertMode);
        // An explicit false in _isExpertMode overrides a true CustomQuery; a false CustomQuery is
        // never turned on by _isExpertMode.
        if ( bExpertMode && !_bExpertMode ) {
            bExpertMode = _bExpertMode;
        }

        mSelectAllAttributes = readBoolean(xmlDoc, PNAME_selectAllAttributes);
        // DupBaseDef: 1 if true, 0 if false, -1 if absent
        String sDupBaseDef = xmlDoc.readString(PNAME_dupBaseDef);
        // Any value other than a case-insensitive "true" gives 0.
        if ( sDupBaseDef != null )
            mDupBaseDef = Boolean.valueOf(sDupBaseDef).booleanValue() ? 1 : 0;

        mMaxRowsPerNode = xmlDoc.readInt(PNAME_maxRowsPerNode);
        mMaxActiveNodes = xmlDoc.readInt(PNAME_maxActiveNodes);

        mPublishToBusinessEditor=readBoolean(xmlDoc, "publishToBusinessEditor", false);
       
        String codeGenFlagStr = xmlDoc.readString(PNAME_codeGenFlagOld);
        if (codeGenFlagStr != null) {
            // A non-numeric legacy flag string throws NumberFormatException here.
            int genFlag = new Integer(codeGenFlagStr).intValue();
            if ((genFlag & GEN_DEF) != 0) {
              // The old flag format had the DEF and COLL bits swapped:
              // clear the DEF bit and set the COLL bit.
              genFlag =  genFlag^GEN_DEF | GEN_COLL;
            }
            mGenFlag = genFlag;
        }
        else {
          mGenFlag = xmlDoc.readInt(PNAME_codeGenFlag);
        }

        // Runs after mGenFlag is set from either the old or the new key.
        readCodeGenFlag(xmlDoc);

        // The query clause must be loaded with the adjusted expert flag, and before the check
        // below, which inspects the loaded clause.
        queryClause = JboQueryClause.loadFromXMLFile(xmlDoc, "", bExpertMode, true);

        // restore expert mode for legacy queries that carry SQL
        if ( savedExpertMode && !bExpertMode && JboQueryClause.hasSql(queryClause) )
            bExpertMode = true;

        hintClause = xmlDoc.readString(PNAME_QueryHint);
        String rangeSizeStr = xmlDoc.readString(PNAME_RangeSize);
        // A non-numeric RangeSize throws NumberFormatException; an absent one resets to 1.
        if ( rangeSizeStr != null )
            rangeSize = Integer.valueOf(rangeSizeStr).intValue();
         else
            rangeSize = 1;
        accessMode = xmlDoc.readString(PNAME_AccessMode);
        // An absent AccessMode falls back to ACCESS_MODE_DEFAULT. The cache factor is read only
        // for incremental range paging; other modes keep the current factor.
        if (accessMode == null) {
            accessMode = ACCESS_MODE_DEFAULT;
        } else if (XML_ACCESS_MODE_RANGE_PAGING_INCR.equals(accessMode)) {
          rangePagingCacheFactor = xmlDoc.readInt(PNAME_RangePagingCacheFactor);
          // Zero or negative factors become 1.
          if (rangePagingCacheFactor <= 0) rangePagingCacheFactor = 1;
            
        }
            

        // superclass names
        mSuperClassName = xmlDoc.readString(PNAME_rowSuperClass);
        mCollSuperClassName = xmlDoc.readString(PNAME_objectSuperClass);
        mDefSuperClassName = xmlDoc.readString(PNAME_defSuperClass);
        mMsgBundleSuperClassName = xmlDoc.readString(PNAME_msgBundleSuperClass);
        
        mDefClassName = xmlDoc.readString(PNAME_defClass);
        mRowClassName = xmlDoc.readString(PNAME_rowClass);
        mCollClassName = xmlDoc.readString(PNAME_componentClass);
        mMsgBundleClassName = xmlDoc.readString(PNAME_msgBundleClass);
        
        mVOExportIntfClassName = xmlDoc.readString(PNAME_componentInterface);
        mVOClientClassName = xmlDoc.readString("ClientProxyName");
        mRowExportIntfClassName = xmlDoc.readString(PNAME_rowInterface);
        mRowClientClassName = xmlDoc.readString("ClientRowProxyName");

        // Generation switches are applied only after mGenFlag is final, so the DEF and COLL bits
        // reflect the legacy conversion.
        setJavaGenerated(bJavaFiles);
        setGenerateDefinitionClass((mGenFlag & GEN_DEF) != 0, false);
        setGenerateCollectionClass((mGenFlag & GEN_COLL) != 0, false);

        // fetch related properties
        fetchMode  = getFetchMode(xmlDoc) ;
        // if fetchSize is not specified, it should be set to 1
        fetchSize = 1 ;
        // readInt is called only when the key exists, so an absent FetchSize stays 1.
        if ( xmlDoc.readString(PNAME_FetchSize) != null )
        	fetchSize = xmlDoc.readInt(PNAME_FetchSize);
        maxFetchSize = getMaxFetchSize(xmlDoc);

        String sPassivatable = xmlDoc.readString(PNAME_Passivatable);

        // If the value is null or unknown, keep the defaults.

        mPassivatable = true;
        mPassivateTransients = false;
        if (XML_STR_PASSIVATE_ALL.equals(sPassivatable)) {
            mPassivateTransients = true;
        } else if (XML_STR_PASSIVATE_NONE.equals(sPassivatable)) {
            mPassivatable = false;
        }

        // 1 for Full, 0 otherwise
        mPageIterMode =  ("Full".equals(xmlDoc.readString(PNAME_pageIterMode)) )? 1 : 0;

        mViewLinkAccessorRetained = readBoolean(xmlDoc, PNAME_viewLinkAccessorRetained); 

        // auto refresh support
        mAutoRefresh = readBoolean(xmlDoc, PNAME_autoRefresh);
        
        String modeStr=xmlDoc.readString(PNAME_autoRefreshMode);
        if(modeStr!=null)
            mAutoRefreshMode=AutoRefreshMode.valueOf(xmlDoc.readString(PNAME_autoRefreshMode));

        mIsEffectiveDated = readBoolean(xmlDoc, PNAME_IsEffectiveDated);

        String procedure = xmlDoc.readString(PNAME_StoredProcedure);
        // An absent StoredProcedure leaves dbProcedure as it was.
        if (null != procedure) {
            dbProcedure = procedure;
        }

        // The SDO name, namespace and warnings are read only when generation is on; otherwise they
        // keep their current values.
        bSdoGen = readBoolean(xmlDoc, PNAME_SDOGen, false);
        if (bSdoGen) {
          mSdoName = xmlDoc.readString(PNAME_SDOName);
          // SdoName must be present whenever SdoGen is true. A dotted name is split at its last
          // dot, e.g. "a.b.Dept" gives package "a.b" and name "Dept"; a name without a dot leaves
          // the package unchanged.
          int index = mSdoName.lastIndexOf('.');
          if ( index >= 0 ) {
             mSdoPackageName = mSdoName.substring(0, index);
             mSdoName = mSdoName.substring(index+1);
             }

          mSdoNameSpace = xmlDoc.readString(PNAME_SDONameSpace);
          bServiceWarnings = readBoolean(xmlDoc, PNAME_ServiceWarnings);
          }
        
        mPropertySet=xmlDoc.readString(PNAME_propertySet);
        mViewLogicGroupName=xmlDoc.readString("ViewLogicGroupName");
        mViewLogicUnitName=xmlDoc.readString("ViewLogicUnitName");
        mEOSecurityOverride = readBoolean(xmlDoc, PNAME_eoSecurityOverride);
    }

    protected static int getFetchMode(DefElement xmlDoc) {
        int fetchMode = -1;

        String sFetchMode = xmlDoc.readString(PNAME_FetchMode);
        if (sFetchMode != null) {
            // Values other than these two leave the mode at -1.
            if (sFetchMode.equals("FETCH_AS_NEEDED")) {
                fetchMode = 0;
            }
            if (sFetchMode.equals("FETCH_ALL")) {
                fetchMode = 1;
            }
        }

        return fetchMode ;
    }

    protected static int getMaxFetchSize(DefElement xmlDoc) {
        int maxFetchSize = -1;

        String strMaxFetchSize = xmlDoc.readString(PNAME_MaxFetchSize);
        // The value may be a MAX_FETCH_XXX constant or an integer;
        // the constants map to -1.
        if (strMaxFetchSize != null) {
            // Both named constants map to -1.
            if (strMaxFetchSize.equals("MAX_FETCH_UNLIMITED")) {
                maxFetchSize = -1;
            } else if (strMaxFetchSize.equals("MAX_FETCH_DEFAULT")) {
                maxFetchSize = -1;
            }
            else {
                // Any other string is read as an integer.
                maxFetchSize = xmlDoc.readInt(PNAME_MaxFetchSize);
            }
        }

        return maxFetchSize;
    }

    protected String getViewAttrClassName() {
       return "oracle.jbo.dt.objects.JboViewAttr";
       }
}
