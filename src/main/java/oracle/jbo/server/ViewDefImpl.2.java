package oracle.jbo.server;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.binding.BindingPermissionDef;
import oracle.jbo.AttributeDef;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.DataSecurityProvider;
import oracle.jbo.NoDefException;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewDef;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.server.security.DataSecurityProviderManager;

/**
 * View definition built from entity usages, view attribute refs and association refs. Until the
 * attribute refs are held in mAttrRefs, lookups are answered from the temporary tables.
 */
@CodeSharingSafe("StaticInitializer")
public class ViewDefImpl extends RowDef implements StructureDef, ViewCriteriaResolver, ViewDef, ViewCriteriaManagerOwner, CategoryManagerOwner, ViewCriteriaClauseBuilder, CustomizableViewDef {
  private static DataSecurityProviderManager mDataSecurityMgr               = null;
  private static final ADFLogger mLogger;

  private boolean mIsComposite             = false;
  private boolean mIsCompVOBaseViewQueriesInlined
                                            = false;
  private boolean mHasCustomizableEORefs   = false;

  private EntityReference[] mEOInfoRefs;  // Entity usages ordered as declared
  private EntityReference[]       mEORefsParentOrder;  // ordered so that parents appear before children
  ViewAttributeDefImpl[] mEORefAttrs        = null;  // list of attrs that refer to entity usages
  boolean               mEOHasDiscrColumns  = false; // denormalized flag indicating if any entity attrs have discriminator columns
  private AttributeDefImpl[]       mEntityDiscrColumns = null; // Array of discriminator AttributeDefImpls

  private int                     mDupBaseDef = 0;
  private ArrayList               mKeyAttrs = null;

  ArrayList mAttrRefs = new ArrayList(20);         // View Att Refs
  private HashMap<String,
                  AttributeDef>   mEntAttrMap;      // Lookup Map for Ent Attr Defs

  AssociationReference[] mEOAssocRefs = null;

  private String mQueryStr                 = null;

  // Temporary tables of entity usages and view attribute refs that are
  // looked up here until the attribute refs are held in mAttrRefs.
  private HashMap mTempEOInfoRefsVTable             = null;
  private HashMap mTempAttrRefsVTable             = null;


  @Override
  void setInheritPolicyValue(InheritPolicy v) {
    super.setInheritPolicyValue(v);
    // if we revert to a strict policy, undo dirty flag so this base does
    // not affect the save of the subclass
    if (v == InheritPolicy.Strict) setDirty(false);
  }

  @Override
  boolean useDefCustomizer() {
    // A customizer is also used when the entity usages of this definition
    // are customizable, so that their custom classes can be found from here.
    return (super.useDefCustomizer() || (getDefScope() == 0 &&
                                         !isNew() && mHasCustomizableEORefs));
  }

  /**
   * return the defined API customizers up the inheritance hierarchy
   */
  @Override
  public MetaObject lookupDefCustomizer() {
    MetaObject defCustomizer = super.lookupDefCustomizer();
    // Entity usages are searched only when nothing up the hierarchy supplies a customizer. The
    // first entity def with a customizer is enough to create one here.
    if (defCustomizer == null && mHasCustomizableEORefs && mEOInfoRefs != null) {
      // check if entity def has a customized class and if so force the viewdef
      // to participate in customization as well.
      for (int j=0; j < mEOInfoRefs.length; j++) {
        EntityReference entRef = mEOInfoRefs[j];
        EntityDefImpl entDef = entRef.getEntityDef();
        if (entDef.lookupDefCustomizer() != null) {
          defCustomizer = createDefCustomizer(getFullName());
          break;
        }
      }
    }

    return defCustomizer;
  }
  
  /**
   * Given a view def name, find the viewdef then return the max attr const
   * associated with that viewdef. Remember the view def can be a subdef so it
   * is important to use the constants associated with the latest high water 
   * mark for the entire subdef tree.
   */
  public static int getMaxAttrConst(String viewDefName) {
    if (viewDefName != null) {
      ViewDefImpl voDef = (viewDefName != null) ? findDefObjectNoSub(viewDefName) : null;
      if (voDef != null) {
        // High water mark is the attr count
        return voDef.doGetAttributeCount();
      }
    }
    return 0;
  }

  public boolean isComposite() {
    // When an edit object exists, reads and writes go to it instead of this instance. The same
    // pattern is used throughout this class.
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.isComposite();
    }
    return mIsComposite;
  }

  /**
  * Indicates that this view object definition is marked as a duplicate of
  * its base definition.
  */
  public boolean isDupBaseDef() {
    ViewDefImpl pEdit = (ViewDefImpl) getEditObject();

    if (pEdit != null) {
      return pEdit.isDupBaseDef();
    }
    // if there is a value for mDupBaseDef
    return (mDupBaseDef & 0xFFF) != 0;
  }

  public void setDupBaseDef(boolean val) {
    // Editability is checked before delegating, so a non-editable definition throws even if it has
    // an edit object.
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
    if (pEdit != null) {
      pEdit.setDupBaseDef(val);
      return;
    }
    setScalarDirty(11, true);
    // Only bit 0 is changed, and only when it differs from val. Because bit 0 is known to be set
    // in the else branch, the XOR clears it. The dirty mark is set even when nothing changes.
    if (val == true && ((mDupBaseDef&1) == 0)) {
      mDupBaseDef |= 1;
    } else if (val == false && ((mDupBaseDef&1) != 0)) {
      mDupBaseDef ^= 1;
    }
  }
  
  protected AttributeDefImpl[] getAttributeDefImpls() {
    resolveDefObject();

    // Process Accessors
    processAccessors();
    
    return(ViewAttributeDefImpl[])mAttrRefs.toArray(new ViewAttributeDefImpl[mAttrRefs.size()]);
  }

  @Override
  public AttributeDef[] getAttributeDefs() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.getAttributeDefs();
    // Until bit 2 of mDefResolved is set, raw definitions are returned without processing
    // accessors.
    return ((mDefResolved & 2) != 2) ? getRawAttributeDefs(false) : getAttributeDefImpls(); 
  } 
  
  AttributeDef[] getAttributeDefsIncludingPDefAttrs() {       
    AttributeDef[] attrs = getAttributeDefs();
    AttributeDef[] attrsWithPDefAttrs = attrs;
    PDefRow pdef = (PDefRow) (Object) getPersDefNoUpdateCheck();
    if (pdef != null) {
      AttributeDef[] pDefAttrs = pdef.getAttributeDefs2();
      if (pDefAttrs != null && pDefAttrs.length > 0) {
        // View attributes come first and persistent definition attributes follow. For example, 5
        // plus 2 gives 7, with the extra two at indices 5 and 6. When there are none, the original
        // array is returned unchanged.
        attrsWithPDefAttrs = new AttributeDef[attrs.length + pDefAttrs.length];
        System.arraycopy(attrs, 0, attrsWithPDefAttrs, 0, attrs.length);
        System.arraycopy(pDefAttrs, 0, attrsWithPDefAttrs, attrs.length, pDefAttrs.length);
      }
    }
    return attrsWithPDefAttrs;
  }

  @Override
  public AttributeDef[] getRawAttributeDefs(boolean procAccessors) {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.getRawAttributeDefs(procAccessors);

    // Raw definitions come from the temporary table while attribute refs are not yet held, or
    // whenever bit 2 of mDefResolved is unset. If the definition is unresolved and there is no
    // table, an empty array is returned.
    if (((mAttrRefs == null || mAttrRefs.size() == 0) &&
         (mTempAttrRefsVTable != null && mTempAttrRefsVTable.size() > 0)) ||
        (mDefResolved & 2) != 2) {
        AttributeDefImpl[] adArray = null;                        
        if (mTempAttrRefsVTable != null) {
            adArray = new AttributeDefImpl[mTempAttrRefsVTable.size()];
            for (Iterator e = mTempAttrRefsVTable.keySet().iterator(); e.hasNext(); ) {
                    String attrName = (String)e.next();    
                    AttributeDefImpl ad  = getAttrDefFromVTable(attrName);
                    // Each definition is stored at its own index. The indices must run from 0 to
                    // size-1 with no gaps or repeats. A larger index throws, and a gap leaves a
                    // null slot.
                    adArray[ad.getIndex()] = ad;
                }
            return adArray;
        }        
        return new AttributeDefImpl[0];    
    }    
    if (procAccessors) processAccessors();
    return(ViewAttributeDefImpl[])mAttrRefs.toArray(new ViewAttributeDefImpl[mAttrRefs.size()]);
  }

  public void checkStructWithOld() {
    getPersDef();
  }

  @Override
  public AttributeDef findAttributeDef(String attrName) {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.findAttributeDef(attrName);

    AttributeDef attrDef = lookupAttributeDef(attrName);
    if (attrDef != null) {
      return attrDef;
    }

    // Unlike lookupAttributeDef, which returns null, this throws when the name is unknown.
    NoDefException nde = new NoDefException(131, attrName, getName());
    nde.setSource(this);
    throw nde;
  }

  public AttributeDef findAttrDefByEntAttrDef(AttributeDef entAttrDef) {

    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.findAttrDefByEntAttrDef(entAttrDef);

    // Lookup is by the full name of the root base entity attribute;
    // the lookup map is preloaded on first use
    if (mEntAttrMap == null) {
      int attrCount = getAttributeCount();
      HashMap<String,AttributeDef> entAttrMap =
        new HashMap<String, AttributeDef>(attrCount*3);
      for (int i=0; i<attrCount; i++) {
        ViewAttributeDefImpl viewAttrDef =
          (ViewAttributeDefImpl)getAttributeDef(i);
        AttributeDefImpl eAttrDef =
          viewAttrDef.getEntityAttributeDef();
        if (eAttrDef != null) {
          while (eAttrDef.getBaseDefObject()!=null) {
            eAttrDef = (AttributeDefImpl)
              eAttrDef.getBaseDefObject();
          }
          // The key is the root base attribute's full name, so several view attributes mapped to
          // one entity attribute collapse into one entry and the last one wins. Nothing shown here
          // resets the map, so it reflects the attributes present on first use.
          entAttrMap.put(eAttrDef.getFullName(), viewAttrDef);
        }
      }
      mEntAttrMap = entAttrMap;
    }

    // The argument must be an AttributeDefImpl. Walking to its root lets an attribute of a derived
    // entity find the view attribute that was keyed by the base attribute.
    AttributeDefImpl qAttrDef = (AttributeDefImpl)entAttrDef;
    while (qAttrDef.getBaseDefObject()!=null) {
      qAttrDef = (AttributeDefImpl) qAttrDef.getBaseDefObject();
    }

    // Lookup using full name
    return mEntAttrMap.get(qAttrDef.getFullName());
  }

  /**
   * Converts a string name to an enum instance representing a view object
   * trigger type.
   */
    Enum lookupTriggerType(String tr) {
        // Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for null.
        return VOTriggerType.valueOf(tr);
    }

  @Override
  public AttributeDef lookupAttributeDef(String attrName) {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.lookupAttributeDef(attrName);
    }

    // checkForFailedAccessor will throw an exception if there is a failed accessor that
    // corresponds to attrName
    return checkForFailedAccessor(lookupRawAttributeDef(attrName, true));
  }
  public AttributeDef lookupRawAttributeDef(String attrName, boolean procAccessors) {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.lookupRawAttributeDef(attrName, procAccessors);

    if (((mAttrRefs == null || mAttrRefs.size() == 0) &&
         (mTempAttrRefsVTable != null && mTempAttrRefsVTable.size() > 0))) {
        return getAttrDefFromVTable(attrName);
    }
    // Accessors are processed only when requested and once bit 2 of mDefResolved is set.
    if (procAccessors && (mDefResolved & 2) == 2) {
      processAccessors();
    }
    // The identity comparison below only matches because this argument is interned. Removing the
    // intern makes lookups fail for names built at runtime.
    attrName = attrName.intern();

    // attribute names are interned, so compare by identity
    for (int i=0; i < mAttrRefs.size(); i++) {
      if (((ViewAttributeDefImpl)mAttrRefs.get(i)).getName() == (attrName)) {
        return (AttributeDef)mAttrRefs.get(i);
      }
    }
    return null;
  }
  @Override
  public int getAttributeIndexOf(String name) {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.getAttributeIndexOf(name);

    int retVal = super.getAttributeIndexOf(name);
    // The failed-accessor check runs only once bit 4 of mDefResolved is set and the name is found.
    // It throws rather than returning the index.
    if ((mDefResolved & 4) == 4 && retVal >=0) {
      // now check if there is a failed accessor that matches this attribute index
      checkForFailedAccessor(lookupAttributeDef(name));
    }
    return retVal;

  }

  void setViewAttributeDefImpls(ViewAttributeDefImpl[] attrRefs) {
    // Existing refs are dropped before the new ones are copied in, and then the definition is
    // resolved again.
    mAttrRefs.clear();
    for (int i=0; i < attrRefs.length; i++) {
      mAttrRefs.add(attrRefs[i]);
    }
    resolveDefObject();
  }
  void setViewAttributeDefImpls(ArrayList attrRefs) {
    // The list is kept by reference, not copied, so later changes by the caller change this
    // definition's attributes.
    mAttrRefs = attrRefs;
    resolveDefObject();
  }

  /**
   * Returns the array of entity usages participating in this view object
   * definition
   *
   * @return array of EntityReference objects
   */
  public EntityReference[] getEntityUsages() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.getEntityUsages();
    // While the temporary table exists, it takes precedence over the stored usages.
    if (mTempEOInfoRefsVTable != null) return getEntityReferencesFromVTable();
    return mEOInfoRefs;
  }

  /**
   * Returns the array of entity references for this view object definition.
   *
   * @return array of EntityReference objects
   */
  protected EntityReference[] getEntityReferences() {
    return getEntityUsages();
  }

  /**
   * Returns the list of entity usages that contribute to the construction of
   * the dependent attributes.  If the attrDefs array is null
   * then this method will return the full list of entity usages.
   *
   * @param attrDefs array of attribute defs potentially containing entity usage attributes
   * @return array of EntityReference objects for the passed in attributes
   */
  protected EntityReference[] getEntityReferences(AttributeDef[] attrDefs) {
    if (attrDefs == null)
      return getEntityReferences();

    return QueryUtil.getEntityReferencesForAttrs(attrDefs, null, null, this, this);
  }

  public EntityReference[] getEntityRefsParentOrder() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.getEntityRefsParentOrder();
    processEntityAssociations();
    return mEORefsParentOrder;
  }

  /**
   * Indicates if this viewobject definition will manage rows by key. The
   * algorithm for determination of manual row key management being to first
   * determine if there are entity usages. If there are no entity usages, then
   * whether or not the view object has key attributes.
   * @return true if the view needs a keyed rowset to manage row identity,
   *         otherwise false.
   */
  public boolean isManageRowsByKey() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.isManageRowsByKey();

    // Any entity usage is enough, because setEntityReferences never stores an empty array. Without
    // usages, at least one key attribute is required.
    return (mEOInfoRefs != null || (mKeyAttrs != null && mKeyAttrs.size() > 0));
  }
  /**
   * Convenience for getting an EntityUsage using its name attribute.
   * @param name rowref alias for the usage to return
   * @return matching EntityUsage object or null if not found
   */
  public EntityReference getEntityUsage(String name) {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.getEntityUsage(name);
    return getEntityReference(name);
  }

  public EntityReference getEntityReference(String name) {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.getEntityReference(name);

    if (mTempEOInfoRefsVTable != null) return (EntityReference)getRowRefFromVTable(name);

    if (mEOInfoRefs != null) {
      for (int i = 0; i < mEOInfoRefs.length; i++) {
        EntityReference er = mEOInfoRefs[i];
        // Names are matched ignoring case, and the first match wins.
        if (er.getName().equalsIgnoreCase(name)) {
          return er;
        }
      }
    }
    
    return null;
  }

  protected EntityReference getEntityReference(int index) {
    if (index >= 0 && mEOInfoRefs != null &&
        index < mEOInfoRefs.length) {
      // An out-of-range index returns null instead of throwing.
      return mEOInfoRefs[index];
    }

    // -ve index means entity is not in View Object's Usage Array
    return null;
  }
  void setEntityReferences(EntityReference[] eoInfoRefs) {
    // Null or empty input leaves the usages null. This is why a non-null array always has at least
    // one entry.
    mEOInfoRefs = null;
    if (eoInfoRefs!=null && eoInfoRefs.length>0) {
      mEOInfoRefs = new EntityReference[eoInfoRefs.length];
      for (int i=0; i < eoInfoRefs.length; i++) {
        EntityReference eRef = eoInfoRefs[i];
        // An unset order index, which is negative, becomes the declared position. An index that is
        // already set is kept.
        if (eRef.getOrderIndex() < 0) eRef.setOrderIndex(i);
        mEOInfoRefs[i] = eRef;
        eRef.setParent(this);
        if (eRef.hasDiscrColumns()) {
          // This flag is only ever raised here, never cleared, so a true value from an earlier
          // call survives.
          mEOHasDiscrColumns = true;
        }
      }
    }

    // Parent order starts out as the same array as declared order.
    mEORefsParentOrder = mEOInfoRefs;
  }

  ViewAttributeDefImpl[] getEntityReferenceAttributes() {
    processEntityAssociations();
    return mEORefAttrs;
  }

  AssociationReference[] getAssociationReferences() {
    processEntityAssociations();
    return mEOAssocRefs;
  }

  /**
   * Returns the collection of association references whose referenced row
   * references are included in the provided set.
   */
  AssociationReference[] getAssociationReferences(List eRefs) {
    // With no filter, or no association refs yet, the full list is returned. That path processes
    // entity associations first. Otherwise an association is kept only when both of its row
    // references are in eRefs.
    if (eRefs==null || eRefs.size()==0 || mEOAssocRefs==null) {
      return getAssociationReferences();
    }
    else {
      ArrayList result = new ArrayList();
      result.ensureCapacity(mEOAssocRefs.length);
      for (int i=0; i<mEOAssocRefs.length; i++) {
        AssociationReference eAssoc = mEOAssocRefs[i];
        if (eAssoc!=null &&
            eRefs.contains(eAssoc.getOtherRowReference()) &&
            eRefs.contains(eAssoc.getRowReference())) {
          result.add(eAssoc);
        }
      }
      return (AssociationReference[]) result.toArray(new AssociationReference[result.size()]);
    }
  }

  void setAssociationReferences(AssociationReference[] assocRefs) {
    mEOAssocRefs = assocRefs;
  }

  protected AttributeDefImpl[] getEntityDiscrColumns() {
    return mEntityDiscrColumns;
  }

  protected void setEntityDiscrColumns(AttributeDefImpl[] entityDiscrCols) {
    mEntityDiscrColumns = entityDiscrCols;
  }

  DataSecurityProvider getDataSecurityProvider(){
    if(mDataSecurityMgr == null){
      // One manager is shared by every view definition and created on first use.
      mDataSecurityMgr=new DataSecurityProviderManager(null);
    }
    return mDataSecurityMgr.getDataSecurityProvider();
  }

  String getSecurityWhereClauses(DBTransactionImpl xtn,
                                 AttributeDef[] attrDefs, AttributeDef[] forcedSelectAttrs,
                                 StructureDef sDef) {

    if (mIsCompVOBaseViewQueriesInlined) {
      // if base view queries are inlined then we don't need to do any
      // security checking for the composite because all security clauses
      // are included in the base query.
      return null;
    }
    if (isEOSecurityOverride()) {
      mLogger.finest("EO security override enabled for " + getFullName());
      return null;
    }

    DataSecurityProvider provider =
      // a transaction level data security provider overrides the default one
      (xtn != null ? xtn.getDataSecurityProvider(): getDataSecurityProvider());
    if (provider == null) {
      return null;
    }

    EntityReference[] eoRefs;
    if (attrDefs == null && forcedSelectAttrs == null) {
      eoRefs = getEntityReferences();
    }
    else {
      eoRefs = QueryUtil.getEntityReferencesForAttrs(attrDefs, forcedSelectAttrs, null, this, sDef);
    }

    if (eoRefs == null) {
      return null;
    }

    StringBuffer buffer = null;
    boolean appendAnd = false;
    // Entities with no attributes in the query, no permission def, no read privilege or an empty
    // clause add nothing. Each clause is preceded by a space and later ones by AND, so clauses A
    // and B give " A AND B". If no clause is found, null is returned.
    for (int i=0; i<eoRefs.length; i++) {
      // Consider only entities which have attributes included in query
      if (eoRefs[i].getAttributeCount() != 0) {
        BindingPermissionDef permDef = eoRefs[i].getEntityDef().getPermissionDef();
        if (permDef != null) {
          String privRequiredToView = permDef.findPrivilege("read");
          if (privRequiredToView != null) {
            String securityClause =
            provider.getPrivilegeFilterWhereClause(privRequiredToView, this, eoRefs[i].getName());
            if (securityClause != null && securityClause.length() > 0) {
              if (buffer == null) {
                buffer = new StringBuffer(30);
              }

              buffer.append(appendAnd ? " AND " : " ");
              buffer.append(securityClause);
              appendAnd = true;
            }
          }
        }
      }
    }

    return buffer != null ? buffer.toString() : null;
  }

  StmtWithBindVars getQueryStmt(int noBindVars, SQLBuilder builder, boolean forSubselect, boolean inclReqdVC,
                                ViewAttributeDefImpl[] forcedSelectAttrs, String addClause, StructureDef sDef) {
    if (!isFullSql() && mQueryStr == null) {
      StmtWithBindVars stmt =
        buildQueryStmt(null, noBindVars, builder, forSubselect, inclReqdVC,
                       false, forcedSelectAttrs, null, addClause, false, false, sDef);
      // Only the SQL text is cached. Later calls reuse the text built from the first call's
      // builder, forced attributes, added clause and structure def, ignoring their own arguments.
      // Only the bind variable count is taken fresh each time.
      mQueryStr = stmt.mStmt; // cache the query string but not the bind vars
      return stmt;
    }

    return new StmtWithBindVars(mQueryStr, noBindVars);
  }

}
