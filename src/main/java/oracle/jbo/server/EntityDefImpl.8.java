package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.PersistenceException;
import oracle.jbo.Row;
import oracle.jbo.StructureDef;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.domain.NullValue;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.rules.ValidationManager;

/**
 * Entity definition holding attribute, key, unique-key validator, LOB, history and effective-date
 * metadata. Setters call checkEditable before forwarding to an edit object.
 */
public class EntityDefImpl extends RowDef implements StructureDef, ValidationManager, EventManager, TriggerContainer,
                                                     CustomizableEntityDef {
    // Definition state attributes
    protected ArrayList    mAttrAccessors            = new ArrayList(20);
    protected AttributeDefImpl[]  mPrimaryKeys       = new AttributeDefImpl[0];
    AttributeDefImpl[] mPersistableAttrs = null;
    private List           mUniqueKeyValidators      = null;
    private boolean        mIsRefPKBased             = false;
    /**
     * -2 marks the value as not yet computed. See getRefAttrIndex.
     */
    private int            mRefAttrIndex             = -2;
    private boolean        mIsRowIDPrimaryKey        = false;
    private boolean        mIsOIDInPrimaryKey        = false;
    /**
     * -1 unread, 0 false, 1 true. See isAssociationAccessorRetained.
     */
    private int            mAssociationAccessorRetained = -1;
    private ArrayList      mLobAttrs                 = null;
    private String         mEJBHomeJNDIName          = null;
    private Object         mEJBHome;          // For EJB only
    AttributeDefImpl[]     mHistoryAttrs             = null;
    private boolean        mSingleUseKeyStmt         = false;
    private boolean        mUseReturningClause       = true;
    private AttributeDefImpl mEffStartDtAttr           = null;
    private AttributeDefImpl mEffEndDtAttr             = null;
    private AttributeDefImpl mEffDtAttr                = null;
    private AttributeDefImpl mEffDtSeqAttr             = null;
    private AttributeDefImpl mEffDtSeqMarkerAttr       = null;

    private byte mEffectiveDateType             = 0;
    private String mEventNamespace;
    private String mEventPayloadNamespace;

    @Override
    public void writeContents(DefWriter writer) {
      checkEditableWithDefWriter(writer);
      // Like most accessors here, this forwards to the edit object whenever one exists, so this
      // instance's fields are used only when there is none.
      EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
      if (editDef != null) {
        editDef.writeContents(writer);
        return;
      }      
      final boolean isDefNewBase = true;
      super.writeContents(writer);
      EntityDefImpl baseDef = (EntityDefImpl)getBaseDefObject();
      // DefClass is written only for a subclass of EntityDefImpl whose class differs from the base
      // def's class. This way an inherited class name is not repeated.
      if( this.getClass() != EntityDefImpl.class  && (baseDef == null ||
          ( this.getClass() != baseDef.getClass()))) 
      {
        writer.writeString("DefClass", this.getClass().getName());
      }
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
      if( this instanceof EntityDefOverRowSet ) {
        ViewDefImpl viewDef = ((EntityDefOverRowSet)this).getViewObjectBase();
        String strVal = null;
        if( viewDef != null && (strVal=viewDef.getFullName()) != null )
          writer.writeString("ViewObjectBase", strVal);       
      }
      Class cls = getRowClass();
      // RowClass is skipped when it is the default EntityImpl, and CollClass below when it is
      // EntityCache.
      if( cls != null && !EntityImpl.class.equals(cls) && isScalarDirty(13) ) 
        writer.writeString("RowClass", cls.getName());
      cls = getCollClass();
      if( cls != null && !EntityCache.class.equals(cls) && isScalarDirty(14) ) 
        writer.writeString("CollClass", cls.getName());
      if( isScalarDirty(15) ) {
        boolean boolVal = isUpdateChangedColumns();
        // Only false is written, so a missing attribute reads as true.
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
      if( isScalarDirty(10) ) {
        ViewDefImpl.writeBindingStyle(writer, mBindingStyle, true);
      } else if( getBaseDefObject() != null ) // reset possible inherit
        ViewDefImpl.writeBindingStyle(writer, -1, false);
      if( isScalarDirty(16) ) {
        int intVal = getBatchThreshold();
        if( intVal != 0 ) 
          writer.writeInt("BatchThreshold", intVal);
        else if( !isDefNewBase )
          writer.removeAttribute("BatchThreshold");
      }    
      if( isScalarDirty(17) ) {
        boolean boolVal = isAssociationAccessorRetained();
        if( boolVal ) 
          writer.writeBoolean("AssociationAccessorRetained", boolVal);
        else if( !isDefNewBase )
          writer.removeAttribute("AssociationAccessorRetained");
      }
      if( isScalarDirty(18) ) {
        byte byteVal = getEffectiveDateType();
        // A zero type is the non-effective-dated case and is not written. A non-zero type is
        // written in its string form.
        if( byteVal != 0) 
          writer.writeString("EffectiveDateType", getEffectiveDateTypeStr(byteVal));
        else if( !isDefNewBase )
          writer.removeAttribute("EffectiveDateType");
      }     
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
      if( isScalarDirty(21) ) {
        boolean boolVal = isUseGlueCode();
        if( boolVal ) 
          writer.writeBoolean("UseGlueCode", boolVal);
        else if( !isDefNewBase )
          writer.removeAttribute("UseGlueCode");
      }
    }

    public boolean isRefPKBased() {
        EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
        if (editDef != null)
            return editDef.isRefPKBased();
            
        return mIsRefPKBased;
    }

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
        EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
        if (editDef != null)
            return editDef.getRefAttrIndex();
            
        // -2 means not yet computed and -1 means no ObjectTableRef attribute. The first matching
        // index is cached and never recomputed, even if mAttrAccessors changes later.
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

    protected boolean isRowIDPrimaryKey() {
        return mIsRowIDPrimaryKey;
    }

    protected boolean isOIDInPrimaryKey() {
        return mIsOIDInPrimaryKey;
    }

    public boolean isAssociationAccessorRetained() {
        EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
        if (editDef != null)
            return editDef.isAssociationAccessorRetained();
            
        // Three states: -1 unread, 0 false, 1 true. The global property is read only once. A value
        // set through the setter replaces it and is never overridden by the property.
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

    public void setAssociationAccessorRetained(boolean retained) {
        checkEditable();
        EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
        if (editDef != null) {
          editDef.setAssociationAccessorRetained(retained);
          return;
        }      
        // Marks the scalar as dirty so writeContents emits AssociationAccessorRetained.
        setScalarDirty(17, true);
        mAssociationAccessorRetained = retained ? 1 : 0;
    }


    public int getDefTypeId() {
        return 21;
    }

    protected void setDefForComponent(ComponentObjectImpl comp) {
    }

    protected void unsetDefForComponent(ComponentObjectImpl comp) {
    }

    // add JboUniqueKeyValidators for each PK attribute
    // then, each attribute validation will validate its part.
    protected void addUniquePKValidation() {
        // One validator per primary key attribute, tied to that attribute's index. An empty
        // mPrimaryKeys adds none.
        for (int i = 0; i < mPrimaryKeys.length; i++) {
            mPrimaryKeys[i].addValidator(new JboUniqueKeyValidator(this, mPrimaryKeys[i].getIndex()));
        }
    }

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
        // Builds the validators for one unique key. An entity-level validator is created when this
        // def is a logic unit, has logic groups, or the key is entity-level only, and also when a
        // key of two or more attributes has an optional attribute. Unless the key is entity-level
        // only, each key attribute also gets its own validator. The result is the entity-level
        // validator if one was made, else the first attribute-level one, else val itself when the
        // key has no attributes.
        boolean bAddEntVal = false, bEntityLevelOnly = false;
        String keyName;
        AttributeDefImpl[] attrDefArr = getAltKeyAttrDefs(keyName = val.getKeyName());
        String msgId = val.getErrorMsgIdInternal();
        Map<String, ExpressionDef> msgExprDefs = val.getErrorMsgExpressionDefs();
        int severity = val.getSeverity();
        JboUniqueKeyValidator nVal = val;
        // record unique key validators for later runtime validation
        if (!isTrigger) {
            if (mUniqueKeyValidators == null)
                mUniqueKeyValidators = new ArrayList<JboUniqueKeyValidator>(4);
            mUniqueKeyValidators.add(val);
        }
        // With -1, only a named key can take val's entity-level-only flag. An unnamed key always
        // gets attribute-level validators as well.
        if (iEntityLevelOnly == -1) {
            if (keyName != null && keyName.length() > 0) 
                bEntityLevelOnly = val.isEntityLevelOnly();
        }
        else
            bEntityLevelOnly = (iEntityLevelOnly == 1);
        if (isLogicUnit() || hasLogicGroups() || bEntityLevelOnly) {
            bAddEntVal = true;
        }
        // create entity level validator if needed
        if (!bAddEntVal && attrDefArr.length > 1) {
            // check whether it is optional.
            for (int i = 0; i < attrDefArr.length; i++) {
                AttributeDefImpl attrDef = attrDefArr[i];
                if (!attrDef.isMandatory()) {
                    bAddEntVal = true;
                    break;
                }
            }
        }
        if (bAddEntVal) {
            // Index -1 makes this validator apply to the whole entity rather than to one
            // attribute.
            nVal = new JboUniqueKeyValidator(this, -1, keyName, msgId, severity);
            nVal.setName(val.getName());
            Map<String, ExpressionDef> nMsgExprDefs = null;
            if (msgExprDefs != null) {
                nMsgExprDefs = new HashMap<String, ExpressionDef>(msgExprDefs.size());
                // recreate its expression def object
                for (Map.Entry<String, ExpressionDef> entry : msgExprDefs.entrySet()) {
                    // Each message expression is rebuilt around the new validator so it is bound
                    // to that validator rather than to val. A null expression stays null under its
                    // key.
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
            if (!isTrigger)
                addValidator(nVal);
        }
        if (!bEntityLevelOnly) {
            for (int i = 0; i < attrDefArr.length; i++) {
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
                // A single-attribute key needs no key attribute list. Composite keys share the
                // same array, so each attribute validator can check the full key.
                if (attrDefArr.length > 1) {
                    // set the attrs for JboUniqueKeyValidator
                    aVal.setKeyAttrDefs(attrDefArr);
                }
                attrDefArr[i].addValidator(aVal);
                // return the first validator, not including the pk ones.
                if (nVal == val)
                    nVal = aVal;
            }
        }
        return nVal;
    }

    public void addUniqueKeyValidator(JboUniqueKeyValidator val) {
        checkEditable();
        EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
        if (editDef != null) {
          editDef.addUniqueKeyValidator(val);
          return;
        }      
        addUniqueKeyValidation(val);
    }

    protected void loadCustomDef(DefElement xmlElement) throws PersistenceException {
    }

    protected boolean hasLOBAttrs() {
        // lazily initialized
        return mLobAttrs != null;
    }

    List getLOBAttrs() {
        return mLobAttrs;
    }

    /**
     * The list is created on the first add, so hasLOBAttrs becomes true only after at least one
     * LOB attribute is registered.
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
        // Built once and cached. Only attributes of kind 0 that are not object-table refs and
        // whose column is not the ROWID column constant are kept. Attributes added later are not
        // reflected.
        if (mPersistableAttrs == null) {
            int count = mAttrAccessors.size();
            ArrayList attrList = new ArrayList(count);
            for (int i = 0; i < count; i++) {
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

    AttributeDefImpl[] getHistoryAttributeDefImpls() {
        // Also cached after the first call. With no history columns this is an empty array, not
        // null, so hasHistory tests the length.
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

    boolean hasHistory() {
        AttributeDefImpl hisAttrs[] = getHistoryAttributeDefImpls();
        return hisAttrs != null && hisAttrs.length != 0;
    }

    //
    // Utility methods used by entity implementation
    //
    /**
     * Use inside entity implementation to check an entity is locked.
     * validate if the row is locked
     */
    public static boolean checkEntityLocked(Row row) {
        // validate if row is locked for new or modified
        if (row != null) {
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
        if (mEJBHomeJNDIName != null) {
            try {
              // The name is resolved under java:comp/env/ejb/. NamingException is rethrown as
              // JboException. With no name set, mEJBHome keeps its current value.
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
        EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
        if (editDef != null)
            return editDef.getEJBHome();
            
        return mEJBHome; 
    }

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

    protected void setUseReturningClause(boolean flag){
        mUseReturningClause=flag; 
    }

    public boolean isUseReturningClause() {
        EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
        if (editDef != null)
            return editDef.isUseReturningClause();

        return mUseReturningClause;
    }

    public Key prepKeyForFind(int keyIndex, Key key) {
        EntityDefImpl editDef = (EntityDefImpl)getEditObject(); 
        if (editDef != null)
            return editDef.prepKeyForFind(keyIndex, key);

        // Returns the key unchanged unless some non-null, non-NullValue value is not an instance
        // of its attribute's Java type. Only the first min(keyAttrs.length, key count) positions
        // are checked.
        AttributeDefImpl[] keyAttrs = getAltKeyAttrDefs(keyIndex);
        Object[] newVals = null;
        int keyAttrCount = key.getAttributeCount();
        
        if (keyAttrs != null) 
        {
           for (int j = 0; j < keyAttrs.length && j < keyAttrCount; j++) 
           {
              Object keyVal = key.getAttribute(j);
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
           if( newVals == null )
                return key;
    
          // Second pass converts only the mismatched values and copies the rest as they are. With
          // 3 key values and 2 key attributes, the third slot of the new key is left null.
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
        // The new key keeps the original signature and row handle, so only the values differ.
        return new Key(newVals, key.getSignature(), key.getRowHandle());
    }

    public boolean isEffectiveDated() {
        EntityDefImpl editDef = (EntityDefImpl)getEditObject();
        if (editDef != null) return editDef.isEffectiveDated();
        // Any non-zero effective date type counts as effective-dated.
        return mEffectiveDateType != 0;
    }

    public boolean hasEffectiveDateSequence() {
        EntityDefImpl editDef = (EntityDefImpl)getEditObject();
        if (editDef != null) return editDef.hasEffectiveDateSequence();
        // Both the sequence attribute and the sequence flag attribute must be set, because either
        // one alone is treated as no sequence.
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

    protected String getEffectiveDateTransientAttrName() {
      return "SysEffectiveDate";
    }

    protected String getEffDtPreviousRowsVOName() {
        // Dots in the full name become underscores before the suffix, so "a.b.Dept" gives
        // "a_b_Dept_EffDatePrevRowsVO". The other VO name builders follow the same pattern.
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

    String getAssociatedEntityFinderVOName() {
      return new StringBuilder(getFullName().replace(".", "_")).
                                 append('_').append("FindByVCAssociatedEntity").toString();
    }

    String getEffDtTimeLineVOCriteriaName() {
      return "SysEffectiveDateCriteria";
    }

}
