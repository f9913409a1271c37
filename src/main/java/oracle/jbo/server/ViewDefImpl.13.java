package oracle.jbo.server;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.InvalidObjNameException;
import oracle.jbo.NameClashException;
import oracle.jbo.NoObjException;
import oracle.jbo.PersistenceException;
import oracle.jbo.RowSet;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewDef;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.mom.xml.DefElement;

/**
 * ViewDef is a Def class, representing the definition for a query
 * and the combined view of entity objects for a view object.
 * Each ViewDef has a list of attributes, most of those corresponding
 * to an entity attribute.
 * <p>
 * In addition a view can have SQL and transient attributes too.
 */
@CodeSharingSafe("StaticInitializer")
public class ViewDefImpl extends RowDef implements StructureDef, ViewCriteriaResolver, ViewDef, 
                                                   ViewCriteriaManagerOwner, CategoryManagerOwner, ViewCriteriaClauseBuilder,CustomizableViewDef {

  ArrayList mAttrRefs = new ArrayList<ViewAttributeDefImpl>(20);
  // The viewlink accessors for this ViewEntity Def. Hashed on the name
  private HashMap mViewLinkAccessors = new HashMap<String, TempViewLinkAccr>(4);
  // An array list of mViewLinkAccessors names, in the order they were added.
  ArrayList mViewLinkAccessorList = new ArrayList<String>(4);
  private HashMap mTempEOInfoRefsVTable = null;
  private HashMap mTempAttrRefsVTable = null;
  // Next free attribute index and the number of inherited attributes
  private int mTempAttrIndex = 0;
  private int mNumInheritedAttrs = 0;
  private short mRefIndex = 0;
  private short mNumInheritedERefs = 0;

  protected KeyDef createAltKey(String keyName, int keyIndex, String[] components) {
    return new ViewKeyDef(getDefScope(), this, keyName, keyIndex, components);
  }

  void resolveAttrsForRedecl(HashSet<String> attrsForRedecl) {
    // Attributes in the set are cloned when they belong to another def, or when their usage
    // belongs to another def. The clone is owned by this def and bound to this def's usage of the
    // same name, so a redeclaration never changes the shared original. Does nothing before the
    // attribute vtable exists.
    if (mTempAttrRefsVTable != null) {
      String[] attrNames = attrsForRedecl.toArray(new String[attrsForRedecl.size()]);
      for (String attrName : attrNames) {
        ViewAttributeDefImpl ad = (ViewAttributeDefImpl) getAttrDefFromVTable(attrName);
        if (ad.getDef() != this || ad.getEntityReference() != null && ad.getEntityReference().getParent() != this) {
          ViewAttributeDefImpl newAttr = new ViewAttributeDefImpl();
          newAttr.cloneAttribute(ad);
          newAttr.setParent((EntityReference) mTempEOInfoRefsVTable.get(ad.getEntityReference().getName()));
          newAttr.setDef(this);
          putAttrDefInVTable(newAttr);
        }
      }
    }
  }

  /** Called by <code>resolveDef</code> to complete the ViewDef's definition.
   */
  void resolveDefInternal() {
    // Bit 1 marks the def as resolved, so a second call does nothing. Bit 8 is held only while
    // this method runs and is cleared again at the end.
    if ((mDefResolved&1) == 1) {
      return;
    }
    mDefResolved |= 8;
    int size  = (mTempEOInfoRefsVTable!=null) ? 
                   mTempEOInfoRefsVTable.size() : 0;
    if(size > 0) {
      setEntityReferences(getEntityReferencesFromVTable());
    }
    size = (mTempAttrRefsVTable!=null) ? 
                   mTempAttrRefsVTable.size() : 0;

    // this is to make sure that mAttrRefs have the right ordering for qry result set.
    if(size > 0) {
      // mAttrRefs is rebuilt from the vtable so that each position matches the attribute's index,
      // which is the column order of the query result. Every index must be below the number of
      // vtable entries, because the list is sized to that count.
      mAttrRefs.clear();
      JboEnvUtil.setSizeInArrayList(mAttrRefs, mTempAttrRefsVTable.size());
      Iterator en = mTempAttrRefsVTable.keySet().iterator();
      EntityReference eRef=null, eRefPrimary = getEntityReference(0);
      while(en.hasNext()) {
        ViewAttributeDefImpl ad = (ViewAttributeDefImpl)getAttrDefFromVTable((String)en.next());
        eRef = ad.getEntityReference();
        // Key attributes of the primary entity usage (usage 0) are always forced into the select
        // list.
        if (eRef != null && eRef == eRefPrimary && ad.isPrimaryKey()) {
          ad.setSelected(true);
        }
        // must make sure that attributes have a proper eoRef allocated.
        if(eRef != null) {
          // tolerate broken defs by fixing up invalid eRef links as needed.
          RowReference eRef1 = getRowRefFromVTable(eRef.getName());
          // The attribute points at a usage object other than the one registered under the same
          // name in this def. It is re-registered with the registered usage.
          if(eRef != eRef1) {
            if(MetaObjectManager.getSingleton().isDupBaseDef()) {
              // In dup-base-def mode a fresh attribute is created on the registered usage, and
              // that new attribute is the one stored in mAttrRefs below.
              ad = eRef1.createAndRegViewAttribute(ad.getName(), ad.getAliasName(), ad.getAttributeDefImpl(), ad.getIndex(), 
                                                   ad.getAttrLoad(), ad.getJavaType(), ad.isDiscrColumn(), ad.getDefaultValue(),
                                                   ad.mTransientExpressionDef, ad.mRecalcExpressionDef, this);
            } else {
              eRef1.registerViewAttribute(ad, this);
            }
          }
        }
        // Attributes with collection storage must have a Serializable Java type. Otherwise
        // resolution fails with error 25105.
        if (AttributeDef.AttributeStorageEnum.collection ==
            ad.getAttributeStorage() &&
            ! Serializable.class.isAssignableFrom(ad.getJavaType())) {
            throw new PersistenceException("25105", 
                                           new Object[] { ad.getName(), getName(), ad.getJavaType()});
          }
       
        // each attribute goes into the position given by its index.
        mAttrRefs.set((int) ad.getIndex(), ad);
      }    
    }

    resolveAttrs();
    resolveKeys();

    // The primary entity is switched on for the business editor only while its own setting is
    // unset (-1). An explicit setting on the entity is left alone.
    if(isPublishToBusinessEditor()) {
      EntityReference eRefPrimary = getEntityReference(0);
      if (eRefPrimary != null) {
        EntityDefImpl eDefPrimary = eRefPrimary.getEntityDef();
        if (eDefPrimary.getPublishToBusinessEditorValue() == -1) {
          eDefPrimary.setPublishToBusinessEditor(true);
        }
      }
    }
    
    mDefResolved &= ~8;
    mDefResolved |= 1;  
    // remember the index settings reached so far as the inherited ones.
    mNumInheritedAttrs = mTempAttrIndex;
    mNumInheritedERefs = mRefIndex;
    resolveKeyAttrsForSIMode();
  }
  private EntityReference[] getEntityReferencesFromVTable() {
    int numEoRefs = mTempEOInfoRefsVTable != null ? mTempEOInfoRefsVTable.size() : 0;
    // A view with no entity usages has no reference array, and null is returned.
    if (numEoRefs == 0) {
      // If this is not an ER View then return null
      return null;
    }
    // Each usage goes into the slot given by its order index. Order indexes must therefore be
    // unique and run from 0 to size-1, or slots stay null or the store goes out of bounds.
    EntityReference erArray[] = new EntityReference[numEoRefs];
    
    Iterator en = mTempEOInfoRefsVTable.keySet().iterator();
    EntityReference temp = null;
    while (en.hasNext()) {
      temp = (EntityReference)getRowRefFromVTable((String) en.next());
      erArray[temp.getOrderIndex()] = temp;
    }
    return erArray;
  }

  private List<ViewAttributeDefImpl> loadAttributes(DefElement xmlElement, BaseDefLoadType loadingBaseDef, boolean viewDefIsLoadBase) {
    ArrayList adRefStrs = xmlElement.getChildrenList("ViewAttribute");
    List<ViewAttributeDefImpl> fromCustAttrs = null;
    for (int i = 0; i < adRefStrs.size(); i++) {
      DefElement elem = (DefElement) adRefStrs.get(i);
      ViewAttributeDefImpl attrDef = ViewAttributeDefImpl.loadFromXML(elem,this);

      // Any attribute loaded from a base def, by any load type, is marked as inherited.
      if (loadingBaseDef != BaseDefLoadType.NO_BASE_DEF ) {
        attrDef.setInherited(true);
        
      }
      // The property map is set again so that it is re-read now that the inherited flag is set.
      if (loadingBaseDef == BaseDefLoadType.FROM_CONSTRUCTOR || loadingBaseDef == BaseDefLoadType.FROM_CONS_BASE_DEF) {
        // force re-load as we have just set the inherited flag.
        attrDef.setPropertyMap(attrDef.getPropertyMap());
      }
      // Attributes that come from a customization are kept out of the vtable and handed back to
      // the caller. The result is null when there are none. The list capacity is the number of
      // elements still left, for example 3 when i is 7 of 10.
      if (attrDef.isFromCustomization()) {
        if (fromCustAttrs == null) {
          fromCustAttrs = new ArrayList<ViewAttributeDefImpl>(adRefStrs.size() - i);
        }
        fromCustAttrs.add(attrDef);
      } else {
        putAttrDefInVTable(attrDef);
      }
    }
    loadPDefAttributes(xmlElement);
    return fromCustAttrs;
  }

  /** Returns a unique integer index for the attribute to be used 
   * as its location in the attribute list of this view def.
   * If an attributeName is redeclared then it re-uses the same index. 
   * @return Returns the allocated free index
   * @param attrName the name of the attribute being added.
   */
  int calcAttrIndex(String attrName) {
    AttributeDefImpl superAttr = getAttrDefFromVTable(attrName);
    int index;
    // A name already in the vtable keeps its index. For example, with 5 inherited attributes,
    // redeclaring one at index 2 reuses 2. A new name takes mTempAttrIndex, say 7, and advances it
    // to 8.
    if (superAttr != null) {
      // only attributes added to this def after the inherited ones clash.
      RowDef superOwner = superAttr.getDef();
      if(superOwner == this) {
          // Re-adding a name this def itself added after resolution (index 6 when 5 are inherited)
          // throws 131, unless 323 compatibility is on. Attributes owned by another def are never
          // rejected here.
          if(superAttr.getIndex() >= mNumInheritedAttrs && !MetaObjectManager.getSingleton().is323Compatible()) {
            throw new NameClashException(131, attrName);
          }
      }
      index = superAttr.getIndex();
    } else {
      index = mTempAttrIndex++;
    }
    return index;
  }

   /**
    * Adds all attributes of the given entity usage to this view def.
    * @param entityUsageName 
    */   
  public void addAllEntityAttributes(String entityUsageName) 
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    // When an edit object exists, the change is forwarded to it and this def is left unchanged.
    // The same pattern is used in the other add methods.
    if(pEdit != null) {
      pEdit.addAllEntityAttributes(entityUsageName);
      return;
    }
    
    addAllRowAttributes(entityUsageName);
  }
  
  /**
   * Adds a view link accessor for the many-to-many end of the view link.
   * @param accName         the name of the attribute
   * @param viewLinkName    the name of the ViewLink that defines the rowset accessor
   * @param javaType        the java type of the accessor
   * @return Returns the view attribute def/reference allocated for the view link accessor
   */
  public ViewAttributeDefImpl addViewLinkAccessor(String accName, String viewLinkName,Class javaType, AssociationDefBase.IntersectExpandEnd iEEnd) 
  {
    // The many-to-many end name derived from the view link and end is used as the view link name.
    return addViewLinkAccessor(accName, AssociationDefBase.getManyToManyEndName(viewLinkName, iEEnd), javaType);
  }


  public ViewAttributeDefImpl addViewLinkAccessor(String accName, String viewLinkName, Class javaType) 
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if(pEdit != null) {
      return pEdit.addViewLinkAccessor(accName,viewLinkName,javaType);
    }
    return addViewLinkAccessor(accName,viewLinkName,javaType,false);
  }

  public ViewAttributeDefImpl addViewLinkAccessor(String accName, String viewLinkName, Class javaType, boolean isReversed, AssociationDefBase.IntersectExpandEnd iEEnd) 
  {
    return addViewLinkAccessor(accName, AssociationDefBase.getManyToManyEndName(viewLinkName, iEEnd), javaType, isReversed);
  }

  public ViewAttributeDefImpl addViewLinkAccessor(String accName, String viewLinkName, Class javaType, boolean isReversed) 
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if(pEdit != null) {
      return pEdit.addViewLinkAccessor(accName,viewLinkName,javaType,isReversed);
    }
    TempViewLinkAccr accessorInfo = new TempViewLinkAccr();
    accessorInfo.mName = accName.intern();
    accessorInfo.mViewLinkName = viewLinkName;
    accessorInfo.mType = javaType.getName();
    accessorInfo.mReversed = isReversed;
    // The map is keyed by accessor name. The list keeps the order in which accessors were added.
    mViewLinkAccessors.put(accName, accessorInfo);
    mViewLinkAccessorList.add(accName);
    // Indexing happens after registration, and the accessor becomes an ordinary view attribute
    // with no alias, entity usage or default.
    int index = calcAttrIndex(accName); 
      
    // Create view attribute for this view link accessor name
    ViewAttributeDefImpl attrDef =
      new ViewAttributeDefImpl(accName, null /* alias name */, null, index, (byte)0,
                               javaType, false /* discriminatorCol */, null /* defaultValue */,this, null);
    putAttrDefInVTable(attrDef);

    // The attribute set has changed, so the def must be resolved again.
    resetDefResolved();
    return attrDef;
  }

   /**
    * Adds an attribute to the view def based on an entity attribute.
    * @param attrName The name of the attribute
    * @param entityUsageName the name of the entity usage (entity reference)
    * @param entityAttrName the name of the attribute within the entity def.
    * @return Returns the view attribute def allocated.
    */
  public AttributeDefImpl addCustomEntityAttribute(String attrName, String entityUsageName, 
                                                   String entityAttrName, boolean isPersistent) 
  {
     return addEntityAttribute(attrName, entityUsageName, entityAttrName, isPersistent);
  }

   /**
    * Adds an attribute to the view def based on an entity attribute.
    * @param attrName The name of the attribute
    * @param entityUsageName the name of the entity usage (entity reference)
    * @param entityAttrName the name of the attribute within the entity def.
    * @return Returns the view attribute def allocated.
    */
  public AttributeDefImpl addEntityAttribute(String attrName, String entityUsageName, 
                                             String entityAttrName, boolean isPersistent) 
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if(pEdit != null) {
      return pEdit.addEntityAttribute(attrName, entityUsageName, entityAttrName, isPersistent);
    }
    // An updateable flag of -1 means the entity attribute's own flag is used later.
    return addEntityAttribute(attrName, entityUsageName, entityAttrName, (byte)-1, true, isPersistent);
  }

  @Concealed
  public AttributeDefImpl addEntityAttribute(String attrName, String entityUsageName, 
                                             String entityAttrName, byte updateable, 
                                             boolean isQueriable, boolean isPersistent) 
  { 
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if(pEdit != null) {
      return pEdit.addEntityAttribute(attrName, entityUsageName, entityAttrName, updateable,
                                      isQueriable, isPersistent);
    }

    if (!JboNameUtil.isNameValid(attrName)) {
      throw new InvalidObjNameException(31, attrName);
    }

    return doAddEntityAttribute(attrName, entityUsageName, entityAttrName, 
                                null, false, (byte)0, updateable, isPersistent ? 1 : 0,
                                -1, isQueriable, false, null, null, null, 
                                null, null, null);
  }

  ViewAttributeDefImpl doAddEntityAttribute(String attrName, 
                                          String entityUsageName, 
                                          String entityAttrName, String attrAlias,
                                          boolean isFromCustomization, 
                                          byte attrLoad, byte updateable, 
                                          int isPersistentFlag, int isSelectedFlag, 
                                          boolean isQueriable, boolean isDiscriminator, 
                                          Object defaultValue, 
                                          String columnName, 
                                          String lovName, String lovFinder,
                                          ExpressionDef transExprDef, ExpressionDef recalcExprDef) 
  {
    int index;
    if (isFromCustomization) {
      // Customization attributes get index -1 and are never put in the vtable below.
      index = -1; // customization attributes get no index here
    } else {
      index = calcAttrIndex(attrName);
    }

    if (entityUsageName == null || entityUsageName.length() == 0) {
      throw new InvalidObjNameException(126, entityUsageName);
    }

    if (entityAttrName == null || entityAttrName.length() == 0) {
      throw new PersistenceException("26010", 
                                     new String[] { getName(), entityAttrName });
    }

     RowReference eRef = getRowRefFromVTable(entityUsageName);    
     if (eRef == null) {
       throw new NoObjException(126, entityUsageName);
     }

     // The entity attribute is looked up first among the regular attributes, then among the raw
     // attribute defs, and last in the entity's persistence def. The persistence def is read only
     // when the def scope is non-zero. If none of these finds it, error 26010 is thrown.
     AttributeDefImpl ad  = (AttributeDefImpl)eRef.getRowDef().lookupAttributeDef(entityAttrName);
     // search through raw attributes too.
     if (ad == null) {
       AttributeDef[] rawAttrDefs = eRef.getRowDef().getRawAttributeDefs(false);
       if (rawAttrDefs != null){
         for (int j = 0; j < rawAttrDefs.length; j++) {
           if(entityAttrName.equals(rawAttrDefs[j].getName())){
             ad = (AttributeDefImpl)rawAttrDefs[j];
             break;
           }
         }
       }
     }
     PDefRow pDefRow = null;
     if(ad == null) {
       // fetch entity's pers def on demand
       if(getDefScope() != 0 && pDefRow == null) {
         pDefRow = (PDefRow)eRef.getRowDef().getPersDefNoUpdateCheck();        
       }
       if(pDefRow != null) {
         // This is a view attribute based on a runtime entity attribute.
         ad = (AttributeDefImpl)pDefRow.lookupAttributeDef(entityAttrName);
       }
       if(ad == null) {
         throw new PersistenceException("26010", 
                                        new String[] { getName(), entityAttrName });
       }      
     }
     // if isSelected not set, base this off the entity attr's setting.     
     boolean isSelected = true;     
     // isSelectedFlag -1 takes the entity attribute's setting, 0 means not selected, and any other
     // value means selected.
     if (isSelectedFlag == -1) {       
       isSelected = ad.isSelected();     
     } else if (isSelectedFlag == 0) {       
       isSelected = false;     
     }     
     
     if(updateable == -1) {
       updateable = ad.getUpdateableFlag();
     } 
     
     // Kind 1 is the SQL expression kind that addViewAttribute assigns. Such attributes are always
     // non-persistent, whatever flag was passed.
     if(ad != null && ad.getAttributeKind() == 1) {
       isPersistentFlag = 0;
     }
     ViewAttributeDefImpl adRef = eRef.createAndRegViewAttribute(attrName, attrAlias, ad, index, attrLoad, 
                                                                 ad.getJavaType(), isDiscriminator, defaultValue, 
                                                                 null, null, this);
     adRef.setFromCustomization(isFromCustomization);
     adRef.finishInit(updateable, transExprDef, recalcExprDef, isPersistentFlag, 
                      isSelected, isQueriable, columnName, lovName, lovFinder);
     // if the underlying EO attribute is a pk make this attribute as pk as well.
     adRef.setPrimaryKey(ad.isPrimaryKey());
     // Only non-customization attributes enter the vtable, which matches the -1 index given above.
     if(!isFromCustomization) {
       putAttrDefInVTable(adRef);
     }
     
     resetDefResolved();
     return adRef;
  }
  public AttributeDefImpl addRowSetViewAttribute(String attrName, String expression, Class javaType) 
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if(pEdit != null) {
      return pEdit.addRowSetViewAttribute(attrName,expression,javaType);
    }
    
    AttributeDefImpl newAttr = addViewAttribute(attrName,expression,javaType);
    // A type that cannot be assigned to RowSet only produces a warning, and only with diagnostics
    // on. The attribute is still added as kind 7.
    if(Diagnostic.isOn() && !RowSet.class.isAssignableFrom(javaType)) {
      Diagnostic.println("Warning! Adding RowSet attribute:"+attrName+", with type not compatible with RowSet.");
    }
    newAttr.setAttributeKind((byte)7);
    return newAttr;
  }
  
  /**
   * Adds an attribute to the view. If an expression is given, the attribute
   * is based on that SQL expression.
   * @param attrName The name of the attribute to define
   * @param expression The expression that defines the SQL attribute. If
   *     this is Non-SQL attribute, expression is null
   * @param javaType    the java type of the attribute to add.  
   * @return Returns the view attribute def allocated.
   */
  public AttributeDefImpl addViewAttribute(String attrName, String expression, Class javaType) 
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if(pEdit != null) {
      return pEdit.addViewAttribute(attrName,expression,javaType);
    }

    int index     = calcAttrIndex(attrName);
    
    // The index is computed before interning. Lookup is by name value, so interning does not
    // change the result.
    attrName = attrName.intern();
    ViewAttributeDefImpl adRef = createAttributeDef();
                          
    adRef.setName(attrName);
    adRef.setAliasName(attrName);
    adRef.setDef(this);
    adRef.setParent(this);
    adRef.setJavaType(javaType);
    adRef.setIndex(index);
    adRef.setSQLType(JboTypeMap.javaTypeToSQLTypeId(javaType.getName()));
    adRef.setUpdateableFlag((byte)2);
    // With an expression the attribute is SQL-based (kind 1), and the expression is stored as its
    // column name. Without one it gets kind 3.
    if(expression != null) {
       adRef.setAttributeKind((byte)1);
       adRef.setColumnName(expression);
    }
    else        
      adRef.setAttributeKind((byte)3);
    
    putAttrDefInVTable(adRef);
    
    resetDefResolved();
    return adRef;
  }

   /**
    * Adds an entity usage referencing an entity definition to the view definition.
    * @param ent the entity definition to reference.
    * @param id the name of the entity usage.
    */
  public void addEntityUsage(String id, String ent, boolean reference_only,
                             String forAssocName, String forViewLinkName, String srcEntityUsageName) 
  {
     checkEditable();
     ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
     if(pEdit != null) {
      pEdit.addEntityUsage(id, ent, reference_only,forAssocName,forViewLinkName,srcEntityUsageName);
      return;
     }

     addEntityUsage(id,ent,reference_only,false,forAssocName,forViewLinkName,srcEntityUsageName);
  }

   /**
    * Adds an entity usage referencing an entity definition to the view definition.
    * A usage that is not read-only takes part in deletes.
    * @param ent the entity definition to reference.
    * @param id the name of the entity usage.
    */
  public void addEntityUsage(String id, String ent, boolean reference_only,
                               boolean readOnly, String forAssocName, 
                               String forViewLinkName, String srcEntityUsageName) 
  {
     checkEditable();
     ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
     if(pEdit != null) {
      pEdit.addEntityUsage(id, ent, reference_only, readOnly, forAssocName,
                           forViewLinkName,srcEntityUsageName);
      return;
     }

     // Non-read-only usages take part in deletes. The join type is 0, and the usage is not loaded
     // from a base def.
     doAddRowReference(id,ent,null,reference_only,readOnly,!readOnly,forAssocName, forViewLinkName, srcEntityUsageName,0,false,null,null,BaseDefLoadType.NO_BASE_DEF); 
  }

   /**
    * Adds an entity usage referencing an entity definition to the view definition,
    * with the given join type.
    * @param ent the entity definition to reference.
    * @param id the name of the entity usage.
    */
  public void addEntityUsage(String id, String ent, boolean reference_only,
                             boolean readOnly, boolean deleteParticipant, 
                             String forAssocName, String forViewLinkName, 
                             String srcEntityUsageName, String viewLinkJoinType) 
  {
     checkEditable();
     ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
     if(pEdit != null) {
       pEdit.addEntityUsage(id, ent, reference_only, readOnly, deleteParticipant,
                            forAssocName, forViewLinkName, srcEntityUsageName, 
                            viewLinkJoinType);
      return;
     }

     // The view link join type string is converted by RowReference.getJoinType before the usage is
     // added.
     doAddRowReference(id,ent,null,reference_only,readOnly,deleteParticipant,forAssocName, forViewLinkName, srcEntityUsageName,RowReference.getJoinType(viewLinkJoinType),false,null,null,BaseDefLoadType.NO_BASE_DEF); 
  }
}
