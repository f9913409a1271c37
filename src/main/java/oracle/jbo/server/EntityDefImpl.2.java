package oracle.jbo.server;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.AttributeDef;
import oracle.jbo.DeadEntityAccessException;
import oracle.jbo.Key;
import oracle.jbo.KeyNotFoundException;
import oracle.jbo.NoDefException;
import oracle.jbo.Row;
import oracle.jbo.RowCreateException;
import oracle.jbo.RowIterator;
import oracle.jbo.RowNotFoundException;
import oracle.jbo.StructureDef;
import oracle.jbo.rules.ValidationManager;

public class EntityDefImpl extends RowDef
  implements StructureDef, ValidationManager, EventManager, TriggerContainer, CustomizableEntityDef  {
  protected ArrayList mAttrAccessors = new ArrayList(20);
  protected ArrayList mAssocAccessors = new ArrayList(4);
  protected AttributeDefImpl[] mPrimaryKeys = new AttributeDefImpl[0];
  protected AttributeDefImpl mOIDAttribute = null;
  protected String mSource;
  protected String mSourceType;
  protected boolean mIsObjectTable = false;
  private boolean mAssociationsResolved = false;
  private Class mRowClass;
  private Class mCollClass;
  private boolean mIsRowIDPrimaryKey = false;
  private boolean mIsOIDInPrimaryKey =  false;
  protected int mBatchThreshold = 0;
  private String mEJBHomeJNDIName = null;
  private String mEJBAppProviderURL = null;
  private ArrayList mCascadeUpdateAssocs = null;
  private boolean mUpdatable = true;
  private boolean mHasDataSecurity = false;
  private AttributeDefImpl mEffStartDtAttr = null;
  private AttributeDefImpl mEffEndDtAttr = null;
  private AttributeDefImpl mEffDtSeqAttr = null;
  private AttributeDefImpl mEffDtSeqMarkerAttr = null;
  private String mEventNamespace;
  private String mDefaultEventNamespace;
  private String mEventPayloadNamespace;
  private String mDefaultEventPayloadNamespace;
  private final static ADFLogger mAssocDefLogger = ADFLogger.createADFLogger("AssocDefLogger");

  /**
   * Returns the AttributeDef at the given index.
   *
   * @param index the attribute index
   * @return AttributeDef
   */
  @Override
  public AttributeDef getAttributeDef(int index) {
    // While an edit object exists, reads and writes are forwarded to it and this instance's own
    // fields are not used.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getAttributeDef(index);
    }
    return getAttributeDefImpl(index);
  }

  @Override
  public String getColumnNameForQuery(int index) {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getColumnNameForQuery(index);
    }
    return getAttributeDef(index).getColumnNameForQuery();
  }

  void setAttributeDefImpls(AttributeDefImpl[] attrAccessors) {
    boolean isRowIDPrimaryKey = false;
    boolean isOIDInPrimaryKey = false;
    ArrayList primaryKeys = new ArrayList(4);
    ArrayList discrColumns = new ArrayList(4);
    mAttrAccessors.clear();
    ArrayList mandatoryAttrs = null;
    for (int i = 0; i < attrAccessors.length; i++) {
      mAttrAccessors.add(attrAccessors[i]);

      if (attrAccessors[i].isObjectTableOID()) {
        isOIDInPrimaryKey = true;
        mOIDAttribute = attrAccessors[i];
      }
      if (attrAccessors[i].isPrimaryKey()) {
        primaryKeys.add(attrAccessors[i]);
        if (attrAccessors[i].getColumnName() != null &&
            attrAccessors[i].getColumnName().equalsIgnoreCase(EntityImpl.ORACLE_ROWID_COLUMN)) {
          isRowIDPrimaryKey = true;
        }

      }
      if (attrAccessors[i].isDiscrColumn()) {
        discrColumns.add(attrAccessors[i]);
      }
      // History columns are left out of the mandatory check even when marked mandatory.
      if (attrAccessors[i].isMandatory() && !attrAccessors[i].isHistoryColumn()) {
        if (mandatoryAttrs == null) {
          mandatoryAttrs = new ArrayList(attrAccessors.length);
        }

        mandatoryAttrs.add(attrAccessors[i]);
      }

      // If several attributes carry the same effective-date role, the last one in array order
      // wins.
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
      
      // Data security is only switched on here, and only when the current context is in XS mode.
      if (attrAccessors[i].getPermissionDef() != null &&  
          ADFContext.getCurrent().hasSecurityContext() &&
          ADFContext.getCurrent().getSecurityContext().isXSMode()) { 
        mHasDataSecurity= true; 
      }

    }
    // At least one attribute must be a primary key, or the definition is rejected.
    if (primaryKeys.size() == 0) {
      throw new KeyNotFoundException(getFullName());

    }
    mPrimaryKeys =
        (AttributeDefImpl[])primaryKeys.toArray(new AttributeDefImpl[primaryKeys.size()]);
    // The OID and ROWID flags apply only to a single-attribute key. OID takes precedence over
    // ROWID.
    if (mPrimaryKeys.length == 1) {
      if (isOIDInPrimaryKey) {
        mIsOIDInPrimaryKey = true;
      } else if (isRowIDPrimaryKey) {
        mIsRowIDPrimaryKey = true;
      }
    }
    if (discrColumns.size() > 0) {
      setDiscrColumns((AttributeDefImpl[])discrColumns.toArray(new AttributeDefImpl[discrColumns.size()]));
    }
    if (mandatoryAttrs != null) {
      JboMandatoryAttributesValidator val =
          (JboMandatoryAttributesValidator)lookupValidator("_InternalMandatoryValidator_");
      if (val != null) {
        removeValidator(val);
      }

      val = new JboMandatoryAttributesValidator(mandatoryAttrs);
      val.setName("_InternalMandatoryValidator_");
      val.setInternal(true);
      addValidator(val);
      // Flags are reset after addValidator.
      val.setDirty(false);
      val.setNew(false);
    }
  }

  public AssociationDefImpl getAssociationDefImpl(String name) {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getAssociationDefImpl(name);
    }

    synchronized (this) {
      // Names are interned so they can be compared with ==. A match therefore also needs getName
      // to return an interned string. A null name throws here.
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

  synchronized void setAssociationDefImpl(String assocName,
                                             AssociationDefImpl assocAccessor) {
    // Interned so the identity comparison below matches an existing accessor of the same name.
    // That accessor is replaced in place; otherwise the new one is appended.
    assocName = assocName.intern();
    for (int i = 0; i < mAssocAccessors.size(); i++) {
      Object accr = mAssocAccessors.get(i);
      String accrName = null;
      if (accr instanceof AssociationDefImpl) {
        accrName =
            ((AssociationDefImpl)accr).getName();
      }
      if (assocName == accrName) {
        mAssocAccessors.set(i, assocAccessor);
        return;
      }
    }
    if (mAssocDefLogger.isInfo()) {
      mAssocDefLogger.info("Assoc accessor added, accessorName = " + assocName);
    }
    mAssocAccessors.add(assocAccessor);
  }

  void processAccessors() {
    if (mAssociationsResolved) {
      return;
    }
    // The definition context is locked before this object's monitor, and released only after the
    // monitor is left.
    lockDefinitionContext();
    try {

      synchronized (this) {
        // we need to double check this for thread safety
        if (mAssociationsResolved) {
          return;
        }
        // The flag is set before the associations are resolved, so a call that re-enters on this
        // thread while getEntityAssociation runs returns at once instead of recursing.
        mAssociationsResolved = true;
        for (int j = 0; j < mAssocAccessors.size(); j++) {
          AssociationDefImpl assocDef = (AssociationDefImpl)mAssocAccessors.get(j);
          assocDef.getEntityAssociation();
        }
      }
    } finally {
      unlockDefinitionContext();
    }
  }

  void addCascadeUpdateAssoc(EntityAssociation ea) {
    if (mCascadeUpdateAssocs == null) {
      mCascadeUpdateAssocs = new ArrayList(4);
    }
    // Scope 0 associations are kept as objects; others are kept by full name and looked up again
    // each time they are used. Either way, duplicates are not added twice.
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

  void collectCascadeUpdateMap(EntityImpl entity, int attrIndex, Map map) {
    if (mCascadeUpdateAssocs != null) {
      int cuListSize = mCascadeUpdateAssocs.size();
      ArrayList al = new ArrayList(cuListSize);
      for (int i = 0; i < cuListSize; i++) {
        EntityAssociation assoc;
        Object ent = mCascadeUpdateAssocs.get(i);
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
            if (attrIndex == attrs[j].mIndex) {
              al.add(assoc);
              break;
            }
          }
        }
      }
      for (int i = 0; i < al.size(); i++) {
        EntityAssociation assoc = (EntityAssociation)al.get(i);
        // The current accessor result is captured under the association, so it can be re-pointed
        // after the key changes.
        map.put(assoc, assoc.getSourceEnd().getAccessor().get(entity));
      }
    }
    // Associations registered on the base definition are collected as well; an entry for the same
    // association overwrites the one put earlier.
    EntityDefImpl baseDef = (EntityDefImpl)getBaseDefObject();
    if (baseDef != null) {
      baseDef.collectCascadeUpdateMap(entity, attrIndex, map);
    }
  }

  void doCascadeUpdate(EntityImpl entity, HashMap iterMap) {
    Iterator iter = iterMap.keySet().iterator();
    Row childRow = null;
    while (iter.hasNext()) {
      EntityAssociation key = (EntityAssociation)iter.next();
      Object otherObj = iterMap.get(key);
      AssociationDefImpl assoc = key.getSourceEnd().getAccessor();
      AssociationDefImpl destassoc = key.getDestinationEnd().getAccessor();
      // Kind 2 holds a single row; every other kind holds a RowIterator of rows.
      if (assoc.mKind == 2) {
        childRow = (Row)otherObj;
        destassoc.set(childRow, entity, false);
      } else {
        RowIterator rowIter = (RowIterator)otherObj;
        if (isAssociationAccessorRetained()) {
          // A retained iterator may already have been advanced, so it is rewound to reach every
          // child.
          rowIter.reset();
        }
        while (rowIter.hasNext()) {
          childRow = rowIter.next();
          destassoc.set(childRow, entity, false);
        }
      }
      if(isAssociationAccessorRetained()) {
        if (assoc.isAssocAttrNull(entity) == false) {
          entity.removeRetainedAssocAccessorResult(assoc.getIndex());
        }
      }      
    }
  }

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

  public void setSourceType(String sourceType) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setSourceType(sourceType);
      return;
    }
    setScalarDirty(12, true);
    mSourceType = sourceType;
    // Only "objtab" sets the flag; setting another type later does not clear it. A null type
    // throws here.
    if (mSourceType.equals("objtab")) {
      mIsObjectTable = true;
    }
  }
  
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

  public String getEventNamespace() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getEventNamespace();
    }
    // An empty namespace counts as unset and falls back to the derived default.
    return (mEventNamespace != null && mEventNamespace.length() > 0) ?
      mEventNamespace :
      getDefaultEventNamespace();        
  }
  
  private String getDefaultEventNamespace() {
    if (mDefaultEventNamespace == null) {
      // For full name "model.Dept" with name "Dept" this gives "/model/events/edl/Dept". A full
      // name without a dot makes substring throw. The result is cached after the first call.
      int index = getFullName().lastIndexOf('.');
      String packageName = getFullName().substring(0, index);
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

  public String getEventPayloadNamespace() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getEventPayloadNamespace();
    }
    return (mEventPayloadNamespace != null && mEventPayloadNamespace.length() > 0) ?
      mEventPayloadNamespace :
      getDefaultEventPayloadNamespace();    
  }
  
  private String getDefaultEventPayloadNamespace() {
    if (mDefaultEventPayloadNamespace == null) {
      int index = getFullName().lastIndexOf('.');
      String packageName = getFullName().substring(0, index);
      // Same derivation as the event namespace, under "/events/schema/": "model.Dept" gives
      // "/model/events/schema/Dept".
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

  public void setBatchThreshold(int threshold) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setBatchThreshold(threshold);
      return;
    }
    // The definition is marked dirty only when the value actually changes.
    if (mBatchThreshold != threshold) {
      mBatchThreshold = threshold;
      setDirty(true);
    }
  }

  public Iterator getAllEntityInstances(DBTransaction tr) {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getAllEntityInstances(tr);
    }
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
      // Null is returned for any transaction that is not a DBTransactionImpl.
      return new WrapIterator(((DBTransactionImpl) tr).findEntityCache(this).iterator());
    } else {
      return null;
    }
  }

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

  public Class getRowClass() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getRowClass();
    }
    // With no custom class configured, the row class defaults to EntityImpl and the collection
    // class to EntityCache.
    return (mRowClass == null) ? EntityImpl.class : mRowClass;
  }

  public Class getCollClass() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getCollClass();
    }
    return (mCollClass == null) ? EntityCache.class : mCollClass;
  }

  Object createRowFromDatabase(DBTransaction txn, int keyIndex, Key key) {
    // A published customizer definition takes over the whole load.
    MetaObject defCustomizer = lookupPublishedDefCustomizer();
    if (defCustomizer != null) {
      return ((EntityDefImpl)defCustomizer).createRowFromDatabase(txn, keyIndex, key);
    }
    // Without a source there is nothing to read from, so no row is built.
    if (mSource == null) {
      return null;
    }
    AttributeDef[] keyAttrs = getAltKeyAttrDefs(keyIndex);
    Object[] keyValues = key.getKeyValues();
    EntityImpl entity = null;
    // The key must supply exactly one value per attribute of the chosen key.
    if (keyValues.length != keyAttrs.length) {
      return null;
    }
    RowCreateException rowCreateProb = null;
    try {
      entity = createBlankInstance2(txn);
    }
    catch (RowCreateException ex) {
      rowCreateProb = ex;
      entity = new EntityImpl();
      entity.init(txn, this);
    }
    for (int i = keyAttrs.length - 1; i >= 0; i--) {
      entity.populateAttribute(keyAttrs[i].getIndex(), keyValues[i]);
    }
    try {
      entity.populate(keyIndex);
    }
    catch (RowNotFoundException ex) {
      return null;
    }

    // a row that could not be created normally is returned together with its exception
    if (rowCreateProb != null) {
      // The caller tells the cases apart by type: an EntityImpl, or an array of {entity,
      // exception}.
      return new Object[]{entity, rowCreateProb};
    }
    return entity;
  }

  public EntityImpl findFromDatabase(EntityCache entityCache, DBTransaction txn, int keyIndex,
                                      Key key) {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.findFromDatabase(entityCache, txn, keyIndex, key);
    }
    Object retVal = createRowFromDatabase(txn, keyIndex, key);
    if (retVal == null) {
      return null;
    }
    RowCreateException rowCreateProb = null;
    EntityImpl entity;
    if (retVal instanceof EntityImpl) {
      entity = (EntityImpl)retVal;
    } else {
      entity = (EntityImpl)((Object[])retVal)[0];
      rowCreateProb = (RowCreateException)((Object[])retVal)[1];
    }

    AttributeDefImpl[] discrCols = getDiscrColumns();
    EntityDefImpl subClassDef = null;
    if (discrCols != null && discrCols.length > 0) {
      Object[] discrColVals = new Object[discrCols.length];
      for (int j = 0; j < discrCols.length; j++) {
        discrColVals[j] = entity.getAttribute(discrCols[j].getIndex());
      }
      subClassDef = (EntityDefImpl)findDefForDiscrValues(discrColVals, true);
      if (subClassDef == null) {
        return null;
      }
      // A discriminator that resolves to a subclass means the row is rebuilt from the subclass
      // definition and cached in that subclass's entity cache.
      if (subClassDef != this) {
        retVal = subClassDef.createRowFromDatabase(txn, keyIndex, key);
        if (retVal instanceof EntityImpl) {
          entity = (EntityImpl)retVal;
          entityCache = ((DBTransactionImpl)txn).findEntityCache(subClassDef);
        } else {
          // Creation failed for the subclass too, so its exception is thrown rather than caching a
          // fallback row.
          throw(RowCreateException)((Object[])retVal)[1];
        }
      } else if (rowCreateProb != null) {
        // The fallback row is accepted only when there are no discriminator columns. Here, with a
        // matching discriminator, the stored creation failure is thrown.
        throw rowCreateProb;
      }
    }
    // Casting to DBTransactionImpl requires the transaction to be that class when no cache was
    // passed in.
    if (entityCache == null) {
      entityCache = ((DBTransactionImpl)txn).findEntityCache(this);
    }
    try {
      // add returns the instance that ends up in the cache, which may not be the row built here.
      entity = entityCache.add(entity);
    } catch(DeadEntityAccessException deae) {
      // for a query by an alternate key, look the entity up again by its primary key
      if(keyIndex > 0) {
        entity = findFromCache(txn, 0, entity.getPrimaryKey(), true);
      }
      else {
        throw deae;
      }
    }
    return entity;
  }

}
