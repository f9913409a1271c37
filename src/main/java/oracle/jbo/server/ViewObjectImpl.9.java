package oracle.jbo.server;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.adf.share.ADFContext;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.Key;
import oracle.jbo.NoDefException;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetListener;
import oracle.jbo.VariableManager;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.ExprDefUtils;
import oracle.jbo.common.OwnerType;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.common.ViewObjectDynAttr;
import oracle.jbo.common.ws.WSRowSetIteratorMarshaller;
import oracle.jbo.common.ws.WSRowSetMarshaller;
import oracle.jbo.mom.PersDefBase;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.ExprScriptRunner;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.OperationSupplier;
import oracle.jbo.script.OperationsSupplier;
import oracle.jbo.script.RowOperationsSupplier;

@AllowUntrustedScriptAccess(methodNames = {"findByKey", "setSortBy"})
public class ViewObjectImpl extends ComponentObjectImpl implements ViewObject, EntityListener, RowSetListener,
                                                                   TransactionListener, TransactionPostListener,
                                                                   WSRowSetMarshaller, WSRowSetIteratorMarshaller,
                                                                   ViewObjectDynAttr, ViewCriteriaManager,
                                                                   ViewCriteriaManagerOwner, RowMatchBindValueSupplier,
                                                                   ViewCriteriaClauseBuilder,
                                                                   CategoryManagerOwner, AttributeDependencyManager,
                                                                   RowOperationsSupplier,
                                                                   ExprScriptRunner, ExprValueSupplier, OperationsSupplier {

  /**
   * Insert Attribute Def into the Attribute Def array at the specified index
   * Size of the Attribute def array changes
   *
   *@param attr - Attribute Def to insert
   *@param source - existing Attribute Def array into which to insert
   *@param idx index at which to insert
   * @return new Attribute Def arry with the insert
   */
  private static ViewAttributeDefImpl[] insertAttribute(ViewAttributeDefImpl attr, ViewAttributeDefImpl[] source,
                                                        int idx) {
    // A null source is treated as empty and gives a one-element array, so idx must then be 0.
    // Example: source of length 3 and idx 1 gives length 4: source[0] goes to slot 0, attr to slot
    // 1, and source[1..2] to slots 2..3.
    ViewAttributeDefImpl[] target = new ViewAttributeDefImpl[source == null ? 1 : source.length + 1];

    // For idx 0 nothing precedes the new entry, so the copy is skipped.
    if (idx > 0) {
      System.arraycopy(source, 0, target, 0, idx);
    }
    // set the new inserted Def
    target[idx] = attr;

    // When idx equals source.length the entry is appended and there is no tail to shift.
    if (source != null && idx < source.length) {
      System.arraycopy(source, idx, target, idx + 1, source.length - idx);
    }
    return target;
  }

  /*
   * Customization info for this view, may be null
   */
  private CustInfo mCustInfo = null;

  /**
   * The SELECT clause of the query definition.
   */
  private String mSelect ;

  /**
   * The FROM clause of the query definition.
   */
  private String mFrom;

  /**
   * All view attribute definitions including any custom attributes.
   */
  protected ViewAttributeDefImpl[] mAttrDefs = null;

  private ViewAttributeDefImpl[] mAttrDefsWithTransExpr = null;

  /**
   * Table of view attribute definitions by name.
   */
  protected HashMap mAttrDefsTab = null;

  /**
   * View attribute definitions that make up the key.
   */
  protected ViewAttributeDefImpl[] mKeyAttrRefs = null;

  private boolean mQueryChangedForRuntimeSQLGeneration = false;

  // Three-valued flag. See getPDefComponentOperations.
  private Boolean mHasPersonalizedComponentOperations = null;

  private ScopeCachedSoftReference<ComponentOperations> mComponentOperations = null;

  // Once set by editCodeSource, fetchComponentOperations returns this instance in preference to
  // any cached or definition copy.
  private ComponentOperations mModifiedComponentOperations = null;

  private List<String> mSelectedInQueryAttrs;

  // A negative value means no offset. removeAttrDef never lowers it below zero.
  protected int mDynAttrOffset = -1;

  @Concealed
  public OperationSupplier getGlobalOperations() {
    return getViewDef().getGlobalOperations();
  }

  public OperationSupplier getScriptRowOperations() {
    return getScriptRowOperationDefinitions();
  }

  public OperationDefinitionsImpl getOperationDefinitions() {
    ComponentOperations co = fetchComponentOperations();
    if (co == null)
      return null;
    return co.getOperations();
  }


  public OperationDefinitionsImpl getRowOperationDefinitions() {
    ComponentOperations co = fetchComponentOperations();
    if (co == null)
      return null;
    return co.getRowOperations();
  }

  public OperationDefinitionsImpl getScriptOperations() {
    ComponentOperations co = fetchComponentOperations();
    if (co == null)
      return null;
    return co.ensureScriptOps();
  }

  public OperationDefinitionsImpl getScriptRowOperationDefinitions() {
    ComponentOperations co = fetchComponentOperations();
    if (co == null)
      return null;
    return co.ensureScriptRowOps();
  }

  // A null exprDef or an unnamed exprDef resolves to the "DynamicCodeSource" code source.
  public ExprCodeSource ensureCodeSource(ExprDef exprDef) {
    String name = exprDef != null ? exprDef.getCodeSourceName() : null;
    if (name == null) {
      name = "DynamicCodeSource";
    }
    CodeSourceImpl codeSource = null;

    ComponentOperations ops = fetchComponentOperations();
    if (ops != null) {
      codeSource = ops.getCodeSource(name);
    }
    if (codeSource == null) {
      // A missing code source is created as a Dynamic type and registered with the operations,
      // creating those operations if none exist.
      codeSource = new CodeSourceImpl(name, ExprCodeSource.Type.Dynamic, exprDef.getContentType());
      if (ops == null) {
        ops = createComponentOperations();
      }
      ops.addCodeSource(codeSource);
    }
    return codeSource;
  }

  // The code source is updated inside the operations, and the stored instance is looked up by name
  // and returned.
  public ExprCodeSource editCodeSource(ExprCodeSource codeSource) {
    // Only CodeSourceImpl instances are edited here; others are returned as is
    if (!(codeSource instanceof CodeSourceImpl)) {
      return codeSource;
    }
    ComponentOperations ops = fetchComponentOperations();
    if (ops == null) {
      ops = createComponentOperations();
    }
    // Pinning the operations here makes every later fetch see this edit.
    mModifiedComponentOperations = ops;
    ops.updateCodeSource((CodeSourceImpl)codeSource);
    return ops.getCodeSource(codeSource.getName());
  }

  /**
   * Finds an expr def object by its owner path
   * @param type kind of the expressions
   * @param path a path derived from the type
   * @return specified expr def object or null if not found
   */
  public ExprDef lookupExprDef(OwnerType type, String path) {
    switch (type) {
    // Expression and DefaultValue both resolve to the attribute's transient expression. Only
    // RecalcExpression uses the recalc expression.
    case Expression:
    case DefaultValue:
    case RecalcExpression: {
      AttributeDefImpl attrDef = (AttributeDefImpl)lookupAttributeDef(path);
      if (attrDef != null) {
        if (type == OwnerType.RecalcExpression) {
          return attrDef.mRecalcExpressionDef;
        }
        return attrDef.mTransientExpressionDef;
      }
      // When no attribute matches, lookup falls through to the definition.
      break;
    }
    case Variable: {
      // Here we allow variable names to be prefixed with the view accessor name that owned that variable
      // Otherwise we assume the variable belong to the main data set
      String[] pathTokens = path.split("\\.");
      VariableManager varMgr = null;
      String varName = null;
      // "Acc.Var" looks up Var in rowset Acc's variables. Tokens beyond the second are ignored,
      // and an unknown rowset yields no variable manager and falls through to the definition
      // lookup.
      if (pathTokens.length > 1) {
        // We have a qualified variable which includes a rowset in the first token
        RowSet rowSet = findRowSet(pathTokens[0]);
        if (rowSet != null) {
          varMgr = rowSet.getVariableManager();
        }
        varName = pathTokens[1];
      } else {
        varMgr = getVariableManager();
        varName = pathTokens[0];
      }

      if (varMgr != null) {
        VariableImpl var = (VariableImpl)varMgr.lookupVariable(varName);
        if (var != null) {
          return var.getTransientExpressionDef();
        }
      }
      break;
    }
    case BoundParameter: {
      String[] pathTokens = path.split("\\.");
      // A bound parameter path must be exactly "accessor.parameter". Unlike the other cases,
      // failure returns null without consulting the definition.
      if (pathTokens.length != 2) {
        ExprDefUtils.logInvalidExprPath(type, path);
        return null;
      }
      ViewAccessorDef acc = lookupViewAccessorDef(pathTokens[0]);
      BoundParameter param = null;
      if (acc != null) {
        BoundParameters params = acc.getBoundParameters();
        if (params != null) {
          param = params.getBoundParameter(pathTokens[1]);
        }
      }
      if (param != null) {
        return param.getTransientExpressionDef();
      }
      ExprDefUtils.logInvalidExprPath(type, path);

      return null;
    }
    }
    // resort to definition objects for all other types
    return ((RemotableCompDef)getDef()).lookupExprDef(type, path);
  }

  // Precedence is an edited instance, then the cached personalized instance, then a fresh copy of
  // the definition's operations. The copy is built again on each call and is not cached.
  ComponentOperations fetchComponentOperations() {
    // A modified instance is returned as is
    if (mModifiedComponentOperations != null) {
      return mModifiedComponentOperations;
    }
    if (mComponentOperations != null) {
      // A personalized instance is cached only by
      // loadOrCreateComponentOperationsForPersonalization.
      return (ComponentOperations)mComponentOperations.get();
    }
    RemotableCompDef def = (RemotableCompDef)getDef();
    PDefComponentOperations pdefCO = getPDefComponentOperations();
    // Simply return the definition one if not personalization applied
    if (pdefCO == null) {
      ComponentOperations defCO = def.getComponentOperations();
      if (defCO != null) {
        defCO = new ComponentOperations(defCO);
        defCO.setOwner(this);
        defCO.setOwnerName(this.getFullNameForPersDef());
        defCO.resolveDefObject();
      }
      return defCO;
    }
    // Now apply the personalization layer on top on the clone instance
    ComponentOperations modCO =  loadOrCreateComponentOperationsForPersonalization();
    pdefCO.personalize(modCO);
    return modCO;
  }

  // mHasPersonalizedComponentOperations is three-valued: null means not yet checked, false means
  // none was found, and true means one was found. Once false, the lookup is skipped for good.
  // While true, it is repeated on every call.
  private PDefComponentOperations getPDefComponentOperations() {
    if ((mHasPersonalizedComponentOperations == null || mHasPersonalizedComponentOperations)) {
      if (mHasPersonalizedComponentOperations == null) {
        mHasPersonalizedComponentOperations = false;
      }
      RemotableCompDef def = (RemotableCompDef)getDef();
      if (def != null && (def.isCustomizationEnabled() || def.isPersonalizationEnabled())) {
        PersDefBase pdefView = findPersDefObject();
        PDefComponentOperations pdefCO = null;
        if ((Object)pdefView instanceof PDefComponentObjectBase) {
          pdefCO = ((PDefComponentObjectBase)(Object)pdefView).getComponentOperations();
        }
        if (pdefCO == null) {
          String fullName = this.getFullNameForPersDef() + "Operations";
          pdefCO = (PDefComponentOperations)getDefinitionManager().findPersDefObject(fullName, 291, PDefComponentOperations.class, true);
        }
        if (pdefCO != null) {
          mHasPersonalizedComponentOperations = true;
          // The found object is deregistered before it is handed back to be applied.
          pdefCO.deregisterPDefCO();
          return pdefCO;
        }
      }
    }
    return null;
  }

  ComponentOperations loadOrCreateComponentOperationsForPersonalization() {
    RemotableCompDef def = (RemotableCompDef)getDef();
    // Create the operations from scratch if the definition has none
    ComponentOperations modCO = def.getComponentOperations();
    if (modCO == null) {
      modCO =  createComponentOperations();
    } else {
      // Clone the base definition instance so that
      // the customization layers are kept separately
      modCO = new ComponentOperations(modCO);
      modCO.setOwner(this);
      modCO.setOwnerName(this.getFullNameForPersDef());
      modCO.resolveDefObject();
    }
    // The cache holds the instance before personalization is applied to it, and
    // fetchComponentOperations then personalizes that same instance.
    mComponentOperations = new ScopeCachedSoftReference(modCO, getFullName());
    return modCO;
  }

  private ComponentOperations createComponentOperations() {
    ComponentOperations ops = new ComponentOperations();
    ops.setFullName(this.getFullNameForPersDef() + "Operations");
    ops.setOwner(this);
    ops.setOwnerName(this.getFullNameForPersDef());
    ops.setGlobal(false);
    ops.resolveDefObject();
    return ops;
  }

  /**
   * Personalize the ViewObject's transient view attribute Definition objects.
   *
   * @param pAttr personalized attribute
   * @param vAttr attribute personalization is applied to
   */
  @Concealed
  protected void personalizeViewAttributeDef(PDefAttribute pAttr, ViewAttributeDefImpl vAttr) {
    String attrName = vAttr.getName();
    // If the name of the attribute may be changed then then mapping to entity may also change
    // Need to do this before the attribute is refered through the EO using the old name, and rename
    reparentEntityMappedAttribute(attrName);

    pAttr.applyAttributePersonalization(vAttr);
  }

  @Concealed
   protected void personalizeTransientExprAndDefValForBeans(ViewAttributeDefImpl vAttr, String pExpr, Object pDefVal) {
    vAttr.initTransExprAndDefVal(pExpr, pDefVal);
   }

  protected void personalizeAttributeDef(PDefAttribute pAttr) {
    ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)findAttributeDef(pAttr.getName());
    ViewAttributeDefImpl attrDefCopy = ensureCloned(attrDef);
    // save the current backward dependencies to see for
    // changes as a result of personalization
    List backwardDep = attrDef.mBackwardDep;
    personalizeViewAttributeDef(pAttr, attrDefCopy);
    //Set the attribute for runtime again since personalization can change this.
    attrDefCopy.setForRuntime();
    if (attrDefCopy.mBackwardDep != backwardDep) {
      resetForwardDependencies();
    }

  }

  public void hideAttributeDef(String attrName) {
    initViewAttributeDefImpls();
    ViewAttributeDefImpl vAttrDefInstance = (ViewAttributeDefImpl)findAttributeDef(attrName);
    // Mark a cloned instance with the hidden attribute kind
    if (vAttrDefInstance.getAttributeKind() != 99) {
      vAttrDefInstance = ensureCloned(vAttrDefInstance);
      vAttrDefInstance.setAttributeKind((byte) 99);
    }
  }

  // Shifts mIndex down by one for every attribute after the removed one, so indices stay equal to
  // array positions. Example: removing position 2 of 5 gives 4 entries, and the former 3 and 4
  // become 2 and 3. An attr that is not present leaves mAttrDefs, the name table and the selected
  // list unchanged.
  void removeAttrDef(AttributeDef attr) {
    synchronized (getSyncLock()) {
      int j;
      for (j = 0; j < mAttrDefs.length; j++) {
        if (attr == mAttrDefs[j]) {
          ViewAttributeDefImpl[] newAttrDefs = new ViewAttributeDefImpl[mAttrDefs.length - 1];
          int j3 = 0;
          for (int j2 = 0; j2 < mAttrDefs.length; j2++) {
            if (j2 != j) { // skip ones that are being removed
              if (j2 > j) {
                // The removed attr itself is skipped here, so its getIndex() below still reports
                // its old position.
                mAttrDefs[j2].mIndex--;
              }
              newAttrDefs[j3++] = mAttrDefs[j2];
            }
          }
          mAttrDefs = newAttrDefs;
          // Only a positive offset is lowered, and only when the removed attribute sat before it.
          if ((mDynAttrOffset < 0 || attr.getIndex() < mDynAttrOffset) && mDynAttrOffset > 0) {
            mDynAttrOffset--;
          }
          // remove from HashMap
          if (mAttrDefsTab != null) {
            mAttrDefsTab.remove(attr.getName());
          }
          // remove from the selected-in-query attribute names
          if (mSelectedInQueryAttrs != null) {
            mSelectedInQueryAttrs.remove(attr.getName());
          }
          break;
        }
      }
      // This list is pruned separately because an attribute may appear here without being found in
      // mAttrDefs, or the reverse.
      if (mAttrDefsWithTransExpr != null) {
        for (int j1 = 0; j1 < mAttrDefsWithTransExpr.length; j1++) {
          if (attr == mAttrDefsWithTransExpr[j1]) {
            ViewAttributeDefImpl[] newAttrDefsWithTransExpr = new ViewAttributeDefImpl[mAttrDefsWithTransExpr.length - 1];
            int j3 = 0;
            for (int j2 = 0; j2 < mAttrDefsWithTransExpr.length; j2++) {
              if (j2 != j1) { // skip ones that are being removed
                newAttrDefsWithTransExpr[j3++] = mAttrDefsWithTransExpr[j2];
              }
            }
            mAttrDefsWithTransExpr = newAttrDefsWithTransExpr;
            break;
          }
        }
      }
    }
  }

  @Override
  public AttributeDef[] getAttributeDefs() {
    initViewAttributeDefImpls();
    return mAttrDefs;
  }

  // Matching is by identity, so an equal definition from another instance is not treated as a key.
  public boolean isAttributeKey(AttributeDef attrDef) {
    if (mKeyAttrRefs != null) {
      for (int j = 0; j < mKeyAttrRefs.length; j++)
        if (attrDef == mKeyAttrRefs[j]) {
          return true;
        }
    }
    return false;
  }

  /**
   * see ViewObject.getKeyAttributeDefs().
   */
  @Override
  public AttributeDef[] getKeyAttributeDefs() {
    // Without runtime SELECT generation, the internal key array itself is returned.
    initViewAttributeDefImpls();
    ViewAttributeDefImpl[] staticResult = mKeyAttrRefs;
    if (!isRuntimeSelectFromGeneration()) {
      return staticResult;
    }
    ArrayList runtimeResult = new ArrayList();
    // Refresh each key attribute definition and keep the selected ones
    for (int i = 0; i < staticResult.length; i++) {
      // This writes the refreshed definition back into mKeyAttrRefs, so the shared key array is
      // updated in place.
      staticResult[i] = (ViewAttributeDefImpl)findAttributeDef(staticResult[i].getName());
      // Key attributes that are not selected are left out, so the result may be shorter than the
      // static key.
      if (isAttributeSelected(staticResult[i])) {
        runtimeResult.add(staticResult[i]);
      }
    }
    return (ViewAttributeDefImpl[])(ViewAttributeDefImpl[])runtimeResult.toArray(new ViewAttributeDefImpl[]{});
  }

  public String getKeyNameForPK() {
    return getViewDef().getKeyNameForPK();
  }

  public boolean isKeyNameForPK(String name) {
    return getViewDef().isKeyNameForPK(name);
  }

  private void invalidateRuntimeSQL() {
    // In case this is runtime, reset the SQL so that it is regenerated
    if (isRuntimeSelectFromGeneration()) {
      mSelect = null;
      mFrom = null;
      setQueryAsChanged(true);
      mQueryChangedForRuntimeSQLGeneration = true;
    }
  }

  public KeyDef lookupAltKeyDef(String keyName) {
    return getViewDef().lookupAltKeyDef(keyName);
  }

  public KeyDef findAltKeyDef(String keyName) {
    return getViewDef().findAltKeyDef(keyName);
  }

  public AttributeDef[] getAltKeyAttrDefs(String keyName) {
    // A null key name means the primary key.
    if (keyName == null) {
      return getKeyAttributeDefs();
    }
    return getViewDef().getAltKeyAttrDefs(keyName);
  }

  /**
   * Returns zero, one, or more view attributes that are bound to the indicated underlying entity object attribute.
   * @param eoName The ENTITY_OBJECT definition name associated with the object
   * @param eoAttrName The name of an attribute declared in the ENTITY_OBJECT
   * @return Array of view attribute definitions.
   */
  public AttributeDef[] getAttrDefsForEntityAttr(String eoName, String eoAttrName) {
    int[] attrIndices = getAttrIndicesForEntityAttr(eoName, eoAttrName);
    AttributeDef[] viewAttrs = new AttributeDef[attrIndices.length];
    for (int j = 0; j < attrIndices.length; j++) {
      viewAttrs[j] = getAttributeDef(attrIndices[j]);
    }
    return viewAttrs;
  }

  /**
   * Returns the indices of the view attributes that are bound to the indicated
   * underlying entity object attribute.
   */
  public int[] getAttrIndicesForEntityAttr(String eoName, String eoAttrName) {
    // First, find and separate out all the "relevant" EntityDefs
    EntityDefImpl entDef = EntityDefImpl.findDefObject(eoName);
    EntityDefImpl[] eoBases = getEntityDefs();
    // A view with no entity bases maps no view attribute to any entity attribute.
    if (eoBases == null || eoBases.length == 0) {
      return new int[0];
    }
    // Map used to accumulate the indexes, when there are multiple entity
    // objects bases
    HashMap attrIndMap = null;

    for (int j = 0; j < eoBases.length; j++) {
      // Only bases for which eoName's definition is a base definition are considered, so one
      // entity attribute can map through several bases.
      if (entDef.isBaseDefFor(eoBases[j])) {
        // The view definition may have a mapping for this entity...
        AttributeDefImpl entAttr = null;
        try {
          entAttr = (AttributeDefImpl)eoBases[j].findAttrDefIncludingPDef(eoAttrName);
        } catch (NoDefException nde) {
          // If The attribute is not found in the entity (due to renaming)
          // Then we dont have an attribute for it in the view
          return new int[0];
        }
        int[] attrIndices = viewAttrsForEntityAttr(entAttr);
        // With a single base, no merging is needed and the indices are returned as given.
        if (eoBases.length == 1) {
          if (attrIndices == null) {
            attrIndices = new int[0];
          }
          return attrIndices;
        } else if (attrIndices != null) {
          if (attrIndMap == null) {
            attrIndMap = new HashMap(4);
          }
          // Accumulate the indexes
          for (int j2 = 0; j2 < attrIndices.length; j2++) {
            // The map is keyed by index, so an index reached through several bases is kept once.
            attrIndMap.put(new Integer(attrIndices[j2]), entAttr);
          }
        }
      }
    }
    if (attrIndMap != null) {
      int[] attrIndices = new int[attrIndMap.size()];
      int attrCount = getAttributeCount();
      int attrIndx = 0;
      // Placing the indexes in sorted order in the array
      for (int j = 0; j < attrCount; j++) {
        if (attrIndMap.get(new Integer(j)) != null) {
          attrIndices[attrIndx++] = j;
        }
      }
      return attrIndices;
    }
    return new int[0];
  }

  /**
   * Returns the count of Calculated Attributes in a ViewObject
   */
  public int getCalculatedAttributeCount() {
    int calcAttrCount = getViewDef().getCalculatedAttributeCount();
    if (mCustInfo != null) {
      calcAttrCount += mCustInfo.mCustomCalcAttrCount;
    }
    return calcAttrCount;
  }

  /**
   * @return number of view attributes which should be reported in collection attrs storage
   */
  public int getCollectionStorageAttributeCount() {
    int collStorageAttrCount = getViewDef().getCollectionStorageAttributeCount();
    if (mCustInfo != null) {
      collStorageAttrCount += mCustInfo.mCustomCollStorageAttrCount;
    }
    return collStorageAttrCount;
  }

  /**
   * @return attribute definitions which should be reported in collection attrs storage
   */
  public AttributeDef[] getCollectionStorageAttributeDefs() {
    int noCollStorageAttrCount = getCollectionStorageAttributeCount();
    // A zero count returns null rather than an empty array.
    if (noCollStorageAttrCount > 0) {
      if (mCustInfo != null && mCustInfo.mCustomCollStorageAttrCount > 0) {
        // With custom attributes, the array is recomputed on every call and stored in the
        // customization info.
        mCustInfo.mCollStorageAttrDefs =
            ViewDefImpl.computeCollectionStorageAttributeDefs(noCollStorageAttrCount, getAttributeDefs());
        return mCustInfo.mCollStorageAttrDefs;
      } else {
        return getViewDef().getCollectionStorageAttributeDefs();
      }
    } else {
      return null;
    }
  }

  /**
   * Returns the session-scoped storage for collection type attr values of this VO.
   * The session map holds, per VO signature, a map from row key to the
   * SparseArray of that row's attribute values.
   */
  Map<Key, SparseArray> getAttrValuesStorage(boolean create) {
    // Storage lives in the session, keyed first by this view's signature and then by row key. With
    // create false, nothing is added and null can be returned.
    Map sessScope = ADFContext.getCurrent().getSessionScope();
    Map<Long, Map<Key, SparseArray>> voMap = (Map)sessScope.get("__ATTR_VALUES_STORAGE_MAP__");
    if (voMap == null && create) {
      voMap = new HashMap(10);
      sessScope.put("__ATTR_VALUES_STORAGE_MAP__", voMap);
    }
    if (voMap == null) {
      return null;
    }
    // get VO storage
    Long sig = new Long(getSignature());
    Map<Key, SparseArray> attrValuesStorage = voMap.get(sig);
    if (attrValuesStorage == null && create) {
      attrValuesStorage = new HashMap(20);
      voMap.put(sig, attrValuesStorage);
    }
    return attrValuesStorage;
  }
  /**
   * Removes the session's Map that contains
   * the attribute storage for every view object.
   */
  void removeAttrValuesStorage() {
    Map sessScope = ADFContext.getCurrent().getSessionScope();
    sessScope.remove("__ATTR_VALUES_STORAGE_MAP__");
  }

  SparseArray getCollStorageAttrValues(ViewRowImpl viewRow) {
    Key ky = viewRow.getKey();
    Map<Key, SparseArray> attrValuesStorage = getAttrValuesStorage(false);
    if (attrValuesStorage == null) {
      return null;
    }
    return attrValuesStorage.get(ky);
  }

  /**
   * checks whether certain view attribute is populated for certain viewRow
   */
  boolean isCollectionAttributePopulated(ViewRowImpl viewRow, int index) {
    SparseArray values = getCollStorageAttrValues(viewRow);
    return values == null?false:values.isPopulated(index);
  }

  /**
   * @return value of certain view attribute for certain viewRow
   */
  Object getCollectionAttributeValue(ViewRowImpl viewRow, int index) {
    SparseArray values = getCollStorageAttrValues(viewRow);
    return values == null?null:values.get(index);
  }

  /**
   * sets value of certain view attribute for certain viewRow
   */
  void setCollectionAttributeValue(ViewRowImpl viewRow, int index, Object value) {
    Key ky = viewRow.getKey();
    // create attr value map for the whole VO
    Map<Key, SparseArray> attrValuesStorage = getAttrValuesStorage(true);
    // get attr value array for certain viewRow
    SparseArray values = attrValuesStorage.get(ky);
    if (values == null) {
      int collStorageAttrCount = viewRow.getCollStorageAttrCount();
      // The per-row array is sized from the row's own collection storage count.
      values = new SparseArray(collStorageAttrCount);
      attrValuesStorage.put(ky, values);
    }
    // set collection value for index
    values.set(index, value);
  }

  /**
   * Moves the collection attr values stored under the old key to the new key
   */
  void moveCollectionAttributeValues(Key oldKey, Key newKey) {
    // A null new key drops the values stored under the old key instead of moving them.
    if (newKey == null) {
      if (oldKey != null) {
        // No new key: drop the values stored under the old key
        Map<Key, SparseArray> attrValuesStorage = getAttrValuesStorage(false);
        if (attrValuesStorage != null) {
          attrValuesStorage.remove(oldKey);
        }
      }
    } else {
      SparseArray values = null;
      // get the hashmap holding key->value pairs
      Map<Key, SparseArray> attrValuesStorage = getAttrValuesStorage(false);
      if (oldKey != null && attrValuesStorage != null) {
        values = attrValuesStorage.get(oldKey);
        attrValuesStorage.remove(oldKey);
      }
      // When nothing was stored under the old key, nothing is stored under the new key.
      if (values != null) {
        // store the values under the new key
        attrValuesStorage.put(newKey, values);
      }
    }
  }

  /**
   * clears value of certain view attribute for certain viewRow
   */
  void clearCollectionAttributeValue(ViewRowImpl viewRow, int index) {
    SparseArray values = getCollStorageAttrValues(viewRow);
    if (!(values==null)) {
      values.clear(index);
    }
  }

  // This returns the internal key array itself, not the runtime-filtered one from
  // getKeyAttributeDefs.
  @Override
  public AttributeDefImpl[] getPrimaryKeys() {
    initViewAttributeDefImpls();
    return mKeyAttrRefs;
  }

}
