/*
 * Defines an entity's metadata and runtime behaviour: its attribute definitions, primary and
 * alternate keys, association accessors, validators, triggers, business events and
 * effective-dating markers. Loading goes through loadFromXML and doLoadFromXML, which recursively
 * load base definitions first and collect attributes in a temporary name-keyed vtable.
 * resolveDefInternal then places the attributes by index into mAttrAccessors and builds the keys,
 * and resolveDefObject drops the vtable and resolves validators and attributes. At runtime the
 * same object creates entity rows, finds them by key in the transaction's EntityCache or the
 * database, and runs validators, triggers and logic-unit callbacks. Most public accessors first
 * check getEditObject and forward to the edit copy when there is one, so edits and reads reach the
 * same state.
 */
package oracle.jbo.server;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.javatools.annotations.Restricted;
import oracle.jbo.AttributeDef;
import oracle.jbo.InvalidDefNameException;
import oracle.jbo.NoDefException;
import oracle.jbo.StructureDef;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.rules.JboValidatorInterface;
import oracle.jbo.rules.ValidationManager;
import oracle.adf.share.ADFContext;
import oracle.jbo.DeadEntityAccessException;
import oracle.jbo.Key;
import oracle.jbo.KeyNotFoundException;
import oracle.jbo.Row;
import oracle.jbo.RowCreateException;
import oracle.jbo.RowIterator;
import oracle.jbo.RowNotFoundException;
import oracle.jbo.AttributeList;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.InvalidOperException;
import oracle.jbo.JboException;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.server.util.PropertyChangeListener;
import oracle.jbo.DMLFilter;
import oracle.jbo.ExprEval;
import oracle.jbo.NameValuePairs;
import oracle.jbo.RowValException;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.rules.AbstractValidator;
import oracle.jbo.rules.JboAbstractValidator;
import oracle.jbo.rules.JboExpressionValidator;
import oracle.jbo.rules.JboValidatorHints;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.server.util.PropertyChangeEvent;
import oracle.jbo.server.util.VetoableChangeListener;
import java.util.Objects;
import oracle.jbo.PersistenceException;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.OwnerType;
import oracle.jbo.common.ResourceBundleDef;
import oracle.jbo.domain.DataCreationException;
import java.sql.Blob;
import java.sql.Clob;
import java.util.Arrays;
import java.util.logging.Logger;
import oracle.jbo.domain.BlobDomainInterface;
import oracle.jbo.mom.PersDefBase;
import oracle.jbo.InvalidObjNameException;
import oracle.jbo.NameClashException;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.rules.JboMethodValidator;
import oracle.jbo.rules.RulesBeanUtils;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.domain.NullValue;
import java.util.HashSet;
import oracle.adf.share.security.authorization.PrivilegeHolder;
import oracle.adf.share.security.binding.BindingPermissionDef;
import oracle.jbo.DataSecurityProvider;
import oracle.jbo.JboSecurityException;
import oracle.jbo.LocaleContext;
import oracle.jbo.client.JboUtil;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;
import oracle.jbo.server.security.AbstractDataSecurityProviderImpl;
import oracle.jbo.server.security.XSPermissionHelper;
import oracle.jbo.mom.DiffChildrenMerge;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferChangeMap;

/**
 * EntityDefImpl is Definition Object for EntityImpl objects.<p>
 * It maintains the set of attribute definitions of an entity.
 */
public class EntityDefImpl
  extends RowDef
  implements StructureDef, ValidationManager, EventManager, TriggerContainer, CustomizableEntityDef
{

  /**
   * Tells doLoadFromXML whether the element being loaded is a business logic unit. Callers that
   * already know pass NOT_BUS_LOGIC_UNIT or BUS_LOGIC_UNIT through unchanged; UNKNOWN lets
   * checkIsLogicUnit decide from the group and unit names in the XML.
   */
  static enum BLULoadType
  {
    NOT_BUS_LOGIC_UNIT,
    BUS_LOGIC_UNIT,
    /**
     * UNKNOWN is the only value that makes checkIsLogicUnit read the element; the other two are
     * returned as they are.
     */
    UNKNOWN
  }

  /**
   * Indices of the scalar dirty flags passed to setScalarDirty and isScalarDirty. For example,
   * setSource marks index 11 (SI_DBObjectName), and writeContents writes DBObjectName only when
   * that flag is set. Indices 9 and 10, tested in writeContents, are not declared here.
   */
  public static final int SI_DBObjectName              = 11;
  public static final int SI_DBObjectType              = 12;
  public static final int SI_RowClass                  = 13;
  public static final int SI_CollClass                 = 14;
  public static final int SI_UpdateChangedColumns      = 15;
  public static final int SI_BatchThreshold            = 16;
  public static final int SI_AssociationAccessorRetained = 17;
  public static final int SI_EffectiveDateType         = 18;
  public static final int SI_EventNamespace            = 19;
  public static final int SI_PayloadNamespace          = 20;
  public static final int SI_UseGlueCode               = 21;
  /**
   * One past the highest scalar index of this class; getScalarDirtyCount returns the same number,
   * 22, so the dirty-flag storage has room for indices 11 through 21.
   */
  public static final int SMAX_EntityDefImpl           = 22;

  /**
   * DBObjectType values read from the XML. setSourceType compares against "objtab" to switch on
   * the object-table flag.
   */
  public static final String DBOBJ_TYPE_TABLE = "table";
  public static final String DBOBJ_TYPE_VIEW = "view";
  public static final String DBOBJ_TYPE_OBJTYP = "objtyp";
  public static final String DBOBJ_TYPE_OBJTAB = "objtab";
  /**
   * Mandatory validator name
   */
  static final String INTERNAL_MANDATORY_VAL_NAME = "_InternalMandatoryValidator_";

  /**
   * Integer value defining the constant for an entity having no effective date support.
   */
  public static final byte EFFECTIVE_DATE_TYPE_NONE = 0;
  /**
   * Integer value defining the constant for a historical entity.
   */
  public static final byte EFFECTIVE_DATE_TYPE_DATED = 1;
  /**
   * Integer value defining the constant for an effective dated (historical + temporal) entity.
   */
  public static final byte EFFECTIVE_DATE_TYPE_EFFECTIVE_DATED = 2;
    
  /**
   * A single shared Integer instance is returned by getLowestEffDtSequenceValue, so every caller
   * gets the same object for the lowest sequence value, 1.
   */
  private static final Integer EFF_DATE_MIN_SEQ_VALUE = new Integer(1);
  // The sequence marker is treated as a String with the fixed labels 'Y' and 'N'.
  private static final String EFF_DATE_LATEST_SEQUENCED_ROW_CHAR = "Y";
  /**
   * Paired with the "Y" marker above: getPriorSequencedRowChar returns "N" and
   * getCurrentSequencedRowChar returns "Y".
   */
  private static final String EFF_DATE_PRIOR_SEQUENCED_ROW_CHAR = "N";

  // valid event points.
  private static final String EVENT_POINT_ON_CREATE = "Create";
  private static final String EVENT_POINT_ON_UPDATE = "Update";
  private static final String EVENT_POINT_ON_DELETE = "Delete";
  /*
   * Counter used to assign the EntityDefId.
   */
  static int                      mIdCounter   = 0;
  /**
   * Resolved attribute definitions, in attribute-index order. The list stays empty while
   * attributes are still being collected in mTempAttrVTable; setAttributeDefImpls fills it and
   * prepareEditable moves its contents back into the vtable.
   */
  protected ArrayList         mAttrAccessors =
    new ArrayList<>(20);
  /**
   * Association accessor attributes, registered by setAssociationDefImpl during resolution. Reads
   * and writes are done under synchronized(this), and names are compared by identity because they
   * are interned.
   */
  protected ArrayList            mAssocAccessors =
    new ArrayList<>(4);

  /*
   *The foreign keys set.
  */
  protected volatile AttributeDefImpl[] mFKeys = null;

  /*
   *The primary key attributes.
  */
  protected AttributeDefImpl[] mPrimaryKeys = new AttributeDefImpl[0];
  /**
   * Lazily built by getPersistableAttributeDefImpls and cleared by prepareEditable so that it is
   * rebuilt after the attributes change.
   */
  AttributeDefImpl[] mPersistableAttrs = null;
  /**
   * Set by setAttributeDefImpls to the attribute flagged as the object-table OID, and cleared by
   * prepareEditable.
   */
  protected AttributeDefImpl mOIDAttribute = null;
  /**
   * Database object name. createRowFromDatabase returns null when this is null, so an entity
   * without a source cannot be read from the database by key.
   */
  protected String           mSource;
  private String             mOwnerRowType;
  /**
   * Database object type string; setSourceType sets mIsObjectTable when it is "objtab".
   */
  protected String           mSourceType;
  /**
   * Only setSourceType sets this, and only to true; a later different source type does not clear
   * it.
   */
  protected boolean          mIsObjectTable = false;
  /**
   * Guard for processAccessors: set once inside the synchronized block, after which the
   * association ends are not resolved again.
   */
  private boolean          mAssociationsResolved = false;
  /**
   * Cached "SELECT ... FROM source" text built on the first call to getQuery and returned as it is
   * afterwards.
   */
  private String             mQuery = null;
  /**
   * Entity-level validators, created on the first addValidator. getValidators hands out a copy;
   * getValidatorsInternal returns this live list.
   */
  private List mValidators = null;

  /**
   * Entity-level vetoable change listeners; validate runs them before the validators, on a
   * snapshot taken under the lock.
   */
  private List mVetoableValidators = null;

  /**
   * The unique key validator beans as loaded, recorded by doAddUniqueKeyValidation for non-trigger
   * use so that writeChildren can persist them; the validators actually run are the expanded
   * copies it creates.
   */
  private List mUniqueKeyValidators = null;
  //BLU IntefaceImpls are maintained in a list.
  private List               mBLUImpls;
  /**
   * Custom entity row class; null makes getRowClass report EntityImpl. generateGlueClass may
   * replace it with the generated glue subclass.
   */
  private Class                mRowClass;
  /**
   * Custom entity cache class; null makes getCollClass report EntityCache.
   */
  private Class                mCollClass;

  /*
   * This indicates whether the EO is fk based
   * and is saved in EntityDef
  */
  private boolean mIsRefPKBased = false;
  /*The ref attribute index to check if the EO is fk based */
  private int mRefAttrIndex = -2;

  /*
   * this indicates whether the EO's primary key is of type RowID.
  */
  private boolean mIsRowIDPrimaryKey = false;

  //whether the primary key is of oid type
  private boolean mIsOIDInPrimaryKey = false;
  //single entry cache for settings associationAccessorRetained
  private int /*-1 means does not exist. 1 means -> true. 0 -> is false*/ mAssociationAccessorRetained = -1;
  //If true, only the changed attributes are updated in the Database
  // else all changed table columns are updated in the database.
  private boolean mUpdateChangedColumns=true;
  /**
   * When true, or when the configuration glue flag is on, finishedLoading generates a glue class,
   * and resolveReferences skips reflective accessor setup.
   */
  private boolean mUseGlueCode = false;
  /*
   * The attribute used as change indicator.
  */
  private AttributeDefImpl  mChangeIndicatorColumn = null;
  /*This is used during AttributeDef resolution only. */
  private HashMap           mTempAttrVTable =
    new HashMap<>(20);
  /**
   * Next free attribute index; getNextAttrIndex post-increments it. prepareEditable and the
   * customizer loop in doLoadFromXML reset it to the current attribute count so that new
   * attributes are appended.
   */
  private int               mTempAttrIndex = 0;
  /**
   * Counter for customization attributes, handed out as -1, -2, ... by getNextCustAttrIndex.
   * resolveDefInternal maps a negative index i to mTempAttrIndex - i - 1, so with mTempAttrIndex
   * 10 the indices -1 and -2 become 10 and 11.
   */
  private int               mTempCustAttrIndex = -1;
  /* Set to the number of attributes inherited from base definition */
  private int               mNumInheritedAttrs = 0;
  //for lobs
  private ArrayList         mLobAttrs = null;
  //events related declarations
  // attribute names are key and attributeDefs array are values.
  HashMap mPublishEvents = null;
  /**
   * Business event definitions keyed by event name; addEventDef replaces an existing entry with
   * the same name.
   */
  private Map<String, EventDef> mEventDefs = null;

  // mapping EventDefinition->EntityAttributes
  //maintaining three lists
  //to optimize event notify calls
  private List<EventMapping> mCreateEventMappings = null;
  /**
   * Event mappings are kept in three lists, one per event point, filled by addEventMapping
   * according to the mapping's type.
   */
  private List<EventMapping> mUpdateEventMappings = null;
  private List<EventMapping> mDeleteEventMappings = null;

  //Table with parent column trans attribute names
  private HashMap mEventParentAttrs = null;

  //Table with translations for each attribute
  private HashMap mEventTransAttrs = null;

  //property to be set for the entity, CascadeAction (used for all compositions)
  boolean               mCascadeDelete = false;
  /**
   * Tri-state static cache for isCompDeleteOld: -1 not yet read, 1 true, 0 false.
   */
  private static int                 mIsCompDeleteOld = -1; 
  /*
   * threshold for number of rows in a transaction that will be
   * batched.  Default is 0.
   */
  protected int                       mBatchThreshold = 0;
  /*the name of the entity def JNDI home. */
  private String     mEJBHomeJNDIName = null;
  /*URL of the server to lookup if the entity def JNDI home is not in the local server */
  private String     mEJBAppProviderURL = null;
  /* EJB Home Object. */
  private Object     mEJBHome;
  /* Id of the EntityDef. */
  private int mId;
  //attributes that have HISTORY_COLUMN as Index Value.
  AttributeDefImpl[] mHistoryAttrs = null;

  /**
   * Flag exposed through isSingleUseKeyStatement and setSingleUseKeyStatement.
   */
  private boolean mSingleUseKeyStmt = false;

  /*
   * List of assoc definitions that need to be updated in this EO.
   */
  private ArrayList       mCascadeUpdateAssocs = null;

  /**
   * resolveDefInternal forces this to false when the base definition is read-only, and then marks
   * persistent updatable attributes read-only.
   */
  private boolean mUpdatable = true;

  /**
   * Settable only through the protected setUseReturningClause; read through isUseReturningClause.
   */
  private boolean mUseReturningClause = true;
  
 /*Data Security on EntityDefs*/
  private boolean mHasDataSecurity = false;
  /**
   * Loaded from a single Permission element by loadPermission or set once by setPermissionDef; a
   * second setPermissionDef call throws.
   */
  private PermissionDefImpl mPermissionDef = null;
  /**
   * The security attribute appended by addACLIdAttribute, returned by getDataSecurityAttribute.
   */
  private AttributeDefImpl mDataSecurityColumn = null;

  /*
   * Effective Start date attribute
   */
  private AttributeDefImpl  mEffStartDtAttr = null;

  /*
   * Effective End date attribute
   */
  private AttributeDefImpl  mEffEndDtAttr = null;

  /*
   * Effective Date attribute
   */
  private AttributeDefImpl  mEffDtAttr = null;

  /*
   * Effective Date Sequence attribute
   */
  private AttributeDefImpl  mEffDtSeqAttr = null;

  /*
   * Effective Date Sequence Marker attribute
   */
  private AttributeDefImpl  mEffDtSeqMarkerAttr = null;

  /*
   * The type of the effective dating support
   */
  private byte mEffectiveDateType = EFFECTIVE_DATE_TYPE_NONE;

  /**
   * Explicit namespaces from the XML and lazily computed defaults derived from the full name. The
   * getters prefer the explicit value when it is non-empty.
   */
  private String mEventNamespace, mDefaultEventNamespace, mEventPayloadNamespace, mDefaultEventPayloadNamespace;
  /**
   * Cached result of getRowIdKeyIndex: -2 means not computed yet, -1 means no RowID-only alternate
   * key.
   */
  private int mRowIdKeyIndex= -2;
  /**
   * Suffixes appended to the underscored full name by the VO-name builders further down, such as
   * getEffDtPreviousRowsVOName.
   */
  static final String EFFECTIVE_DT_PREV_ROWS_VONAME_SUFFIX = "EffDatePrevRowsVO";
  static final String EFFECTIVE_DT_NEXT_ROWS_VONAME_SUFFIX = "EffDateNextRowsVO";
    static final String EFFECTIVE_DT_NEXT_SEQ_ROWS_VONAME_SUFFIX = "EffDateNextSequenceRowsVO";
    static final String EFFECTIVE_DT_PREV_SEQ_ROWS_VONAME_SUFFIX = "EffDatePrevSequenceRowsVO";
  static final String EFFECTIVE_DT_RANGE_ROWS_VONAME_SUFFIX = "EffDateRangeRowsVO";
  static final String EFFECTIVE_DT_TIMELINE_VO_CRITERIA_NAME = "SysEffectiveDateCriteria";
  static final String EFFECTIVE_DT_TIMELINE_VO_CRITERIA_BIND_NAME = "Bind_SysEffectiveCriteriaDate";
  static final String EFFECTIVE_DT_TIMELINE_VO_SEQUENCE_BIND_NAME = "Bind_EffectiveDateSequence";
  static final String ASSOCIATED_ENTITY_FINDER_VO_SUFFIX = "FindByVCAssociatedEntity";

  /**
   * Property name read raw by getPrimaryViewDefinitionName.
   */
  private static final String PRIMARY_CUST_VIEWDEF_PROP = "ExtPrimaryCustomizableViewDef";

  /**
   * Two loggers: one reports post-data trigger invocations in invokePostDataTrigger, the other
   * reports association accessors appended by setAssociationDefImpl.
   */
  private static final ADFLogger mProgEOLogger  = ADFLogger.createADFLogger("oracle.adf.model.log.customdata.programmatic.Entity");
  private static final ADFLogger mAssocDefLogger  = ADFLogger.createADFLogger("AssocDefLogger");
  /**
   * Public property name constant for create-row security enforcement.
   */
  public static final String ENFORCE_CREATE_ROW_SECURITY_PROP = "EnforceCreateRowSecurity";

  /**
   * Creates a new casual entity definition without a name.
   */
  public EntityDefImpl()
  {
    // Scope 1 is the same value the String constructor labels casual; no name is set.
    this( 1, 
          /*entityDefName - full*/ null);
  }

  /**
   * Creates an entity definition of the given scope.
   * @param defScope the definition scope
   * @param entityDefName fully qualified name with package
   */
  public EntityDefImpl(int defScope, String entityDefName)
  {
    // The scope goes to RowDef before anything else so that later setters see it.
    super( defScope );
    // Each instance takes the next value of the static counter as its id, so ids follow
    // construction order; getEntityDefId returns it.
    mId = mIdCounter++;
    // Binding style 2 is the starting value; doLoadFromXML may override it from BindingStyle in
    // the XML.
    setBindingStyle(2);
    // The default cache class is set explicitly, which also marks scalar flag 14 dirty;
    // writeContents still omits CollClass because the value equals EntityCache.
    setCollClass(EntityCache.class);
    // if a name is given, set it
    if( entityDefName != null )
    {
      // A null name leaves the definition unnamed until setName or a load assigns one.
      setName(entityDefName);
    }
  }

  /**
   * Create casual Entity Definition with given entityDefName
   *
   * @param entityDefName name of the new Entitydef
   */
  public EntityDefImpl(String entityDefName)
  {
    // Same casual scope as the no-argument constructor, with a name.
    this( /* casual */ 1, entityDefName);
  }

  /**
   * Create new inherited entityDef using the given baseEntityDefName.
   */
  public EntityDefImpl(int defScope, String entityDefName,
                       String baseEntityDefName)
  {
    // A null inherit policy means the policy is read from the base element's InheritPolicy
    // attribute.
    this(defScope, entityDefName, baseEntityDefName, null);
  }
  
  /**
   * Create new inherited entityDef using the given baseEntityDefName.
   */
  public EntityDefImpl(int defScope, String entityDefName,
                       String baseEntityDefName, String defaultDiscriminatorValue)
  {
    // The plain constructor runs first so that id, binding style and cache class are set before
    // the base XML is loaded into this object.
    this( defScope, entityDefName);
    // The base definition's XML is loaded into this object with no explicit inherit policy.
    doInitializeFromBaseDefinition(defScope, entityDefName, baseEntityDefName, null, defaultDiscriminatorValue);
  }

  /**
   * Create new inherited entityDef using the given baseEntityDefName.
   */
  public EntityDefImpl(int defScope, String entityDefName,
                       String baseEntityDefName, String inheritPolicyStr,
                       String defaultDiscriminatorValue)
  {
    // Same as the previous constructor, but the caller supplies the inherit policy string passed
    // to doLoadFromXML.
    this( defScope, entityDefName);
    doInitializeFromBaseDefinition(defScope, entityDefName, baseEntityDefName, inheritPolicyStr, defaultDiscriminatorValue);
  }

  /**
   * Public entry point for loading a base definition into an already constructed object, with no
   * explicit inherit policy.
   */
  public void initializeFromBaseDefinition(int defScope,String entityDefName,
                                           String baseEntityDefName, String defaultDiscriminatorValue)
  {
    doInitializeFromBaseDefinition(defScope, entityDefName, baseEntityDefName, null, defaultDiscriminatorValue);
  }

  /*
   * This is a convenience method that uses the existing
   * name and scope.
   */
  public void initializeFromBaseDefinition(String baseEntityDefName,
                                           String defaultDiscriminatorValue,
                                           String discriminatorName)
  {
    // Reuses this definition's current scope and name; the discriminatorName argument is not
    // passed on.
    doInitializeFromBaseDefinition(getDefScope(), getName(), baseEntityDefName, null, defaultDiscriminatorValue);
  }

  /**
   * Loads a base definition's XML into this object, then makes it an extension of that base. The
   * base element is loaded with FROM_CONSTRUCTOR mode, which makes doLoadFromXML take customizer
   * state from this object instead of the XML, and the name is restored afterwards.
   */
  void doInitializeFromBaseDefinition(int defScope,String entityDefName,
                                      String baseEntityDefName,  
                                      String inheritPolicyStr,
                                      String defaultDiscriminatorValue)
  {
    // Looks the base up without customizations, so the extension links to the base definition
    // itself.
    EntityDefImpl baseEntityDef = EntityDefImpl.findDefObjectNoSub( baseEntityDefName );
    // The "DefCustomizer" policy marks this definition as a customizer and then continues as the
    // strict policy, which is what doLoadFromXML passes to setInheritPolicyStrValue.
    if("DefCustomizer".equals(inheritPolicyStr)) {
      setDefCustomizer(true);
      inheritPolicyStr = "strict";      
    }
    
    
    // The raw base element is loaded in the scope of the definition being built.
    DefElement baseElement =
      MetaObjectManager.loadBaseElement(baseEntityDefName,defScope);
    //Load attrs of BaseEntityDef
    doLoadFromXML(baseElement, this /*entityObj*/, baseEntityDef,
                  entityDefName /*reuseObjName*/,
                  BaseDefLoadType.FROM_CONSTRUCTOR /*baseLoadType*/, 
                  BLULoadType.UNKNOWN /*bluLoadType*/, inheritPolicyStr);
    // The load resolves attributes for the base; resetting here lets the next resolution include
    // this definition's own additions.
    resetDefResolved();
    // Restore the name that was reset in the doLoadFromXML call
    setName( entityDefName );
    // The false argument is passed as the second flag of setBaseDefObject, which doLoadFromXML
    // otherwise computes from its load mode.
    setBaseDefObject( baseEntityDef, false );
    // Content copied from the base is not a change made by this definition, so every dirty flag,
    // attributes included, is cleared.
    setWholeDefDirty(false);
    if ( defaultDiscriminatorValue != null ) {
      // The discriminator default is overridden only when a value was supplied.
      overrideEntityDiscriminatorAttribute( baseEntityDef, defaultDiscriminatorValue);
    }
  }
  
  /**
   * Finds the base's first discriminator attribute and sets the matching attribute of this
   * definition to the given default, so rows created here carry the subtype's discriminator value.
   * Later discriminator columns are left unchanged.
   */
  void overrideEntityDiscriminatorAttribute(EntityDefImpl baseEntityDef, String defaultDiscriminatorValue){
    AttributeDefImpl attrdefs[]=baseEntityDef.getAttributeDefImpls();
    for (int i = 0; i < attrdefs.length; i++)
      {
        AttributeDefImpl attrDef=attrdefs[i];
        if(attrDef.isDiscrColumn()){
          // The attribute is looked up by name on this definition, not taken from the base array,
          // so the change lands on the derived copy and not on the base.
          AttributeDefImpl attrDefDerived = (AttributeDefImpl)findAttributeDef( attrDef.getName());
          attrDefDerived.setDefaultValue(defaultDiscriminatorValue);
          setDirty(true);
          // The method returns after the first discriminator column it updates.
          return;
        }
      }
  }

  /**
     Moves the attribute definitions back into the temporary vtable and
     resets the resolved state so that the definition can be edited.
    */

  protected void prepareEditable()
  {
    // Runs only for a new definition, or an editable one that has an original object. Resolved
    // attributes are moved back into the vtable and all derived state is cleared, so that
    // attributes can be added or removed and the definition resolved again.
    if (isNew() || (isEditable() && (getOrigObject() != null)))
    {
      // Falls back to the reported count when there is no resolved list to move.
      int attrCount  = getAttributeCount();
      if (mAttrAccessors != null && mAttrAccessors.size() > 0)
      {
        // Each resolved attribute goes back into the vtable under its name, keeping its index.
        for (int j = 0; j < mAttrAccessors.size(); j++)
        {
          //populate vtable.
          AttributeDefImpl attrDef = (AttributeDefImpl)mAttrAccessors.get(j);
          putAttrDefInVTable(attrDef);
        }
        // A fresh empty list makes getAttributeDefImpl look in the vtable again, since its lookup
        // switches on whether this list is empty.
        mAttrAccessors = new ArrayList<>(20);
        // The vtable size becomes the next free index, so with 5 moved attributes the next added
        // one gets index 5.
        attrCount      = mTempAttrVTable.size();
      }
      // reset the altKeyNameList
      if (mAltKeyNames != null && mAltKeyNames.length > 0)
      {
        // resolveDefObject nulls mAltKeyNameList, so it is rebuilt from the resolved name array
        // for the next resolution to read.
        mAltKeyNameList = new ArrayList<>(mAltKeyNames.length);
        for (int j = 0; j < mAltKeyNames.length; j++)
          mAltKeyNameList.add(mAltKeyNames[j]);
      }
      // Derived key, OID and persistable caches are dropped so the next resolution recomputes
      // them.
      resetDefResolved();
      mFKeys = null;
      mPersistableAttrs = null;
      mOIDAttribute = null;
      mTempAttrIndex = attrCount;
    }
  }

  /**
     We override the setEditable and initialize the attribute def editable objects in
     case they are not auto initialized. 
  */
  public void setEditable(boolean b)
  {
    // Edit transitions matter only for an existing definition whose flag actually changes.
    // Switching off clears the editable flag on every attribute; switching on without an original
    // object prepares the edit copy instead of this object.
    boolean origEditable = isEditable();
    super.setEditable(b);
    if (!isNew() && b != origEditable)
    {
      if (!b) 
        setAttributeDefsEditable(false);
      else
      {
        if (getOrigObject() == null)
        {
          // The edit object receives the vtable rebuild, because that is where edits made through
          // the public setters are forwarded.
          EntityDefImpl pEdit = (EntityDefImpl)this.getEditObject();
          pEdit.prepareEditable();
        }
      }
    }
  }
  /**
     Sets the editable flag on all attributedefs
  */
  void setAttributeDefsEditable(boolean b)
  {
    // Sets the editable flag on each attribute, reading from the vtable when the definition has
    // not been resolved and from the resolved list once bit 2 is set.
    AttributeDef[] attrArray;
    // Bit 2 of mDefResolved is set by resolveDefObject. Until then mAttrAccessors may be empty and
    // the attributes live only in the vtable.
    if ((mDefResolved & 2) != 2)
    {
      //Attributdefs have not been resolved as yet. 
      attrArray = getRawAttributeDefs(false);
    }else{
      attrArray = (AttributeDef[])mAttrAccessors.toArray(new AttributeDef[mAttrAccessors.size()]);
    }
    if (attrArray != null)
    {
      for (int j = 0; j < attrArray.length; j++)
      {
        ((AttributeDefImpl)attrArray[j]).setEditable(b);
      }
    }

  }

  /**
     We override the call and then call it for child
  */
  public void setWholeDefDirty(boolean b)
  {
    // Attributes are cleared before RowDef clears the definition's own flags, so with false the
    // whole tree ends up clean.
    setAttributeDefsDirty(b);
    super.setWholeDefDirty(b);
  }
  /**
     Be careful while calling this method directly. 
     Use setWholedefDirty if you want to fully reset the properties
     This sets the dirty flag on all attributedefs
  */
  public void setAttributeDefsDirty(boolean b)
  {
    // Same source choice as setAttributeDefsEditable: the vtable before full resolution, the
    // resolved list after.
    AttributeDef[] attrArray;
    if ((mDefResolved & 2) != 2)
    {
      //Attributdefs have not been resolved as yet. 
      attrArray = getRawAttributeDefs(false);
    }else{
      attrArray = (AttributeDef[])mAttrAccessors.toArray(new AttributeDef[mAttrAccessors.size()]);
    }
    if (attrArray != null)
    {
      for (int j = 0; j < attrArray.length; j++)
      {
        ((AttributeDefImpl)attrArray[j]).setDirty(b);
      }
    }
    // Only true is pushed to the definition itself; clearing the definition's own flag is left to
    // RowDef, which setWholeDefDirty calls next.
    if (b)
    {
      super.setDirty(b);
    }
  }

  /**
   * Returns the number of scalar properties of this definition.
  */
  protected int getScalarDirtyCount()
  {
    // Matches SMAX_EntityDefImpl, one past the last scalar index of this class.
    return 22;
  }

  /**
   * Switching to the Strict policy clears every dirty flag, attributes included.
   */
  void setInheritPolicyValue(InheritPolicy v) {
    super.setInheritPolicyValue(v);
    if (v == InheritPolicy.Strict) {
      setWholeDefDirty(false);
    }
  }
  
  /**
   * Reads the raw property value, so an unset property returns null without fallback.
   */
  public String getPrimaryViewDefinitionName() {
    EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
    if (null != pEdit) {
      return pEdit.getPrimaryViewDefinitionName();
    }
    return (String) getRawPropertyValue(PRIMARY_CUST_VIEWDEF_PROP);
  }
  
  /**
   * Returns the id that identifies this EntityDef.
   */
  int getEntityDefId()
  {
    // Returns the id assigned from the static counter in the constructor.
    return mId;
  }

  @Concealed
  public void setOwnerRowType(String ot)
  {
    // Setters follow this order: check that the definition is editable, forward to the edit object
    // if there is one, and only otherwise store the value here.
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setOwnerRowType(ot);
      return;
    }
    mOwnerRowType = ot;
  }

  /**
   * Reads from the edit object when one exists, matching where setOwnerRowType stores the value.
   */
  @Concealed
  public String getOwnerRowType()
  {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getOwnerRowType();
    return mOwnerRowType;
  }

  /**
   * return all entity definition names stored in metaobject manager.
   */
  public static String[] getAllDefNames()
  {
    // Names of every EntityDefImpl registered with MetaObjectManager.
    return MetaObjectManager.getAllMetaNames(EntityDefImpl.class);
  }
  
  /**
   *  check if composition delete is performed using old logic - based on AdfmConfig settings
   */  
  public static boolean isCompDeleteOld() {
    // The configuration is read once per class loader and cached in the static tri-state.
    if(mIsCompDeleteOld == -1){
      String deleteDefault = AdfmConfig.deleteDefaultForComposition();
     
      // Only the exact value "CompDeleteOld" enables the old composition delete; a null or any
      // other value disables it.
      mIsCompDeleteOld = (deleteDefault != null && deleteDefault.equals("CompDeleteOld")) ? 1: 0;
    }
    return mIsCompDeleteOld == 1;
  }
  /**
   * This method does not look at customizations and should only be used to
   * look up the base definition objects.
   * @param defFullName The full name of the EntityDef to be returned.
   */
  public static EntityDefImpl findDefObjectNoSub(String defFullName)
  {
    // Definition type 21 matches getDefTypeId; the false flag asks MetaObjectManager not to
    // substitute customizations.
    return (EntityDefImpl)MetaObjectManager.findMetaObject(defFullName,21,EntityDefImpl.class, false);
  }

  /**
   * Looks up the definition by the full name.
   * @param defFullName - The full name of the EntityDef to be returned.
   */
  public static EntityDefImpl findDefObject(String defFullName)
  {
    // The true flag lets MetaObjectManager substitute customizations, unlike findDefObjectNoSub.
    return (EntityDefImpl)MetaObjectManager.findMetaObject(defFullName,21,EntityDefImpl.class, true);
  }
  
  /**
   * This is a convenience method which looks up the defintion by the full
   * name and if it has customizer then the defCustomizer is returned.
   */
  public static EntityDefImpl findDefObjectWithCustomizer(String defFullName){
      // If the definition itself cannot be found, edef stays null and the method returns null. If
      // only the customizer lookup fails, the definition is returned.
      EntityDefImpl edef=null;
      EntityDefImpl customizer=null;
      try{
          edef=findDefObject(defFullName);
          customizer=(EntityDefImpl)edef.lookupDefCustomizer();      
      } catch(InvalidDefNameException e){
          // if we can't find the customizer we'll just use the original def.
      }
      return (customizer != null) ? customizer : edef;
  }

  /**
     This is a convenience method which looks up the definition by the full
     name and if it has customizer then the defCustomizer is returned.
  */
  public static CustomizableEntityDef findCustomizableDefObject(String defFullName) {  
    // Tries, in order, the registered customizer of the definition, a persistent PDefEntityObject
    // with the same name, and the definition itself. A missing name at any step only moves on to
    // the next.
    EntityDefImpl edef = null;
    EntityDefImpl customizer = null;
    try {
      edef = findDefObject(defFullName);
      customizer = (EntityDefImpl)edef.lookupDefCustomizer();
    } catch (InvalidDefNameException e) {
      // if we can't find the customizer we'll just use the original def.
    }
    // Only find PDefEO when customizer is null
    if (customizer == null) {
      // The PDefEntityObject is tried only when no customizer was found; when it exists it is
      // returned in place of the plain definition.
      try
      {
        // try again, but this time look for the PEO
        PDefEntityObject pDefEO = PDefEntityObject.findDefObject(defFullName);

        if (pDefEO != null)
          return pDefEO;
      }
      catch (InvalidDefNameException e)
      {
      }
    }
    

    // At this point edef may still be null if the name was never found.
    CustomizableEntityDef custDef = (customizer != null) ? customizer : edef;
    return custDef;
  }
  
  /**
   * Does nothing for entity definitions.
   */
  @Restricted
  protected void createDef() {
  }
    
  /**
   * Builds the customizer as a new definition of the same class, loaded from the base with the
   * "DefCustomizer" policy so that it extends the base, then names, resolves and registers it.
   */
  protected MetaObject createDefCustomizer(String baseDefFullName) {
      // Scope 0 and 4 map to 4, every other scope maps to 1.
      int defScope = (getDefScope() != 0 && getDefScope() != 4) ? 
                      1 :
                      4;
      String defCustomizerName = getDefCustomizerName();
      String defCustomizerFullName = getDefCustomizerFullName();
      // Creating the customizer through createEntityDef with this class's name keeps custom
      // definition subclasses.
      EntityDefImpl entityDef = EntityDefImpl.createEntityDef( defScope, this.getClass().getName(), null, null);
      entityDef.doInitializeFromBaseDefinition(
          defScope, defCustomizerName, baseDefFullName, "DefCustomizer",null);
      // The full customizer name is set after the load, since doLoadFromXML assigns the short name
      // from the XML.
      entityDef.setFullName(defCustomizerFullName);        
      // Resolution before registration means lookups never see a half-built customizer.
      entityDef.resolveDefObject();
      entityDef.registerDefObject();
      return entityDef;      
  }

  /**
   * Returns the attribute with given name.
   * While the attributes are still held in the temporary vtable, the lookup is done there.
   */
  public AttributeDefImpl getAttributeDefImpl(String attrName)
  {
    // Looks in the resolved list when it has entries, or when the vtable is absent or empty, and
    // otherwise in the vtable. Unresolved definitions therefore answer from the vtable without
    // triggering resolution.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.getAttributeDefImpl(attrName);
    }
    if ((mAttrAccessors != null && mAttrAccessors.size() != 0) || mTempAttrVTable == null
        || mTempAttrVTable.size() <= 0)
    {
      // attribute names are interned, so identity comparison is used
      attrName = attrName.intern();
      for (int i = 0; i < mAttrAccessors.size(); i++)
      {
        if (((AttributeDefImpl)mAttrAccessors.get(i)).getName() == attrName)
        {
          return (AttributeDefImpl)mAttrAccessors.get(i);
        }
      }
      // With an empty resolved list and no vtable the loop runs zero times and the result is null.
      return null;
    }
    return (AttributeDefImpl)mTempAttrVTable.get(attrName);
  }

  public AttributeDefImpl getAttributeDefImpl(int index)
  {
    // Resolves the definition first, then bounds-checks: an index below 0 or past the last
    // attribute gives null instead of an exception.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.getAttributeDefImpl(index);
    }
    return getAttributeDefImplNoEdit(index);
  }

  AttributeDefImpl getAttributeDefImplNoEdit(int index)
  {
    // Resolving on access is what fills mAttrAccessors for a definition that has only its vtable.
    resolveDefInternal();
    if (index >= 0 && index < mAttrAccessors.size())
    {
      return (AttributeDefImpl)mAttrAccessors.get(index);
    }
    return null;
  }

  protected AttributeDefImpl getAttributeDefImplByColumnName(String colName)
  {
    // Matches database column names case-insensitively and returns the first match; attributes
    // without a column are skipped.
    for (int i = 0; i < mAttrAccessors.size(); i++)
    {
      String dbColName = ((AttributeDefImpl)mAttrAccessors.get(i)).mColumnName;
      if (dbColName != null && dbColName.equalsIgnoreCase(colName))
      {
        return (AttributeDefImpl)mAttrAccessors.get(i);
      }
    }
    return null;
  }

  protected AttributeDefImpl[] getAttributeDefImpls()
  {
    // Copies the resolved list without resolving; before resolution this is an empty array.
    return (AttributeDefImpl[])mAttrAccessors.toArray(new AttributeDefImpl[mAttrAccessors.size()]);
  }

  public AttributeDef[] getAttributeDefs()
  {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.getAttributeDefs();
    }
    // Resolution has to happen before the copy, otherwise an unresolved definition would report no
    // attributes.
    resolveDefInternal();
    return getAttributeDefImpls();
  }

  /**
   * Returns the attribute definitions, taken from the temporary vtable
   * (ordered by index) while the relations are not yet resolved.
   */
  public AttributeDef[] getRawAttributeDefs(boolean procAccessors)
  {
    // Returns attributes without forcing resolution when the definition is still being built. The
    // vtable is only consulted when it still holds entries; its entries are placed into the array
    // by their own index, so the indices are expected to form 0..size-1.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.getRawAttributeDefs(procAccessors);
    }
    // The resolved list is used only when it is current and resolveDefObject has set bit 2.
    if (((mAttrAccessors != null && mAttrAccessors.size() != 0) || mTempAttrVTable == null
        || mTempAttrVTable.size() <= 0) && (mDefResolved & 2) == 2)
    {
      resolveDefInternal();
      return (AttributeDefImpl[])mAttrAccessors.toArray(new AttributeDefImpl[mAttrAccessors.size()]);
    }
    AttributeDefImpl[] adArray = null;
    if (mTempAttrVTable != null)
    {
      adArray = new AttributeDefImpl[mTempAttrVTable.size()];
      Iterator e = mTempAttrVTable.keySet().iterator();
      while (e.hasNext())
      {
        String attrName = (String)e.next();
        AttributeDefImpl ad = (AttributeDefImpl)mTempAttrVTable.get(attrName);
        // Position comes from the attribute's index, not from map iteration order, which HashMap
        // does not define.
        adArray[ad.getIndex()] = ad;
      }
      return adArray;
    }
    // Reached only when the vtable is null and the resolved path was not taken.
    return new AttributeDefImpl[0];
  }

  public int getAttributeCount()
  {
    // Forwards to the edit object only while editable; otherwise this object's own resolved count
    // is returned.
    if (isEditable())
    {
      EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
      if (pEdit != null)
      {
        return pEdit.getAttributeCount();
      }
    }
    return getAttributeCountNoEdit();
  }

  int getAttributeCountNoEdit()
  {
    // Resolution runs before counting so the size reflects every attribute.
    resolveDefInternal();
    return mAttrAccessors.size();
  }

  /**
   * Returns the index of the first alternate key (after index 0) that holds only the RowID,
   * or -1 if there is none. The result is cached.
   */
  int getRowIdKeyIndex()
  {
    // Scans alternate keys starting at 1, because index 0 is the primary key. For example, with
    // keys [PK, K1, RowIdKey] it caches 2; with no RowID-only key it caches -1.
    if (mRowIdKeyIndex == -2)
    {
      int count = getAltKeyCount();
      for (int i = 1; i < count; i++)
      {
        if (getAltKeyDef(i).hasOnlyRowID())
        {
          mRowIdKeyIndex = i;
          break;
        }
      }
      // Still -2 after the loop means nothing matched; storing -1 stops the scan from being
      // repeated.
      if (mRowIdKeyIndex == -2)
      {
        mRowIdKeyIndex = -1;
      }
    }
    return mRowIdKeyIndex;
  }

  /**
   * Returns the attribute with given name, or throws NoDefException if it is not found.
   */

    @Override
    public AttributeDef findAttributeDef(String name) {
        // Unlike lookupAttributeDef, a missing name is an error here, reported with message 131
        // together with the definition name.
        EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.findAttributeDef(name);
        }
        AttributeDef attr = lookupAttributeDef(name);
        if (attr != null) {
            return attr;
        }
        throw new NoDefException(131, name, getName());
    }
    
     /**
         lookupTriggerType, you have to override this to return a specific trigger type
         specific to the subclass.
       */
     Enum lookupTriggerType(String tr) {
       // TriggerType.valueOf throws IllegalArgumentException for an unknown trigger name.
       return TriggerType.valueOf(tr);
     }
     
     /**
       This method returns the triggers of the given type defined on this EO.
       */
     public ArrayList getTriggers(TriggerType  trig) {
       return getTriggersOfType(trig);
     }
     /**
        lookupValidatorByName
      */
     public JboValidatorInterface lookupValidatorByName(String name) {
       return this.lookupValidator(name);
     }
    
  /**
   * Returns the attribute with given name, or null if it is not found.
   */
    
    @Override
    public AttributeDef lookupAttributeDef(String name) {
        // Reaches getAttributeDefImpl, so the vtable is used while the definition is unresolved
        // and null is returned for a missing name.
        EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
        if (null != pEdit) {
            return pEdit.lookupAttributeDef(name);
        }
        return getAttributeDefImpl(name);
    }
    

    

  /**
   * Returns the AttributeDef at the given index.
   *
   * @param index the attribute index
   * @return AttributeDef
   */
  @Override
  public AttributeDef getAttributeDef(int index) {
    // Out-of-range indices return null through getAttributeDefImplNoEdit.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getAttributeDef(index);
    }
    return getAttributeDefImpl(index);
  }

  /**
   * An index with no attribute makes getAttributeDef return null, and the dereference that follows
   * then fails.
   */
  @Override
  public String getColumnNameForQuery(int index) {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getColumnNameForQuery(index);
    }
    return getAttributeDef(index).getColumnNameForQuery();
  }

  /**
   * Installs the resolved attribute array and derives everything that depends on it: primary keys,
   * the OID attribute, RowID and OID key flags, discriminator columns, the effective-date markers,
   * the data-security flag and the internal mandatory-attributes validator.
   */
  void setAttributeDefImpls(AttributeDefImpl[] attrAccessors) {
    boolean isRowIDPrimaryKey = false;
    boolean isOIDInPrimaryKey = false;
    ArrayList primaryKeys = new ArrayList(4);
    ArrayList discrColumns = new ArrayList(4);
    // The list is cleared in place, keeping the same object that other methods iterate.
    mAttrAccessors.clear();
    ArrayList mandatoryAttrs = null;
    for (int i = 0; i < attrAccessors.length; i++) {
      mAttrAccessors.add(attrAccessors[i]);

      // For repeated markers (OID, effective start/end date, sequence, sequence flag) the last
      // attribute that carries the marker wins.
      if (attrAccessors[i].isObjectTableOID()) {
        isOIDInPrimaryKey = true;
        mOIDAttribute = attrAccessors[i];
      }
      if (attrAccessors[i].isPrimaryKey()) {
        primaryKeys.add(attrAccessors[i]);
        // The RowID check compares the column name case-insensitively with EntityImpl's RowID
        // column constant.
        if (attrAccessors[i].getColumnName() != null &&
            attrAccessors[i].getColumnName().equalsIgnoreCase(EntityImpl.ORACLE_ROWID_COLUMN)) {
          isRowIDPrimaryKey = true;
        }

      }
      if (attrAccessors[i].isDiscrColumn()) {
        discrColumns.add(attrAccessors[i]);
      }
      // History columns are left out of mandatory checking even when flagged mandatory.
      if (attrAccessors[i].isMandatory() && !attrAccessors[i].isHistoryColumn()) {
        if (mandatoryAttrs == null) {
          mandatoryAttrs = new ArrayList(attrAccessors.length);
        }

        mandatoryAttrs.add(attrAccessors[i]);
      }

      if (attrAccessors[i].isEffectiveStartDate()) { 
        mEffStartDtAttr = attrAccessors[i]; 
      } 
      if (attrAccessors[i].isEffectiveEndDate()) {
        mEffEndDtAttr = attrAccessors[i];
      } 
      if (attrAccessors[i].isEffectiveDateSequence()) {
        mEffDtSeqAttr = attrAccessors[i];
      } 
      if (attrAccessors[i].isEffectiveDateSequenceFlag()) {
        mEffDtSeqMarkerAttr = attrAccessors[i];
      } 
      
      // Data security is switched on only if some attribute has a permission definition and the
      // current security context exists and reports XS mode.
      if (attrAccessors[i].getPermissionDef() != null &&  
          ADFContext.getCurrent().hasSecurityContext() &&
          ADFContext.getCurrent().getSecurityContext().isXSMode()) { 
        mHasDataSecurity= true; 
      }

    }
    // An entity without any primary key attribute cannot be resolved; the exception names the full
    // definition name.
    if (primaryKeys.size() == 0) {
      throw new KeyNotFoundException(getFullName());

    }
    mPrimaryKeys =
        (AttributeDefImpl[])primaryKeys.toArray(new AttributeDefImpl[primaryKeys.size()]);
    // The OID and RowID flags are set only for single-attribute primary keys, and OID takes
    // precedence when both could apply.
    if (mPrimaryKeys.length == 1) {
      if (isOIDInPrimaryKey) {
        mIsOIDInPrimaryKey = true;
      } else if (isRowIDPrimaryKey) {
        mIsRowIDPrimaryKey = true;
      }
    }
    // Discriminator columns are installed only when at least one attribute is a discriminator.
    if (discrColumns.size() > 0) {
      setDiscrColumns((AttributeDefImpl[])discrColumns.toArray(new AttributeDefImpl[discrColumns.size()]));
    }
    if (mandatoryAttrs != null) {
      // Any earlier internal mandatory validator is removed before a new one over the current
      // mandatory attributes is added, so repeated resolution keeps exactly one.
      JboMandatoryAttributesValidator val =
          (JboMandatoryAttributesValidator)lookupValidator("_InternalMandatoryValidator_");
      if (val != null) {
        removeValidator(val);
      }

      val = new JboMandatoryAttributesValidator(mandatoryAttrs);
      val.setName("_InternalMandatoryValidator_");
      // Marked internal, not dirty and not new so that it is treated as generated and not as a
      // user-defined validator.
      val.setInternal(true);
      addValidator(val);
      val.setDirty(false);
      val.setNew(false);
    }
  }

  public AssociationDefImpl getAssociationDefImpl(String name) {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getAssociationDefImpl(name);
    }

    // The lock pairs with the synchronized setAssociationDefImpl and processAccessors, which
    // change or walk the same list.
    synchronized (this) {
      // Identity comparison works because the accessor names are interned.
      name = name.intern();

      int size = mAssocAccessors.size();
      int i = 0;
      for (i = 0; i < size; i++) {
        Object assocObj = mAssocAccessors.get(i);
        if (((AssociationDefImpl)assocObj).getName() == name) {
          return (AssociationDefImpl)assocObj;
        }
      }
      return null;
    }
  }

  /**
   * An out-of-range index gives null rather than an exception.
   */
  public AssociationDefImpl getAssociationDefImpl(int index) {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getAssociationDefImpl(index);
    }

    synchronized (this) {
      if (index < 0 || index >= mAssocAccessors.size()) {
        return null;
      }

      return (AssociationDefImpl)mAssocAccessors.get(index);
    }
  }

  /**
   * The array is copied under the lock and returned after it is released, so callers may iterate
   * without holding the lock.
   */
  public AssociationDefImpl[] getAssociationDefImpls() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getAssociationDefImpls();
    }

    AssociationDefImpl[] impls;
    synchronized (this) {
      impls =
          (AssociationDefImpl[])mAssocAccessors.toArray(new AssociationDefImpl[mAssocAccessors.size()]);
    }

    return impls;
  }

  /**
   * Replaces an existing accessor with the same interned name or appends a new one, so repeated
   * resolutions do not create duplicates.
   */
  synchronized void setAssociationDefImpl(String assocName,
                                             AssociationDefImpl assocAccessor) {
    assocName = assocName.intern();
    for (int i = 0; i < mAssocAccessors.size(); i++) {
      Object accr = mAssocAccessors.get(i);
      String accrName = null;
      if (accr instanceof AssociationDefImpl) {
        accrName =
            ((AssociationDefImpl)accr).getName();
      }
      // Entries that are not AssociationDefImpl have a null name and never match.
      if (assocName == accrName) {
        mAssocAccessors.set(i, assocAccessor);
        return;
      }
    }
    // The logger is consulted only for newly appended accessors, not for replacements.
    if (mAssocDefLogger.isInfo()) {
      mAssocDefLogger.info("Assoc accessor added, accessorName = " + assocName);
    }
    mAssocAccessors.add(assocAccessor);
  }

  /**
   * Double-checked initialisation: the unlocked check skips the lock once the associations are
   * resolved, and the check inside the synchronized block stops two threads from both resolving.
   */
  void processAccessors() {
    if (mAssociationsResolved) {
      return;
    }
    // The definition-context lock is taken before the object monitor and released in finally, even
    // if an association fails to resolve.
    lockDefinitionContext();
    try {

      synchronized (this) {
        // we need to double check this for thread safety
        if (mAssociationsResolved) {
          return;
        }
        // The flag is set before the loop, so a nested call made while association ends resolve
        // returns at once.
        mAssociationsResolved = true;
        for (int j = 0; j < mAssocAccessors.size(); j++) {
          AssociationDefImpl assocDef = (AssociationDefImpl)mAssocAccessors.get(j);
          // Called only for its side effect of resolving the entity association behind each
          // accessor.
          assocDef.getEntityAssociation();
        }
      }
    } finally {
      unlockDefinitionContext();
    }
  }

  /**
   * Records an association whose source attributes, when changed, must be cascaded to the
   * children. Definitions of scope 0 are stored as objects, others by full name, and a name is
   * looked up again each time the map is collected.
   */
  void addCascadeUpdateAssoc(EntityAssociation ea) {
    if (mCascadeUpdateAssocs == null) {
      mCascadeUpdateAssocs = new ArrayList(4);
    }
    // contains stops the same association, or the same name, from being recorded twice.
    if (ea.getDefScope() == 0) {
      if (!mCascadeUpdateAssocs.contains(ea)) {
        mCascadeUpdateAssocs.add(ea);
      }
    } else {
      String assocFullName = ea.getFullName();
      if (!mCascadeUpdateAssocs.contains(assocFullName)) {
        mCascadeUpdateAssocs.add(ea.getFullName());
      }
    }
  }

  /**
   * For the attribute at attrIndex, puts into map every recorded association whose source end
   * contains that attribute, mapped to the current accessor value of the entity. Base definitions
   * are asked as well, so inherited associations are included.
   */
  void collectCascadeUpdateMap(EntityImpl entity, int attrIndex, Map map) {
    if (mCascadeUpdateAssocs != null) {
      int cuListSize = mCascadeUpdateAssocs.size();
      // Matching associations are collected first and their accessor values read in a second pass.
      ArrayList al = new ArrayList(cuListSize);
      for (int i = 0; i < cuListSize; i++) {
        EntityAssociation assoc;
        Object ent = mCascadeUpdateAssocs.get(i);
        // Entries stored by name are resolved on every call; an association that no longer exists
        // is skipped.
        if (ent instanceof String) {
          try {
            assoc = EntityAssociation.findDefObject(ent.toString());
          } catch (NoDefException ex) {
            assoc = null;
          }
        } else {
          assoc = (EntityAssociation)mCascadeUpdateAssocs.get(i);
        }
        if (assoc != null) {
          AttributeDefImpl[] attrs = assoc.getSourceEnd().getAttributeDefImpls();
          for (int j = 0; j < attrs.length; j++) {
            // The attribute is compared by index with each source-end attribute of the
            // association.
            if (attrIndex == attrs[j].mIndex) {
              al.add(assoc);
              break;
            }
          }
        }
      }
      for (int i = 0; i < al.size(); i++) {
        EntityAssociation assoc = (EntityAssociation)al.get(i);
        // The value taken through the source accessor is a single row or a row iterator, depending
        // on the accessor's kind; doCascadeUpdate relies on that.
        map.put(assoc, assoc.getSourceEnd().getAccessor().get(entity));
      }
    }
    // Recurses up the base chain, so inherited cascade associations fill the same map.
    EntityDefImpl baseDef = (EntityDefImpl)getBaseDefObject();
    if (baseDef != null) {
      baseDef.collectCascadeUpdateMap(entity, attrIndex, map);
    }
  }

  /**
   * For each association collected by collectCascadeUpdateMap, points every child found through
   * the stored accessor value back at entity through the destination accessor. Retained accessor
   * results on the entity are dropped afterwards.
   */
  void doCascadeUpdate(EntityImpl entity, HashMap iterMap) {
    Iterator iter = iterMap.keySet().iterator();
    Row childRow = null;
    while (iter.hasNext()) {
      EntityAssociation key = (EntityAssociation)iter.next();
      Object otherObj = iterMap.get(key);
      AssociationDefImpl assoc = key.getSourceEnd().getAccessor();
      AssociationDefImpl destassoc = key.getDestinationEnd().getAccessor();
      // Kind 2 means the stored value is cast to a single Row; any other kind means a RowIterator.
      if (assoc.mKind == 2) {
        childRow = (Row)otherObj;
        destassoc.set(childRow, entity, false);
      } else {
        RowIterator rowIter = (RowIterator)otherObj;
        // With retained accessors the iterator may already have been read, so it is reset to walk
        // all children.
        if (isAssociationAccessorRetained()) {
          rowIter.reset();
        }
        while (rowIter.hasNext()) {
          childRow = rowIter.next();
          destassoc.set(childRow, entity, false);
        }
      }
      // The retained result is removed only when the accessor attribute is not null on the entity.
      if(isAssociationAccessorRetained()) {
        if (assoc.isAssocAttrNull(entity) == false) {
          entity.removeRetainedAssocAccessorResult(assoc.getIndex());
        }
      }      
    }
  }

  /**
   * Read-side counterpart of setSource; the edit object's value is returned when one exists.
   */
  public String getSource() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getSource();
    }
    return mSource;
  }

  /**
   * Sets whether or not entities based on this EntityDef can be updated.
   *
   * @param flag true if the entities can be updated
   */
  public void setUpdatable(boolean flag) {
    // checkEditable runs before the forward, so a non-editable definition rejects the call before
    // anything changes.
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setUpdatable(flag);
      return;
    }
    mUpdatable = flag;
  }

  /**
   * Returns an indication of whether or not entities based on this EntityDef can be updated.
   *
   * @return boolean
   */
  public boolean isUpdatable() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.isUpdatable();
    }
    return mUpdatable;
  }

  /**
   * Unlike setUpdatable, this setter also marks scalar flag 11 so writeContents persists
   * DBObjectName.
   */
  public void setSource(String source) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setSource(source);
      return;
    }
    setScalarDirty(11, true);
    mSource = source;
  }

  public boolean isObjectTable() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.isObjectTable();
    }
    return mIsObjectTable;
  }

  public String getSourceType() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getSourceType();
    }
    return mSourceType;
  }

  /**
   * Marks scalar flag 12 and, for "objtab", the object-table flag. A null type fails at the equals
   * call.
   */
  public void setSourceType(String sourceType) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setSourceType(sourceType);
      return;
    }
    setScalarDirty(12, true);
    mSourceType = sourceType;
    if (mSourceType.equals("objtab")) {
      mIsObjectTable = true;
    }
  }

  /**
   * JNDI name of the EJB home; lookupEJBHome uses it during load.
   */
  public String getEJBHomeJNDIName() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getEJBHomeJNDIName();
    }
    return mEJBHomeJNDIName;
  }

  public void setEJBHomeJNDIName(String nam) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setEJBHomeJNDIName(nam);
      return;
    }
    mEJBHomeJNDIName = nam;

  }

  public String getEJBAppProviderURL() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getEJBAppProviderURL();
    }
    return mEJBAppProviderURL;
  }

  /**
   * An explicit namespace is used only when non-empty; otherwise the lazily built default is
   * returned.
   */
  public String getEventNamespace() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getEventNamespace();
    }
    return (mEventNamespace != null && mEventNamespace.length() > 0) ?
      mEventNamespace :
      getDefaultEventNamespace();        
  }

  /**
   * Builds "/" + package path + "/events/edl/" + name. For full name test.model.Dept and name Dept
   * this gives /test/model/events/edl/Dept. The full name must contain a dot, otherwise substring
   * throws.
   */
  private String getDefaultEventNamespace() {
    if (mDefaultEventNamespace == null) {
      int index = getFullName().lastIndexOf('.');
      String packageName = getFullName().substring(0, index);
      // Cached once built, so a later rename does not change the default.
      mDefaultEventNamespace = "/" + packageName.replace('.', '/') + "/events/edl/" + getName();
    }
    return mDefaultEventNamespace;
  }

  public void setEventNamespace(String namespace) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setEventNamespace(namespace);
      return;
    }
    setScalarDirty(19, true);
    mEventNamespace = namespace;
  }

  /**
   * Same fallback rule as getEventNamespace, with the schema-path default.
   */
  public String getEventPayloadNamespace() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getEventPayloadNamespace();
    }
    return (mEventPayloadNamespace != null && mEventPayloadNamespace.length() > 0) ?
      mEventPayloadNamespace :
      getDefaultEventPayloadNamespace();    
  }

  /**
   * Same construction as getDefaultEventNamespace but with "/events/schema/", so test.model.Dept
   * gives /test/model/events/schema/Dept.
   */
  private String getDefaultEventPayloadNamespace() {
    if (mDefaultEventPayloadNamespace == null) {
      int index = getFullName().lastIndexOf('.');
      String packageName = getFullName().substring(0, index);
      mDefaultEventPayloadNamespace = "/" + packageName.replace('.', '/') + "/events/schema/" + getName();
    }
    return mDefaultEventPayloadNamespace;
  }

  public void setEventPayloadNamespace(String namespace) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setEventPayloadNamespace(namespace);
      return;
    }
    setScalarDirty(20, true);
    mEventPayloadNamespace = namespace;
  }

  public void setEJBAppProviderURL(String url) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setEJBAppProviderURL(url);
      return;
    }
    mEJBAppProviderURL = url;
  }

  public int getBatchThreshold() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getBatchThreshold();
    }
    return mBatchThreshold;
  }

  /**
   * Batch threshold for posting; the value is stored and flagged dirty only when it differs from
   * the current one.
   */
  public void setBatchThreshold(int threshold) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setBatchThreshold(threshold);
      return;
    }
    // An unchanged threshold leaves both the scalar flag and the definition's dirty flag
    // untouched.
    if (mBatchThreshold != threshold) {
      setScalarDirty(16, true);
      mBatchThreshold = threshold;
      setDirty(true);
    }
  }

  /**
   * Returns an iterator over the entities cached for this definition in the transaction, or null
   * when the transaction is not a DBTransactionImpl.
   */
  public Iterator getAllEntityInstances(DBTransaction tr) {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getAllEntityInstances(tr);
    }
    // Inline wrapper that forwards every call to the cache iterator, so callers get a plain
    // Iterator and not the cache's own iterator type.
    if (tr instanceof DBTransactionImpl) {
      // wraps the entity cache iterator so that callers only see a plain Iterator
      class WrapIterator implements Iterator {
        Iterator mIter;
        
        WrapIterator (Iterator iter) {
          mIter = iter;
        }

        public boolean hasNext() { return mIter.hasNext(); }
        public Object next() { return mIter.next(); }
        public void remove() { mIter.remove(); }
      }
      return new WrapIterator(((DBTransactionImpl) tr).findEntityCache(this).iterator());
    } else {
      return null;
    }
  }

  /**
   * Same as getAllEntityInstances but returns the cache iterator directly, without the wrapper.
   */
  public Iterator getAllEntityInstancesIterator(DBTransaction tr) {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getAllEntityInstancesIterator(tr);
    }
    if (tr instanceof DBTransactionImpl) {
      return ((DBTransactionImpl) tr).findEntityCache(this).iterator();
    } else {
      return null;
    }
  }

  /**
   * A null custom row class falls back to EntityImpl, so callers always get a class.
   */
  public Class getRowClass() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getRowClass();
    }
    return (mRowClass == null) ? EntityImpl.class : mRowClass;
  }

  /**
   * A null cache class falls back to EntityCache.
   */
  public Class getCollClass() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getCollClass();
    }
    return (mCollClass == null) ? EntityCache.class : mCollClass;
  }

  /**
   * Creates a row holding only the key values and populates it from the database through key
   * number keyIndex. The result is the entity, null when there is no source, a key-length mismatch
   * or no row, or an array {entity, RowCreateException} when only the plain-EntityImpl fallback
   * could be created.
   */
  Object createRowFromDatabase(DBTransaction txn, int keyIndex, Key key) {
    // A published customizer takes over creation so that rows get its row class.
    MetaObject defCustomizer = lookupPublishedDefCustomizer();
    if (defCustomizer != null) {
      return ((EntityDefImpl)defCustomizer).createRowFromDatabase(txn, keyIndex, key);
    }
    // Without a database object there is nothing to query.
    if (mSource == null) {
      return null;
    }
    AttributeDef[] keyAttrs = getAltKeyAttrDefs(keyIndex);
    Object[] keyValues = key.getKeyValues();
    EntityImpl entity = null;
    // The key must have one value per key attribute; any other count gives null.
    if (keyValues.length != keyAttrs.length) {
      return null;
    }
    RowCreateException rowCreateProb = null;
    // A failure to create the custom row class is remembered, and a plain EntityImpl is used to
    // read the row so the caller can still decide what to do.
    try {
      entity = createBlankInstance2(txn);
    }
    catch (RowCreateException ex) {
      rowCreateProb = ex;
      entity = new EntityImpl();
      entity.init(txn, this);
    }
    // Each key value is written to the attribute at the matching key position; loop order does not
    // change the outcome.
    for (int i = keyAttrs.length - 1; i >= 0; i--) {
      entity.populateAttribute(keyAttrs[i].getIndex(), keyValues[i]);
    }
    // populate reads the rest of the row using the key just set; a missing row turns into null.
    try {
      entity.populate(keyIndex);
    }
    catch (RowNotFoundException ex) {
      return null;
    }

    // a row that could not be created normally is returned together with its exception
    if (rowCreateProb != null) {
      return new Object[]{entity, rowCreateProb};
    }
    return entity;
  }

  /**
   * Loads the row by key, then, for discriminated hierarchies, reads the discriminator values to
   * pick the right subtype and reloads the row as that subtype before adding it to the correct
   * entity cache. The cached instance returned by add is what the caller gets.
   */
  public EntityImpl findFromDatabase(EntityCache entityCache, DBTransaction txn, int keyIndex,
                                      Key key) {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.findFromDatabase(entityCache, txn, keyIndex, key);
    }
    // Null here means no source, a key mismatch or no matching row.
    Object retVal = createRowFromDatabase(txn, keyIndex, key);
    if (retVal == null) {
      return null;
    }
    RowCreateException rowCreateProb = null;
    EntityImpl entity;
    // The array form carries the creation exception of the row-class fallback.
    if (retVal instanceof EntityImpl) {
      entity = (EntityImpl)retVal;
    } else {
      entity = (EntityImpl)((Object[])retVal)[0];
      rowCreateProb = (RowCreateException)((Object[])retVal)[1];
    }

    AttributeDefImpl[] discrCols = getDiscrColumns();
    EntityDefImpl subClassDef = null;
    // Without discriminator columns the row is kept as this definition's type.
    if (discrCols != null && discrCols.length > 0) {
      Object[] discrColVals = new Object[discrCols.length];
      for (int j = 0; j < discrCols.length; j++) {
        discrColVals[j] = entity.getAttribute(discrCols[j].getIndex());
      }
      // Discriminator values of the fetched row select the subtype; no match means the row belongs
      // to no known type and null is returned.
      subClassDef = (EntityDefImpl)findDefForDiscrValues(discrColVals, true);
      if (subClassDef == null) {
        return null;
      }
      // A different subtype re-reads the row with that subtype's row class, and its creation
      // error, if any, is thrown.
      if (subClassDef != this) {
        retVal = subClassDef.createRowFromDatabase(txn, keyIndex, key);
        if (retVal instanceof EntityImpl) {
          entity = (EntityImpl)retVal;
          // The subtype's own cache replaces the one passed in, so the row lands where subtype
          // lookups search.
          entityCache = ((DBTransactionImpl)txn).findEntityCache(subClassDef);
        } else {
          throw(RowCreateException)((Object[])retVal)[1];
        }
      } else if (rowCreateProb != null) {
        // Reached when this definition is the subtype; a fallback row of the wrong class is not
        // added to the cache.
        throw rowCreateProb;
      }
    }
    // A null cache argument falls back to this definition's cache in the transaction.
    if (entityCache == null) {
      entityCache = ((DBTransactionImpl)txn).findEntityCache(this);
    }
    // add returns the instance actually stored, which may be an instance already in the cache.
    try {
      entity = entityCache.add(entity);
    } catch(DeadEntityAccessException deae) {
      // for a query by an alternate key, look the entity up again by its primary key
      if(keyIndex > 0) {
        // When the add fails for an alternate-key lookup, the entity is looked up again by primary
        // key in the cache and its subtypes; for a primary-key lookup the exception is rethrown.
        entity = findFromCache(txn, 0, entity.getPrimaryKey(), true);
      }
      else {
        throw deae;
      }
    }
    return entity;
  }

  /**
   * Finds an entity with a matching primary key in the transaction's entity cache.
   * @return The matching entity if found or null if the entity is not found.
   */
  public  EntityImpl findInCacheByPKExtended(DBTransaction txn, 
                                             Key keyFields, 
                                             boolean bCheckSubTypes)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    // Cache-only lookup by primary key; passing false to findByKey keeps it from querying the
    // database.
    if (pEdit != null)
    {
      return pEdit.findInCacheByPKExtended(txn, keyFields, bCheckSubTypes);
    }

    // The key used on entity cache lookup is the primary key entry of the
    // key def array at index 0.
    return findByKey(txn, 0, keyFields, bCheckSubTypes, false);
  }

  /**
   * Finds an entity with a matching alternate key in the transaction's entity cache.
   * @return The matching entity if found or null if the entity is not found.
   */
  public  EntityImpl findInCacheByAltKeyExtended(DBTransaction txn, 
                                                 String sKeyName, 
                                                 Key keyFields, 
                                                 boolean bCheckSubTypes)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.findInCacheByAltKeyExtended(txn, sKeyName, keyFields, bCheckSubTypes);
    }

    // The key def index to be used on entity cache lookup is obtained by mapping the
    // key def name to its index.
    int iKeyDefIdx = getAltKeyIndex(sKeyName);
    // getAltKeyIndex maps the key name to its position among the alternate keys; the database is
    // not queried.
    return findByKey(txn, iKeyDefIdx, keyFields, bCheckSubTypes, false);
  }

  /**
  Find a given key in transaction's EntityCache, optionally also in the
  caches of the extended entity definitions.
  */
  public EntityImpl findFromCache(DBTransaction txn, int keyDefIdx, Key keyFields, boolean bCheckSubTypes)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.findFromCache(txn, keyDefIdx, keyFields, bCheckSubTypes);
    }

    // Looks up this definition's cache in the transaction; with bCheckSubTypes and no hit, each
    // extended definition's cache is searched in order and the first hit is returned.
    EntityCache cache = ((DBTransactionImpl)txn).findEntityCache(this);
    EntityImpl eo = cache.getForAltKey(keyDefIdx,  keyFields);
    // Subtypes are searched with bCheckSubTypes false, because getAllExtendedDefObjects already
    // lists every level.
    if (bCheckSubTypes && eo == null)
    {
      List extDefs = getAllExtendedDefObjects();
      if (extDefs != null)
      {
        for (int j = 0; j < extDefs.size(); j++)
        {
          EntityDefImpl eDef = (EntityDefImpl)extDefs.get(j);
          if ((eo = eDef.findFromCache(txn, keyDefIdx, keyFields, false)) != null)
          {
            return eo;
          }
        }
      }
    }
    return eo;
  }

  /**
   * Find a given key in transaction's EntityCache, ignoring deleted rows.
   */
  @Concealed
  public EntityImpl findFromCacheIgnoreDeletes(DBTransaction txn, int keyDefIdx, Key keyFields, 
                                               boolean bCheckSubTypes, EntityImpl newEntity)
  {
    // Same search as findFromCache, but this definition's cache ignores deleted rows and is given
    // newEntity; the subtype caches are searched through the ordinary findFromCache.
    EntityCache cache = ((DBTransactionImpl)txn).findEntityCache(this);
    EntityImpl eo = cache.getForAltKeyIgnoreDeletes(keyDefIdx,  keyFields, newEntity);
    if (bCheckSubTypes && eo == null)
    {
      List extDefs = getAllExtendedDefObjects();
      if (extDefs != null)
      {
        for (int j = 0; j < extDefs.size(); j++)
        {
          EntityDefImpl eDef = (EntityDefImpl)extDefs.get(j);
          if ((eo = eDef.findFromCache(txn, keyDefIdx, keyFields, false)) != null)
          {
            return eo;
          }
        }
      }
    }
    return eo;
  }

  /**
   * Finds an entity with a matching primary key in the transaction's entity cache,
   * without checking subtypes.
   * @return The matching entity if found or null if the entity is not found.
   */
  public EntityImpl findInCacheByPrimaryKey(DBTransaction txn, Key keyFields)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.findInCacheByPrimaryKey(txn, keyFields);
    }

    // Subtype caches are not searched here.
    return findInCacheByPKExtended(txn, keyFields, false);
  }

  /**
   * Finds an entity with a matching primary key, first in the transaction's
   * entity cache and then in the database.
   * @return The matching entity if found or null if the entity is not found.
   */
  public  EntityImpl findByPKExtended(DBTransaction txn, 
                                      Key keyFields, 
                                      boolean bCheckSubTypes)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.findByPKExtended(txn, keyFields, bCheckSubTypes);
    }

    // The key used on entity cache lookup is the primary key entry of the
    // key def array at index 0.
    return findByKey(txn, 0, keyFields, bCheckSubTypes, true);
  }

  // Returns the attributes of the primary or alternate key made up of the given attributes, or null.
  AttributeDefImpl[] lookupKeyDefAttrDefs(AttributeDefImpl[] attrDefs)
  {
    // Returns the attribute array of the primary key, or else of the first alternate key from
    // index 1 on, whose attribute names are exactly the given ones, in any order and compared by
    // name; null if none matches. For example, attrDefs {Dname, Loc} matches an alternate key
    // (Loc, Dname).
    KeyDef keyDef = null;
    AttributeDefImpl[] keyAttrDefs = getPrimaryKeys();
    // The primary key is checked first, and only when the counts match.
    if (keyAttrDefs != null && keyAttrDefs.length == attrDefs.length)
    {
      int j, k;
      for (j = 0;  j < attrDefs.length; j++)
      {
        for (k = 0; k < keyAttrDefs.length; k++)
        {
          // Inner loop looks for attrDefs[j] among the key's attributes; k equal to the length
          // means it is missing.
          if (attrDefs[j].getName().equals(keyAttrDefs[k].getName()))
          {
            break;
          }
        }
        // If one am missing no point searching further
        if (k == keyAttrDefs.length)
        {
          break;
        }
      }
      // If all attribute matched, return this keydef
      if (j == attrDefs.length)
      {
        return keyAttrDefs;
      }
    }
    int i;
    // Alternate keys start at 1 because index 0 is the primary key.
    for (i = 1;  i < getAltKeyCount(); i++)
    {
      keyDef     = getAltKeyDef(i);
      keyAttrDefs = keyDef.getKeyAttrDefs();
      if (keyAttrDefs.length == attrDefs.length)
      {
        int j, k;
        for (j = 0;  j < attrDefs.length; j++)
        {
          for (k = 0; k < keyAttrDefs.length; k++)
          {
            if (attrDefs[j].getName().equals(keyAttrDefs[k].getName()))
            {
              break;
            }
          }
          // If one am missing no point searching further
          if (k == keyAttrDefs.length)
          {
            break;
          }
        }
        // If all attribute matched, return this keydef
        if (j == attrDefs.length)
        {
          break;
        }
      }
    }
    // The loop exits early only on a full match, so i below the count identifies the matching key.
    if (i < getAltKeyCount())
    {
      return keyAttrDefs;
    }
    else
      return null;
  }

  /**
   * Finds an entity with a matching key, first in the transaction's entity cache
   * and, if requested, then in the database.
   * @return The matching entity if found or null if the entity is not found.
   */
  public  EntityImpl findByKey(DBTransaction txn, 
                               int           iKeyDefIdx, 
                               Key           keyFields,
                               boolean       bCheckSubTypes,
                               boolean       bQueryDbToo)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.findByKey(txn, iKeyDefIdx, keyFields, bCheckSubTypes, bQueryDbToo);
    }

    // A key with no values cannot match, so the caches and the database are skipped.
    if (keyFields.isNull())
    {
      return null;
    }

    // Adjust the key to the key def of the entity being searched.
    keyFields = prepKeyForFind(iKeyDefIdx, keyFields);

    // The cache is searched first; the database is queried only when nothing is cached and
    // bQueryDbToo is set.
    EntityImpl theEntity = findFromCache(txn, iKeyDefIdx, keyFields, bCheckSubTypes);
    if (theEntity == null && bQueryDbToo)
    {
      // if not found then query database 
      theEntity = findFromDatabase(
        ((DBTransactionImpl)txn).findEntityCache(this), txn, iKeyDefIdx,  keyFields);
    }
    return theEntity;
  }

  /**
   * Finds an entity with a matching primary key, first in the transaction's
   * entity cache and then in the database.
   * @return The matching entity if found or null if the entity is not found.
   */
  public EntityImpl findByPrimaryKey(DBTransaction txn, Key keyFields)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.findByPrimaryKey(txn, keyFields);
    }

    // Primary-key lookup that falls back to the database but ignores subtypes.
    return findByKey(txn, 0, keyFields, false, true);

  }

  /**
   * Finds an entity with a matching alternate key, first in the transaction's
   * entity cache and, if requested, then in the database.
   * @return The matching entity if found or null if the entity is not found.
   */
  public  EntityImpl findByAltKey(DBTransaction txn, 
                                  String        iKeyDefName, 
                                  Key           keyFields,
                                  boolean       bCheckSubTypes,
                                  boolean       bQueryDbToo)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.findByAltKey(txn, iKeyDefName, keyFields, bCheckSubTypes, bQueryDbToo);
    }

    // Maps the key name to its index, then uses the common key search.
    int iKeyDefIdx = getAltKeyIndex(iKeyDefName);
    return findByKey(txn, iKeyDefIdx, keyFields, bCheckSubTypes, bQueryDbToo);
  }

  /**
   * Builds a primary key from the primary key attribute values in the given list.
   */
  public Key createKey(AttributeList al)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.createKey(al);
    }

    // Builds a primary key from the list by reading each primary key attribute by name, in
    // primary-key order.
    Key key = null;
    try
    {
      AttributeDefImpl[] keyAttrs = getPrimaryKeys();
      Object[] keyValues = new Object[keyAttrs.length];
      for (int i = keyAttrs.length - 1; i >= 0; i--)
      {
        // Names missing from the list are read through the attribute list's getAttribute, whose
        // handling of unknown names decides the value.
        keyValues[i] = al.getAttribute(keyAttrs[i].getName());
      }
      key = new Key(keyValues);
      return key;
    }
    catch (JboException e)
    {
      // Framework exceptions pass through unchanged; any other exception is wrapped in a
      // JboException.
      throw e;
    }
    catch (Exception e)
    {
      // The stack trace is printed only while diagnostics are on.
      if (Diagnostic.isOn())
      {
        Diagnostic.println("Key not created - Error: " + e.getMessage());
        e.printStackTrace();
      }
      throw new JboException(e);
    }
  }

  /**
   * Creates a new entity instance in the given transaction and calls create
   * on it with the given attribute list.
   *
   * @exception JboException Thrown if the entity cannot be created.
   * @return newly created EntityImpl object in the scope of given transaction.
   */
  public EntityImpl createInstance2(DBTransaction txn, AttributeList initAttrList)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.createInstance2(txn, initAttrList);
    }

    return createInstance(txn, initAttrList);
  }

  /**
   * Creates a blank row, applies defaults, then runs the row's create logic with the initial
   * values. On failure the row is removed from the validation, post and transaction managers
   * before the exception is rethrown, so a failed create leaves no pending row.
   */
  protected EntityImpl createInstance(DBTransaction txn,
                                      AttributeList initAttrList)
  {
    EntityImpl e = createBlankInstance2(txn);
    // Defaults are applied before callCreate, so create code sees the default values and
    // initAttrList can replace them.
    e.initDefaults();

    try
    {
      e.callCreate(initAttrList);
      return e;
    } 
    catch (Exception ex)
    {
      e.removeFromValidationManager();
      e.removeFromTransactionPostManager();
      e.removeFromTransactionManager();

      // Framework exceptions keep their type; anything else becomes a RowCreateException naming
      // this definition.
      if (ex instanceof JboException)
      {
        throw (JboException)ex;
      }
      else
      {
        throw new RowCreateException(true, getName(), ex);
      }
    }
  }

  /**
   * Create an initialized yet empty EntityImpl within a transaction.
   */
  protected EntityImpl createBlankInstance(DBTransaction txn)
  {
    // Optional abstract-base check. Creating a row of a base definition without discriminator
    // columns is refused when extensions exist, or when a subtype row is already cached in the
    // transaction. The single exception is when the only extension is the published customizer,
    // which then creates the row instead.
    if (RowDef.isAbstractBaseCheck())
    {
      // if there are extensions then throw exception - this check is avoided for def customizers
      List<EntityDefImpl> extEntDefs = getAllExtendedDefObjects(true);
      // read the discriminator column to insure that the base entity hasn't been customized
      // to actually be an extension entity.
      AttributeDefImpl[] discrCols = getDiscrColumns();    
      EntityDefImpl baseDef = (EntityDefImpl)getBaseDefObject();
      // The check applies only to definitions that are not customizers, that have extensions or a
      // base, and that have no discriminator columns.
      if (!isDefCustomizer() && (extEntDefs != null && extEntDefs.size() > 0 || baseDef != null) &&
           (discrCols == null || discrCols.length == 0))
      {
        if (extEntDefs != null && extEntDefs.size() > 0)
        {
          // If the only extension is the published def customizer, create an instance of it instead.
          if (extEntDefs.size() == 1)
          {
            // When the single extension is the published customizer, the row is created from that
            // customizer.
            MetaObject defCustomizer = lookupPublishedDefCustomizer();
            if (defCustomizer == extEntDefs.get(0))
            {
              // return new instance of leaf def customizer
              return ((EntityDefImpl)defCustomizer).createBlankInstance(txn);
            }
          }
          // Error 25067 names this definition and the first extension found.
          throw new InvalidOperException(CSMessageBundle.class, 
            "25067", 
            new Object[]{getName(), extEntDefs.get(0).getName()});
        }
        else 
        {
          // Walks up the base chain; a base whose cache in the transaction already holds rows
          // makes this definition refuse creation with error 25068.
          while (baseDef != null)
          {
            // Since we have established if there are no discr column and there are no ext entities for this base
            // def, if sub classes are in cache then this base should act like an abstract
            EntityCache ec = ((DBTransactionImpl)txn).lookupEntityCache(baseDef);
            if (ec != null)
            {
              if (ec.hasRows())
              {
                throw new InvalidOperException(CSMessageBundle.class, 
                  "25068", 
                  new Object[]{getName(), baseDef.getName()});
              }
            }
            baseDef = (EntityDefImpl)baseDef.getBaseDefObject();
          }
        }
      }
    }
    
    try
    {
      // The begin and end log calls bracket row construction; both failure paths below log false.
      LoggerUtil.logCreateEntityBegin(this);
      // Row class instantiation goes through newRowClassInstance, which skips reflection for plain
      // EntityImpl.
      EntityImpl entityRow = newRowClassInstance();
      entityRow.init(txn, this);
      LoggerUtil.logCreateEntityEnd(true);
      return entityRow;
    }
    catch (InstantiationException iae)
    {
      LoggerUtil.logCreateEntityEnd(false);
      throw new RowCreateException(true, getName(), iae);
    }
    catch (IllegalAccessException iae)
    {
      LoggerUtil.logCreateEntityEnd(false);
      throw new RowCreateException(true, getName(), iae);
    }
  }

  /**
  Creates a new entity instance and initializes its default values.
  */
  protected EntityImpl newInstance(DBTransaction txn)
  {
    // Same as createInstance up to defaults; the row's create logic is not run.
    EntityImpl e = createBlankInstance2(txn);
    e.initDefaults();
    return e;
  }

  /**
   * Creates a new entity instance in the given transaction and initializes
   * its default values.
   *
   * @return newly created EntityImpl object in the scope of given transaction.
   */
  public EntityImpl newInstance2(DBTransaction txn)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.newInstance2(txn);
    }

    return newInstance(txn);
  }

  /**
   * Creates an initialized yet empty entity instance in the given transaction.
   * @param txn transaction whose context will be used
   * @return the new EntityImpl object
   */
  public EntityImpl createBlankInstance2(DBTransaction txn)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.createBlankInstance2(txn);
    }
    return createBlankInstance(txn);
  }

  /**
   * Marks scalar flag 13 so writeContents persists RowClass when it is not EntityImpl.
   */
  public void setRowClass(Class rowClass)
  {
    checkEditable();
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setRowClass(rowClass);
      return;
    }
    setScalarDirty(13, true);
    mRowClass = rowClass;
  }

  /**
   * Marks scalar flag 14; writeContents skips CollClass while it equals EntityCache.
   */
  public void setCollClass(Class collClass)
  {
    checkEditable();
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setCollClass(collClass);
      return;
    }
    setScalarDirty(14, true);
    mCollClass = collClass;
  }

  /**
   * Use EntityReference.class as the default "super" class for 
   * generated entity reference classes.
   */
  public Class getBaseComponentClass()
  {
    // Base class the component class is checked against for generated entity references.
    return EntityReference.class;
  }

  @Override
  @Concealed
  protected EntityReference newComponentClassInstance()
    throws InstantiationException, IllegalAccessException
  {
    // The default EntityReference class is constructed directly, and only custom classes go
    // through reflection.
    Class cls = getComponentClass();
    return (EntityReference.class.equals(cls)?
            new EntityReference():
            (EntityReference)cls.newInstance());
  }

  @Override
  @Concealed
  protected EntityImpl newRowClassInstance()
    throws InstantiationException, IllegalAccessException
  {
    // Plain EntityImpl is constructed directly; a custom row class needs a public no-argument
    // constructor for newInstance.
    Class cls = getRowClass();
    return (EntityImpl.class.equals(cls)?
            new EntityImpl(): 
            (EntityImpl)cls.newInstance());
  }

  /**
   * Return the AttributeDefImpl that corresponds to the contained entity's foreign key constraint.
   */
  protected AttributeDefImpl[] getForeignKeyAttrs()
  { 
    // return the keys if they have already been computed
    if (mFKeys != null)
    {
      // The field is volatile, so a value published by another thread is seen without taking the
      // lock.
      return (mFKeys);
    }
  
    // lock the definition context and then recheck the keys
    lockDefinitionContext();
    // Second check under the definition-context lock, so only one thread computes the keys.
    try 
    {
      if (mFKeys != null)
      {
        return (mFKeys);
      }
            
      // The foreign key is taken from the first association that has a container, that is the
      // composition parent.
      AssociationDefImpl[] ads = getAssociationDefImpls();
      AssociationDefImpl compAssoc = null;
      if (ads != null)
      {
        for (int i = 0; i < ads.length; i++)
        {
          if (ads[i].hasContainer())
          {
            compAssoc = ads[i];
            break;
          }
        }
      }
      
      // Without such an association mFKeys stays null, so every call repeats the search under the
      // lock and returns null.
      if (compAssoc != null)
      {
        // For a subtype, map the association's key attributes to this entity's
        // own attribute definitions by name.
        EntityDefImpl baseEDef = (EntityDefImpl)getBaseDefObject();
        // The association's attributes belong to the base; for a subtype each one is replaced by
        // this definition's attribute with the same name.
        AttributeDefImpl[] fKeys = compAssoc.getAttributeDefImpls();
        if (baseEDef != null && baseEDef != EntityDefImpl.this)
        {
          AttributeDefImpl[] subFKeys = new AttributeDefImpl[fKeys.length];
          for (int i = 0; i < fKeys.length; i++)
          {
            subFKeys[i] = getAttributeDefImpl(fKeys[i].getName());
          }
          mFKeys = subFKeys;
        }
        else
        {
          mFKeys = fKeys;
        }
      }
    }
    finally
    {
      // The lock is released in finally even if association resolution throws.
      unlockDefinitionContext();
    }
    return mFKeys;
  }

  /**
   * Returns the live array built by setAttributeDefImpls, which is empty before resolution.
   */
  protected AttributeDefImpl[] getPrimaryKeys()
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.getPrimaryKeys();
    }
    return mPrimaryKeys;
  }

  /**
   * Set during resolution when an attribute is the object-table OID; no edit-object forwarding
   * here.
   */
  protected AttributeDefImpl getOIDAttribute()
  {
    return mOIDAttribute;
  }

  /**
   * Collects kind-0, non-key attributes flagged to be refreshed after insert; a new array is built
   * on every call.
   */
  protected AttributeDefImpl[] getRetrievedOnInsertAttributes() 
  {
    ArrayList retrieveList = new ArrayList(2);

    for (int i = 0; i < mAttrAccessors.size(); i++)
    {
      AttributeDefImpl col = (AttributeDefImpl)mAttrAccessors.get(i);
      // Primary keys are left out here; getRetrievedOnInsertPrimaryKeys lists them separately.
      if ((col.mKind == 0) && (!col.mPrimaryKey))
      {
        if (col.mRetrievedOnInsert)
          retrieveList.add(col);
      }
    }

    AttributeDefImpl[] a = new AttributeDefImpl[retrieveList.size()];
    return (AttributeDefImpl[]) retrieveList.toArray(a);
  }

  /**
   * Same filter as the insert variant, using the refresh-after-update flag.
   */
  protected AttributeDefImpl[] getRetrievedOnUpdateAttributes() 
  {
    ArrayList retrieveList = new ArrayList(2);

    for (int i = 0; i < mAttrAccessors.size(); i++)
    {
      AttributeDefImpl col = (AttributeDefImpl)mAttrAccessors.get(i);
      if ((col.mKind == 0) && (!col.mPrimaryKey))
      {
        if (col.mRetrievedOnUpdate)
          retrieveList.add(col);
      }
    }
    AttributeDefImpl[] a = new AttributeDefImpl[retrieveList.size()];
    return (AttributeDefImpl[]) retrieveList.toArray(a);
  }

  /**
   * Key attributes of kind 0 with the refresh-after-insert flag; reads the field directly without
   * forwarding to the edit object.
   */
  protected AttributeDefImpl[] getRetrievedOnInsertPrimaryKeys() 
  {
    ArrayList retrieveList = new ArrayList(2);

    for (int i = 0; i < mPrimaryKeys.length; i++)
    {
      AttributeDefImpl col = mPrimaryKeys[i];
      if (col.mKind == 0)
      {
        if (col.mRetrievedOnInsert)
          retrieveList.add(col);
      }
    }

    AttributeDefImpl[] a = new AttributeDefImpl[retrieveList.size()];
    return (AttributeDefImpl[]) retrieveList.toArray(a);
  }

  /**
   * Key attributes of kind 0 with the refresh-after-update flag.
   */
  protected AttributeDefImpl[] getRetrievedOnUpdatePrimaryKeys() 
  {
    ArrayList retrieveList = new ArrayList(2);

    for (int i = 0; i < mPrimaryKeys.length; i++)
    {
      AttributeDefImpl col = mPrimaryKeys[i];
      if (col.mKind == 0)
      {
        if (col.mRetrievedOnUpdate)
          retrieveList.add(col);
      }
    }
    AttributeDefImpl[] a = new AttributeDefImpl[retrieveList.size()];
    return (AttributeDefImpl[]) retrieveList.toArray(a);
  }

  /**
   * Returns all entity attributes which are unique
   */
  public AttributeDefImpl[] getUniqueKeys()
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.getUniqueKeys();
    }

    // Collects attributes flagged unique that are of kind 0; a new array on each call.
    ArrayList retrieveList = new ArrayList(2);

    for (int i = 0; i < mAttrAccessors.size(); i++)
    {
      AttributeDefImpl col = (AttributeDefImpl)mAttrAccessors.get(i);
      if (col.mUnique && col.mKind == 0)
        retrieveList.add(col);
    }

    AttributeDefImpl[] a = new AttributeDefImpl[retrieveList.size()];
    return (AttributeDefImpl[]) retrieveList.toArray(a);
  }

  /**
   * A one-element array holding this definition.
   */
  EntityDefImpl[] getSinks()
  {
    return new EntityDefImpl[]{EntityDefImpl.this};
  }

  /**
   * Unforwarded field read; getChangeIndicatorColumn2 is the forwarding variant.
   */
  protected AttributeDefImpl getChangeIndicatorColumn()
  {
    return mChangeIndicatorColumn;
  }

  public AttributeDefImpl getChangeIndicatorColumn2()
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getChangeIndicatorColumn2();

    return getChangeIndicatorColumn();
  }

  /**
   * Sets the entity attribute that is used to determine if entity data has changed.
   */
  public void setChangeIndicatorColumn(AttributeDefImpl chgIndCol)
  {
    checkEditable();
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setChangeIndicatorColumn(chgIndCol);
      return;
    }

    // Stores the reference without marking a scalar dirty flag, so writeContents does not write
    // it.
    mChangeIndicatorColumn = chgIndCol;
  }

  /**
   * Defaults to true: only changed columns are included unless configured otherwise.
   */
  public boolean isUpdateChangedColumns()
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.isUpdateChangedColumns();
    }
    return mUpdateChangedColumns;
  }

  /**
   * Sets whether only changed columns are updated.
   */
  public void setUpdateChangedColumns(boolean updateChangedColumns)
  {
    checkEditable();
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setUpdateChangedColumns(updateChangedColumns);
      return;
    }
    // Marks scalar flag 15; writeContents writes UpdateChangedColumns only when it is false.
    setScalarDirty(15, true);
    mUpdateChangedColumns = updateChangedColumns;
  }

  /**
   * Returns whether glue code is used for this entity.
   */
  public boolean isUseGlueCode()
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.isUseGlueCode();
    }
    return mUseGlueCode;
  }

  /**
   * Configure the use of Glue code for the entity.
   */
  public void setUseGlueCode(boolean b)
  {
    checkEditable();
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setUseGlueCode(b);
      return;
    }
    // Marks scalar flag 21; writeContents writes UseGlueCode only when it is true.
    setScalarDirty(21, true);
    mUseGlueCode = b;
  }

  /**
   * Select list for entity use, with the view-object flag false.
   */
  public String getSelectClause(SQLBuilder sqlBuilder)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.getSelectClause(sqlBuilder);
    }
    return getSelectClause(sqlBuilder, false);
  }

  /*
   * Returns a select list for this Entity usable in a SELECT statement.
   */
  public String getSelectClause(SQLBuilder sqlBuilder, boolean forViewObject)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.getSelectClause(sqlBuilder, forViewObject);
    }

    // The list is built from the resolved attributes and the source name, so a definition with no
    // attributes yields an empty list.
    StringBuffer sqlBuffer = new StringBuffer(100);
    AttributeDefImpl[] attrs = getAttributeDefImpls();

    String src = getSource();
      
    // Without a builder the base builder's static list generator is used.
    if (sqlBuilder == null) 
    {
      BaseSQLBuilderImpl.baseBuildSelectList(sqlBuffer, attrs, src, forViewObject); 
    }
    else 
    {
      sqlBuilder.buildSelectList(sqlBuffer, attrs, src, forViewObject); 
    }
    
    return sqlBuffer.toString();
  }

  /**
   * Builds "SELECT <select list> FROM <source>" once and caches it; with source DEPT it reads
   * SELECT ... FROM DEPT.
   */
  public String getQuery()
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.getQuery();
    }

    // The cached text is returned even if attributes changed after the first call.
    if (mQuery != null)
      return mQuery;

    StringBuffer sqlBuffer;

    sqlBuffer = new StringBuffer(100);
    sqlBuffer.append("SELECT ");
    sqlBuffer.append(getSelectClause(null));
    mQuery = sqlBuffer.append(" FROM ").append(getSource()).toString();
    return mQuery;
  }

  /**
   * Adds a property change listener to the attribute at the given index.
   */
  protected synchronized void addPropertyChangeListener(int mVOAttributeIndex, 
                                                        PropertyChangeListener val)
  {
    // An index with no attribute is silently ignored.
    AttributeDefImpl ad = getAttributeDefImpl(mVOAttributeIndex);
    if (ad != null)
    {
      ad.addPropertyChangeListener(val);
    }
  }

  /**
   * Adds a property change listener to the attribute with the given name.
   */
  protected synchronized void addPropertyChangeListener(String attributeName, 
                                                        PropertyChangeListener val)
  {
    // The name lookup uses the vtable before resolution, so listeners can be attached during
    // loading.
    AttributeDefImpl ad = getAttributeDefImpl(attributeName);
    if (ad != null)  
    {
      ad.addPropertyChangeListener(val);
    }
  }

  /**
   * Removes a property change listener from the attribute at the given index.
   */
  protected synchronized void removePropertyChangeListener(int mVOAttributeIndex, 
                                                           PropertyChangeListener val)
  {
    // Silently does nothing when no attribute has that index.
    AttributeDefImpl ad = getAttributeDefImpl(mVOAttributeIndex);
    if (ad != null)
    {
      ad.removePropertyChangeListener(val);
    }
  }

  /**
   * Removes a property change listener from the attribute with the given name.
   */
  protected final synchronized void removePropertyChangeListener(String attributeName,
                                                                 PropertyChangeListener val)
  {
    // Silently does nothing when no attribute has that name.
    AttributeDefImpl ad = getAttributeDefImpl(attributeName);
    if (ad != null)
    {
      ad.removePropertyChangeListener(val);
    }
  }

  /**
   * Removes the validator from entity object.
   */
  public void removeValidator(String valName)  
   {
    // Forwards only when the edit object is a PDefEntityObject; otherwise the validator is found
    // here by name and removed, and a missing name does nothing.
    checkEditable();
    PersistableDefObject editObject = getEditObject();
    if (editObject instanceof PDefEntityObject) {
        PDefEntityObject pEdit = (PDefEntityObject)getEditObject();
        if (pEdit != null)
         {
          pEdit.removeValidator(valName);
          return;
         }
    }
    JboValidatorInterface val = lookupValidator(valName);
    if (val != null)
      removeValidator(val);
   }

  /**
   * Removes the validator from entity object.
   */
  protected synchronized void removeValidator(JboValidatorInterface listener)  
   {
    // Nothing to remove before the first validator is added; the definition then stays clean.
    if (mValidators == null)
      return;

    mValidators.remove(listener);
    // The definition is marked dirty even when the validator was not in the list.
    setDirty(true);
   }

  /**
   * Returns the list of validators.
   */
  public ArrayList getValidators()  
   {
    // Forwards to the edit object when there is one.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getValidators();

    // A copy is returned so callers cannot change the definition's list; null means no validators
    // yet.
    return (mValidators == null)?null:new ArrayList(mValidators);
  }

  /**
   * Live list without copying or forwarding, for internal callers such as validate and the merge
   * code.
   */
  List getValidatorsInternal() {
   return mValidators;
  }

  /**
   * Adds a new validator to the  entity object.
   */
  public synchronized void addValidator(JboValidatorInterface listener)  
   {
    // checkEditable runs before the forward, so non-editable definitions reject additions.
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
     {
      pEdit.addValidator(listener);
      return;
     }

    // Validators added after resolution are bound to this definition and resolved at once; earlier
    // ones are resolved by resolveDefObject.
    if (isDefResolved() && (listener instanceof AbstractValidator))
     {
        ((AbstractValidator)listener).setOwner(this);
        ((AbstractValidator)listener).resolve();
     }
    if (mValidators == null)
      mValidators = new ArrayList(4);

    // Duplicates are not checked; adding the same validator twice makes it run twice.
    mValidators.add(listener);
    setDirty(true);
   }

  /**
   * Returns a copy of the triggers of the given type.
   * @return ArrayList of triggers, or null if there are none.
   */
  @Concealed
  public ArrayList getTriggersOfType(TriggerType type)  
   {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
     {
      return pEdit.getTriggersOfType(type);
     }

    // The trigger manager's list is cloned, so callers get a copy; null means no triggers of that
    // type.
    ArrayList al = (ArrayList)mTrgMgr.internalGetTriggersByType(type);

    if (al != null)
      return (ArrayList)al.clone();
    else
      return null;
   }

  /**
   * Converts a trigger name to TriggerType; valueOf throws for unknown names.
   */
  Enum convertStringToTriggerOrdinal(String name) {
    return TriggerType.valueOf(name);
  }

  /**
   * Number of TriggerType values, passed to the trigger manager as its slot count.
   */
  final int getTriggerTypesCount() {
    return TriggerType.values().length;
  }

  /**
   * Adds a trigger to the EntityDef object.
   */
  @Restricted
  public synchronized void addTrigger(TriggerType type, JboValidatorInterface listener)  
   {
     // Same order as addValidator: editability check, forward to the edit object, then the local
     // change.
     checkEditable();

     EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
     if (pEdit != null) {
         pEdit.addTrigger(type, listener);
         return;
     }
     if (listener instanceof JboExpressionValidator) {
         JboExpressionValidator val = (JboExpressionValidator) listener;
         // Expression triggers of type AfterTransactionPosted are told their expression has no
         // return value.
         if (type == TriggerType.AfterTransactionPosted) {
             val.setExpressionHasReturn(false);
         }
     }  
     // The trigger manager stores the trigger by type; this definition is passed as both owner
     // arguments.
     mTrgMgr.internalAddToTriggers(this,this, type, listener, null, getTriggerTypesCount());

     setDirty(true);
   }

  /**
   * Always null here; the persistent trigger methods below do nothing in this class.
   */
  public List getPersTriggersOfType(TriggerType type)  
   {
    return null;
   }

  /**
   * No-op in this class.
   */
  @Concealed
  public void addPersTrigger(TriggerType typ, JboValidatorInterface val)  
   {
   }

  /**
   * Always false in this class.
   */
  @Concealed
  public boolean removePersTrigger(TriggerType typ, String id)  
   {
    return false;
   }

  /**
   * Always null in this class.
   */
  @Concealed
  public JboValidatorInterface lookupPersTrigger(TriggerType typ, String name)  
   {
    return null;
   }

  /**
   * Removes the trigger from the EntityDef object.
   */
  @Restricted
  public synchronized void removeTrigger(TriggerType trig, String valName)  
   {
    checkEditable();

    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
     {
      pEdit.removeTrigger(trig, valName);
      return;
     }

    // A null name changes nothing. Otherwise the named trigger is replaced with null in the
    // manager, and the definition is marked dirty even when the name was not found.
    if (valName != null)
     {
      JboValidatorInterface validator = (JboValidatorInterface)lookupTrigger(trig, valName);
      if (validator != null)
        mTrgMgr.internalReplaceTrigger(this,this, trig, validator, null, null, getTriggerTypesCount());
      setDirty(true);
     }
   }

  /**
   * Forwards to the edit object before using the inherited lookup.
   */
  @Override
  JboValidatorInterface lookupTrigger(Enum typ, String name)  
   {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.lookupTrigger(typ, name);

    return super.lookupTrigger(typ, name);
   }

  /**
   * Typed overload that casts to Enum to reach the forwarding lookup above.
   */
  @Concealed
  public JboValidatorInterface lookupTrigger(TriggerType typ, String name)  
   {
    return (JboValidatorInterface)lookupTrigger((Enum)typ, name);
   }

  /**
   * Adds a new vetoablechange listener to the Entity object.
   */
  protected synchronized void addVetoableChangeListener(VetoableChangeListener listener)  
   {
    // Entity-level vetoable listeners, run first by validate.
    if (mVetoableValidators == null)
      mVetoableValidators = new ArrayList(4);

    // Duplicates are not checked.
    mVetoableValidators.add(listener);
   }

  /**
   * Adds a new vetoablechange listener to the attribute at the given index.
   */
  protected synchronized void addVetoableChangeListener(int index, VetoableChangeListener listener)  
   {
    // Attribute-level listeners are attached to the attribute itself; an unknown index is ignored.
    AttributeDefImpl ad = getAttributeDefImpl(index);
    if (ad != null)
      ad.addVetoableChangeListener(listener);
   }

  /**
   * Adds a new vetoablechange listener to the named attribute.
   */
  protected synchronized void addVetoableChangeListener(String attributeName, VetoableChangeListener listener)  
   {
    AttributeDefImpl ad = getAttributeDefImpl(attributeName);
    if (ad != null)
      ad.addVetoableChangeListener(listener);
   }

  /**
   * Removes a vetoablechange listener from the Entity object.
   */
  protected synchronized void removeVetoableChangeListener(VetoableChangeListener listener)  
   {
    // A removal before any listener was added does nothing.
    if (mVetoableValidators == null)
      return;

    mVetoableValidators.remove(listener);
   }

  /**
   * Removes a vetoablechange listener from the attribute at the given index.
   */
  protected synchronized void removeVetoableChangeListener(int index, VetoableChangeListener listener)  
   {
    AttributeDefImpl ad = getAttributeDefImpl(index);
    if (ad != null)
      ad.removeVetoableChangeListener(listener);
   }

  /**
   * Removes a vetoablechange listener from the named attribute.
   */
  protected final synchronized void removeVetoableChangeListener(String attributeName, VetoableChangeListener listener)  
   {
    AttributeDefImpl ad = getAttributeDefImpl(attributeName);
    if (ad != null)
      ad.removeVetoableChangeListener(listener);
   }

  /**
   * Decides whether a validator needs to run for this entity. For hint or AbstractValidator
   * validators with triggering attributes, it runs only when at least one of those attributes
   * needs validation. For example, a validator triggered by {Sal, Comm} is skipped when only Dname
   * changed. Validators without triggering attributes, and any other kind of validator, always
   * run.
   */
  boolean executeValidator(JboValidatorInterface valObj, EntityImpl validateEntity)  
  {   
     if (valObj instanceof JboValidatorHints || valObj instanceof AbstractValidator) {
        boolean toVal = true;
        AttributeDef[] vads = null;
        if (valObj instanceof JboValidatorHints) {
            vads = ((JboValidatorHints) valObj).getTriggeringAttributeDefs();
        }
        else {
          // AbstractValidator computes its triggering attributes lazily against this definition
          // before they are read.
          AbstractValidator aVal = (AbstractValidator) valObj;
          aVal.initTriggeringAttributeDefs(this);
          vads = aVal.getTriggeringAttributeDefs(); 
        }
        // A non-empty triggering list starts from "do not run" and flips to "run" on the first
        // attribute that needs validation.
        if (vads != null && vads.length > 0) {
            toVal = false;
            for (int i = 0; i < vads.length; i++) {
                if (validateEntity.needsValidation(vads[i])) {
                    toVal = true;
                    break;
                }
            }
        }
        else if (valObj instanceof JboValidatorHints) {
            // Fallback for hint validators without resolved attribute definitions: the names are
            // resolved through the entity's cache.
            String[] names = ((JboValidatorHints) valObj).getTriggeringAttributeNames();
            if (names != null && names.length > 0) {
                toVal = false;
                EntityCache vec = validateEntity.getEntityCache();
                for (int i = 0; i < names.length; i++) {
                    if (validateEntity.needsValidation(vec.findAttributeDef(names[i]))) {
                        toVal = true;
                        break;
                    }
                }
            }
        }
        return toVal;
    }
    return true;
  }

  /**
   * Runs the before-post trigger that matches the entity's post state: 0 runs BeforeInsert, 3 runs
   * BeforeDelete, anything else BeforeUpdate. Then the business logic unit implementations of the
   * entity's group definition, when that definition is not this one.
   */
  void notifyBeforePost(EntityImpl ent, TransactionEvent event) {
    switch (ent.getPostState()) {
    case 0:
        validateTrigger(ent, TriggerType.BeforeInsert);
        break;
    case 3:
        validateTrigger(ent, TriggerType.BeforeDelete);
        break;
    default:
        validateTrigger(ent, TriggerType.BeforeUpdate);
        break;
    }
    EntityDefImpl blgDef = ent.getBusLogicGroupDef();
    // Business logic unit implementations are called only when the entity's group definition
    // differs from this definition and has some registered.
    if (blgDef != this && blgDef.mBLUImpls != null) {
        for (int i = 0; i < blgDef.mBLUImpls.size(); i++) {
            ((BusLogicUnitBase) blgDef.mBLUImpls.get(i)).beforePost(ent, event);
        }
    }
 }

  /**
   * Same dispatch as notifyBeforePost, using the post state passed in, presumably because the
   * entity's own state may have changed after posting.
   */
  void notifyAfterPost(EntityImpl ent, int ps, TransactionEvent event) {    
    switch (ps) {
    case 0:
        validateTrigger(ent, TriggerType.AfterInsert);
        break;
    case 3:
        validateTrigger(ent, TriggerType.AfterDelete);
        break;
    default:
        validateTrigger(ent, TriggerType.AfterUpdate);
        break;
    }
    EntityDefImpl blgDef = ent.getBusLogicGroupDef();
    if (blgDef != this && blgDef.mBLUImpls != null) {
        for (int i = 0; i < blgDef.mBLUImpls.size(); i++) {
            ((BusLogicUnitBase) blgDef.mBLUImpls.get(i)).afterPost(ent, event);
        }
    }
  }

  /**
   * Runs BeforeCommit triggers, then the group definition's unit callbacks when it differs from
   * this definition.
   */
  void notifyBeforeCommit(EntityImpl ent, TransactionEvent event) {
    validateTrigger(ent, TriggerType.BeforeCommit);
    EntityDefImpl blgDef = ent.getBusLogicGroupDef();
    if (blgDef != this && blgDef.mBLUImpls != null) {
        for (int i = 0; i < blgDef.mBLUImpls.size(); i++) {
            ((BusLogicUnitBase) blgDef.mBLUImpls.get(i)).beforeCommit(ent, event);
        }
    }
 }

  /**
   * Runs AfterCommit triggers, then the group definition's unit callbacks when it differs from
   * this definition.
   */
  void notifyAfterCommit(EntityImpl ent, TransactionEvent event) {
    validateTrigger(ent, TriggerType.AfterCommit);
    EntityDefImpl blgDef = ent.getBusLogicGroupDef();
    if (blgDef != this && blgDef.mBLUImpls != null) {
        for (int i = 0; i < blgDef.mBLUImpls.size(); i++) {
            ((BusLogicUnitBase) blgDef.mBLUImpls.get(i)).afterCommit(ent, event);
        }
    }
 }

  /**
   * Validates the Entity object. Runs the validators and vetoablechange listers as required.
   */
  void validate(EntityImpl validateEntity, List validators)  
   {
    // Runs entity-level vetoable listeners and validators for one entity. The lists are
    // snapshotted under the lock and run outside it. In bundled-exception mode failures are
    // collected and thrown together, otherwise the first failure is thrown at once. When a
    // transaction-level validator runs, the entity is marked as having transaction-level
    // validation pending.
    ArrayList targets = null;
    ArrayList valTargets = null;
    int valSize = 0;
    int size = 0;
    int transValSize = 0;
    // True when the transaction has its own validation manager, which is one of the two conditions
    // for skipping row-level validators below.
    boolean isValFromTrans = validateEntity.getDBTransactionImpl().getTransValidationManager() != null;
    // Read once before the loop; setting the pending flag at the end does not affect this run.
    boolean transValPending = validateEntity.isTransLevelValPending();
    synchronized (this) {
        EntityDefImpl blgDef = validateEntity.getBusLogicGroupDef();
        // Without supplied validators, the group definition's own list is used; when validators
        // were supplied and the group definition differs, the two are merged.
        if (validators == null) {
            validators = blgDef.getValidatorsInternal();
        }
        else if (blgDef != this) {
            // Validators were supplied: merge in the bus logic group validators.
            validators = mergeBusLogicGroupValidators(blgDef, validators, validateEntity);
        }
       // validate against supplied or internal BusLogicGroupDef
      if (validators != null) {
       // Copies are taken so validators can add or remove validators while running without
       // breaking this loop.
       valTargets = new ArrayList(validators);
       valSize = valTargets.size();
      }

      if (mVetoableValidators != null) {
       targets = new ArrayList(mVetoableValidators);
       size = targets.size();
      }
    }

    if (size > 0 || valSize > 0) {
      ArrayList al = null;
      // One context is shared by all listeners and validators and reset before each use with
      // initializeForReuse.
      EntityValidatorContext valCtx = new EntityValidatorContext(validateEntity, null, validateEntity, validateEntity);
      // run the vetoablechange listener
      if (size > 0) {
          PropertyChangeEvent evt = new PropertyChangeEvent(valCtx);
          for (int i = 0; i < size; i++) {
              try {
                  valCtx.initializeForReuse();
                  ((VetoableChangeListener) targets.get(i)).vetoableChange(evt);
              }catch (JboException jboe) {
                  // Outside bundled mode the first failure ends validation.
                  if (!validateEntity.getDBTransactionImpl().isBundledExceptionMode())
                      throw jboe;
                  if (al == null)
                      al = new ArrayList();
                  al.add(jboe);
              }
          }
      }
      // validate now
      if (valSize > 0)
       {
        for (int i = 0; i < valSize; i++) {
            try {
                valCtx.initializeForReuse();
                JboValidatorInterface valObj = (JboValidatorInterface) valTargets.get(i);
                boolean isTransLevel = false;
                // A validator counts as transaction level if it says so, AbstractValidator asked
                // with the context and hint validators without it.
                if (valObj instanceof AbstractValidator) {
                    isTransLevel = ((AbstractValidator) valObj).isTransactionLevel(valCtx);
                }
                else if (valObj instanceof JboValidatorHints) {
                    isTransLevel = ((JboValidatorHints) valObj).isTransactionLevel();
                }
                // while transaction-level validation is pending, only transaction-level validators run
                if (isValFromTrans && transValPending && !isTransLevel)
                    continue;
                    
                // Triggering attributes decide whether the validator runs; transaction-level ones
                // that run are counted.
                if (executeValidator(valObj = (JboValidatorInterface)valTargets.get(i), validateEntity))
                {
                  if (isTransLevel)
                    transValSize++;
                  valObj.validate(valCtx);
                }
            }catch (JboException jboe) {
                if (!validateEntity.getDBTransactionImpl().isBundledExceptionMode())
                    throw jboe;
                if (al == null)
                    al = new ArrayList();
                al.add(jboe);
            }
        }
        // A single non-warning RowValException that already belongs to this definition is rethrown
        // unchanged instead of being wrapped again.
        if (al != null) {
            if (al.size() == 1 && al.get(0) instanceof RowValException && getFullName().equals(((RowValException)al.get(0)).getRowDefFullName()) && !((RowValException)al.get(0)).isWarning())
                throw (RowValException)al.get(0);
            // Warnings alone do not stop validation; a wrapper exception 27024 is thrown only when
            // at least one collected exception is an error.
            boolean hasException = false;
            for (Object alObj : al) {
                if (alObj instanceof JboException && !((JboException) alObj).isWarning()) {
                    hasException = true;
                    break;
                }
            }
            if (hasException)
                throw new RowValException(CSMessageBundle.class, 
                                          "27024", getFullName(), validateEntity.getKey(), al, true);
        }
      }
      // Marks the entity so a later transaction-level pass runs only the transaction-level
      // validators.
      if (transValSize > 0)
        validateEntity.setTransLevelValPending(true);
    }
   }

    // Runs the BeforeCreate triggers with a context that reads and sets values in the supplied attribute list.
    static AttributeList invokeBeforeCreateTrigger(EntityImpl en, AttributeList nvp) {
        // Runs the BeforeCreate triggers with a context whose expression variables come first from
        // the supplied attribute list, so triggers can read and change the initial values before
        // the row exists. The possibly new list is returned.
        List al = getTriggersOfType(en.getEntityCache(), en.mEbi, TriggerType.BeforeCreate);
        if (al != null && al.size() > 0) {            
            // Local context type that acts as its own expression value supplier.
            class BeforeCreateEntityTriggerContext extends EntityValidatorContext implements ExprValueSupplier {
                AttributeList mAttrList;

                BeforeCreateEntityTriggerContext(EntityImpl source, AttributeList al) {
                    super(source, null, source, source);
                    mAttrList = al;
                }

                @Override
                protected ExprValueSupplier getExprValueSupplierForExpression() {
                  return this;
                }

                /**
                 * Names present in the list are read from it; others come from the entity as
                 * usual; with no list every variable reads as null.
                 */
                @Override
                public Object getExprVarVal(String varName) {
                    if (mAttrList != null) {
                        if (mAttrList.getAttributeIndexOf(varName) > -1) {
                          return mAttrList.getAttribute(varName);
                        }
                        else {
                            return super.getExprValueSupplierForExpression().getExprVarVal(varName);
                        }
                    }
                    else {
                        return null;
                    }
                }

                /**
                 * Assignments go into the list, which is created on first write, so trigger
                 * results reach the caller through the returned list.
                 */
                public void setExprVarVal(String varName, Object val) {
                    if (mAttrList == null) {
                        mAttrList = new NameValuePairs();
                    }
                    mAttrList.setAttribute(varName, val);
                }

                /**
                 * A variable counts as present when it is in the list or known to the entity; with
                 * no list nothing is present.
                 */
                @Override
                public boolean hasExprVarVal(String varName) {
                    if (mAttrList != null) {
                        if (mAttrList.getAttributeIndexOf(varName) > -1) {
                            return true;
                        }
                        else {
                            return super.getExprValueSupplierForExpression().hasExprVarVal(varName);
                        }
                    }
                    else {
                        return false;
                    }
                }

                /**
                 * Assignments are always passed to setExprVarVal, so they land in the list instead
                 * of on the entity.
                 */
                @Override
                protected boolean delegateToExprValForUpdate(String varName) {
                    return true;
                }
            }
            BeforeCreateEntityTriggerContext valCtx = new BeforeCreateEntityTriggerContext(en, nvp);
            for (Object trgObj : al) {
                JboValidatorInterface val = (JboValidatorInterface) trgObj;
                val.validate(valCtx);
            }
            // The list may have been created by a trigger, so the context's field replaces the
            // argument.
            nvp = valCtx.mAttrList;
        }
        return nvp;
    }

  /**
   * Runs the post-data triggers of the given type with a context that exposes two extra variables,
   * dmlFilter and returnMap, and returns the return map of the trigger context. Null is returned
   * when there are no triggers of that type.
   */
  Map<String, Object> invokePostDataTrigger(EntityImpl eo, TriggerType triggerType, DMLFilter dmlFilter, List attrsToReturn){
        List trgs = getTriggersOfType(eo.getEntityCache(), eo.mEbi, triggerType);
        if (trgs != null) {
            int trgSize = trgs.size();
            for (int i = 0; i < trgSize; i++) {
                JboValidatorInterface trgObj = (JboValidatorInterface) trgs.get(i);
                // Local context type that serves the extra variables and delegates the rest to the
                // entity.
                class PostDataTriggerContext extends EntityValidatorContext implements ExprValueSupplier {
                    Map<String, Object> mReturnMap = null;
                    DMLFilter mDMLFilter = null;
                    PostDataTriggerContext(EntityImpl source, TriggerType triggerType, DMLFilter dmlFilter, List attrsToReturn) {
                        super(source,null,source,source);
                        mDMLFilter = dmlFilter;
                        int returnSize = attrsToReturn != null? attrsToReturn.size():0;
                        // For InsertData and UpdateData the map is pre-seeded with each requested
                        // attribute name mapped to null, for the trigger to fill in.
                        mReturnMap = new HashMap<String, Object>(returnSize);
                        if (returnSize > 0 && (triggerType == TriggerType.InsertData || triggerType == TriggerType.UpdateData)) {
                            for (Object attrName : attrsToReturn) {
                                mReturnMap.put((String)attrName, null);
                            }
                        }
                    }
                    protected ExprValueSupplier getExprValueSupplierForExpression() {
                        return this;
                    }

                    /**
                     * Adds the two extra variable names to the inherited list of resolvable
                     * properties.
                     */
                    public List<String> getResolvedPropertyNames(ExprEval.TrustMode mode) {
                        List<String> list = super.getResolvedPropertyNames(mode);
                        list.add("dmlFilter");
                        list.add("returnMap");
                        return list;
                    }

                    public Object getExprVarVal(String varName) {
                        if (varName.equals("dmlFilter")){
                            return mDMLFilter;
                            
                        } else if(varName.equals("returnMap")){
                            return mReturnMap;
                        } else{
                            return super.getExprValueSupplierForExpression().getExprVarVal(varName);
                        }
                            
                    }
                    /**
                     * Triggers may not assign variables; any assignment throws error 56015 naming
                     * the variable, the trigger type and the entity definition.
                     */
                    public void setExprVarVal(String varName, Object val) {
                        throw new InvalidOperException(CSMessageBundle.class, 
                                                       "56015", 
                                                       new Object[] { varName, triggerType, eo.mEbi.getName() });
                    }
                    public boolean hasExprVarVal(String varName) {
                        if (varName.equals("dmlFilter")) {
                            return true;
                        } else if (varName.equals("returnMap")) {
                            return true;
                        } else {
                            return super.getExprValueSupplierForExpression().hasExprVarVal(varName);
                        }
                    }
                }
                // A new context is built for each trigger invocation.
                PostDataTriggerContext trgCtx = new PostDataTriggerContext(eo, triggerType, dmlFilter,attrsToReturn);
                trgObj.validate(trgCtx);
                try {
                    // Logging is wrapped in try/catch so that a failure while building the log
                    // text only logs that failure and does not affect the trigger's result.
                    if (mProgEOLogger.isFinest()) {
                        StringBuffer sb = new StringBuffer("Invoking ");
                        sb.append(triggerType);
                        sb.append(" trigger for EO:");
                        sb.append(getName());
                        if (eo.getKey() != null) {
                         sb.append(" with Key:");
                         sb.append(eo.getKey().toString());
                        }
                        mProgEOLogger.finest(sb.toString());
                    }
                    if(i<trgSize-1 && mProgEOLogger.isSevere()){
                        StringBuilder sb = new StringBuilder("One or more ");
                        sb.append(triggerType);
                        sb.append(" triggers could not be run for EO:");
                        sb.append(getName());
                        if (eo.getKey() != null) {
                         sb.append(" with Key:");
                         sb.append(eo.getKey().toString());
                        }
                        mProgEOLogger.severe(sb.toString());
                    }
               
                } catch (Exception e) {
                    mProgEOLogger.finest("Error building log message for " + triggerType + " trigger:" +e.getMessage());
                }
                return trgCtx.mReturnMap;
            }

        }
        return null;
    }

  /**
   * Triggers registered on the entity cache win; the definition's own triggers are used only when
   * the cache has none of that type.
   */
  static List getTriggersOfType(EntityCache ec, EntityDefImpl ed, TriggerType trigger)       
  {
     List valTargets = ec.internalGetTriggersOfType(trigger);
     if (valTargets == null) {
       valTargets = ed.mTrgMgr.internalGetTriggersByType(trigger);
     }     
     return valTargets;
  }

  /**
   * Runs the triggers of one type for an entity. For Invalidate and Modify, triggers bound to a
   * particular attribute are skipped. In bundled mode failures are collected; unlike validate, any
   * collected exception, warnings included, becomes a RowValException 27024.
   */
  protected void validateTrigger(EntityImpl validateEntity, TriggerType trigger)       
   {
     List valTargets = getTriggersOfType(validateEntity.getEntityCache(), this, trigger);
     int valSize = (valTargets == null) ? 0 : valTargets.size();
   
     if (valSize > 0)
      {
        ArrayList al = null;
        EntityValidatorContext valCtx =
          new EntityValidatorContext(validateEntity, null, validateEntity, validateEntity);

      // Attribute-bound triggers are skipped only for these two types, and only
      // JboAbstractValidator triggers can be recognised as attribute-bound.
      boolean  filterAttrTrigger = (trigger == TriggerType.Invalidate ||
                                    trigger == TriggerType.Modify);
      for (int i = 0; i < valSize; i++)
       {
         // The shared context is reset before each trigger.
         valCtx.initializeForReuse();
         try {
          JboValidatorInterface valObj = (JboValidatorInterface) valTargets.get(i);
          // ignore the validator if it is associated with an attribute
          if (!filterAttrTrigger || 
               !(valObj instanceof JboAbstractValidator) ||
               ((JboAbstractValidator)valObj).getValidatingAttributeName() == null)
           {
            if (executeValidator(valObj = (JboValidatorInterface)valTargets.get(i), validateEntity))
            {
              valObj.validate(valCtx);
            }
          }
        }catch (JboException jboe) {
            if (!validateEntity.getDBTransactionImpl().isBundledExceptionMode())
                throw jboe;
            if (al == null)
                al = new ArrayList();
            al.add(jboe);
        }
      }
      if (al != null)
         throw new RowValException(CSMessageBundle.class, 
                                   "27024", getFullName(), validateEntity.getKey(), al,true);
      }
   }

    /**
     * Returns the validator list for a business logic group: the group's validators followed by
     * each supplied hint validator whose name does not appear in the group. For example, group
     * {A,B} and definition {B,C} gives {A,B,C}. The result is cached in the entity cache under the
     * group's full name.
     */
    private List mergeBusLogicGroupValidators(EntityDefImpl blgDef, List pDefValidators,
            EntityImpl valEntity) {
        String blgName = blgDef.getFullName();
        EntityCache entityCache = valEntity.getEntityCache();
        // A list cached by an earlier call is returned at once.
        List newValidators = entityCache.getBusLogicGroupValidators(blgName);
        List blgValidators = blgDef.getValidatorsInternal();
        if (newValidators != null) {
            return newValidators; // the cached merged validators is used
            // construct a merged validators list
        } else if (blgValidators != null && blgValidators.size() > 0) {
            newValidators = new ArrayList(blgValidators);
            // merge to the tail of the defined validators
            for (int i = 0; i < pDefValidators.size(); i++) {
                if (pDefValidators.get(i) instanceof JboValidatorHints) {
                    JboValidatorHints val = (JboValidatorHints) pDefValidators.get(i);
                    boolean bFound = false;
                    for (int j = 0; (bFound == false && j < blgValidators.size()); j++) {
                        if (blgValidators.get(j) instanceof JboValidatorHints) {
                            JboValidatorHints defVal = (JboValidatorHints) blgValidators.get(j);
                            if (Objects.equals(defVal.getName(), val.getName())) {
                                bFound = true;
                            }
                        }
                    }
                    if (!bFound) {
                        newValidators.add(val);
                    }
                }
            }
        } else {
            // Without group validators the group's list is used as it is, which may be null.
            newValidators = blgValidators; // this can be null.
        }
        // cache the built-up list (or null) to use for future
        // calls for the same entity object
        entityCache.putBusLogicGroupValidators(blgName, newValidators);
        return newValidators;
    }

    /**
     * Merges a business-logic-unit element into this definition. The message bundle is switched
     * for the duration, the unit class is instantiated, and unit-level and attribute-level
     * validators, defaults, transient expressions and properties are loaded. The original message
     * bundle settings are restored at the end.
     */
    void mergeLogicUnitDef(DefElement luDefElem, RowDef baseDef) {
        boolean bDifferentResBundleDefs = false;
        // store original resourceBundleDef and messageBundleClass
        Class origMsgBundleClass = getMessageBundleClass();
        // The original settings are saved so they can be restored at the end of the method.
        ResourceBundleDef origResBundleDef = getResourceBundleDef();
        //
        // Read attribute specific to a business logic unit
        //
        // -- messageBundleClass
        Class msgBundleClass = luDefElem.readClassName("MsgBundleClass");
        // A unit with its own message bundle class installs it; the properties are treated as
        // coming from a different bundle when the class name differs from the original.
        if (msgBundleClass != null) {
            ResourceBundleDef newResBundleDef = getMsgBundleDef(luDefElem);
            setMessageBundleClass(msgBundleClass);
            setResourceBundleDef(newResBundleDef);
            if (origMsgBundleClass == null
                    || !msgBundleClass.getName().equals(origMsgBundleClass.getName())) {
                bDifferentResBundleDefs = true;
            }
        } else {
            // Without a bundle class the unit's resource bundle is loaded, and a different bundle
            // id likewise counts as a different bundle.
            loadResourceBundle(luDefElem);
            ResourceBundleDef resBundleDef = getResourceBundleDef();
            if (resBundleDef != null) {
                if (origResBundleDef == null
                        || !origResBundleDef.getResourceBundleId().equals(
                                resBundleDef.getResourceBundleId())) {
                    bDifferentResBundleDefs = true;
                }
            }

        }
        // -- BLUImplClass
        BusLogicUnitBase bluImpl = null;
        Class bluImplClass = luDefElem.readClassName("BLUClass");
        // The unit class must have an accessible no-argument constructor; any failure is wrapped
        // in a JboException.
        if (bluImplClass != null) {
            try {
                bluImpl = (BusLogicUnitBase) bluImplClass.newInstance();
            } catch (Exception e) {
                throw new JboException(e);
            }
            addBLUImpl(bluImpl);
        }

        // load entity level validators stored in the XML
        loadValidators(luDefElem, null, false);

        // load attributes
        ArrayList attrs = luDefElem.getSimilarChildrenList("Attribute");
        // Each Attribute child refers to an existing attribute by name and adds unit-specific
        // settings to it.
        for (int i = 0; i < attrs.size(); i++) {
            DefElement attrXmlDef = (DefElement) attrs.get(i);
            // attribute name
            String name = attrXmlDef.getAttribute("Name");
            // get attribute definition
            AttributeDefImpl attrDef = getAttributeDefImpl(name);
            // Load validators
            loadValidators(attrXmlDef, attrDef, true);
            // Logic Unit Specific Default Value
            String defaultVal = attrXmlDef.readString("DefaultValue");
            // The default is converted to the attribute's Java type; if conversion fails the raw
            // string is stored.
            if (defaultVal != null) {
                try {
                    attrDef.setDefaultValue(attrDef.convertToJava(defaultVal));
                } catch (DataCreationException dce) {
                    // If convertToJava fails, store the default value as-is.
                    attrDef.setDefaultValue(defaultVal);
                }
            }

            // Load BLU specific transient expression
            ExpressionDef exprObj = AbstractValidator.readTransientExpression(attrDef, attrXmlDef,
                    "TransientExpression", OwnerType.Expression);
            // A recalculation condition is read only when a transient expression exists.
            if (exprObj != null) {
                attrDef.setTransientExpressionDef(exprObj);
                // Load recalcCondition expression only when transientExpression
                // is defined.
                ExpressionDef recalcDef = ExpressionDef.load(attrDef, attrXmlDef,
                        "RecalcCondition", OwnerType.RecalcExpression);
                attrDef.setRecalcExpressionDef(recalcDef);
            }
            // Load the Attribute Properties
            attrDef.loadProperties(attrXmlDef, true, bDifferentResBundleDefs);
            // link to previously declared base def attribute
            AttributeDefImpl baseAttrDef = (AttributeDefImpl) baseDef.findAttributeDef(name);
            // The attribute is linked to the same-named attribute of the base definition;
            // findAttributeDef throws when the base has none.
            attrDef.setBaseDefObject(baseAttrDef);
        }
        // Restoring here keeps the unit's bundle from staying on the definition.
        setMessageBundleClass(origMsgBundleClass);
        setResourceBundleDef(origResBundleDef);
    }

    /**
     * No-op in this class.
     */
    void setConnectionInfo(String info) {
    }

    @Override
    protected void finishedLoading() {
        // Glue generation is decided from this definition's flag or the configuration flag, and
        // only then does generateGlueClass run.
        if (mUseGlueCode || getConfigGlueCodeFlag()) {
            if (Diagnostic.isOn()) {
                Diagnostic.println("EntityDef: " + getFullName() + " using glue class");
            }
            generateGlueClass();
        }
        // The superclass's loading completion runs after the row class may have been replaced.
        super.finishedLoading();
    }

    // Clears the dirty flag on all attribute accessors
    @Concealed
    public void doneLoadingInternal() {
        // Clears the dirty flag on every resolved attribute, so freshly loaded attributes do not
        // read as edits.
        if (mAttrAccessors != null) {
            for (int i = 0; i < mAttrAccessors.size(); i++) {
                AttributeDefImpl ad = (AttributeDefImpl) mAttrAccessors.get(i);
                ad.setDirty(false);
            }
        }
    }

    /**
     * Loads the information from the Entity definition.
     * @param xmlElement DefElement representing entity definition.
     * @param fullName The fully qualified name of the entity.
     * @return EntityDefImpl
     */
    static EntityDefImpl loadFromXML(DefElement xmlElement, String fullName) {
        // Loads with the logic-unit status left to checkIsLogicUnit.
        return loadFromXML(xmlElement, fullName, BLULoadType.UNKNOWN);
    }

    /**
     * Loads and fully resolves a top-level definition from its XML element. The definition class
     * comes from DefClass or, failing that, from the class of the Extends base; the object is
     * created with scope 0, loaded, its events resolved and the definition resolved.
     */
    static EntityDefImpl loadFromXML(DefElement xmlElement, String fullName, BLULoadType loadingBLU) {

        // without an explicit def class, use the class of the base def object
        String defClassName = xmlElement.readString("DefClass");
        String baseObjectName = xmlElement.readString("Extends");
        // When DefClass is empty but Extends names a base, the new definition takes the base
        // definition's class.
        if ((defClassName == null || defClassName.length() == 0) && baseObjectName != null
                && baseObjectName.length() > 0) {
            // resolve to base def object and get its class name
            EntityDefImpl baseEntityDef = findDefObjectNoSub(baseObjectName);
            defClassName = baseEntityDef.getClass().getName();
        }
        String dbObjName = xmlElement.readString("DBObjectName");
        String viewObjectBase = xmlElement.readString("ViewObjectBase");

        // createEntityDef picks the entity-over-row-set class when there is a ViewObjectBase but
        // no DBObjectName.
        EntityDefImpl eInfo = createEntityDef(0, defClassName, dbObjName, viewObjectBase);
        // The full name is set before loading, so getters used during the load see the right
        // package and name.
        eInfo.setFullName(fullName);

        // Start loading
        doLoadFromXML(xmlElement, eInfo, null, null, BaseDefLoadType.NO_BASE_DEF,
                loadingBLU, null);

        // Resolve entity event definitions
        eInfo.resolveEventDefs();

        // Full resolution happens last, after the event definitions have their namespaces.
        eInfo.resolveDefObject();

        return eInfo;
    }

    // resolves all references after the entity def and its base entitys have been loaded
    @Override
    public void resolveReferences() {

        // initialize the attribute accessors against the row class
        if (!mUseGlueCode) {
            // Reflective accessors are set up only without glue code and with a custom row class.
            Class rowClass = mRowClass;
            if (rowClass != null) {
                for (int i = 0; i < mAttrAccessors.size(); i++) {
                    ((AttributeDefImpl) mAttrAccessors.get(i)).initAccessors(rowClass);
                }
            }
        }
    }

    /**
     * Generates a subclass of the custom row class, named with the suffix "__Glue__", whose
     * dispatch methods call the row class's typed getters and setters by attribute index. A glue
     * class already loadable from the row class's loader is reused; the result replaces mRowClass.
     */
    private void generateGlueClass() {
        // generate the glue code on the fly only... not for EntityImpl itself.
        if (mRowClass != null && mRowClass != EntityImpl.class) {
            // The plain EntityImpl row class gets no glue class.
            String glueClassName = mRowClass.getName() + "__Glue__";
            Class glueClass = GlueCodeGen.loadClass(glueClassName, mRowClass.getClassLoader());
            if (glueClass == null) {
                ArrayList getFuncArr = new ArrayList(10);
                ArrayList getAttrIndxArr = new ArrayList(10);
                ArrayList getJavaTypeArr = new ArrayList(10);
                ArrayList setFuncArr = new ArrayList(10);
                ArrayList setAttrIndxArr = new ArrayList(10);
                ArrayList setJavaTypeArr = new ArrayList(10);
                // collect Strings
                Class attrJavaType;
                // For each attribute, "get" + name with no parameters and "set" + name taking the
                // attribute's Java type are looked up on the row class; for attribute Dname of
                // type String that is getDname() and setDname(String).
                for (int i = 0; i < mAttrAccessors.size(); i++) {
                    AttributeDefImpl attrDef = (AttributeDefImpl) mAttrAccessors.get(i);
                    String getAccFuncName = "get" + attrDef.getName();
                    attrJavaType = attrDef.getJavaType();
                    // Only accessors found on the row class are included, with the attribute index
                    // and type stored at the same position in parallel lists.
                    if (JboNameUtil.findMethod(mRowClass, getAccFuncName, new Class[0],
                            EntityImpl.class) != null) {
                        getFuncArr.add(getAccFuncName);
                        getAttrIndxArr.add(new Integer(attrDef.getIndex()));
                        getJavaTypeArr.add(attrJavaType);
                    }
                    String setAccFuncName = "set" + attrDef.getName();
                    if (JboNameUtil.findMethod(mRowClass, setAccFuncName,
                            new Class[] { attrJavaType }, EntityImpl.class) != null) {
                        setFuncArr.add(setAccFuncName);
                        setAttrIndxArr.add(new Integer(attrDef.getIndex()));
                        setJavaTypeArr.add(attrJavaType);
                    }
                }
                // convert to string[] and int[]...
                String[] getFuncNames = new String[getFuncArr.size()];
                // The lists are copied into arrays; entry i of each array describes the same
                // accessor.
                int[] getAttrIndices = new int[getAttrIndxArr.size()];
                Class[] getJavaTypes = new Class[getJavaTypeArr.size()];
                String[] setFuncNames = new String[setFuncArr.size()];
                int[] setAttrIndices = new int[setAttrIndxArr.size()];
                Class[] setJavaTypes = new Class[setJavaTypeArr.size()];
                getFuncArr.toArray(getFuncNames); // return value ignored
                for (int i = 0; i < getAttrIndxArr.size(); i++) {
                    getAttrIndices[i] = ((Integer) getAttrIndxArr.get(i)).intValue();
                }
                getJavaTypeArr.toArray(getJavaTypes);
                setFuncArr.toArray(setFuncNames);
                for (int i = 0; i < setAttrIndxArr.size(); i++) {
                    setAttrIndices[i] = ((Integer) setAttrIndxArr.get(i)).intValue();
                }
                setJavaTypeArr.toArray(setJavaTypes);

                // The generated class maps the named get and set dispatch methods onto the
                // collected accessors, with getAttributeInternal and setAttributeInternal named
                // alongside them.
                glueClass = GlueCodeGen.generateClass(glueClassName, mRowClass.getName(),
                        "getAttrInvokeAccessor", getFuncNames, getAttrIndices, getJavaTypes,
                        "getAttributeInternal", "setAttrInvokeAccessor", setFuncNames,
                        setAttrIndices, setJavaTypes, "setAttributeInternal",
                        mRowClass.getClassLoader());
            }
            // From here on getRowClass returns the glue class, so rows are created from it.
            mRowClass = glueClass;
        }
    }

    /**
     * Creates the definition object based on the class name provided in the
     * metadata or the entity definition class based on the creation mode.
     * @param defScope the definition scope
     * @param defClassName the custom definition class name, or null
     * @param dbObjName the database object name
     * @param viewObjectBase the name of the base view object
     * @return the new entity definition
     */
    public static EntityDefImpl createEntityDef(int defScope, String defClassName,
            String dbObjName, String viewObjectBase) {
        // An explicit class must extend EntityDefImpl and is instantiated reflectively. Without
        // one, a ViewObjectBase with no database object gives EntityDefOverRowSet, and anything
        // else a plain EntityDefImpl.
        EntityDefImpl entityDef = null;
        try {
            if (defClassName != null) {
                entityDef = (EntityDefImpl) JBOClass.findCustomClass(defClassName, EntityDefImpl.class).newInstance();
            } else {
                if (dbObjName == null && viewObjectBase != null) {
                    entityDef = new EntityDefOverRowSet();
                } else {
                    entityDef = new EntityDefImpl();
                }
            }
            entityDef.setDefScope(defScope);
        } catch (JboException je) {
            throw je;
        } catch (Exception jbe) {
            // Reflection or class-loading failures are wrapped in PersistenceException 26000, with
            // the cause added to its list.
            PersistenceException pe = new PersistenceException("26000", null);
            pe.addToExceptions(jbe);
            throw pe;
        }
        return entityDef;
    }

    /**
     * Loads entity def object from metadata element.
     */
    protected static EntityDefImpl loadFromXML(DefElement xmlElement, EntityDefImpl eInfo,
            EntityDefImpl baseEntityDef, boolean loadingBaseDef) {
        // Protected entry that maps the boolean to the BASE_DEF or NO_BASE_DEF load mode.
        return doLoadFromXML(xmlElement, eInfo, baseEntityDef, null,
                loadingBaseDef ? BaseDefLoadType.BASE_DEF : BaseDefLoadType.NO_BASE_DEF,
                BLULoadType.UNKNOWN, null);
    }

    /**
     * Loads the entity definition from the metadata element, loading base
     * definitions first when the entity extends another one.
     */
    static EntityDefImpl doLoadFromXML(DefElement xmlElement, EntityDefImpl eInfo,
            EntityDefImpl baseEntityDef, String name, BaseDefLoadType loadingBaseDef,
            BLULoadType loadingBLU, String inheritPolicyStr) {
        // get the name from the xml
        name = xmlElement.readString("Name");
        // The name parameter is replaced by this element's Name, so in a recursive base load the
        // original name must be restored by the caller, as the code after the recursive call does.
        try {
            // For an extended definition, settings read from this element before the recursive
            // base load take precedence, because the base load only fills the row and cache
            // classes while they are still defaults.
            String dbObjName = xmlElement.readString("DBObjectName");
            String dbObjType = xmlElement.readString("DBObjectType");
            String viewObjectBase = xmlElement.readString("ViewObjectBase");

            // version information
            verifyVersion(xmlElement, name);

            // ----------------------------------------------------------------------------------------
            // First, instantiate base entity object if defined.
            // That way we get correct class in initializing the EntityDef.
            // -----------------------------------------------------------------------------------------
            String baseEntityDefName;
            // extendedObject drives both the recursive base load and the choice of the definition
            // class.
            boolean extendedObject = false;
            String baseDefClassName = null;
            boolean isDefCustomizer = false;
            List<String> baseDefCustomizerNames = null;
            // A base passed by the caller is used as given; otherwise Extends in the XML names it.
            if (baseEntityDef == null) { // not base/extended def yet
                baseEntityDefName = xmlElement.readString("Extends");
                if (baseEntityDefName != null && baseEntityDefName.length() > 0) {
                    baseEntityDef = findDefObjectNoSub(baseEntityDefName);
                }
            } else
                baseEntityDefName = baseEntityDef.getFullName();
            if (baseEntityDef != null) {
                extendedObject = true;
                baseDefClassName = baseEntityDef.getClass().getName();
            }

            // -----------------------------------------------------------------------------------------
            // Instantiate entityDef object of the right type.
            // -----------------------------------------------------------------------------------------
            if (eInfo == null) {
                String defClassName = xmlElement.readString("DefClass");
                if (extendedObject) {
                    if (defClassName == null || defClassName.length() == 0)
                        defClassName = baseDefClassName;
                }
                eInfo = createEntityDef(0, defClassName, dbObjName, viewObjectBase);
            }

            // In constructor mode the customizer flag comes from the object being built instead of
            // the XML; a customizer of an extended base also collects the base's customizer names
            // to layer on at the end.
            if (loadingBaseDef == BaseDefLoadType.FROM_CONSTRUCTOR) {
                isDefCustomizer = eInfo.isDefCustomizer();
                if (isDefCustomizer && baseEntityDef != null) {
                    baseDefCustomizerNames = baseEntityDef.getBaseDefCustomizerNames();
                }
            } else {
                isDefCustomizer = xmlElement.readBoolean("DefCustomizer");
                if (isDefCustomizer) {
                    eInfo.setDefCustomizer(true);
                }
            }

            String strVal = null;
            // An explicit policy string overrides InheritPolicy from the XML; the Default policy
            // is not stored.
            if (inheritPolicyStr != null) {
                strVal = inheritPolicyStr;
            } else {
                strVal = xmlElement.readString("InheritPolicy");
            }
            if (strVal != null
                    && InheritPolicy.getEnumValue(strVal) != InheritPolicy.Default) {
                eInfo.setInheritPolicyStrValue(strVal);
            }

            eInfo.loadDefVersions(xmlElement);
            RemotableCompDef.loadFromXML(xmlElement, eInfo);

            // The row class is set only while it is still the default, so a class already set from
            // a derived element is not replaced by the base's.
            String rowClassName = xmlElement.readString("RowClass");
            if (rowClassName != null && eInfo.getRowClass().equals(EntityImpl.class)) {
                eInfo.setRowClass(JBOClass.findCustomClass(rowClassName, EntityImpl.class));
            }
            String collClassName = xmlElement.readString("CollClass");
            // Same rule for the cache class, which the constructor sets to EntityCache.
            if (collClassName != null && eInfo.getCollClass().equals(EntityCache.class)) {
                eInfo.setCollClass(JBOClass.findCustomClass(collClassName, EntityCache.class));
            }

            // -----------------------------------------------------------------------------------------
            // Entity level properties that are loaded before loading attributes and others entity properties.
            // -----------------------------------------------------------------------------------------

            loadingBLU = checkIsLogicUnit(xmlElement, loadingBLU, extendedObject);
            // The logic-unit decision is made once here and passed down to the recursive base
            // load.
            boolean isBusLogicUnit = loadingBLU == BLULoadType.BUS_LOGIC_UNIT;
            eInfo.setIsLogicUnit(isBusLogicUnit);

            // -----------------------------------------------------------------------------------------
            // Start of base entity object loading.
            // -----------------------------------------------------------------------------------------
            if (extendedObject) {
                // The base's own XML is loaded into the same object first; its attributes and
                // settings become the starting point for this element.
                DefElement baseElement = MetaObjectManager.loadBaseElement(baseEntityDefName,
                        eInfo.getDefScope());
                // Constructor-mode loads stay in constructor mode for bases, shown as
                // FROM_CONS_BASE_DEF; every other mode loads the base as BASE_DEF.
                eInfo = doLoadFromXML(
                        baseElement,
                        eInfo,
                        null,
                        name,
                        loadingBaseDef == BaseDefLoadType.FROM_CONSTRUCTOR
                                || loadingBaseDef == BaseDefLoadType.FROM_CONS_BASE_DEF ? BaseDefLoadType.FROM_CONS_BASE_DEF
                                : BaseDefLoadType.BASE_DEF, loadingBLU, eInfo.getInheritPolicyStrValue());

                // resolve base event def
                eInfo.resolveEventDefs(baseEntityDefName);

                // reset the resolved state
                eInfo.resetDefResolved();
                // The recursive load set the base's name, so the derived name is put back.
                if (name != null)
                    eInfo.setName(name);

                // assign the baseEntityDef
                eInfo.setBaseDefObject(baseEntityDef, loadingBaseDef == BaseDefLoadType.NO_BASE_DEF
                        && eInfo.isLoadBase() && !isBusLogicUnit);
            } else if (name != null)
                eInfo.setName(name);

            // -----------------------------------------------------------------------------------------
            // Other entity level properties not loaded before attributes.
            // -----------------------------------------------------------------------------------------

            strVal = xmlElement.readString("InheritPersonalization");
            // Legacy inherit policy always stores the value, even when absent; otherwise only
            // non-default values are stored.
            if (eInfo.isInheritPolicyLegacy() // legacy mode
                    || (strVal != null && InheritPersonalization.getEnumValue(strVal) != InheritPersonalization.Default)) {
                eInfo.setInheritPersonalizationStrValue(strVal);
            }

            // -- messageBundleClass
            Class msgBundleClass = xmlElement.readClassName("MsgBundleClass");
            // A message bundle class also installs the matching resource bundle definition.
            if (msgBundleClass != null) {
                eInfo.setMessageBundleClass(msgBundleClass);
                eInfo.setResourceBundleDef(eInfo.getMsgBundleDef(xmlElement));
            }

            // UpdateChangedColumns defaults to true when missing, and is applied later together
            // with IsUpdatable.
            boolean updtChngdCols = xmlElement.readBoolean("UpdateChangedColumns", true);

            // A database object sets the source and optionally its type; otherwise a
            // ViewObjectBase must belong to an EntityDefOverRowSet, which createEntityDef chose
            // for that case.
            if (dbObjName != null) {
                eInfo.setSource(dbObjName); // database object name
                if (dbObjType != null) {
                    eInfo.setSourceType(dbObjType);
                }
            } else if (viewObjectBase != null) {
                ViewDefImpl viewDef = ViewDefImpl.findDefObject(viewObjectBase);
                ((EntityDefOverRowSet) eInfo).setViewObjectBase(viewDef);
            }

            // Load PropertySet name
            eInfo.setPropertySetName(xmlElement.readString("PropertySet"));

            String tmpStr;
            tmpStr = xmlElement.readString("EJBHomeJNDIName");
            if (tmpStr != null)
                eInfo.setEJBHomeJNDIName(tmpStr); // optionally a home JNDI name to look for..
            tmpStr = xmlElement.readString("EJBAppProviderURL");
            if (tmpStr != null)
                eInfo.setEJBAppProviderURL(tmpStr); // or provide the exact provider URL

            tmpStr = xmlElement.readString("AliasName");
            if (tmpStr != null)
                eInfo.setAliasName(tmpStr);

            // BindingStyle follows the same legacy-or-non-default rule as InheritPersonalization.
            strVal = xmlElement.readString("BindingStyle");
            if (eInfo.isInheritPolicyLegacy() // legacy mode
                    || (strVal != null && !strVal.equals("default"))) {
                eInfo.setBindingStyle(BaseSQLBuilderImpl.getBindingStyleValue(strVal));
            }

            // A non-numeric BatchThreshold throws NumberFormatException, which the catch below
            // wraps in PersistenceException 26049.
            tmpStr = xmlElement.readString("BatchThreshold");
            if (tmpStr != null) {
                eInfo.setBatchThreshold(Integer.parseInt(tmpStr));
            }

            // IsUpdatable defaults to true.
            eInfo.setUpdatable(xmlElement.readBoolean("IsUpdatable", true));
            eInfo.setUpdateChangedColumns(updtChngdCols);

            strVal = xmlElement.readString("UseGlueCode");
            if (eInfo.isInheritPolicyLegacy() // legacy mode
                    || (strVal != null && !strVal.equals("default"))) {
                eInfo.setUseGlueCode(Boolean.valueOf(strVal));
            }

            // Missing IsRefPKBased reads as false.
            eInfo.setRefPKBased(xmlElement.readBoolean("IsRefPKBased"));

            // AssociationAccessorRetained is set only when present; otherwise the global property
            // decides lazily.
            tmpStr = xmlElement.readString("AssociationAccessorRetained");
            if (tmpStr != null)
                eInfo.setAssociationAccessorRetained(Boolean.valueOf(tmpStr));

            // HasDataSecurity follows the legacy-or-non-default rule.
            strVal = xmlElement.readString("HasDataSecurity");
            if (eInfo.isInheritPolicyLegacy() // legacy mode
                    || (strVal != null && !strVal.equals("default"))) {
                eInfo.setHasDataSecurity(Boolean.valueOf(strVal));
            }

            // Unknown or missing EffectiveDateType strings map to 0, no effective dating.
            eInfo.setEffectiveDateType(getEffectiveDateTypeByte(xmlElement
                    .readString("EffectiveDateType")));

            // Loading resource bundle def..
            eInfo.loadResourceBundle(xmlElement);
            // -----------------------------------------------------------------------------------------
            // load attributes, keys, properties
            // -----------------------------------------------------------------------------------------
            eInfo.loadAttributes(xmlElement, loadingBaseDef, eInfo.isLoadBase());
            // Attributes must be loaded before keys, permission and view accessors, because those
            // look attributes up by name and the view accessors take the next indices.
            eInfo.loadProperties(xmlElement);

            // Keys are only recorded here; resolveDefInternal below turns their names into
            // attribute references.
            eInfo.loadKeys(xmlElement);
            eInfo.loadPermission(xmlElement);
            eInfo.loadViewAccessors(xmlElement);
            eInfo.loadDefImports(xmlElement);
            // resolve any previously loaded refs here..
            eInfo.resolveDefInternal();
            // Validators are loaded after resolution so that they can be resolved against real
            // attributes when added.
            eInfo.loadValidators(xmlElement, null, false);

            // -----------------------------------------------------------------------------------------
            // load other entity level properties
            // -----------------------------------------------------------------------------------------

            eInfo.loadTriggers(xmlElement);
            // Events, business events and logic groups are loaded after validators and triggers.
            eInfo.loadEvents(xmlElement);
            eInfo.loadBusinessEvents(xmlElement);
            eInfo.loadLogicGroups(xmlElement);

            // Hook for subclasses; does nothing in this class.
            eInfo.loadCustomDef(xmlElement);

            // lookup EJB home after setEJBHomeJNDIName and setEJBAppProviderURL
            eInfo.lookupEJBHome();

            // Variables, list bindings, view filter usages and data source are loaded after the
            // EJB lookup.
            eInfo.loadVariables(xmlElement);
            eInfo.loadListBindings(xmlElement);

            eInfo.loadViewFilterUsages(xmlElement);

            eInfo.loadDataSource(xmlElement);
            // A data source switches the row class to DSEntityImpl when none was set and always
            // switches the cache class to DSEntityCache.
            if (eInfo.getDataSourceDef() != null) {
                if (eInfo.mRowClass == null) {
                    eInfo.setRowClass(JBOClass.findCustomClass("oracle.jbo.server.DSEntityImpl",
                            EntityImpl.class));
                }
                eInfo.setCollClass(JBOClass.findCustomClass("oracle.jbo.server.DSEntityCache",
                        DSEntityCache.class));
            }

            // load the event namespace
            eInfo.setEventNamespace(xmlElement.readString("EventNamespace"));
            // Event namespaces are set last, from the element being loaded; missing values clear
            // any earlier ones.
            eInfo.setEventPayloadNamespace(xmlElement.readString("PayloadNamespace"));

            // Base-definition customizers are layered in order on top of this definition. Before
            // each layer the resolution state is cleared and the next index set to the current
            // count, so each layer's new attributes are appended after the existing ones.
            if (baseDefCustomizerNames != null && baseDefCustomizerNames.size() > 0) {
                // Load each base def customizer on top of this definition.
                eInfo.mDefResolved = 0;
                eInfo.mTempAttrIndex = eInfo.getAttributeCount();
                MetaObjectManager mom = MetaObjectManager.getSingleton();
                for (int j = 0; j < baseDefCustomizerNames.size(); j++) {
                    String baseDefCustomizerName = baseDefCustomizerNames.get(j);
                    // Each customizer is found by name and its XML loaded in the customizer's own
                    // scope.
                    MetaObject baseDefCustomizer = (MetaObject) mom
                            .lookupAnyDefObject(baseDefCustomizerName);
                    DefElement baseDefCustomizerElement = MetaObjectManager.loadBaseElement(
                            baseDefCustomizerName, baseDefCustomizer.getDefScope());
                    // A layer whose element cannot be loaded is skipped.
                    if (baseDefCustomizerElement != null) {
                        eInfo = doLoadFromXML(baseDefCustomizerElement, eInfo, null, name,
                                BaseDefLoadType.FROM_CONS_BASE_DEF, loadingBLU,
                                eInfo.getInheritPolicyStrValue());
                        eInfo.mDefResolved = 0;
                        eInfo.mTempAttrIndex = eInfo.getAttributeCount();
                    }
                }
                // A final resolution takes in every layered customizer.
                eInfo.resolveDefInternal();
            }

            return eInfo;
        } // try
        catch (JboException je) {
            // Framework exceptions pass through unchanged; others become PersistenceException
            // 26049 naming the definition.
            throw je;
        } catch (Exception jbe) {
            PersistenceException pe = new PersistenceException("26049", new String[] { name });
            pe.addToExceptions(jbe);
            throw pe;
        }
    }

  /**
   * Decides the logic-unit status when it is not already known: an extended definition with
   * non-empty BusLogicGroupName and BusLogicUnitName is a business logic unit, and anything else
   * is not.
   */
  private static BLULoadType checkIsLogicUnit(DefElement xmlElement , BLULoadType loadingBLU, boolean extendedObject) {
     
    // Known values pass through, so the decision made at the top level also holds for every base
    // load.
    switch (loadingBLU) {
    case NOT_BUS_LOGIC_UNIT:
    case BUS_LOGIC_UNIT:
      return loadingBLU;
    }

    if (extendedObject) {
      String blg = xmlElement.readString("BusLogicGroupName");
      String blu = xmlElement.readString("BusLogicUnitName");   
      if ((blg != null) && (blg.length() > 0) && 
         (blu != null) && (blu.length() > 0)) {
        // we have reached the creation of a new Extended Object that requires BLU. 
        return BLULoadType.BUS_LOGIC_UNIT;
      }
    } 

    return BLULoadType.NOT_BUS_LOGIC_UNIT;
  }

  /**
   * Loads this object from XML without resolving, sets the full name afterwards and leaves the
   * definition unresolved for a later resolveDefObject.
   */
  @Override
  public void loadXMLContentsNoResolve(DefElement xmlElement, String fullName) {
    loadFromXML(xmlElement, this, null, false);
    setFullName(fullName);
    resetDefResolved();
  }

  /**
   * Allocate a buffer-dependent persistent definition object.
   * @return a new instance of the persistent entity definition object.
   */
  public PersDefBase allocatePDef() {
    // Persistent definitions for this type are PDefEntityObject instances.
    return new PDefEntityObject();
  }

/**
   * Reset resolved to false, unless the attributes are currently being resolved.
   */
  @Override  
  protected void resetDefResolved() {
    // Bit 0x8 is set while resolveDefInternal runs; calls made during resolution are ignored so
    // that the work in progress is kept.
    if ((mDefResolved & 0x8) != 0x8) {
      // we are not in the process of resolving; clear the LOB attribute list,
      // it will be re-created on the next call to resolveDefObject()
      mLobAttrs = null;
      // The LOB attribute list is dropped together with the resolved state and rebuilt during the
      // next resolution.
      super.resetDefResolved();
    }
    

  }

  /**
   * Resolve all before being used
   */
  @Override
  public void resolveDefObject() {
    // Full resolution after loading. It resolves attributes and keys, marks the definition
    // resolved, drops the load-time vtable and alternate-key name list, checks the extended
    // definitions except for logic units, and binds and resolves validators and attributes.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.resolveDefObject();
      return;
    }
    // RowDef's resolution runs first; this class's work runs only when the definition is still not
    // resolved afterwards.
    super.resolveDefObject();
    if (!isDefResolved()) {
      resolveDefInternal();
      // Assigning 2 replaces all other flags with the fully-resolved bit, which
      // setAttributeDefsEditable and getRawAttributeDefs test for.
      mDefResolved = 2; 
      // Without the vtable, name lookups go to mAttrAccessors, and removeAttribute fails until
      // prepareEditable rebuilds the vtable.
      mTempAttrVTable = null;
      mAltKeyNameList = null;
      // Subclass hook called once the attributes and keys are resolved; empty in this class.
      createDef(); //defs can be resolved at this point. Give a chance to subclasses to create other structures
      if (!isLogicUnit()) {
          verifyExtendedDefObjects();
      }

      // Validators added before resolution are bound to this definition and resolved here.
      if (mValidators != null) {
        for (Iterator iter = mValidators.iterator(); iter.hasNext();) {
          Object validator = iter.next();
          if (validator instanceof AbstractValidator) {
            ((AbstractValidator)validator).setOwner(this);
            ((AbstractValidator)validator).resolve();
          }
        }
      }
      // resolve each AttributeDef
      AttributeDefImpl[] ads = getAttributeDefImpls();
      // Attributes are resolved after the validators, over the final resolved array.
      for (AttributeDefImpl ad : ads) {
        ad.resolve();
      }
    
    }
  }

   /**
   * Private creation implementation in concrete subclass.
   */
  protected KeyDef createAltKey(String keyName, int keyIndex, String[] components) {
    // Creates alternate key definitions in this definition's scope.
    return new KeyDef(getDefScope(), this, keyName, keyIndex, components);
  }

   /**
   * Convenience function for now to find out if the java type held in the AD is LOB or not.
   *
   * @param ad AttributeDefImpl to test
   * @return boolean true if Clob/Blob or BlobDomainInterface value store in the database
   */
  public static boolean isLobAttribute (AttributeDefImpl ad) {
    // LOB attributes are those whose Java type is a BlobDomainInterface, Clob or Blob type,
    // checked with isAssignableFrom so subtypes count.
    return (BlobDomainInterface.class.isAssignableFrom(ad.getJavaType()) ||
            Clob.class.isAssignableFrom(ad.getJavaType()) ||
            Blob.class.isAssignableFrom(ad.getJavaType()));
  }

  /**
   * Private method used to resolve all object instances of the entitydef.
   */
  void resolveDefInternal() {
    // Resolves the vtable into the indexed attribute array, applies read-only and LOB rules, sets
    // primary and alternate keys, and infers effective dating. It runs only when the definition is
    // not resolved and bit 0x1 is clear, and sets 0x8 while it works so resetDefResolved ignores
    // nested calls.
    if (!isDefResolved() && ((mDefResolved & 0x1) != 0x1)) {
    mDefResolved = mDefResolved | 0x8;
    
    // The array has one slot per vtable entry, so resolved indices must fall in 0..size-1.
    AttributeDefImpl[] adArray = new AttributeDefImpl[mTempAttrVTable.size()];
    Iterator attrKeys = mTempAttrVTable.keySet().iterator();
    AttributeDefImpl ad;
    EntityDefImpl baseEDef = (EntityDefImpl)getBaseDefObject();

    // A read-only base makes the derived definition read-only too, and the change is stored with
    // setUpdatable.
    boolean readOnlyEntity = !isUpdatable(); // don't let anything be updated if the entity itself is read-only.
    if (baseEDef != null && (!readOnlyEntity && !baseEDef.isUpdatable())) { // a read-only base def makes this entity read-only too
      readOnlyEntity = true;
      setUpdatable(false);
    }

    while (attrKeys.hasNext()) {
      String attrName = (String)attrKeys.next();
      ad = (AttributeDefImpl)mTempAttrVTable.get(attrName);
      // Attributes keep an existing parent; their definition is always set to this one.
      if (ad.getParent() == null) {
        ad.setParent(this);
      }
      ad.setDef(this);

      resetForwardDependencies();
      
      if (baseEDef != null) {
        AttributeDefImpl superAttr = (AttributeDefImpl)baseEDef.lookupAttributeDef(attrName);

        // An attribute owned by this definition that overrides a base attribute of the same name
        // is linked to it, unless it already is that base attribute.
        if (superAttr != null && ad != superAttr) {

          if (ad.getDef() == this) {
            ad.setBaseDefObject(superAttr);
          }
        }
      }
      
      int attrIndex = ad.getIndex();
      // Negative indices come from customization attributes and are placed after mTempAttrIndex:
      // with mTempAttrIndex 8, index -1 becomes 8 and -3 becomes 10.
      if (attrIndex < 0) {
        // a negative index is an offset after mTempAttrIndex
        attrIndex = mTempAttrIndex + (-attrIndex) - 1;
        ad.setIndex(attrIndex);
      }
      adArray[attrIndex] = ad;
      
      // Association accessors also go into the association list, looked up by name.
      if (ad instanceof AssociationDefImpl) {
        setAssociationDefImpl(attrName, (AssociationDefImpl)ad);
      } else {
        // Only attributes that were marked in the xml as updatable or are LOBs with values (local or inherited) are possibly updatable
        if ((ad.mUpdateable != 0) || (isLobAttribute(ad) && (ad.getDefaultValue() != null || ad.getTransientExpression() != null))) {
          // In a read-only entity, persistent updatable attributes are made read-only. Otherwise
          // hint-based validators are loaded and persistent LOB attributes recorded for LOB
          // handling.
          if (readOnlyEntity && ad.isPersistent()) {
            ad.setUpdateableFlag((byte) 0);
          } else {
            ad.loadHintBasedValidatorsAndSettings();
            if (isLobAttribute(ad) && ad.isPersistent()) {
                addUpdateableLOBAttr(ad);
            }
          }
            
        }
      }
    }
    
    // The data-security attribute, when required, is appended last so it does not shift existing
    // indices.
    adArray = addACLIdAttribute(adArray);

    // set resolved array
    setAttributeDefImpls(adArray);

    // Initialize altKeys.
    String keyName = null;
    // Create primary key and put at index = 0.
    if (mAltKeyNameList != null) {
      // The first recorded key name is used for the primary key if a key of that name exists;
      // otherwise the name becomes the definition name plus "PrimaryKey", such as DeptPrimaryKey.
      keyName = (String)mAltKeyNameList.get(0);
    }
    if (keyName == null || mAltKeys.get(keyName) == null) {
      keyName = getName() + "PrimaryKey";
      addAltKey(0, keyName, null);
    }

    // The name array holds the primary key at 0 and alternate keys from 1, in the order recorded.
    mAltKeyNames = (String[])mAltKeyNameList.toArray(new String[mAltKeyNameList.size()]);
    KeyDef keyInfo = null;

    // first let's create the primary key.
    keyInfo = new KeyDef(getDefScope(), this, keyName, 0, mPrimaryKeys);
    // The primary key is neither dirty nor new.
    keyInfo.setDirty(false);
    // The primary key definition is rebuilt on every resolution from mPrimaryKeys and marked
    // neither dirty nor new, so it is never persisted as an edit.
    keyInfo.setNew(false);
    mAltKeys.put(keyName, keyInfo);

    // now get all the unique keys
    for (int i = 1; i < mAltKeyNames.length; i++) {
      // Attribute names of the same-named base key, used below so inherited members are not
      // counted twice.
      List baseKAttrNames = null;
      KeyDef baseKDef = null;
      keyName = mAltKeyNames[i];
      if (baseEDef != null) {
        baseKDef = (KeyDef)baseEDef.lookupAltKeyDef(keyName);
        if (baseKDef != null) {
          String[] kAttrNames = baseKDef.getKeyAttrNames();
          if (kAttrNames != null) {
            baseKAttrNames= Arrays.asList(kAttrNames);
          }
        }  
      }
       
      keyInfo = (KeyDef)mAltKeys.get(keyName);
      // Already-resolved keys are re-pointed at this definition's attributes by name when the base
      // has a key of the same name.
      if (keyInfo.isResolved()) {//use base attribute def
        if (baseKDef != null) {
          AttributeDefImpl[] keyAttrDefs = keyInfo.getKeyAttrDefs();
          for (int j=0; j<keyAttrDefs.length; j++) {
            AttributeDefImpl keyAttrDef = (AttributeDefImpl)findAttributeDef(keyAttrDefs[j].getName());
            keyAttrDefs[j] = keyAttrDef; 
          }
        }
      } else {
      
        // Unresolved keys are resolved by attribute name; findAttributeDef throws for unknown
        // names.
        String[] keyAttrNames = keyInfo.getKeyAttrNames();
        AttributeDefImpl[] keyAttrDefs = new AttributeDefImpl[keyAttrNames.length];
        // If baseKAttrNames != null, it means keyAttrNames has some entries
        // that are inherited from the base entity definition's key.
        // Those entries should not be added to the altkey counts.
        for (int j=0; j<keyAttrDefs.length; j++) {
          AttributeDefImpl keyAttrDef = (AttributeDefImpl)findAttributeDef(keyAttrNames[j]);
          keyAttrDefs[j] = keyAttrDef;
          // Each attribute's alternate-key count goes up by one, except for names inherited from
          // the base key, whose count loadAttribute already carried over.
          if (baseKAttrNames == null ||
            !baseKAttrNames.contains(keyAttrDef.getName())) {
            keyAttrDef.changeAltKeyCount(1);
          }
        }
        keyInfo.resolve(i, keyAttrDefs);
      }
    }
    // With effective start and end dates and the transient effective-date attribute all present, a
    // type of 0 is upgraded to 2, effective dated.
    mEffDtAttr = getAttributeDefImpl(getEffectiveDateTransientAttrName());
    if (getEffectiveDateType() == 0 &&
        mEffStartDtAttr != null && mEffEndDtAttr != null && mEffDtAttr != null) {
      setEffectiveDateType((byte) 2);
    }
    // The in-progress bit is cleared and the resolved bit set, so later calls return at once.
    mDefResolved = mDefResolved & ~0x8;
    mDefResolved = mDefResolved | 0x1;
    }
  }

  /**
   * Fills in the namespaces for event definitions that lack them, from this definition's event and
   * payload namespaces or their defaults.
   */
  void resolveEventDefs() { 
    if (mEventDefs != null) {
      Iterator<EventDef> eventDefIterator = mEventDefs.values().iterator(); 
      while (eventDefIterator.hasNext()) {
        EventDef eventDef = (EventDef) eventDefIterator.next(); 
        
        // set default event Namespace url if not set by the EventDef
        String namespace = eventDef.getEventNamespace();
        if (namespace == null || namespace.length() == 0) {
          eventDef.setDefaultEventNamespace(getEventNamespace());
        }

        // set default payload namespace url if not set by the EventDef
        namespace = eventDef.getPayloadNamespace(); 
        if (namespace == null || namespace.length() == 0) {
          eventDef.setDefaultPayloadNamespace(getEventPayloadNamespace());
        }
      }  
    }  
  }

  /**
   * Same as resolveEventDefs but builds the defaults from the given full name, while keeping this
   * definition's short name. With full name test.model.Dept and name Dept the event default is
   * /test/model/events/edl/Dept.
   */
  void resolveEventDefs(String entDefFullName) { 
    if (mEventDefs != null) {
      Iterator<EventDef> eventDefIterator = mEventDefs.values().iterator(); 
      while (eventDefIterator.hasNext()) {
        EventDef eventDef = (EventDef) eventDefIterator.next(); 
        String namespace;
        // set default event Namespace url if not set by the EventDef
        namespace = eventDef.getEventNamespace();
        // An event definition's own namespace comes first, then this definition's explicit field;
        // the default is built only when both are empty.
        if (namespace == null || namespace.length() == 0) {
          namespace = mEventNamespace;
          if (namespace == null || namespace.length() == 0) {
            // no value found till now construct a default one with the help of entity def full name
            // e.g. test.model.Dept and Dept is name of entity def
            //      --> /test/model/events/edl/Dept
            int index = entDefFullName.lastIndexOf('.');
            String packageName = entDefFullName.substring(0, index);
            namespace = '/' + packageName.replace('.', '/') + "/events/edl/"+getName();
          }  
          eventDef.setDefaultEventNamespace(namespace);
        }
 
        // set default payload namespace url if not set by the EventDef
        namespace = eventDef.getPayloadNamespace();
        if (namespace == null || namespace.length() == 0) {
          namespace = mEventPayloadNamespace;
          if (namespace == null || namespace.length() == 0) {
            // no value found till now construct a default one with the help of entity def full name
            // e.g. test.model.Dept and Dept is name of entity def
            //      --> /test/model/events/schema/Dept
            int index = entDefFullName.lastIndexOf('.');
            String packageName = entDefFullName.substring(0, index);
            namespace = '/' + packageName.replace('.', '/') + "/events/schema/"+getName();
          }  
          eventDef.setDefaultPayloadNamespace(namespace);
        }
      }  
    }    
  }

  /**
   * Reads PublishEvent children into a map from event name to the list of attribute names in its
   * Item children; an event without items gets an empty list. A later event with the same name
   * replaces the earlier one.
   */
  void loadEvents(DefElement xmlElement) {
    ArrayList publishEvents = xmlElement.getSimilarChildrenList("PublishEvent");
 
    // No PublishEvent children leaves the map untouched, possibly null.
    if (publishEvents == null
        || publishEvents.size() == 0) { //if there are no events defined; skip
      return;
    }

    if (mPublishEvents == null) {
      mPublishEvents = new HashMap(publishEvents.size());
    }

    for (int i = 0; i < publishEvents.size(); i++) {
      DefElement elem = (DefElement)publishEvents.get(i);
      ArrayList/*<String>*/ attrNames;

      // read the attributes
      ArrayList items = elem.getChildrenList("Item");
      int count = (items != null)? items.size():0;
      if (count > 0) {
        attrNames = new ArrayList(count);
        for (int j=0; j<count; j++) {
          DefElement itemElem = (DefElement)items.get(j);
          attrNames.add(itemElem.readString("Value"));
        }
      } else {
        attrNames = new ArrayList(1); // event with no attributes
      }

      // put the list in the table
      mPublishEvents.put(elem.readString("Name"), attrNames);
    }
  }

  /**
   * Load both business event and event mapping from the entity definition XML file
   * @param entityDefXML 
   */
  private void loadBusinessEvents(DefElement entityDefXML) {
    // Event definitions are loaded before their publications.
    loadEventDefs(entityDefXML);
    loadEventPubs(entityDefXML);
  }

  /**
   * Load Business event definitions from the entity definition XML file
   * @param entityDefXML 
   */
  private void loadEventDefs(DefElement entityDefXML) {
    // Each EventDef element becomes an EventDef owned by this definition, and its attributes are
    // registered through addEventAttr.
    ArrayList eventDefs = entityDefXML.getChildrenList("EventDef");
 
    if (eventDefs == null
        || eventDefs.size() == 0) { // if there are no eventDefs defined; skip
      return;
    }
    
    for (int i = 0; i < eventDefs.size(); i++) {
      EventDef def = new EventDef((DefElement)eventDefs.get(i), this);
      def.addEventAttrs(this);
      addEventDef(def);
    }
  }

  /**
   * Adds or replaces an event definition under its name, makes this definition its owner and marks
   * it dirty.
   */
  public void addEventDef(EventDef eventDef) {  
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addEventDef(eventDef);
      return;
    }
    // add the business event definition into the container using event name as the key
    if (mEventDefs == null) {
      mEventDefs = new HashMap<String, EventDef>(20); 
    }
    eventDef.setOwner(this);
    mEventDefs.put(eventDef.getName(), eventDef);
    setDirty(true);    
  }

  /**
   * Null when there are no event definitions or no event with that name.
   */
  public EventDef getEventDef(String name) {  
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getEventDef(name);
    }
    return mEventDefs != null ? mEventDefs.get(name) : null;
  }

  /**
   * The live map, or a shallow copy when bClone is set.
   */
  Map<String, EventDef> getEventDefsInternal(boolean bClone) {  
    return ( mEventDefs!=null && bClone) ? (Map<String, EventDef>) ((HashMap) mEventDefs).clone() : mEventDefs;
  }

  /**
   * Removes the first event definition with that name; true when one was found.
   */
  public boolean removeEventDef(String eventName) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.removeEventDef(eventName);
    }
    
    if (mEventDefs != null) {
      Iterator<EventDef> iter = mEventDefs.values().iterator(); 
      while (iter.hasNext()) {
        EventDef eventDef = iter.next();
        if (eventName.equals(eventDef.getName())) {
          boolean retVal = mEventDefs.remove(eventDef.getName()) != null;
          setDirty(true);
          return true;
        }
      }  
    }
    
    return false;
  }

  /**
   * Load Business event publications from the entity definition XML file
   * @param entityDefXML 
   */  
  private void loadEventPubs(DefElement entityDefXML) {
    // Each EventPub element becomes one event mapping.
    ArrayList eventPubs = entityDefXML.getChildrenList("EventPub");
 
    if (eventPubs == null
        || eventPubs.size() == 0) { // if there are no eventPubs defined; skip
      return;
    }
    
    for (int i = 0; i < eventPubs.size(); i++) {
      loadEventMapping((DefElement)eventPubs.get(i));
    }  
  }

  /**
   * Load Business event mapping from the entity definition XML file
   * @param eventPubXML
   */
  private void loadEventMapping(DefElement eventPubXML) {
    // Builds the mapping, registers its attributes, and files it by event point.
    EventMapping mapping = new EventMapping(eventPubXML, this);
    mapping.addEventAttrs(this);
    addEventMapping(mapping);
  }

  /**
   * Each mapping goes into the list for its event point: create, update or delete.
   */
  public void addEventMapping(EventMapping mapping) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addEventMapping(mapping);
      return;
    }
    // add the EventMapping to the list for its event point type
    EventMapping.EventPointType type = mapping.getType();
    switch (type) {
      case CREATE:
        addCreateEventMapping(mapping);   
        break;
      case UPDATE: 
        addUpdateEventMapping(mapping);  
        break;
      case DELETE: 
        addDeleteEventMapping(mapping);
        break;
    } 
  }

  /**
   * Lists are created on first use.
   */
  private void addCreateEventMapping(EventMapping event) {
    if (mCreateEventMappings == null) {
      mCreateEventMappings = new ArrayList<EventMapping>(4);
    }  
    mCreateEventMappings.add(event);  
    setDirty(true); 
  }

  private void addUpdateEventMapping(EventMapping event) {
    if (mUpdateEventMappings == null) {
      mUpdateEventMappings = new ArrayList<EventMapping>(4);
    }  
    mUpdateEventMappings.add(event);  
    setDirty(true); 
  }

  private void addDeleteEventMapping(EventMapping event) {
    if (mDeleteEventMappings == null) {
      mDeleteEventMappings = new ArrayList<EventMapping>(4);
    }  
    mDeleteEventMappings.add(event);   
  }

  /**
   * Searches the create, update and delete lists in that order and returns the first mapping with
   * the given name, or null.
   */
  public EventMapping lookupEventMapping(String name) {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {  
      return pEdit.lookupEventMapping(name);
    }
    
    if (mCreateEventMappings != null) {
      for (int j = 0; j < mCreateEventMappings.size(); j++) {
        EventMapping eventMapping = mCreateEventMappings.get(j);
        if (eventMapping.getName().equals(name)) {
          return eventMapping;
        }
      }
    }

    if (mUpdateEventMappings != null) {
      for (int j = 0; j < mUpdateEventMappings.size(); j++) {
        EventMapping eventMapping = mUpdateEventMappings.get(j);
        if (eventMapping.getName().equals(name)) {
          return eventMapping;
        }
      }
    }

    if (mDeleteEventMappings != null) {
      for (int j = 0; j < mDeleteEventMappings.size(); j++) {
        EventMapping eventMapping = mDeleteEventMappings.get(j);
        if (eventMapping.getName().equals(name)) {
          return eventMapping;
        }
      }
    }

    return null;
  }

  public Iterator<EventMapping> getCreateEvents() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getCreateEvents();
    }
    // Null, not an empty iterator, when there are no create mappings.
    return mCreateEventMappings != null ? mCreateEventMappings.iterator() : null;
  }

  /**
   * The live list, or a shallow copy when bClone is set.
   */
  List<EventMapping> getCreateEventsInternal(boolean bClone) { 
    return (mCreateEventMappings!=null && bClone) ? (List<EventMapping>) ((ArrayList) mCreateEventMappings).clone() : mCreateEventMappings;
  }

  public Iterator<EventMapping> getUpdateEvents() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getUpdateEvents();
    }
    return mUpdateEventMappings != null ? mUpdateEventMappings.iterator() : null;
  }

  List<EventMapping> getUpdateEventsInternal(boolean bClone) { 
    return (mUpdateEventMappings!=null && bClone) ? (List<EventMapping>) ((ArrayList)  mUpdateEventMappings).clone() : mUpdateEventMappings;
  }

  public Iterator<EventMapping> getDeleteEvents() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getDeleteEvents();
    }
    return mDeleteEventMappings != null ? mDeleteEventMappings.iterator() : null;
  }

  List<EventMapping> getDeleteEventsInternal(boolean bClone) {
    return (mDeleteEventMappings!=null && bClone) ? (List<EventMapping>) ((ArrayList) mDeleteEventMappings).clone() : mDeleteEventMappings;
  }

  /**
   * Concatenates the create, update and delete mappings. The first non-empty list is cloned so
   * that adding the others leaves the fields untouched; null when all three are empty.
   */
  public List<EventMapping> getEventMappings() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getEventMappings();
    }
    
    List<EventMapping> lst = null;
    if (mCreateEventMappings != null && mCreateEventMappings.size() > 0) {
      if (lst == null) {
        lst = (List<EventMapping>) ((ArrayList)  mCreateEventMappings ).clone();
      }else {
        lst.addAll(mCreateEventMappings);
      }
    }
    if (mUpdateEventMappings != null && mUpdateEventMappings.size() > 0) {
      if (lst == null) {
        lst = (List<EventMapping>) ((ArrayList)  mUpdateEventMappings ).clone();
      }else {
        lst.addAll(mUpdateEventMappings);
      }
    }
    if (mDeleteEventMappings != null && mDeleteEventMappings.size() > 0) {
      if (lst == null) {
        lst = (List<EventMapping>) ((ArrayList)  mDeleteEventMappings ).clone();
      }else {
        lst.addAll(mDeleteEventMappings);
      }
    }

    return lst;
  }

  /**
   * Removes the named mapping from the list for its type; false when no mapping has that name.
   */
  public boolean removeEventMapping(String name) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.removeEventMapping(name);
    }
    
    EventMapping mapping = lookupEventMapping(name);
    if (mapping != null) {
      EventMapping.EventPointType type = mapping.getType();
      switch (type) {
        case CREATE:
          return mCreateEventMappings.remove(mapping);
        case UPDATE: 
          return mUpdateEventMappings.remove(mapping);
        case DELETE: 
          return mDeleteEventMappings.remove(mapping);
      }     
    }
    
    return false;
  }

  /**
   * Removes one payload attribute from the named event definition and marks this definition dirty
   * when something was removed.
   */
  public boolean removePayloadItem(String eventDefName, String attrName) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.removePayloadItem(eventDefName, attrName);
    }
    
    EventDef eventDef = getEventDef(eventDefName);
    if (eventDef != null && eventDef.removePayloadItem(attrName)) {
      setDirty(true);  
      return true;
    }
    return false;
  }

  /**
   * Business logic unit implementations, called by the notify methods of definitions whose
   * entities belong to this group.
   */
  private void addBLUImpl(BusLogicUnitBase bluImpl) {
     if (mBLUImpls == null) {
       mBLUImpls = new ArrayList(4);
     }  
     mBLUImpls.add(bluImpl);
  }

  /**
   * Registers an event attribute. A dotted name is treated as a parent attribute; an unknown plain
   * name is logged as severe and ignored; a transient attribute is recorded so its value can be
   * resolved at runtime.
   */
  public void addEventAttr(String attrName) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addEventAttr(attrName);
      return;
    }
    // a dotted name refers to a parent attribute
    if (attrName.contains(".")) {
      addEventParentAttr(attrName);
    } else {  
      AttributeDefImpl attrDef = getAttributeDefImpl(attrName);
      if (attrDef == null) { // attribute doesn't exist, log it
        Logger.getLogger(this.getClass().getName()).
            severe("Event attribute " + attrName + " is not found in " + getName());
        return;
      }
      // add the transient attributes in the set for later use of resolving transient values at runtime
      if (attrDef.isTransient()) {
        addEventTransAttr(attrName);
      }
    }
  }

  /**
   * The map is used as a set; values are always null.
   */
  private void addEventParentAttr(String parentAttrName) { 
    if (mEventParentAttrs == null) {
      mEventParentAttrs = new HashMap();
    }
    mEventParentAttrs.put(parentAttrName, null);
  }

  /**
   * Also used as a set of transient attribute names.
   */
  private void addEventTransAttr(String attrName) {
    if (mEventTransAttrs == null) {
      mEventTransAttrs = new HashMap();
    }
    mEventTransAttrs.put(attrName, null);  
  }

  /**
   * Iterator over the recorded parent attribute names, or null when there are none.
   */
  public Iterator getEventParentAttrs() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getEventParentAttrs();
    }
    return mEventParentAttrs != null ?  mEventParentAttrs.keySet().iterator() : null;
  }

  /**
   * The live map, or a shallow copy when bClone is set.
   */
  HashMap getEventParentAttrsInternal(boolean bClone) {
    return (mEventParentAttrs!=null && bClone) ? (HashMap) mEventParentAttrs.clone() : mEventParentAttrs;
  }

  public Iterator getEventTransAttrs() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if(pEdit != null)
      return pEdit.getEventTransAttrs();
    return mEventTransAttrs != null ? mEventTransAttrs.keySet().iterator() : null;
  }

  HashMap getEventTransAttrsInternal(boolean bClone) {
    return mEventTransAttrs != null && bClone ?
           (HashMap)mEventTransAttrs.clone() : mEventTransAttrs;
  }

  /**
   * Extended definitions, with business logic units left out when requested.
   */
  public ArrayList getExtendedDefObjects(boolean bSkipBusLogicUnits) {
    List extDefObjs = getExtendedDefObjectsList(getExtendedDefObjects(), bSkipBusLogicUnits);
    return (ArrayList)extDefObjs;
  }

  public List getAllExtendedDefObjects(boolean bSkipBusLogicUnits) {
    List extDefObjs = getExtendedDefObjectsList(getAllExtendedDefObjects(), bSkipBusLogicUnits);
    return extDefObjs;
  }

  public List<EntityDefImpl> getExtendedDefObjectsInternal(boolean bSkipBusLogicUnits) {
    List<EntityDefImpl> extDefObjs = getExtendedDefObjectsList(getExtendedDefObjectsInternal(), bSkipBusLogicUnits);
    return extDefObjs;
  }

  /**
   * Returns the input unchanged when no filtering is requested or the list is empty; otherwise a
   * new list without logic units.
   */
  private List<EntityDefImpl> getExtendedDefObjectsList(List extDefObjects, boolean bSkipBusLogicUnits) {
    if(!bSkipBusLogicUnits || extDefObjects == null || extDefObjects.size() == 0)
      return extDefObjects;
    ArrayList<EntityDefImpl> newExtDefObjects = new ArrayList<EntityDefImpl>();
    for(int i=0; i < extDefObjects.size(); i++) {
      EntityDefImpl eoDef = (EntityDefImpl)extDefObjects.get(i);
      if(!eoDef.isLogicUnit()) {
        newExtDefObjects.add(eoDef);
      }
    }
    return newExtDefObjects;
  }

    /**
     * XML tag name for this definition's logic groups.
     */
    String getLogicGroupTag() {
        return "BusLogicGroup";
    }

  /**
   * Loads the triggers of one type. Unique key validators are expanded entity-level only and not
   * registered as validators, and each is replaced in the list by the entity-level validator.
   * Method validators are bound to the row class.
   */
  ArrayList loadTrigger(DefElement xmlElement, Enum trig) {
    ArrayList vals = new ArrayList(10);
    RulesBeanUtils.loadTriggers(MetaObjectManager.getSingleton(), xmlElement, vals, null, trig);

    if (vals.size() > 0) {
      for (int j = 0; j < vals.size(); j++) {
        Object aValidator = vals.get(j);
        if (aValidator instanceof JboUniqueKeyValidator) {
          // Mode 1 means entity level only, and true marks trigger use, so the expansion neither
          // records nor adds validators.
          aValidator = doAddUniqueKeyValidation((JboUniqueKeyValidator)aValidator, 1, true);
          vals.set(j, aValidator);
        }
        else if (aValidator instanceof JboMethodValidator) {
          JboMethodValidator methodVal = (JboMethodValidator)aValidator;
          // A null second argument binds the method without an attribute type, as for entity-level
          // validation.
          methodVal.setObjectMethod(mRowClass, null);
        }
      }
    }
    return vals;
  }

  /**
   * Loads the validators of the element. When isOverride is set, abstract
   * validators are merged into the attribute's existing ones.
   */
  void loadValidators(DefElement xmlElement, AttributeDefImpl pAttr, boolean isOverride) {
    // Loads validators from the element. A non-null pAttr makes them attribute validators;
    // otherwise they are entity-level. Unique key validators are expanded, method validators bound
    // to the row class, and vetoable listeners kept apart from ordinary validators.
    ArrayList vals = new ArrayList(10);
    //Init. the validators
    RulesBeanUtils.loadValidators(MetaObjectManager.getSingleton(), xmlElement, vals,
                                  null);

    for (int j = 0; j < vals.size(); j++) {
      Object aValidator = vals.get(j);
      if(aValidator instanceof AbstractValidator) {
        AbstractValidator abstrVal = (AbstractValidator)aValidator;
        // The owner is the attribute when given, otherwise this definition.
        abstrVal.setOwner(pAttr != null ? (ValidationManager)pAttr : this);
      }
      // Unique key validators are never added directly; the expansion creates the validators that
      // run.
      if (aValidator instanceof JboUniqueKeyValidator) {
        addUniqueKeyValidation((JboUniqueKeyValidator)aValidator);
      }
      else {
        if(aValidator instanceof JboMethodValidator) {
          JboMethodValidator methodVal = (JboMethodValidator)aValidator;
          // For attribute validation the method is bound with the attribute's Java type as its
          // parameter type.
          methodVal.setObjectMethod(mRowClass, pAttr != null ? pAttr.mJavaType : null);
        }

        if (pAttr != null) {
          if (aValidator instanceof VetoableChangeListener)
            pAttr.addVetoableChangeListener((VetoableChangeListener) aValidator);
          else {
            // In override mode an AbstractValidator is merged with the attribute's existing
            // validator instead of being added again.
            if(isOverride && aValidator instanceof AbstractValidator) { // try to merge abstract validator
              pAttr.mergeValidator((AbstractValidator)aValidator);
            }
            else
              pAttr.addValidator(
                  (JboValidatorInterface) aValidator);
          }
        } else {
          if (aValidator instanceof VetoableChangeListener)
            addVetoableChangeListener(
                (VetoableChangeListener) aValidator);
          else
            addValidator((JboValidatorInterface) aValidator);
        }
      }
    }
  }

  /**
   * Records key definitions from Key children without resolving them. Primary keys go to index 0
   * with no attribute names, since resolution fills them from the primary-key attributes.
   * Alternate keys go to index -1 with the last part of each dotted attribute name.
   */
  void loadKeys(DefElement xmlElement) {
    ArrayList v = xmlElement.getSimilarChildrenList("Key");
    // Key children that are neither primary nor alternate are skipped.
    if (v == null)
      return;

    boolean foundPrimary = false;

    for (int i = 0; i < v.size(); i++) {
      DefElement elem = (DefElement)v.get(i);

      boolean isPrimary = elem.readBoolean("PrimaryKey");
      // _isPrimary is accepted as another spelling of the primary-key flag.
      boolean isPrimaryOld = elem.readBoolean("_isPrimary");
      boolean isAltKey = elem.readBoolean("AltKey");
      String keyName = elem.readString("Name");
      
      String[] attrNames = null;

      if (isPrimary || isPrimaryOld || isAltKey) {
    	int indx;
    	if (isPrimary || isPrimaryOld) {
    	  indx = 0;
    	  attrNames = new String [0];
    	} else {
    	  indx = -1;
          ArrayList vec = elem.readStringArrayList("Attributes");
          attrNames = new String[vec.size()];
          for (int j = 0; j < vec.size(); j++) {
            // A listed name such as model.Dept.Dname is reduced to Dname.
            attrNames[j] = JboNameUtil.getLastPartOfName((String)vec.get(j));
          }
        }

        KeyDef kyDef = addAltKey(indx, keyName, attrNames);
        // Loaded keys are neither dirty nor new, so they are not written back as edits.
        kyDef.setDirty(false);
        kyDef.setNew(false);
      }
    }
  }

  /* returns the base def's attr that is being overriden, returns null if we're
   * not overriding. Also throws an exception if there is a true name clash */
  AttributeDefImpl getSuperAttrDef(String attrName) {
    // Returns the base attribute that a new attribute of this name overrides, or null. A
    // same-named attribute of this definition whose index is at or above mNumInheritedAttrs was
    // added by the current layer, so it is a true clash and throws. For example, with 5 inherited
    // attributes an own attribute at index 6 clashes.
    AttributeDefImpl superAttr = (AttributeDefImpl)mTempAttrVTable.get(attrName);
    if (superAttr != null) {
      RowDef superOwner = superAttr.getDef();
      // check first to see if there a name clash, that is, it is in this
      // entity def, but it was added after getNextAttr() was called
      if (superOwner == this && superAttr.getIndex() >= mNumInheritedAttrs)
        throw new NameClashException(131, attrName);

      // check to see if we are overriding attributes from base def
      superAttr = ((EntityDefImpl)getBaseDefObject()).getAttributeDefImpl(attrName);
      // An inherited vtable entry without a matching base attribute is reported as a failed
      // assertion.
      if (superAttr == null) {
        Diagnostic.ASSERT(false, "Super attr from base def is null, attr: " +
                          attrName + ", eDef: " + getName());
      }
    }
    return superAttr;
  }

  /**
   * Null when there is no vtable, as after resolveDefObject.
   */
  protected AttributeDefImpl getAttrDefFromVTable(String attrName) {
    return mTempAttrVTable != null ? (AttributeDefImpl)mTempAttrVTable.get(attrName) : null;
  }

  /**
   * The vtable is recreated when needed, so attributes can be added after resolution dropped it.
   */
  protected void putAttrDefInVTable(AttributeDefImpl ad) {
    if (mTempAttrVTable == null)
      mTempAttrVTable = new HashMap(20);
    mTempAttrVTable.put(ad.getName(), ad);
  }

  /**
   * Post-increment: returns the current value and advances it.
   */
  int getNextAttrIndex() {
    return mTempAttrIndex++;
  }

  /**
   * Post-decrement: returns -1, -2, ... which resolveDefInternal later maps after the regular
   * indices.
   */
  int getNextCustAttrIndex() {
    return  mTempCustAttrIndex--;
  }

  /**
   * Resolves the many-to-many end name for the association, then adds the accessor.
   */
  public AssociationDefImpl addAssocAccessor(String accName, String assocName,
                                         Class javaType,
                                         AssociationDefBase.IntersectExpandEnd mtomEnd) {
    return addAssocAccessor(accName, AssociationDefBase.getManyToManyEndName(assocName, mtomEnd),
                      javaType);
  }

  public AssociationDefImpl addAssocAccessor(String accName, String assocName,
                                         Class javaType) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.addAssocAccessor(accName, assocName,
                                    javaType);

    // An accessor that overrides a base attribute reuses its index; a new one takes the next
    // index.
    AttributeDefImpl superAttr = getSuperAttrDef(accName);
    int index = superAttr != null ? superAttr.getIndex() : getNextAttrIndex();

    AssociationDefImpl acc = new AssociationDefImpl();
    acc.initAccessorDef(accName, this, assocName, accName, javaType, index,
                        (byte) 2, false);
    // The base link may be null when nothing is overridden.
    acc.setBaseDefObject(superAttr);

    putAttrDefInVTable(acc);
    // Resolution is reset so the accessor is included next time.
    resetDefResolved();

    return acc;
  }

  /**
   * Adds a prepared attribute to the vtable, reusing the overridden base attribute's index when
   * there is one, and marks the definition dirty.
   */
  void addAttributeDef (AttributeDefImpl attrDef) {
    String attrName = attrDef.getName();
    AttributeDefImpl superAttr = getSuperAttrDef(attrName);
    int index = superAttr != null ? superAttr.getIndex() : getNextAttrIndex();

    attrDef.setDef(this);
    attrDef.setIndex(index);
    attrDef.setBaseDefObject(superAttr);
    attrDef.setParent(this);
    putAttrDefInVTable(attrDef);

    resetDefResolved();
    setDirty(true);
  }

  /**
   * Makes the definition editable first when needed, then adds a non-key, non-discriminator
   * attribute.
   */
  public AttributeDefImpl addCustomAttribute(String attrName,
                                               String columnName,
                                               Class javaType,
                                               boolean isPersistent) {
    if(!isEditable()) {
      setEditable(true);
    }
     return addAttribute(attrName, columnName, javaType, false, false, isPersistent);
  }

  public AttributeDefImpl addAttribute(String attrName,
                                                String columnName,
                                                Class javaType,
                                                boolean isPrimaryKey,
                                                boolean isDiscriminator,
                                                boolean isPersistent) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();

    if(pEdit != null) {
      return pEdit.addAttribute(attrName, columnName,javaType, isPrimaryKey, isDiscriminator, isPersistent);
    }
    // Persistent attributes are added with kind 0, others with kind 3.
    return addAttributeOfKind(attrName, columnName, javaType, isPrimaryKey, isDiscriminator, isPersistent ? (byte) 0 : (byte) 3);
  }

  public AttributeDefImpl addAttributeOfKind(String attrName,
                                                String columnName,
                                                Class javaType,
                                                boolean isPrimaryKey,
                                                boolean isDiscriminator,
                                                byte kind) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();

    if(pEdit != null) {
      return pEdit.addAttributeOfKind(attrName, columnName,javaType, isPrimaryKey, isDiscriminator, kind);
    }

    // Invalid names are refused with error 31 before any state changes.
    if (!JboNameUtil.isNameValid(attrName))
      throw new InvalidObjNameException(31, attrName);

    AttributeDefImpl superAttr = getSuperAttrDef(attrName);
    int index = superAttr != null ? superAttr.getIndex() : getNextAttrIndex();

    // The SQL type id is derived from the Java class name.
    int sqlTypeId = JboTypeMap.javaTypeToSQLTypeId(javaType.getName());
    // add attr def
    AttributeDefImpl ad = new AttributeDefImpl(attrName, columnName, this,
                                               null, (byte) 2,
                                               isPrimaryKey, isDiscriminator,
                                               false, false, false,
                                               (byte) 0, index,
                                               sqlTypeId, kind,
                                               javaType, null);
    ad.setBaseDefObject(superAttr);
    putAttrDefInVTable(ad);
    resetDefResolved();
    return ad;
  }

  /**
   * Removes an attribute from the vtable and moves every higher index down by one. For example,
   * removing index 2 of 0..4 turns 3 and 4 into 2 and 3. After resolveDefObject the vtable is
   * null, so removal throws until prepareEditable rebuilds it.
   */
  public void removeAttribute(String attrName) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();

    if(pEdit != null) {
      pEdit.removeAttribute(attrName);
      return;
    }

    AttributeDefImpl vAttr = null;
    // A missing vtable and an unknown name both throw NoDefException 31.
    if (mTempAttrVTable == null || ((vAttr = (AttributeDefImpl)mTempAttrVTable.get(attrName)) == null))
      throw new NoDefException(31, attrName, getName());

    if (vAttr != null) {
      int indxRemoved = vAttr.getIndex();
      mTempAttrVTable.remove(attrName);

      // now adjust index of all entries higher than the removed attribute.
      AttributeDefImpl vAttrAdjust;
      int indx;
      for (Iterator iter = mTempAttrVTable.values().iterator(); iter.hasNext(); ) {
        vAttrAdjust = (AttributeDefImpl)iter.next();
        if ((indx = vAttrAdjust.getIndex()) > indxRemoved)
          vAttrAdjust.setIndex(indx - 1);
      }

      // Marked dirty and unresolved so the next resolution rebuilds the attribute array.
      setDirty(true);
      resetDefResolved();
    }
  }

  /**
   * Loads Attribute and ViewLinkAccessor children, then the persistence-design attributes.
   * mNumInheritedAttrs marks how many indices base layers used, which getSuperAttrDef uses to tell
   * overrides from clashes.
   */
  void loadAttributes(DefElement xmlElement, BaseDefLoadType loadingBaseDef, boolean entityDefIsLoadBase) {

    // Load attributes

    ArrayList dynChildren = xmlElement.getSimilarChildrenList("Attribute");
    mNumInheritedAttrs = mTempAttrIndex;

    // Attributes load before view link accessors, so accessors get higher indices.
    for (int i = 0; i < dynChildren.size(); i++)
      loadAttribute((DefElement)dynChildren.get(i), loadingBaseDef, entityDefIsLoadBase);


    // Load the link accessors
    dynChildren = xmlElement.getSimilarChildrenList("ViewLinkAccessor");
    for (int i = 0; i < dynChildren.size(); i++)
      loadAttribute((DefElement)dynChildren.get(i), loadingBaseDef, entityDefIsLoadBase);


    // Load persistence design attributes
    loadPDefAttributes(xmlElement);
  }

  protected void loadAttribute(DefElement elem) {
    loadAttribute(elem, BaseDefLoadType.NO_BASE_DEF, true);
  }

  /**
   * Loads one attribute-like child. The index comes from the customization counter for
   * customization attributes, from the overridden base attribute, or from the next free index. The
   * element name chooses the kind of definition to build.
   */
  protected void loadAttribute(DefElement elem, BaseDefLoadType loadingBaseDef, boolean entityDefIsLoadBase) {
    String attrName = elem.readString("Name");
    AttributeDefImpl ad = null;
    AttributeDefImpl superAttr = getSuperAttrDef(attrName);
    int index;

    // customization attributes take their index from a separate counter
    if (elem.readBoolean("FromCustomization") ||
        (superAttr != null && superAttr.isFromCustomization())) {
      // Customization attributes, and overrides of customization attributes, use negative indices
      // placed after the regular ones during resolution.
      index = getNextCustAttrIndex();
    } else {
      index = superAttr != null ? superAttr.getIndex() : getNextAttrIndex();
    }

    String nodeName = elem.getNodeName();
    // Attribute and CMPAttribute elements load ordinary attributes; customizations apply against
    // the overridden base attribute.
    if (nodeName.equalsIgnoreCase("Attribute") ||
        nodeName.equalsIgnoreCase("CMPAttribute")) {
      ad = AttributeDefImpl.loadFromXML(elem, this, this, index);
      ad.setParent(this);
      ad.loadAttributeCustomizations(elem,superAttr);
    } else if (nodeName.equalsIgnoreCase("AccessorAttribute")) {
      ad = AssociationDefImpl.loadFromXML(elem, this, this, index);
    } else if (nodeName.equalsIgnoreCase("ViewLinkAccessor")) {
      ad = AssociationDefImpl.loadViewLinkFromXML(elem, this, index);
    } else if (nodeName.equalsIgnoreCase("CustomAttribute")) {
      // CustomAttribute names its own definition class, which must extend AttributeDefImpl.
      String attrDefClassName = elem.readString("DefClass");
      Class attrDefClass = JBOClass.findCustomClass(attrDefClassName,
                                                       AttributeDefImpl.class);

      ad =
          (AttributeDefImpl)JBOClass.newInstance(attrDefClass);
      ad.initFromXML(elem, this, index);
    }
    // resolve the property map when loading from a constructor
    if (loadingBaseDef == BaseDefLoadType.FROM_CONSTRUCTOR ||
                loadingBaseDef == BaseDefLoadType.FROM_CONS_BASE_DEF) {
      // In constructor modes the property map is set from its own getter so the attribute holds it
      // directly.
      ad.setPropertyMap(ad.getPropertyMap());
    }

    if (ad != null) {
      ad.setParent(this);
      // The base link holds the overridden attribute, or null.
      ad.setBaseDefObject(superAttr); /* NOTE: if we are overriding anything,
        it will point to it, otherwise null */
      if (superAttr != null &&
          superAttr.getAltKeyCount() > 0) {
        // we are overriding an attribute from base which is key in base
        // need to decrement this by one if the attr is pk in base
        int baseAltKeyCount = superAttr.getAltKeyCount();
        // The overriding attribute inherits the base attribute's alternate-key membership count; a
        // primary-key base attribute contributes one less. For example, a base count of 2 on a
        // primary key adds 1.
        if (superAttr.isPrimaryKey())
          ad.changeAltKeyCount(baseAltKeyCount - 1);
        else
          ad.changeAltKeyCount(baseAltKeyCount);
      }
      putAttrDefInVTable(ad);
    }
  }

  /**
   * XML element tag for entity definitions.
   */
  public String getDefXMLElementTag() {
    return "Entity";
  }

  /**
   * Writes the child elements as a delta against the base or, when an original object exists,
   * against that original. Covered are attributes, alternate keys, persistable validators and
   * unique key validators, the permission, triggers, event definitions and event mappings. The
   * editable flags of the base and original are switched off during the writes and restored in
   * finally.
   */
  @Override
  public void writeChildren(DefWriter jos) {
    checkEditableWithDefWriter(jos);
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if(pEdit != null) {
      pEdit.writeChildren(jos);
      return;
    }

    super.writeChildren(jos);

    // Defaults matter only when there is no base or original: the finally block restores these
    // flags only for objects that exist.
    boolean origEditable = true, baseEditable = true, writeDelta = false;
    EntityDefImpl origObject = (EntityDefImpl)getOrigObject();
    EntityDefImpl baseObject;
    // The base reference is kept apart because baseObject may be replaced by the original below.
    EntityDefImpl baseObjectStored = (EntityDefImpl)(baseObject = (EntityDefImpl)getBaseDefObject());
    try {

      if(baseObject != null) {
        baseEditable = baseObject.isEditable();
        baseObject.setEditable(false);
      }

      if(origObject != null) {
        origEditable = origObject.isEditable();
        origObject.setEditable(false);
        // if origObject exists, it means we are writing a delta.
        baseObject = origObject;
        // With an original object the comparison target becomes the original, not the base.
        writeDelta = true;
      }

      AttributeDef[] attrDefs = getRawAttributeDefs(false);
      AttributeDef[] baseAttrDefs = baseObject != null ? baseObject.getRawAttributeDefs(false) : null;
      // Attributes are compared by their raw lists, so no resolution is forced.
      updateChildrenList(jos, Arrays.asList((AttributeDef[])attrDefs),
         baseAttrDefs != null ? Arrays.asList((AttributeDef[])baseAttrDefs) : null, false, writeDelta, false);

      List keyDefs = null;
      List baseKeyDefs = null;

      // Index 0, the primary key, is skipped; only alternate keys are written.
      if(mAltKeyNames != null && mAltKeyNames.length > 1) {
        keyDefs = new ArrayList(mAltKeyNames.length);
        for(int j=1; j<mAltKeyNames.length; j++) {
          String keyName = mAltKeyNames[j];
          KeyDef kDef = findAltKeyDef(keyName);
          keyDefs.add(kDef);
        }
      }

      // The base's alternate keys are collected the same way to be compared against.
      if(baseObject != null && baseObject.mAltKeyNames != null && baseObject.mAltKeyNames.length > 1) {
        baseKeyDefs = new ArrayList(baseObject.mAltKeyNames.length);
        for(int j=1; j<baseObject.mAltKeyNames.length; j++) {
          String keyName = baseObject.mAltKeyNames[j];
          KeyDef kDef = baseObject.findAltKeyDef(keyName);
          baseKeyDefs.add(kDef);
        }
      }

      // Keys are compared only when either side has any.
      if(keyDefs != null || baseKeyDefs != null)
        updateChildrenList(jos, keyDefs, baseKeyDefs,
                           false, writeDelta, false);

      List vals = null;
      List baseVals = null;
        if(mValidators != null) {
          for(int j=0; j<mValidators.size(); j++) {
            JboValidatorInterface val = (JboValidatorInterface)mValidators.get(j);
            // Only validators that can persist themselves are written; generated validators
            // without DefPersistable are skipped.
            if(val instanceof DefPersistable) {
              if (vals == null)
                vals = new ArrayList(mValidators.size());
              vals.add(val);
            }
          }
        }

        if (baseObject != null && baseObject.mValidators != null) {
              for (int j = 0; j < baseObject.mValidators.size(); j++) {
                JboValidatorInterface val = (JboValidatorInterface)baseObject.mValidators.
                                     get(j);
                if (val instanceof DefPersistable) {
                  if (baseVals == null)
                    baseVals = new ArrayList(baseObject.mValidators.size());
                  baseVals.add(val);
                }
              }
        }

        // The recorded unique key beans are written with the validators, not the expanded copies.
        if (mUniqueKeyValidators != null) {
          for (int j = 0; j < mUniqueKeyValidators.size(); j++) {
            JboValidatorInterface val = (JboValidatorInterface)mUniqueKeyValidators.get(j);
            if (val instanceof DefPersistable) {
              if (vals == null)
                vals = new ArrayList(mUniqueKeyValidators.size());
              vals.add(val);
            }
          }
        }

        if (baseObject != null && baseObject.mUniqueKeyValidators != null) {
          for (int j = 0; j < baseObject.mUniqueKeyValidators.size(); j++) {
            JboValidatorInterface val = (JboValidatorInterface)baseObject.mUniqueKeyValidators.get(j);
            if (val instanceof DefPersistable) {
              if (baseVals == null)
                baseVals = new ArrayList(baseObject.mUniqueKeyValidators.size());
              baseVals.add(val);
            }
          }
        }

        updateChildrenList(jos, vals, baseVals, false, writeDelta, false);

      // Any existing Permission element is removed and the current definition rewritten when there
      // is one.
      jos.removeElements("Permission");
      if(mPermissionDef != null) {
        jos.writeObject(mPermissionDef);
      }

      // Each trigger type with triggers is written through a helper; empty types are skipped.
      for (TriggerType t : TriggerType.values()) {
        ArrayList trigs = getTriggersOfType(t);
        if (trigs == null || trigs.size() <= 0)
          continue;
        TriggerWriterHelper th = new TriggerWriterHelper(t, this, trigs, null, null, null);
        th.writeObject(jos);
      }

      // Event definitions are compared as lists built from the map values.
      List eventList = mEventDefs == null ? null : Arrays.asList(mEventDefs.values().toArray());
      List baseEventList = (baseObject == null || baseObject.mEventDefs == null) ? null : Arrays.asList(baseObject.mEventDefs.values().toArray());
      updateChildrenList(jos, eventList, baseEventList, false, writeDelta, false);

      // Mappings are written per event point from the live lists, with no clone.
      updateChildrenList(jos, getCreateEventsInternal(false), baseObject == null ? null : baseObject.getCreateEventsInternal(false), false, writeDelta, false);
      updateChildrenList(jos, getUpdateEventsInternal(false), baseObject == null ? null : baseObject.getUpdateEventsInternal(false), false, writeDelta, false);
      updateChildrenList(jos, getDeleteEventsInternal(false), baseObject == null ? null : baseObject.getDeleteEventsInternal(false), false, writeDelta, false);
    }
    finally {
      if(origObject != null) {
        origObject.setEditable(origEditable);
      }
      if(baseObjectStored != null) {
        baseObjectStored.setEditable(baseEditable);
      }
    }
  }

    /**
     * Writes the scalar attributes of the element, each only when its dirty flag is set and its
     * value is not the default. DefClass is written when the class is neither EntityDefImpl nor
     * the base's class.
     */
    @Override
    public void writeContents(DefWriter writer) {
      checkEditableWithDefWriter(writer);
      EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
      if (editDef != null) {
        editDef.writeContents(writer);
        return;
      }      
      final boolean isDefNewBase = true;
      // RowDef writes its scalar attributes before the entity-specific ones.
      super.writeContents(writer);
      EntityDefImpl baseDef = (EntityDefImpl)getBaseDefObject();
      // Subclasses of EntityDefImpl record their class unless they share it with the base.
      if( this.getClass() != EntityDefImpl.class  && (baseDef == null ||
          ( this.getClass() != baseDef.getClass()))) 
      {
        writer.writeString("DefClass", this.getClass().getName());
      }
      // Empty strings are not written.
      if( isScalarDirty(11) ) {
        String strVal = getSource();
        if( strVal != null && strVal.length() > 0 ) 
          writer.writeString("DBObjectName", strVal);       
        else if( !isDefNewBase )
          writer.removeAttribute("DBObjectName");
      }
      if( isScalarDirty(12) ) {
        String strVal = getSourceType();
        if( strVal != null && strVal.length() > 0 ) 
          writer.writeString("DBObjectType", strVal);
        else if( !isDefNewBase )
          writer.removeAttribute("DBObjectType");
    
      }
      // Entities over a row set write their view object base's full name.
      if( this instanceof EntityDefOverRowSet ) {
        ViewDefImpl viewDef = ((EntityDefOverRowSet)this).getViewObjectBase();
        String strVal = null;
        if( viewDef != null && (strVal=viewDef.getFullName()) != null )
          writer.writeString("ViewObjectBase", strVal);       
      }
      Class cls = getRowClass();
      // Default classes are not written even when flagged dirty.
      if( cls != null && !EntityImpl.class.equals(cls) && isScalarDirty(13) ) 
        writer.writeString("RowClass", cls.getName());
      cls = getCollClass();
      if( cls != null && !EntityCache.class.equals(cls) && isScalarDirty(14) ) 
        writer.writeString("CollClass", cls.getName());
      // Only false is written, since true is the default.
      if( isScalarDirty(15) ) {
        boolean boolVal = isUpdateChangedColumns();
        if( !boolVal ) 
          writer.writeBoolean("UpdateChangedColumns", boolVal);
        else if( !isDefNewBase )
          writer.removeAttribute("UpdateChangedColumns");
      }
      if( isScalarDirty(9) ) {
        String strVal = getAliasName();
        if( strVal != null && strVal.length() > 0 ) 
          writer.writeString("AliasName", strVal);
        else if( !isDefNewBase )
          writer.removeAttribute("AliasName");
      }
      // Without a dirty flag an extended definition writes a reset marker (-1) so it does not keep
      // an inherited binding style.
      if( isScalarDirty(10) ) {
        ViewDefImpl.writeBindingStyle(writer, mBindingStyle, true);
      } else if( getBaseDefObject() != null ) // reset possible inherit
        ViewDefImpl.writeBindingStyle(writer, -1, false);
      // Zero is the default threshold and is not written.
      if( isScalarDirty(16) ) {
        int intVal = getBatchThreshold();
        if( intVal != 0 ) 
          writer.writeInt("BatchThreshold", intVal);
        else if( !isDefNewBase )
          writer.removeAttribute("BatchThreshold");
      }    
      // Only true is written.
      if( isScalarDirty(17) ) {
        boolean boolVal = isAssociationAccessorRetained();
        if( boolVal ) 
          writer.writeBoolean("AssociationAccessorRetained", boolVal);
        else if( !isDefNewBase )
          writer.removeAttribute("AssociationAccessorRetained");
      }
      // Type 0 is not written; other types are written as "Dated" or "EffectiveDated".
      if( isScalarDirty(18) ) {
        byte byteVal = getEffectiveDateType();
        if( byteVal != 0) 
          writer.writeString("EffectiveDateType", getEffectiveDateTypeStr(byteVal));
        else if( !isDefNewBase )
          writer.removeAttribute("EffectiveDateType");
      }     
      // The explicit field is written, not the derived default.
      if( isScalarDirty(19) ) {
        String strVal = mEventNamespace;
        if( strVal != null && strVal.length() > 0 ) 
          writer.writeString("EventNamespace", strVal);
        else if( !isDefNewBase )
          writer.removeAttribute("EventNamespace");
      }    
      if( isScalarDirty(20) ) {
        String strVal = mEventPayloadNamespace;
        if( strVal != null && strVal.length() > 0 ) 
          writer.writeString("PayloadNamespace", strVal);
        else if( !isDefNewBase )
          writer.removeAttribute("PayloadNamespace");
      }    
      // Only true is written.
      if( isScalarDirty(21) ) {
        boolean boolVal = isUseGlueCode();
        if( boolVal ) 
          writer.writeBoolean("UseGlueCode", boolVal);
        else if( !isDefNewBase )
          writer.removeAttribute("UseGlueCode");
      }
    }

    /**
     * Whether the entity is based on a reference primary key, as read from IsRefPKBased.
     */
    public boolean isRefPKBased() {
        EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
        if (editDef != null)
            return editDef.isRefPKBased();
            
        return mIsRefPKBased;
    }

    /**
     * Stored without a scalar dirty flag.
     */
    public void setRefPKBased(boolean val) {
        checkEditable();
        EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
        if (editDef != null) {
          editDef.setRefPKBased(val);
          return;
        }      
        mIsRefPKBased = val;
    }

    /**
     * return attr index of internal ObjectTableRef.
     */
    public int getRefAttrIndex() {
        // Caches the index of the first object-table reference attribute, or -1 when there is
        // none; -2 means not computed. The scan reads mAttrAccessors as it is, without resolving.
        EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
        if (editDef != null)
            return editDef.getRefAttrIndex();
            
        if (mRefAttrIndex == -2) {
            mRefAttrIndex = -1;
            for (int i = 0; i < mAttrAccessors.size(); i++) {
                if (((AttributeDefImpl)mAttrAccessors.get(i)).isObjectTableRef()) {
                    mRefAttrIndex = i;
                    break;
                }
            }
        }

        return mRefAttrIndex;
    }

    /**
     * Set by setAttributeDefImpls only for a single-attribute primary key on the RowID column.
     */
    protected boolean isRowIDPrimaryKey() {
        return mIsRowIDPrimaryKey;
    }

    protected boolean isOIDInPrimaryKey() {
        return mIsOIDInPrimaryKey;
    }

    /**
     * Cached tri-state. Without an explicit setting the default is false, unless the global
     * retain-accessor property is set, in which case its boolean value is used.
     */
    public boolean isAssociationAccessorRetained() {
        EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
        if (editDef != null)
            return editDef.isAssociationAccessorRetained();
            
        // The property is read once and the outcome cached as 0 or 1.
        if (mAssociationAccessorRetained == -1) {
            // default to false.
            mAssociationAccessorRetained = 0;
            // a global property setting may turn it on
            String propValue = PropertyMetadata.JBO_SERVER_RETAIN_ASSOC_ACCESSOR.getProperty();
            if (propValue != null) {
                mAssociationAccessorRetained = Boolean.valueOf(propValue).booleanValue() ? 1 : 0;
            }
        }
        return mAssociationAccessorRetained == 1;
    }

    /**
     * Explicit settings override the global property and mark scalar flag 17.
     */
    public void setAssociationAccessorRetained(boolean retained) {
        checkEditable();
        EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
        if (editDef != null) {
          editDef.setAssociationAccessorRetained(retained);
          return;
        }      
        setScalarDirty(17, true);
        mAssociationAccessorRetained = retained ? 1 : 0;
    }

    /**
     * Matches the type id used in the MetaObjectManager lookups above.
     */
    public int getDefTypeId() {
        return 21;
    }

    /**
     * Component hooks; both do nothing in this class.
     */
    protected void setDefForComponent(ComponentObjectImpl comp) {
    }

    protected void unsetDefForComponent(ComponentObjectImpl comp) {
    }

    // then, each attribute validation will validate its part.
    protected void addUniquePKValidation() {
        // Each primary key attribute gets its own unique key validator bound to its index.
        for (int i = 0; i < mPrimaryKeys.length; i++) {
            mPrimaryKeys[i].addValidator(new JboUniqueKeyValidator(this, mPrimaryKeys[i].getIndex()));
        }
    }

    /**
     * Expands with the entity-level mode taken from the validator and records the bean.
     */
    protected void addUniqueKeyValidation(JboUniqueKeyValidator val) {
        doAddUniqueKeyValidation(val, -1, false);
    }

    /**
     * generate unique key validators for entity def
     * @param val the unique key validator to expand
     * @param iEntityLevelOnly  -1  entity level only is taken from 'val' in case it names an alternate key
     *                          0 also adds attribute level validators, 1 for entity level only
     * @param isTrigger  is handling trigger 
     * @return return the entity level validator, or the first created validator if
     *         attribute level only
     */
    JboUniqueKeyValidator doAddUniqueKeyValidation(JboUniqueKeyValidator val, int iEntityLevelOnly, boolean isTrigger) {
        // Expands a unique key validator into the validators that run: optionally one entity-level
        // validator, and one per key attribute unless the key is entity level only. Copies carry
        // the name, message, severity, bundle, condition and triggering attributes. It returns the
        // entity-level validator or, failing that, the first attribute validator.
        boolean bAddEntVal = false, bEntityLevelOnly = false;
        String keyName;
        // Key attributes come from the alternate key named by the bean.
        AttributeDefImpl[] attrDefArr = getAltKeyAttrDefs(keyName = val.getKeyName());
        String msgId = val.getErrorMsgIdInternal();
        Map<String, ExpressionDef> msgExprDefs = val.getErrorMsgExpressionDefs();
        int severity = val.getSeverity();
        JboUniqueKeyValidator nVal = val;
        // record unique key validators for later runtime validation
        if (!isTrigger) {
            // Non-trigger beans are kept for writeChildren.
            if (mUniqueKeyValidators == null)
                mUniqueKeyValidators = new ArrayList<JboUniqueKeyValidator>(4);
            mUniqueKeyValidators.add(val);
        }
        // With mode -1 the bean's own entity-level flag applies only when it names a key;
        // otherwise mode 1 means entity level only and mode 0 means both levels.
        if (iEntityLevelOnly == -1) {
            if (keyName != null && keyName.length() > 0) 
                bEntityLevelOnly = val.isEntityLevelOnly();
        }
        else
            bEntityLevelOnly = (iEntityLevelOnly == 1);
        // Logic units, definitions with logic groups, and entity-level-only keys always get an
        // entity-level validator.
        if (isLogicUnit() || hasLogicGroups() || bEntityLevelOnly) {
            bAddEntVal = true;
        }
        // create entity level validator if needed
        if (!bAddEntVal && attrDefArr.length > 1) {
            // check whether it is optional.
            for (int i = 0; i < attrDefArr.length; i++) {
                // A multi-attribute key with any optional attribute also needs an entity-level
                // check. For example, (A mandatory, B optional) gets one.
                AttributeDefImpl attrDef = attrDefArr[i];
                if (!attrDef.isMandatory()) {
                    bAddEntVal = true;
                    break;
                }
            }
        }
        if (bAddEntVal) {
            // Index -1 marks the entity-level validator, which covers the whole key.
            nVal = new JboUniqueKeyValidator(this, -1, keyName, msgId, severity);
            nVal.setName(val.getName());
            Map<String, ExpressionDef> nMsgExprDefs = null;
            if (msgExprDefs != null) {
                nMsgExprDefs = new HashMap<String, ExpressionDef>(msgExprDefs.size());
                // recreate its expression def object
                for (Map.Entry<String, ExpressionDef> entry : msgExprDefs.entrySet()) {
                    // Message expressions are rebuilt for the new validator instead of shared with
                    // the bean.
                    ExpressionDef nExprDef =
                        entry.getValue() != null ? new ExpressionDef(nVal, entry.getValue(), false) : null;
                    nMsgExprDefs.put(entry.getKey(), nExprDef);
                }
            }
            nVal.setErrorMsgExpressionDefs(nMsgExprDefs);
            nVal.setResourceBundleId(val.getResourceBundleId());
            nVal.setResourceBundleDef(val.getResourceBundleDef());
            // set onConditionDef for optional key validation
            nVal.setOnConditionDef((ExpressionDef)val.getOnConditionDef());
            // copy the triggering attributes
            nVal.setTriggeringAttributeNames(val.getTriggeringAttributeNames());
            nVal.setEntityLevelOnly(bEntityLevelOnly);
            // Trigger expansion returns the validator without registering it.
            if (!isTrigger)
                addValidator(nVal);
        }
        if (!bEntityLevelOnly) {
            for (int i = 0; i < attrDefArr.length; i++) {
                // Attribute-level validators are bound to each key attribute's index.
                JboUniqueKeyValidator aVal =
                    new JboUniqueKeyValidator(this, attrDefArr[i].getIndex(), keyName, msgId, severity);
                aVal.setName(val.getName());
                Map<String, ExpressionDef> nMsgExprDefs = null;
                if (msgExprDefs != null) {
                    nMsgExprDefs = new HashMap<String, ExpressionDef>(msgExprDefs.size());
                    // recreate its expression def object
                    for (Map.Entry<String, ExpressionDef> entry : msgExprDefs.entrySet()) {
                        ExpressionDef nExprDef =
                            entry.getValue() != null ? new ExpressionDef(aVal, entry.getValue(), false) : null;
                        nMsgExprDefs.put(entry.getKey(), nExprDef);
                    }
                }
                aVal.setErrorMsgExpressionDefs(nMsgExprDefs);
                aVal.setResourceBundleId(val.getResourceBundleId());
                aVal.setResourceBundleDef(val.getResourceBundleDef());
                // set onConditionDef for optional key validation
                aVal.setOnConditionDef((ExpressionDef)val.getOnConditionDef());
                // Multi-attribute keys give every attribute validator the full attribute set.
                if (attrDefArr.length > 1) {
                    // set the attrs for JboUniqueKeyValidator
                    aVal.setKeyAttrDefs(attrDefArr);
                }
                // The validator is attached to the attribute itself.
                attrDefArr[i].addValidator(aVal);
                // return the first validator, not including the pk ones.
                if (nVal == val)
                    nVal = aVal;
            }
        }
        // Equal to val only when nothing was created.
        return nVal;
    }

    /**
     * Editable-checked, forwarding entry to the unique key expansion.
     */
    public void addUniqueKeyValidator(JboUniqueKeyValidator val) {
        checkEditable();
        EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
        if (editDef != null) {
          editDef.addUniqueKeyValidator(val);
          return;
        }      
        addUniqueKeyValidation(val);
    }

    /**
     * Subclass hook for custom definition data; empty here.
     */
    protected void loadCustomDef(DefElement xmlElement) throws PersistenceException {
    }

    /**
     * The list is created only when resolution finds a persistent updatable LOB attribute.
     */
    protected boolean hasLOBAttrs() {
        // lazily initialized
        return mLobAttrs != null;
    }

    /**
     * The live list, or null.
     */
    List getLOBAttrs() {
        return mLobAttrs;
    }

    /**
     * Called during resolution for persistent LOB attributes that may be updated.
     */
    void addUpdateableLOBAttr(AttributeDefImpl attr) {
        if (mLobAttrs == null) {
            mLobAttrs = new ArrayList(4);
        }
        mLobAttrs.add(attr);
    }

    /**
     *  Gets the total attribute count of an entity definition
     *  @param entityName, if Null, returns 0
    */
    public static int getMaxAttrConst(String entityName) {
        // A null name or unknown definition gives 0. The count comes from the resolved list
        // without resolving, so an unresolved definition also reports 0.
        if (entityName != null) {
            EntityDefImpl ed = EntityDefImpl.findDefObjectNoSub(entityName);
            if (ed != null) {
                return ed.mAttrAccessors.size();
            }
        }
        return 0;
    }

    /**
     * Returns the array of AttributeDefImpl representing database persistable
     * attributes
     */
    AttributeDefImpl[] getPersistableAttributeDefImpls() {
        // Built once and cached until prepareEditable clears it.
        if (mPersistableAttrs == null) {
            int count = mAttrAccessors.size();
            ArrayList attrList = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                // Kind-0 attributes that are not object-table references and whose column name is
                // not the RowID column constant; the identity check relies on the same interned
                // string.
                AttributeDefImpl attrDef = (AttributeDefImpl)mAttrAccessors.get(i);
                // return updatable and non-objectTableRef attributes
                if( attrDef.mKind == 0 && 
                    !attrDef.mObjectTableRef &&
                    attrDef.mColumnName != EntityImpl.ORACLE_ROWID_COLUMN
                  ) {
                  attrList.add(attrDef);
                }
            }
            mPersistableAttrs =
                (AttributeDefImpl[])attrList.toArray(new AttributeDefImpl[attrList.size()]);
        }
        return mPersistableAttrs;
    }

    /**
     * History attributes, built once and cached.
     */
    AttributeDefImpl[] getHistoryAttributeDefImpls() {
        if( mHistoryAttrs == null ) {
            int count = mAttrAccessors.size();
            ArrayList attrList = new ArrayList(4);
            for( int i = 0; i < count; i++ ) {
                AttributeDefImpl attrDef = (AttributeDefImpl)mAttrAccessors.get(i);
                // collect history column attributes
                if( attrDef.isHistoryColumn() )
                  attrList.add(attrDef);
            }
            mHistoryAttrs = 
                (AttributeDefImpl[])attrList.toArray(new AttributeDefImpl[attrList.size()]);
        }
        return mHistoryAttrs;
    }

    /**
     * True when at least one attribute is a history column.
     */
    boolean hasHistory() {
        AttributeDefImpl hisAttrs[] = getHistoryAttributeDefImpls();
        return hisAttrs != null && hisAttrs.length != 0;
    }

    /**
     * Use inside entity implementation to check an entity is locked.
     * validate if the row is locked
     */
    public static boolean checkEntityLocked(Row row) {
        // validate if row is locked for new or modified
        if (row != null) {
            // True for a null row, a row in post state 0, or a locked row; false only for a row in
            // another post state that is not locked.
            EntityImpl ownerRow = (EntityImpl)row;
            // if not lock, can not do modification
            // return false: is not locked
            return (!(ownerRow.getPostState() != 0 &&
                    !ownerRow.isLocked()));
        }
        // return true: skip check or is locked
        return true;
    }

    // -- BEGIN EJB support        
    void lookupEJBHome() {
        // Looks the home up under "java:comp/env/ejb/" plus the configured name, only when a name
        // is set; naming failures become JboException.
        if (mEJBHomeJNDIName != null) {
            try {
              mEJBHome = (new InitialContext()).lookup("java:comp/env/ejb/" + mEJBHomeJNDIName);
            } catch (NamingException ex) {
                throw new JboException(ex);
            }
        }
    }

    /**
     * Return the cached EJB Home object
     */
    public Object getEJBHome() {  
        // Home object cached by lookupEJBHome during load.
        EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
        if (editDef != null)
            return editDef.getEJBHome();
            
        return mEJBHome; 
    }

    /**
     * Whether key statements are single-use, as set by setSingleUseKeyStatement.
     */
    public boolean isSingleUseKeyStatement() {
        EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
        if (editDef != null)
            return editDef.isSingleUseKeyStatement();
            
        return mSingleUseKeyStmt;
    }

    public void setSingleUseKeyStatement(boolean singleUse) {
        checkEditable();
        EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
        if (editDef != null) {
          editDef.setSingleUseKeyStatement(singleUse);
          return;
        }      
        mSingleUseKeyStmt = singleUse;
    }

    /**
     * Not forwarded to the edit object.
     */
    protected void setUseReturningClause(boolean flag){
        mUseReturningClause=flag; 
    }

    public boolean isUseReturningClause() {
        EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
        if (editDef != null)
            return editDef.isUseReturningClause();

        return mUseReturningClause;
    }

    /**
     * Makes the key's values match the Java types of the key's attributes. A first pass only
     * checks whether any non-null value has the wrong type; if none does, the same key is
     * returned. Otherwise a new key is built with converted values, keeping the signature and row
     * handle. For example, the string "10" for a Number key attribute is converted.
     */
    public Key prepKeyForFind(int keyIndex, Key key) {
        EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
        if (editDef != null)
            return editDef.prepKeyForFind(keyIndex, key);

        AttributeDefImpl[] keyAttrs = getAltKeyAttrDefs(keyIndex);
        Object[] newVals = null;
        // Only positions present in both the key and the key definition are examined.
        int keyAttrCount = key.getAttributeCount();
        
        if (keyAttrs != null) 
        {
           for (int j = 0; j < keyAttrs.length && j < keyAttrCount; j++) 
           {
              Object keyVal = key.getAttribute(j);
              // Nulls and NullValue markers are never converted.
              if (keyVal != null && !(keyVal instanceof NullValue)) 
              {
                 AttributeDefImpl keyAttr = keyAttrs[j]; 
                    Class keyClass = keyAttr.getJavaType();
                if (!keyClass.isInstance(keyVal))
                {
                       newVals = new Object[keyAttrCount];
                       break;
                }
              }
           }
           // Returning the original object avoids allocating a new key in the common case.
           if( newVals == null )
                return key;
    
          // Second pass: values of the right type are copied, others converted with the
          // attribute's convertToJava.
          for (int j = 0; j < keyAttrs.length && j < keyAttrCount; j++) 
          {
              Object keyVal = key.getAttribute(j);
              if (keyVal != null && !(keyVal instanceof NullValue)) 
              {
                 AttributeDefImpl keyAttr = keyAttrs[j]; 
                    Class keyClass = keyAttr.getJavaType();
                if (!keyClass.isInstance(keyVal))
                   keyVal = keyAttr.convertToJava(keyVal);
              }
              newVals[j] = keyVal;
          }
        }
        return new Key(newVals, key.getSignature(), key.getRowHandle());
    }

    /**
     * Any type other than 0 counts as effective dated.
     */
    public boolean isEffectiveDated() {
        EntityDefImpl editDef = (EntityDefImpl)getEditObject();
        if (editDef != null) return editDef.isEffectiveDated();
        return mEffectiveDateType != 0;
    }

    /**
     * Sequencing needs both the sequence and the sequence flag attributes.
     */
    public boolean hasEffectiveDateSequence() {
        EntityDefImpl editDef = (EntityDefImpl)getEditObject();
        if (editDef != null) return editDef.hasEffectiveDateSequence();
        return mEffDtSeqAttr != null && mEffDtSeqMarkerAttr != null;
    }

    public AttributeDefImpl getEffectiveStartDateAttr() {
        EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
        if (editDef != null) return editDef.getEffectiveStartDateAttr();
        return mEffStartDtAttr;
    }

    public AttributeDefImpl getEffectiveEndDateAttr() {
        EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
        if (editDef != null) return editDef.getEffectiveEndDateAttr();
        return mEffEndDtAttr;
    }

    @Override
    public AttributeDefImpl getEffectiveDateTransientAttr() {
        EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
        if (editDef != null) return editDef.getEffectiveDateTransientAttr();
        return mEffDtAttr;
    }

    public AttributeDefImpl getEffectiveDateSequenceAttr() {
        EntityDefImpl editDef = (EntityDefImpl)getEditObject();
        if (editDef != null) return editDef.getEffectiveDateSequenceAttr();
        return mEffDtSeqAttr;
    }

    public AttributeDefImpl getEffectiveDateSequenceFlagAttr() {
        EntityDefImpl editDef = (EntityDefImpl)getEditObject();
        if (editDef != null) return editDef.getEffectiveDateSequenceFlagAttr();
        return mEffDtSeqMarkerAttr;
    }

    /**
     * Name of the transient attribute resolveDefInternal looks for when inferring effective
     * dating.
     */
    protected String getEffectiveDateTransientAttrName() {
      return "SysEffectiveDate";
    }

    /**
     * The underscored full name plus a suffix: for model.Dept this gives
     * model_Dept_EffDatePrevRowsVO.
     */
    protected String getEffDtPreviousRowsVOName() {
        return new StringBuilder(getFullName().replace(".", "_")).
                                 append('_').append("EffDatePrevRowsVO").toString();
    }

    protected String getEffDtNextRowsVOName() {
        return new StringBuilder(getFullName().replace(".", "_")).
                                 append('_').append("EffDateNextRowsVO").toString();
    }

    protected String getPrevEffSequenceRowsVOName() {
        return new StringBuilder(getFullName().replace(".", "_")).
                                 append('_').append("EffDatePrevSequenceRowsVO").toString();
    }

    protected String getNextEffSequenceRowsVOName() {
        return new StringBuilder(getFullName().replace(".", "_")).
                                 append('_').append("EffDateNextSequenceRowsVO").toString();
    }

    protected String getEffDtRangeRowsVOName() {
        return new StringBuilder(getFullName().replace(".", "_")).
                                 append('_').append("EffDateRangeRowsVO").toString();
    }

    /**
     * Same naming scheme with the associated-entity finder suffix.
     */
    String getAssociatedEntityFinderVOName() {
      return new StringBuilder(getFullName().replace(".", "_")).
                                 append('_').append("FindByVCAssociatedEntity").toString();
    }

    /**
     * Fixed criteria and bind variable names for the effective-date timeline queries.
     */
    String getEffDtTimeLineVOCriteriaName() {
      return "SysEffectiveDateCriteria";
    }

    String getEffDtTimeLineVOCriteriaBindName() {
        return "Bind_SysEffectiveCriteriaDate";
    }

    String getEffDtTimeLineVOSequenceBindName() {
      return "Bind_EffectiveDateSequence";
    }

    /**
     * Forwards to the edit object; 0 none, 1 dated, 2 effective dated.
     */
    public byte getEffectiveDateType() {
    EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
    if (pEdit != null) {
      return pEdit.getEffectiveDateType();
    }
    return mEffectiveDateType;
  }

  /**
   * Marks scalar flag 18 so writeContents persists the type.
   */
  public void setEffectiveDateType(byte effDtType) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
    if (pEdit != null) {
      pEdit.setEffectiveDateType(effDtType);
      return;
    }
    setScalarDirty(18, true);
    mEffectiveDateType = effDtType;
  }

  /**
   * Maps 1 to "Dated", 2 to "EffectiveDated" and anything else to "None".
   */
  private static String getEffectiveDateTypeStr(byte effDtType) {
    if (effDtType == 1) {
      return "Dated";
    } else if (effDtType == 2) {
      return "EffectiveDated";
    }
    return "None";
  }

  /**
   * Inverse mapping; null and unknown strings give 0.
   */
  private static byte getEffectiveDateTypeByte(String effDtType) {
    if ("Dated".equals(effDtType)) {
      return 1;
    } else if ("EffectiveDated".equals(effDtType)) {
      return 2;
    }
    return 0;
  }

  /**
   * The same shared Integer on every call.
   */
  public static Integer getLowestEffDtSequenceValue() {
    return EFF_DATE_MIN_SEQ_VALUE;
  }

  public static String getCurrentSequencedRowChar() {
    return "Y";
  }

  public static String getPriorSequencedRowChar() {
    return "N";
  }

    /**
     * Set during resolution when an attribute has a permission definition in XS mode, or from
     * HasDataSecurity.
     */
    public boolean hasDataSecurity() {
     EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
     if (pEdit != null) {
       return pEdit.hasDataSecurity();
     }
     return mHasDataSecurity;
   }

   /**
    * Package-level setter without an editability check.
    */
   void setHasDataSecurity(boolean b) {
     mHasDataSecurity = b;
   }

  /**
   * Loads the permission definition from the given xml element.
   */
  private void loadPermission(DefElement xmlElement) {
    // A permission is loaded only when exactly one Permission child exists; zero or several are
    // ignored.
    ArrayList elemList = xmlElement.getChildrenList("Permission");
    if (elemList != null && elemList.size() == 1) {
      // There is only one permission element allowed
      mPermissionDef = new PermissionDefImpl(this);
      mPermissionDef.loadFromXML((DefElement) elemList.get(0));
    }
  }

    /**
     * After the superclass loads the view accessors, each one gets a row-set-typed attribute in
     * the vtable and learns its attribute index, so accessor results can be stored by index like
     * other attributes.
     */
    @Override
    protected void loadViewAccessors(DefElement xmlElement) {
        super.loadViewAccessors(xmlElement);
        ArrayList viewAccessors = this.getViewAccessorDefs();
        for (int i = 0; null != viewAccessors && i < viewAccessors.size(); i++) {
            ViewAccessorDef va = (ViewAccessorDef) viewAccessors.get(i);
            String attrName = va.getName();
            int index;
            // FromCustomization is read from the entity element, and then applies to every
            // accessor in it.
            if (xmlElement.readBoolean("FromCustomization")) {
              index = getNextCustAttrIndex();
            } else if (this.mTempAttrVTable != null) {
                //a same named accessor from the base layer keeps its index,
                //one that comes from a customization gets a new customization index
                AttributeDefImpl superAttr = getSuperAttrDef(attrName);
                // Otherwise an accessor overriding a customization attribute takes a new
                // customization index, an accessor overriding a base one keeps that index, and a
                // new one takes the next index.
                if (superAttr != null && superAttr.isFromCustomization()) {
                    index = getNextCustAttrIndex();
                } else {
                    index = superAttr != null ? superAttr.getIndex() : getNextAttrIndex();
                }
            } else {
              // Without a vtable, as after resolution, the next index is used.
              index = getNextAttrIndex();
            }
            // The attribute has no column, uses the RowSet type and is marked neither dirty nor
            // new, so it is not persisted as an edit.
            AttributeDefImpl ad =
                new AttributeDefImpl(attrName, null, null, null, (byte) 2, false, false, false, false,
                                     false, (byte) 0, index, 12, (byte) 4, JBOClass.findDataClass("oracle.jbo.RowSet"), null);
            ad.setAttributeKind((byte) 7);
            ad.setDirty(false);
            ad.setNew(false);
            putAttrDefInVTable(ad);
            // The accessor records the index under which its result is stored.
            va.setResultIndex(index);
        }
    }

  /**
   * Returns the permission definition for this entity.
   *
   * @return Permission definition object associated with the entity, or null if there is no permission definition.
   */
  public BindingPermissionDef getPermissionDef() {
    // Forwards to the edit object, then falls back to the base chain when this definition has no
    // permission of its own.
    EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
    if (pEdit != null) {
      return pEdit.getPermissionDef();
    }

    if (mPermissionDef == null) {
      EntityDefImpl baseDef = (EntityDefImpl) getBaseDefObject();
      if (baseDef != null) {
        return baseDef.getPermissionDef();
      }
    }
    // Null when neither this definition nor any base has a permission.
    return mPermissionDef == null ? null : mPermissionDef.getBindingPermissionDef();
  }

  /**
   * Sets the permission definition for this entity
   *
   * @param permDef the permission definition to use
   */
  public void setPermissionDef(BindingPermissionDef permDef) {
    // A permission can be set only once; a second call throws 24006, and an invalid definition is
    // ignored.
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
    if (pEdit != null) {
      pEdit.setPermissionDef(permDef);
      return;
    }
    if (mPermissionDef != null) {
      throw new JboException(CSMessageBundle.class, "24006", null);
    }
    // A copy wrapped in PermissionDefImpl is kept, so later changes to the argument are not seen.
    if (permDef.isValid()) {
      // Keep a local copy
      mPermissionDef = new PermissionDefImpl(this, permDef);
    }
  }

  /**
   * *Private* Adds 'SysAclId' attribute to the list of attributes defined for the entity definition
   */
  private AttributeDefImpl[] addACLIdAttribute(AttributeDefImpl[] adArray) {
    // Only in XS mode with data security the virtual attribute is added
    if (ADFContext.getCurrent().hasSecurityContext() && ADFContext.getCurrent().getSecurityContext().isXSMode() &&
        hasDataSecurity()) {
      // Add system managed attribute for applying SQL based data security
      String attrName = AttributeDefImpl.SYS_ACLID_ATTR_NAME;
      // In XS mode with data security, appends a hidden, read-only security attribute at index
      // adArray.length. Its column is a generated expression, not a real column; it is neither
      // selected nor queriable. Otherwise the array is returned unchanged.
      AttributeDefImpl ad = new AttributeDefImpl();
      // Names are interned, since lookups compare names by identity.
      ad.setName(attrName.intern()); // attr name is intern'ed everywhere
      ad.setDef(this);
      ad.setParent(this);
      ad.setUpdateableFlag((byte) 0);
      ad.setIndex(adArray.length);
      String javaType = "oracle.jbo.server.security.JboXSDomain";
      Class javaClass = (javaType) != null ? JBOClass.findDataClass(javaType) : null;
      ad.setJavaType(javaClass);
      ad.setElemType(javaClass);
      ad.setAttrLoad((byte) 0);
      ad.setSQLType(2007);

      // Mark this as virtual attribute, with correct policy
      ad.setAttributeKind((byte) 1);
      // The column text is an expression built from the entity name and its permission definition.
      String expr = XSPermissionHelper.generateACLIdExpression(this.getName(), this.getPermissionDef());
      ad.setColumnName(expr);

      ad.setSelected(false); // data security sql function should not be in the VO SELECT statement
      ad.setQueriable(false); 

      ad.setIsDataSecurity(true);
      JboUtil.setAttributeDisplayHintToHide(ad);
      setAttributeDefForRuntime(ad);

      // A new array one longer is built, so existing indices stay unchanged.
      AttributeDefImpl[] _adArray = new AttributeDefImpl[adArray.length + 1];
      System.arraycopy(adArray, 0, _adArray, 0, adArray.length);
      mDataSecurityColumn = ad;
      _adArray[adArray.length] = ad;

      return _adArray;
    } else {
      return adArray;
    }
  }

  /**
   * Null unless addACLIdAttribute added the attribute.
   */
  public AttributeDefImpl getDataSecurityAttribute() {
    EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
    if (pEdit != null) {
      return pEdit.getDataSecurityAttribute();
    }
    return mDataSecurityColumn;
  }

    /**
     * Hint values are read as properties for the given locale.
     */
    public String getHintValue(LocaleContext locale, String sHintName) {
    EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
    if (pEdit != null) {
      return pEdit.getHintValue(locale, sHintName);
    }
    return (String) getProperty(sHintName, locale);
    }

    /**
     * Forwards to the edit object, then reads without a locale.
     */
    @Override
    public Object getProperty(String hintName) {
        EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getProperty(hintName);
        }
        return this.getProperty(hintName, null);
    }

    /**
   * add support for logging to the EntityDef and entity object.
   * @param tokens the token string specified by the user.  The logged string will contain only tokens available in the implemented class
   * @param logMap the logged string will contain only tokens available in the implemented class
   */
  void getLogInfo(HashSet<String> tokens, HashMap<String, String> logMap) {
    // Adds the entity name when the "Entity name" token is requested, and removes the token so
    // other providers do not add it again.
    if (tokens.contains("Entity name")) {
      logMap.put("Entity name", this.mObjName);
      tokens.remove("Entity name");
    }
  }

    /**
     * Ensures the CodeSource of the given ExprDef is specified, using properties in this EntityDefImpl as necessary.
     */
    @Override
    public ExprCodeSource ensureCodeSource(ExprDef exprDef) {
        // A logic unit without a code source name gets a temporary code source; everything else
        // uses the inherited behaviour.
        EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.ensureCodeSource(exprDef);
        }
        String name = (exprDef != null) ? exprDef.getCodeSourceName() : null;
        // a logic unit without a code source name gets a temporary code source
        if (isLogicUnit() && name == null) {
            return new CodeSourceImpl("TmpCodeSource", ExprCodeSource.Type.Temporary, null);
        }
        return super.ensureCodeSource(exprDef);
    }

    /**
    * Get state of privilege on the operation
    * i.e. check the data security framework to see if a privilege is defined for this operation on this object type
    * @return AUTHORIZED if privilege on object is allowed for this operation, NOT_AUTHORIZED otherwise
    */
   @Concealed
   OperationPrivilege isOperationAllowed(String operation, DataSecurityProvider provider) {
     // Checks an operation against the security provider. The permission definition may map the
     // operation to a privilege name; otherwise the operation name is used. A null privilege
     // holder counts as authorized, and a security exception means not authorized.
     String privToCheck = null;
     // check if the permission def was set and is still valid or a valid one is defined.
     BindingPermissionDef permDef = getPermissionDef();
     if (permDef != null) {
       privToCheck = permDef.findPrivilege(operation);
     }

     if (privToCheck == null) {
       privToCheck = operation;
     }

     OperationPrivilege allowed = OperationPrivilege.NOT_AUTHORIZED;
     try {
       // Only the privilege name and this definition are passed; the other arguments are null.
       PrivilegeHolder privHolder = provider.checkPrivilege(null, privToCheck, null, this);
       if (privHolder == null || privHolder.hasPermission()) {
         allowed = OperationPrivilege.AUTHORIZED;
       }
     } catch (JboSecurityException jse) { // on a security exception the operation is denied
     }
     return allowed;
   }

   /**
    * Returns the SQL condition under which the operation is allowed, when the provider is an
    * AbstractDataSecurityProviderImpl; otherwise null.
    */
   @Concealed
   String getOperationAllowedCondition(String operation, DataSecurityProvider provider) {
     if (provider != null && provider instanceof AbstractDataSecurityProviderImpl) {
       String privToCheck = null;
       // check if the permission def was set and is still valid or a valid one is defined.
       BindingPermissionDef permDef = getPermissionDef();
       if (permDef != null) {
         privToCheck = permDef.findPrivilege(operation);
       }

       if (privToCheck == null) {
         privToCheck = operation;
       }

       // The condition text comes from the provider and may be null, which the log shows as
       // <NULL>.
       String condition = ((AbstractDataSecurityProviderImpl) provider).getUserActionAllowedCondition(null, privToCheck, null, this);

       if (Diagnostic.isOn()) {
         Diagnostic.println("getOperationAllowedCondition: " + operation + " / " + (condition == null ? "<NULL>" : condition));
       }
       return condition;
     }

     return null;
   }

    /**
     * Adds attributes, validators, triggers and keys to the child map under names built by
     * buildChildName, filtered by cls when it is given. The map is created on first insert.
     */
    @Override
    public Map addChildren(Map m, boolean recurse, Class cls) {
        m = super.addChildren(m, recurse, cls);
        // getAttributeDefs resolves the definition, so every attribute is included.
        AttributeDef[] attrDefs = getAttributeDefs();
        if (attrDefs != null && attrDefs.length > 0) {
            for (int j = 0; j < attrDefs.length; j++) {
                AttributeDef attrDef = attrDefs[j];
                if (cls == null || cls.isInstance(attrDef)) {
                    if (m == null) {
                        m = new HashMap(100);
                    }
                    m.put(buildChildName("Attribute", attrDef.getName(), attrDef), attrDef);
                }
            }
        }
        // Every entity-level validator is cast to JboValidatorHints for its name.
        List validators = mValidators;
        if (validators != null && validators.size() > 0) {
            for (int j = 0; j < validators.size(); j++) {
                JboValidatorHints val = (JboValidatorHints) validators.get(j);
                if (cls == null || cls.isInstance(val)) {
                    if (m == null) {
                        m = new HashMap(100);
                    }
                    m.put(buildChildName("ValidationBean", val.getName(), val), val);
                }
            }
        }
        for (TriggerType t : TriggerType.values()) {
            List trigs = getTriggersOfType(t);
            if (trigs != null && trigs.size() > 0) {
                for (int j = 0; j < trigs.size(); j++) {
                    JboValidatorInterface val = (JboValidatorInterface) trigs.get(j);
                    if (cls == null || cls.isInstance(val)) {
                        if (m == null) {
                            m = new HashMap(100);
                        }
                        // Triggers without hints are listed under the name "Unknown".
                        String trigName = val instanceof JboValidatorHints ? ((JboValidatorHints) val).getName() : "Unknown";
                        m.put(buildChildName("Trigger:" + t.toString(), trigName, val), val);
                    }
                }
            }
        }
        // Keys are included from index 0, so the primary key appears here too.
        if (mAltKeyNames != null && mAltKeyNames.length > 0) {
            for (int j = 0; j < mAltKeyNames.length; j++) {
                String keyName = mAltKeyNames[j];
                KeyDef kDef = findAltKeyDef(keyName);
                if (cls == null || cls.isInstance(kDef)) {
                    if (m == null) {
                        m = new HashMap(100);
                    }
                    m.put(buildChildName("Key", kDef.getName(), kDef), kDef);
                }
            }
        }
        return m;
    }

    /**
     * diff strings
     */
    private static final String[] DIFF_STRING_ELEMS = {
        "DefClass", "DBObjectName", "DBObjectType", "RowClass", "CollClass", "AliasName", "EffectiveDateType", "EventNamespace", "PayloadNamespace"
    };

    /**
     * diff integers
     */
    private static final String[] DIFF_INT_ELEMS = {
        "BindingStyle", "BatchThreshold"
    };

    /**
     * diff booleans
     */
    private static final String[] DIFF_BOOL_ELEMS = {
        "UpdateChangedColumns", "AssociationAccessorRetained", "UseGlueCode"
    };

    /**
     * Compares the scalar settings with the original's and adds the differences to difDetails. The
     * value arrays line up with the DIFF_STRING_ELEMS, DIFF_INT_ELEMS and DIFF_BOOL_ELEMS names
     * position by position, which applyDiffContents relies on in its switch statements.
     */
    @Override
    public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        difDetails = super.diffContents(docDef, orgDef, difDetails);
        EntityDefImpl orgEntityDef = (EntityDefImpl) orgDef;
        // Positions 0 to 8 are DefClass, DBObjectName, DBObjectType, RowClass, CollClass,
        // AliasName, EffectiveDateType, EventNamespace and PayloadNamespace.
        String[] editStringValues = new String[] {
            getClass().getName(), getSource(), getSourceType(),
            getRowClass().getName(), getCollClass().getName(),
            getAliasName(), getEffectiveDateTypeStr(getEffectiveDateType()),
            this.mEventNamespace, this.mEventPayloadNamespace
        };
        // Without an original, the string side is null, so any non-null value counts as a
        // difference.
        String[] orgStringValues = null;
        if (orgDef != null) {
            String[] orgV = new String[] {
                orgEntityDef.getClass().getName(), orgEntityDef.getSource(), orgEntityDef.getSourceType(),
                orgEntityDef.getRowClass().getName(), orgEntityDef.getCollClass().getName(),
                orgEntityDef.getAliasName(), getEffectiveDateTypeStr(orgEntityDef.getEffectiveDateType()),
                orgEntityDef.mEventNamespace, orgEntityDef.mEventPayloadNamespace
            };
            orgStringValues = orgV;
        }
        int[] editIntValues = new int[] {
            getBindingStyle(),
            getBatchThreshold()
        };
        int[] orgIntValues = null;
        // Without an original the integers are compared against -1 for binding style and 0 for
        // batch threshold.
        int[] orgV = new int[] {
            orgDef != null ? orgEntityDef.getBindingStyle() : -1,
            orgDef != null ? orgEntityDef.getBatchThreshold() : 0
        };
        orgIntValues = orgV;
        boolean[] editBoolValues = new boolean[] {
            isUpdateChangedColumns(),
            isAssociationAccessorRetained(),
            isUseGlueCode()
        };
        boolean[] orgBoolValues = null;
        // Without an original the booleans are compared against true, false and false, the
        // defaults of the three settings.
        boolean[] orgV1 = new boolean[] {
            orgDef != null ? orgEntityDef.isUpdateChangedColumns() : true,
            orgDef != null ? orgEntityDef.isAssociationAccessorRetained() : false,
            orgDef != null ? orgEntityDef.isUseGlueCode() : false
        };
        orgBoolValues = orgV1;
        difDetails = DifferBase.diffStringArray(this, DIFF_STRING_ELEMS, editStringValues, orgStringValues, difDetails);
        difDetails = DifferBase.diffIntArray(this, DIFF_INT_ELEMS, editIntValues, orgIntValues, difDetails);
        difDetails = DifferBase.diffBoolArray(this, DIFF_BOOL_ELEMS, editBoolValues, orgBoolValues, difDetails);
        return difDetails;
    }

    /**
     * Compares the resolved attributes with the original's under the "Attribute" child name.
     */
    DifferDetails diffChildrenAttrDefs(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        EntityDefImpl orgEntityDef = (EntityDefImpl) orgDef;
        List editAttrDefs = Arrays.asList(getAttributeDefs());
        List orgAttrDefs = orgEntityDef == null ? null : Arrays.asList(orgEntityDef.getAttributeDefs());
        difDetails = DifferChildren.diffChildrenList(docDef, this, "Attribute", editAttrDefs, orgAttrDefs, difDetails);
        return difDetails;
    }

    DifferDetails diffChildrenValidators(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        EntityDefImpl orgEntityDef = (EntityDefImpl) orgDef;
        // The live validator lists are compared.
        List editValidators = mValidators;
        List orgValidators = orgEntityDef == null ? null : orgEntityDef.mValidators;
        difDetails = DifferChildren.diffChildrenList(docDef, this, "ValidationBean", editValidators, orgValidators, difDetails);
        return difDetails;
    }

    /**
     * Compares triggers type by type through writer helpers. When this definition has triggers of
     * a type the original lacks, the original side gets an empty list, so the difference reads as
     * additions and not as a missing base.
     */
    DifferDetails diffChildrenTriggers(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        EntityDefImpl orgEntityDef = (EntityDefImpl) orgDef;
        List editLst = null;
        List orgLst = null;
        for (TriggerType t : TriggerType.values()) {
            List trigs = getTriggersOfType(t);
            List origTrigs = orgEntityDef == null ? null : orgEntityDef.getTriggersOfType(t);
            List persTrigs = getPersTriggersOfType(t);
            List origPersTrigs = orgEntityDef == null ? null : orgEntityDef.getPersTriggersOfType(t);
            boolean origEmptyContainer = false;
            // A type counts when it has triggers or persistent triggers.
            if (trigs != null && trigs.size() > 0 || persTrigs != null && persTrigs.size() > 0) {
                if (editLst == null) {
                    editLst = new ArrayList(TriggerType.values().length);
                }
                editLst.add(new TriggerWriterHelper(t, this, trigs, persTrigs, null, null));
                // handle case where there were no triggers, but now there are some
                // to differentiate this from the null base def, add an empty list elem
                if (origTrigs == null) {
                    origTrigs = new ArrayList(4);
                    origEmptyContainer = true;
                }
            }
            // The original side is included for non-empty lists and for the empty placeholder.
            if (origEmptyContainer || origTrigs != null && origTrigs.size() > 0 || origPersTrigs != null &&
                                                                                   origPersTrigs.size() > 0) {
                if (orgLst == null) {
                    orgLst = new ArrayList(TriggerType.values().length);
                }
                orgLst.add(new TriggerWriterHelper(t, orgEntityDef, origTrigs, origPersTrigs, null, null));
            }
        }
        if (editLst != null || orgLst != null) {
            difDetails = DifferChildren.diffChildrenList(docDef, this, "Trigger", editLst, orgLst, difDetails);
        }
        return difDetails;
    }

    /**
     * Compares alternate keys, leaving out the primary key at index 0.
     */
    DifferDetails diffChildrenAltKeys(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        EntityDefImpl orgEntityDef = (EntityDefImpl) orgDef;
        List editAltKeys = null;
        List orgAltKeys = null;
        if (this.mAltKeyNames != null) {
            editAltKeys = new ArrayList(this.mAltKeyNames.length);
            for (int j = 1; j < this.mAltKeyNames.length; j++) {
                String entityKeyName = this.mAltKeyNames[j];
                KeyDef kDef = findAltKeyDef(entityKeyName);
                editAltKeys.add(kDef);
            }
        }
        if (orgEntityDef != null && orgEntityDef.mAltKeyNames != null) {
            orgAltKeys = new ArrayList(orgEntityDef.mAltKeyNames.length);
            for (int j = 1; j < orgEntityDef.mAltKeyNames.length; j++) {
                String entityKeyName = orgEntityDef.mAltKeyNames[j];
                KeyDef kDef = orgEntityDef.findAltKeyDef(entityKeyName);
                orgAltKeys.add(kDef);
            }
        }
        if (editAltKeys != null || orgAltKeys != null) {
            difDetails = DifferChildren.diffChildrenList(docDef, this, "Key", editAltKeys, orgAltKeys, difDetails);
        }
        return difDetails;
    }

    @Override
    public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        // Resolution first ensures attributes and keys are complete before they are compared.
        resolveDefObject();
        difDetails = super.diffChildren(docDef, orgDef, difDetails);
        difDetails = diffChildrenAttrDefs(docDef, orgDef, difDetails);
        difDetails = diffChildrenValidators(docDef, orgDef, difDetails);
        difDetails = diffChildrenTriggers(docDef, orgDef, difDetails);
        difDetails = diffChildrenAltKeys(docDef, orgDef, difDetails);
        return difDetails;
    }

  /**
   * Applies scalar changes from the diff through the regular setters, so dirty flags and
   * editability checks apply. Each switch case number matches the position in the matching DIFF_*
   * array.
   */
  public void applyDiffContents(DifferDetails dif, DiffResolver resolver) {
    super.applyDiffContents(dif, resolver);

    DifferChangeMap detailMap = dif.getDetailMap();

    for (int j=0; j < DIFF_STRING_ELEMS.length; j++) {
      Object[] updValues;
      if ((updValues = (Object[])detailMap.getValue(DIFF_STRING_ELEMS[j])) != null) {
        String strVal = (String)updValues[0];
        switch (j) {
          case 0:
            // A diff that changes the definition class cannot be applied and throws.
            throw new UnsupportedOperationException("Changing DefClass is not allowed");
          case 1:
            setSource(strVal); break;
          case 2:
            setSourceType(strVal); break;
          case 3:
            setRowClass(JBOClass.findCustomClass(strVal, EntityImpl.class)); break;
          case 4:
            setCollClass(JBOClass.findCustomClass(strVal, EntityCache.class)); break;
          case 5:
            setAliasName(strVal); break;
          case 6:
            setEffectiveDateType(getEffectiveDateTypeByte(strVal)); break;
          case 7:
            setEventNamespace(strVal); break;
          case 8:
            setEventPayloadNamespace(strVal); break;
        }
      }
    }
    // Integer positions: 0 binding style, 1 batch threshold.
    for (int j=0; j < DIFF_INT_ELEMS.length; j++) {
      Object[] updValues;
      if ((updValues = (Object[])detailMap.getValue(DIFF_INT_ELEMS[j])) != null) {
        int intVal = ((Integer)updValues[0]).intValue();
        switch (j) {
          case 0: setBindingStyle(intVal); break;
          case 1: setBatchThreshold(intVal); break;
        }
      }
    }
    // Boolean positions: 0 UpdateChangedColumns, 1 AssociationAccessorRetained, 2 UseGlueCode.
    for (int j=0; j < DIFF_BOOL_ELEMS.length; j++) {
      Object[] updValues;
      if ((updValues = (Object[])detailMap.getValue(DIFF_BOOL_ELEMS[j])) != null) {
        boolean boolVal = ((Boolean)updValues[0]).booleanValue();
        switch (j) {
          case 0: setUpdateChangedColumns(boolVal); break;
          case 1: setAssociationAccessorRetained(boolVal); break;
          case 2: setUseGlueCode(boolVal); break;
        }
      }
    }
  }

  /**
   * Applies child changes for attributes, validators, triggers, keys, event definitions and event
   * mappings. Each kind gets a merge callback that maps insert, update and remove onto the
   * matching add and remove methods.
   */
  public void applyDiffChildren(DifferDetails dif, DiffResolver resolver) {
    super.applyDiffChildren(dif, resolver);

    DifferChangeMap detailMap = dif.getDetailMap();

    if (detailMap != null) {
      // The key of the attributeDef map is the attribute name.
      DifferChildren difAttrDefs = (DifferChildren)detailMap.getValue("Attribute");
      // Attributes are cloned before they are added, so the diff's objects are not shared with
      // this definition.
      if (difAttrDefs != null) {
        DiffChildrenMerge dm = new DiffChildrenMerge() {
            // Inserted attributes are marked new recursively and added through addAttributeDef,
            // which reuses the index of an overridden base attribute.
            public void insertChild(Object id, Object value) {
              AttributeDefImpl attrDef = (AttributeDefImpl)value;
               attrDef = (AttributeDefImpl)attrDef.makeClone();
               attrDef.setNewRecurse(true);
              addAttributeDef(attrDef);
            }
            // An updated attribute is re-added as a dirty clone; it replaces the vtable entry of
            // the same name.
            public void updateChild(Object id, Object value, Object oldValue) {
              AttributeDefImpl attrDef = (AttributeDefImpl)value;
              attrDef = (AttributeDefImpl)attrDef.makeClone();
              attrDef.setDirty(true);
              addAttributeDef(attrDef);
            }
            public void removeChild(Object id) {
              removeAttribute((String)id);
            }

            // Nested changes are applied to this definition's attribute of that name when it
            // exists.
            public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
              AttributeDefImpl attrDef = (AttributeDefImpl)lookupAttributeDef((String)id);
              if (attrDef != null) {
                difDetails.setDef(attrDef);
              }
              difDetails.applyDiffChanges(res);
            }
          };
        difAttrDefs.applyDiffChanges(dm, resolver);
      }

      DifferChildren difVals = (DifferChildren)detailMap.getValue("ValidationBean");
      if (difVals != null) {
        // Validators that are AbstractValidator instances are cloned before they are added.
        DiffChildrenMerge dm = new DiffChildrenMerge() {
            public void insertChild(Object id, Object value) {
              JboValidatorHints val = (JboValidatorHints)value;
              if (val instanceof AbstractValidator) {
                val = (JboValidatorHints)((AbstractValidator)val).clone();
              }
              val.setNewRecurse(true);
              addValidator(val);
            }
            public void updateChild(Object id, Object value, Object oldValue) {
              // Must remove validator, then recreate it.
              removeValidator((String)id);
              // An update is applied as remove-then-add under the same name.
              JboValidatorHints val = (JboValidatorHints)value;
              if (val instanceof AbstractValidator) {
                val = (JboValidatorHints)((AbstractValidator)val).clone();
              }
              addValidator(val);
            }
            public void removeChild(Object id) {
              removeValidator((String)id);
            }

            public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
              JboValidatorInterface val = lookupValidator((String)id);
              if (val instanceof AbstractValidator) {
                difDetails.setDef((AbstractValidator)val);
              }
              difDetails.applyDiffChanges(res);
            }
          };
        difVals.applyDiffChanges(dm, resolver);
      }

      DifferChildren difTrigs = (DifferChildren)detailMap.getValue("Trigger");
      if (difTrigs != null) {
        // Trigger changes only re-point the writer helper at this definition; the helpers
        // themselves hold the triggers.
        DiffChildrenMerge dm = new DiffChildrenMerge() {
            public void insertChild(Object id, Object value) {
              TriggerWriterHelper trigWriter = (TriggerWriterHelper)value;
              trigWriter.setTriggerContainer(EntityDefImpl.this);
            }
            public void updateChild(Object id, Object value, Object oldValue) {
              TriggerWriterHelper trigWriter = (TriggerWriterHelper)value;
              trigWriter.setTriggerContainer(EntityDefImpl.this);
            }
            // No action is taken for removed trigger helpers.
            public void removeChild(Object id) {
            }

            public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
              TriggerWriterHelper trigWriter = (TriggerWriterHelper)difDetails.getDef();
              if (trigWriter != null) {
                trigWriter.setTriggerContainer(EntityDefImpl.this);
              }
              difDetails.applyDiffChanges(res);
            }
          };
        difTrigs.applyDiffChanges(dm, resolver);
      }

      // Alternate keys are identified by name and not positional index.
      DifferChildren difKeyDefs = (DifferChildren)detailMap.getValue("Key");
      if (difKeyDefs != null) {
        // Keys are identified by name; an inserted key is recorded with index -1 and resolved
        // later.
        DiffChildrenMerge dm = new DiffChildrenMerge() {
            public void insertChild(Object id, Object value) {
              KeyDef keyDef = (KeyDef)value;
               keyDef.setNewRecurse(true);
              addAltKey(-1, keyDef.getName(), keyDef.getKeyAttrNames());
            }
            public void updateChild(Object id, Object value, Object oldValue) {
              // Remove the key since it might have a new set of attributes
              removeAltKey((String)id);
              // An update removes the key and adds it again with its new attribute names.
              KeyDef keyDef = (KeyDef)value;
              addAltKey(-1, keyDef.getName(), keyDef.getKeyAttrNames());
            }
            public void removeChild(Object id) {
              removeAltKey((String)id);
            }

            public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
              KeyDef keyDef = lookupAltKeyDef((String)id);
              if (keyDef != null) {
                difDetails.setDef(keyDef);
              }
              difDetails.applyDiffChanges(res);
            }
          };
        difKeyDefs.applyDiffChanges(dm, resolver);
      }

      DifferChildren difEvents = (DifferChildren)detailMap.getValue("EventDef");
      if (difEvents != null) {
        // Event definitions are added through addEventDef, which replaces any event of the same
        // name.
        DiffChildrenMerge dm = new DiffChildrenMerge() {
            public void insertChild(Object id, Object value) {
              EventDef event = (EventDef)value;
              event.setNewRecurse(true);
              addEventDef(event);
            }
            // An update re-adds the event under its name.
            public void updateChild(Object id, Object value, Object oldValue) {
              EventDef event = (EventDef)value;
              addEventDef(event);
            }
            public void removeChild(Object id) {
              removeEventDef((String)id);
            }

            public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
              EventDef eventDef = getEventDef((String)id);
              if (eventDef != null) {
                difDetails.setDef(eventDef);
              }
              difDetails.applyDiffChanges(res);
            }
          };
        difEvents.applyDiffChanges(dm, resolver);
      }

      DifferChildren difMappings = (DifferChildren)detailMap.getValue("EventPub");
      if (difMappings != null) {
        // Mappings are added to the list for their event point.
        DiffChildrenMerge dm = new DiffChildrenMerge() {
            public void insertChild(Object id, Object value) {
              EventMapping eventMap = (EventMapping)value;
              eventMap.setNewRecurse(true);
              addEventMapping(eventMap);
            }
            // An update adds the mapping again without removing the earlier entry first.
            public void updateChild(Object id, Object value, Object oldValue) {
              EventMapping eventMap = (EventMapping)value;
              addEventMapping(eventMap);
            }
            public void removeChild(Object id) {
              removeEventMapping((String)id);
            }

            // Nested changes are applied to the existing mapping of that name when one is found.
            public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
              EventMapping eventMap = lookupEventMapping((String)id);
              if (eventMap != null) {
                difDetails.setDef(eventMap);
              }
              difDetails.applyDiffChanges(res);
            }
          };
        difMappings.applyDiffChanges(dm, resolver);
      }
    }
  }
} // end of class
