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

/**
 * EntityDefImpl is Definition Object for EntityImpl objects.<p>
 * It maintains the set of attribute definitions of an entity.
 */
public class EntityDefImpl
  extends RowDef
  implements StructureDef, ValidationManager, EventManager, TriggerContainer, CustomizableEntityDef
{

  static enum BLULoadType
  {
    NOT_BUS_LOGIC_UNIT,
    BUS_LOGIC_UNIT,
    UNKNOWN
  }

  /**
   * Scalar property indexes continue the range of the parent class. SMAX_EntityDefImpl is one past
   * the last index and must grow with any new index.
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
  public static final int SMAX_EntityDefImpl           = 22;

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
    
  private static final Integer EFF_DATE_MIN_SEQ_VALUE = new Integer(1);
  // The sequence marker is treated as a String with the fixed labels 'Y' and 'N'.
  private static final String EFF_DATE_LATEST_SEQUENCED_ROW_CHAR = "Y";
  private static final String EFF_DATE_PRIOR_SEQUENCED_ROW_CHAR = "N";

  // valid event points.
  private static final String EVENT_POINT_ON_CREATE = "Create";
  private static final String EVENT_POINT_ON_UPDATE = "Update";
  private static final String EVENT_POINT_ON_DELETE = "Delete";
  /*
   * Counter used to assign the EntityDefId.
   */
  static int                      mIdCounter   = 0;
  protected ArrayList         mAttrAccessors =
    new ArrayList<>(20);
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
  AttributeDefImpl[] mPersistableAttrs = null;
  protected AttributeDefImpl mOIDAttribute = null;
  protected String           mSource;
  private String             mOwnerRowType;
  protected String           mSourceType;
  protected boolean          mIsObjectTable = false;
  private boolean          mAssociationsResolved = false;
  private String             mQuery = null;
  private List mValidators = null;

  private List mVetoableValidators = null;

  private List mUniqueKeyValidators = null;
  //BLU IntefaceImpls are maintained in a list.
  private List               mBLUImpls;
  private Class                mRowClass;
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
  private boolean mUseGlueCode = false;
  /*
   * The attribute used as change indicator.
  */
  private AttributeDefImpl  mChangeIndicatorColumn = null;
  /*This is used during AttributeDef resolution only. */
  private HashMap           mTempAttrVTable =
    new HashMap<>(20);
  private int               mTempAttrIndex = 0;
  private int               mTempCustAttrIndex = -1;
  /* Set to the number of attributes inherited from base definition */
  private int               mNumInheritedAttrs = 0;
  //for lobs
  private ArrayList         mLobAttrs = null;
  //events related declarations
  // attribute names are key and attributeDefs array are values.
  HashMap mPublishEvents = null;
  private Map<String, EventDef> mEventDefs = null;

  // mapping EventDefinition->EntityAttributes
  //maintaining three lists
  //to optimize event notify calls
  private List<EventMapping> mCreateEventMappings = null;
  private List<EventMapping> mUpdateEventMappings = null;
  private List<EventMapping> mDeleteEventMappings = null;

  //Table with parent column trans attribute names
  private HashMap mEventParentAttrs = null;

  //Table with translations for each attribute
  private HashMap mEventTransAttrs = null;

  //property to be set for the entity, CascadeAction (used for all compositions)
  boolean               mCascadeDelete = false;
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

  private boolean mSingleUseKeyStmt = false;

  /*
   * List of assoc definitions that need to be updated in this EO.
   */
  private ArrayList       mCascadeUpdateAssocs = null;

  private boolean mUpdatable = true;

  private boolean mUseReturningClause = true;
  
 /*Data Security on EntityDefs*/
  private boolean mHasDataSecurity = false;
  private PermissionDefImpl mPermissionDef = null;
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

  private String mEventNamespace, mDefaultEventNamespace, mEventPayloadNamespace, mDefaultEventPayloadNamespace;
  private int mRowIdKeyIndex= -2;
  static final String EFFECTIVE_DT_PREV_ROWS_VONAME_SUFFIX = "EffDatePrevRowsVO";
  static final String EFFECTIVE_DT_NEXT_ROWS_VONAME_SUFFIX = "EffDateNextRowsVO";
    static final String EFFECTIVE_DT_NEXT_SEQ_ROWS_VONAME_SUFFIX = "EffDateNextSequenceRowsVO";
    static final String EFFECTIVE_DT_PREV_SEQ_ROWS_VONAME_SUFFIX = "EffDatePrevSequenceRowsVO";
  static final String EFFECTIVE_DT_RANGE_ROWS_VONAME_SUFFIX = "EffDateRangeRowsVO";
  static final String EFFECTIVE_DT_TIMELINE_VO_CRITERIA_NAME = "SysEffectiveDateCriteria";
  static final String EFFECTIVE_DT_TIMELINE_VO_CRITERIA_BIND_NAME = "Bind_SysEffectiveCriteriaDate";
  static final String EFFECTIVE_DT_TIMELINE_VO_SEQUENCE_BIND_NAME = "Bind_EffectiveDateSequence";
  static final String ASSOCIATED_ENTITY_FINDER_VO_SUFFIX = "FindByVCAssociatedEntity";

  private static final String PRIMARY_CUST_VIEWDEF_PROP = "ExtPrimaryCustomizableViewDef";

  private static final ADFLogger mProgEOLogger  = ADFLogger.createADFLogger("oracle.adf.model.log.customdata.programmatic.Entity");
  private static final ADFLogger mAssocDefLogger  = ADFLogger.createADFLogger("AssocDefLogger");
  public static final String ENFORCE_CREATE_ROW_SECURITY_PROP = "EnforceCreateRowSecurity";

  /**
   * Creates a new casual entity definition without a name.
   */
  public EntityDefImpl()
  {
    // Scope 1 is the casual scope.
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
    super( defScope );
    // Each instance takes the next value of a static counter. Ids are unique only within one load
    // of this class.
    mId = mIdCounter++;
    setBindingStyle(2);
    setCollClass(EntityCache.class);
    // if a name is given, set it
    if( entityDefName != null )
    {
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
    this( /* casual */ 1, entityDefName);
  }

  /**
   * Create new inherited entityDef using the given baseEntityDefName.
   */
  public EntityDefImpl(int defScope, String entityDefName,
                       String baseEntityDefName)
  {
    this(defScope, entityDefName, baseEntityDefName, null);
  }
  
  /**
   * Create new inherited entityDef using the given baseEntityDefName.
   */
  public EntityDefImpl(int defScope, String entityDefName,
                       String baseEntityDefName, String defaultDiscriminatorValue)
  {
    this( defScope, entityDefName);
    // A null policy leaves the inherit policy to the base load.
    doInitializeFromBaseDefinition(defScope, entityDefName, baseEntityDefName, null, defaultDiscriminatorValue);
  }

  /**
   * Create new inherited entityDef using the given baseEntityDefName.
   */
  public EntityDefImpl(int defScope, String entityDefName,
                       String baseEntityDefName, String inheritPolicyStr,
                       String defaultDiscriminatorValue)
  {
    this( defScope, entityDefName);
    doInitializeFromBaseDefinition(defScope, entityDefName, baseEntityDefName, inheritPolicyStr, defaultDiscriminatorValue);
  }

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
    doInitializeFromBaseDefinition(getDefScope(), getName(), baseEntityDefName, null, defaultDiscriminatorValue);
  }

  void doInitializeFromBaseDefinition(int defScope,String entityDefName,
                                      String baseEntityDefName,  
                                      String inheritPolicyStr,
                                      String defaultDiscriminatorValue)
  {
    EntityDefImpl baseEntityDef = EntityDefImpl.findDefObjectNoSub( baseEntityDefName );
    // "DefCustomizer" is not a real policy. It marks this def as a customizer and then loads it
    // with the "strict" policy.
    if("DefCustomizer".equals(inheritPolicyStr)) {
      setDefCustomizer(true);
      inheritPolicyStr = "strict";      
    }
    
    
    DefElement baseElement =
      MetaObjectManager.loadBaseElement(baseEntityDefName,defScope);
    //Load attrs of BaseEntityDef
    doLoadFromXML(baseElement, this /*entityObj*/, baseEntityDef,
                  entityDefName /*reuseObjName*/,
                  BaseDefLoadType.FROM_CONSTRUCTOR /*baseLoadType*/, 
                  BLULoadType.UNKNOWN /*bluLoadType*/, inheritPolicyStr);
    // The order below matters. doLoadFromXML overwrote the name and left the def marked resolved
    // with the base's attributes, so resolution is reset and the name restored first.
    // setWholeDefDirty(false) then clears every flag set while copying from the base. The
    // discriminator override runs last, so its setDirty(true) is the only change that stays
    // marked.
    resetDefResolved();
    // Restore the name that was reset in the doLoadFromXML call
    setName( entityDefName );
    setBaseDefObject( baseEntityDef, false );
    setWholeDefDirty(false);
    if ( defaultDiscriminatorValue != null ) {
      overrideEntityDiscriminatorAttribute( baseEntityDef, defaultDiscriminatorValue);
    }
  }
  
  void overrideEntityDiscriminatorAttribute(EntityDefImpl baseEntityDef, String defaultDiscriminatorValue){
    AttributeDefImpl attrdefs[]=baseEntityDef.getAttributeDefImpls();
    for (int i = 0; i < attrdefs.length; i++)
      {
        AttributeDefImpl attrDef=attrdefs[i];
        // Only the first discriminator attribute is overridden. If the base has none, nothing
        // changes and the def is not marked dirty.
        if(attrDef.isDiscrColumn()){
          // The value is set on this def's own copy of the attribute, found by name, not on the
          // base's copy. If the copy is missing, NoDefException is thrown.
          AttributeDefImpl attrDefDerived = (AttributeDefImpl)findAttributeDef( attrDef.getName());
          attrDefDerived.setDefaultValue(defaultDiscriminatorValue);
          setDirty(true);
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
    // Runs only for a new def, or for an editable copy that has an original object.
    if (isNew() || (isEditable() && (getOrigObject() != null)))
    {
      int attrCount  = getAttributeCount();
      if (mAttrAccessors != null && mAttrAccessors.size() > 0)
      {
        for (int j = 0; j < mAttrAccessors.size(); j++)
        {
          //populate vtable.
          AttributeDefImpl attrDef = (AttributeDefImpl)mAttrAccessors.get(j);
          putAttrDefInVTable(attrDef);
        }
        // The attributes now live only in the vtable. attrCount is retaken from the vtable so the
        // next free index follows what was actually moved.
        mAttrAccessors = new ArrayList<>(20);
        attrCount      = mTempAttrVTable.size();
      }
      // reset the altKeyNameList
      if (mAltKeyNames != null && mAltKeyNames.length > 0)
      {
        // The editable list is rebuilt from the array so that alternate keys can be edited again.
        mAltKeyNameList = new ArrayList<>(mAltKeyNames.length);
        for (int j = 0; j < mAltKeyNames.length; j++)
          mAltKeyNameList.add(mAltKeyNames[j]);
      }
      resetDefResolved();
      // These caches are derived from the resolved attribute list, so they are cleared and will be
      // rebuilt after the next resolution.
      mFKeys = null;
      mPersistableAttrs = null;
      mOIDAttribute = null;
      // New attributes are numbered from the current count. With 5 existing attributes, the next
      // one added gets index 5.
      mTempAttrIndex = attrCount;
    }
  }

  /**
     We override the setEditable and initialize the attribute def editable objects in
     case they are not auto initialized. 
  */
  public void setEditable(boolean b)
  {
    boolean origEditable = isEditable();
    super.setEditable(b);
    // Nothing happens for a new def, or when the flag does not actually change.
    if (!isNew() && b != origEditable)
    {
      if (!b) 
        setAttributeDefsEditable(false);
      else
      {
        // The editable copy is prepared only when there is no original object, which is the case
        // prepareEditable does not cover itself.
        if (getOrigObject() == null)
        {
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
    AttributeDef[] attrArray;
    // Bit 2 of mDefResolved marks the attribute definitions as resolved into mAttrAccessors.
    // Before that they exist only in the raw form.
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
    // Attribute flags are set before the def's own, so setWholeDefDirty(false) leaves nothing
    // dirty.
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
    // true also marks the def itself dirty. false leaves the def's own flag unchanged;
    // setWholeDefDirty clears it.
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
    // Must equal SMAX_EntityDefImpl: the SI_ indexes of this class end at 21.
    return 22;
  }

  void setInheritPolicyValue(InheritPolicy v) {
    super.setInheritPolicyValue(v);
    if (v == InheritPolicy.Strict) {
      setWholeDefDirty(false);
    }
  }
  
  public String getPrimaryViewDefinitionName() {
    // Reads and writes are forwarded to the edit object while one exists, so the edit copy and
    // this def never diverge. The same pattern recurs throughout this class.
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
    return mId;
  }

  @Concealed
  public void setOwnerRowType(String ot)
  {
    // Editability is checked before forwarding, so a non-editable def rejects the change even when
    // an edit object exists.
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setOwnerRowType(ot);
      return;
    }
    mOwnerRowType = ot;
  }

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
    return MetaObjectManager.getAllMetaNames(EntityDefImpl.class);
  }
  
  /**
   *  check if composition delete is performed using old logic - based on AdfmConfig settings
   */  
  public static boolean isCompDeleteOld() {
    // -1 means not read yet. The setting is read from AdfmConfig once and kept in a static field
    // for every entity def, so later config changes are not seen.
    if(mIsCompDeleteOld == -1){
      String deleteDefault = AdfmConfig.deleteDefaultForComposition();
     
      // Only an exact, case-sensitive "CompDeleteOld" selects the old logic; null or any other
      // value does not.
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
    // false skips customizations; findDefObject passes true.
    return (EntityDefImpl)MetaObjectManager.findMetaObject(defFullName,21,EntityDefImpl.class, false);
  }

  /**
   * Looks up the definition by the full name.
   * @param defFullName - The full name of the EntityDef to be returned.
   */
  public static EntityDefImpl findDefObject(String defFullName)
  {
    return (EntityDefImpl)MetaObjectManager.findMetaObject(defFullName,21,EntityDefImpl.class, true);
  }
  
  /**
   * This is a convenience method which looks up the defintion by the full
   * name and if it has customizer then the defCustomizer is returned.
   */
  public static EntityDefImpl findDefObjectWithCustomizer(String defFullName){
      EntityDefImpl edef=null;
      EntityDefImpl customizer=null;
      try{
          edef=findDefObject(defFullName);
          customizer=(EntityDefImpl)edef.lookupDefCustomizer();      
      } catch(InvalidDefNameException e){
          // if we can't find the customizer we'll just use the original def.
      }
      // If findDefObject throws, edef stays null and null is returned. If only the customizer
      // lookup fails, the plain def is returned.
      return (customizer != null) ? customizer : edef;
  }

  /**
     This is a convenience method which looks up the definition by the full
     name and if it has customizer then the defCustomizer is returned.
  */
  public static CustomizableEntityDef findCustomizableDefObject(String defFullName) {  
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
    

    // This may be null when neither lookup succeeded.
    CustomizableEntityDef custDef = (customizer != null) ? customizer : edef;
    return custDef;
  }
  
  /**
   * Does nothing for entity definitions.
   */
  @Restricted
  protected void createDef() {
  }
    
  protected MetaObject createDefCustomizer(String baseDefFullName) {
      // A def of scope 0 or 4 gets a customizer of scope 4. Every other scope gives scope 1, the
      // casual scope used by the no-scope constructors.
      int defScope = (getDefScope() != 0 && getDefScope() != 4) ? 
                      1 :
                      4;
      String defCustomizerName = getDefCustomizerName();
      String defCustomizerFullName = getDefCustomizerFullName();
      EntityDefImpl entityDef = EntityDefImpl.createEntityDef( defScope, this.getClass().getName(), null, null);
      // Initializing with the "DefCustomizer" policy flags the new def as a customizer and loads
      // it strictly from the base.
      entityDef.doInitializeFromBaseDefinition(
          defScope, defCustomizerName, baseDefFullName, "DefCustomizer",null);
      entityDef.setFullName(defCustomizerFullName);        
      // The def is resolved before it is registered, so anything that finds it through the
      // registry finds a resolved def.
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
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.getAttributeDefImpl(attrName);
    }
    // The resolved list is searched once it holds attributes or when there is no vtable to fall
    // back on. Otherwise definitions are still being loaded and the lookup goes to the temporary
    // vtable by name.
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
      return null;
    }
    return (AttributeDefImpl)mTempAttrVTable.get(attrName);
  }

  public AttributeDefImpl getAttributeDefImpl(int index)
  {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.getAttributeDefImpl(index);
    }
    return getAttributeDefImplNoEdit(index);
  }

  AttributeDefImpl getAttributeDefImplNoEdit(int index)
  {
    // Resolution runs first, so indexes refer to the resolved list. An out-of-range index gives
    // null, not an exception.
    resolveDefInternal();
    if (index >= 0 && index < mAttrAccessors.size())
    {
      return (AttributeDefImpl)mAttrAccessors.get(index);
    }
    return null;
  }

  protected AttributeDefImpl getAttributeDefImplByColumnName(String colName)
  {
    for (int i = 0; i < mAttrAccessors.size(); i++)
    {
      String dbColName = ((AttributeDefImpl)mAttrAccessors.get(i)).mColumnName;
      // Column names match case-insensitively, attributes without a column are skipped, and the
      // first match wins.
      if (dbColName != null && dbColName.equalsIgnoreCase(colName))
      {
        return (AttributeDefImpl)mAttrAccessors.get(i);
      }
    }
    return null;
  }

  protected AttributeDefImpl[] getAttributeDefImpls()
  {
    return (AttributeDefImpl[])mAttrAccessors.toArray(new AttributeDefImpl[mAttrAccessors.size()]);
  }

  public AttributeDef[] getAttributeDefs()
  {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.getAttributeDefs();
    }
    resolveDefInternal();
    return getAttributeDefImpls();
  }

  /**
   * Returns the attribute definitions, taken from the temporary vtable
   * (ordered by index) while the relations are not yet resolved.
   */
  public AttributeDef[] getRawAttributeDefs(boolean procAccessors)
  {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.getRawAttributeDefs(procAccessors);
    }
    // The resolved list is returned only when bit 2 of mDefResolved is set. Before that the
    // attributes live only in the temporary vtable, even if the list is not empty.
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
        // The vtable is a HashMap, so its iteration order is arbitrary; placing each attribute at
        // its own getIndex() slot restores index order. This assumes indexes run densely from 0 to
        // size-1: a gap leaves a null slot, and an index at or beyond the size throws
        // ArrayIndexOutOfBoundsException.
        adArray[ad.getIndex()] = ad;
      }
      return adArray;
    }
    return new AttributeDefImpl[0];
  }

  public int getAttributeCount()
  {
    // The edit object is consulted only while this def is editable.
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
    resolveDefInternal();
    return mAttrAccessors.size();
  }

  /**
   * Returns the index of the first alternate key (after index 0) that holds only the RowID,
   * or -1 if there is none. The result is cached.
   */
  int getRowIdKeyIndex()
  {
    // -2 means not computed yet and -1 means no RowID-only key. Index 0 is never considered,
    // because the search starts at 1. The result is cached until mRowIdKeyIndex is reset.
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
        EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.findAttributeDef(name);
        }
        AttributeDef attr = lookupAttributeDef(name);
        if (attr != null) {
            return attr;
        }
        // Thrown only after the edit object and this def both fail to find the name.
        throw new NoDefException(131, name, getName());
    }
    
     /**
         lookupTriggerType, you have to override this to return a specific trigger type
         specific to the subclass.
       */
     Enum lookupTriggerType(String tr) {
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
        EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
        if (null != pEdit) {
            return pEdit.lookupAttributeDef(name);
        }
        return getAttributeDefImpl(name);
    }
    

    
} // end of class
