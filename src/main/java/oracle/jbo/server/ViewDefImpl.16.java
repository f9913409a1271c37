package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.binding.BindingPermissionDef;
import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.CategoryManager;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.InvalidObjAccessException;
import oracle.jbo.JboException;
import oracle.jbo.NoDefException;
import oracle.jbo.PersistenceException;
import oracle.jbo.RowIterator;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewDef;
import oracle.jbo.common.CategoryManagerImpl;
import oracle.jbo.common.DefaultVOCategoryImpl;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaImpl;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.mom.xml.DefElement;
import org.w3c.dom.Node;

/**
 * View definition that loads its criteria, categories, method permissions and static list size
 * from XML, and turns view link accessors and view accessors into attribute definitions. Most
 * public entry points forward to the editable copy when one exists.
 */
@CodeSharingSafe("StaticInitializer")
public class ViewDefImpl extends RowDef implements StructureDef, ViewCriteriaResolver, ViewDef,
                                                   ViewCriteriaManagerOwner, CategoryManagerOwner,
                                                   ViewCriteriaClauseBuilder,
                                                   CustomizableViewDef {
  private static final ADFLogger mLogger;
  ArrayList mAttrRefs = new ArrayList(20);
  private HashMap mViewLinkAccessors = new HashMap(4); // map of accessor name->TempViewLinkAccr/ViewLinkDefImpl/view link name
  ArrayList mViewLinkAccessorList = new ArrayList(4);
  private ViewCriteria mDefaultCriteria = null; // Default view criteria
  private DeclarativeWhereClauseDef mReqdVC = null;

  MapInfo[] mMapInfo = null;

  private boolean mReadOnly = true;

  private boolean mViewLinksResolved = false; // indicates whether viewlinks has been resolved or not.

  // Temporary variables used during the view attribute resolution.
  private HashMap mTempAttrRefsVTable = null;
  private int mTempAttrIndex = 0;
  private int mNumInheritedAttrs = 0;

  // For Static Lists:
  private int mRows = 0;
  private int mColumns = 0;


  ArrayList mPermissionDefs = new ArrayList(4);
  private CategoryManager mCategoryManager;

  public ViewCriteria createViewCriteria() {
    // When an editable copy exists, criteria are created through it.
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject(); // Get the editable copy
    if (pEdit != null) {
      return pEdit.createViewCriteria();
    }
    else {
      ViewCriteriaImpl vc =
        new ViewCriteriaImpl(MetaObjectManager.getSingleton(), null, getFullName());
      vc.setSubQueryAliasEnabled(true);
      return vc;
    }
  }

  private void loadViewCriteria(DefElement xmlElement) {
    ViewCriteriaImpl vc;
    String viewObjectName;
    String vcName;


    // Load in ViewCriteria.

    ArrayList elemList = xmlElement.getChildrenList("ViewCriteria");
    DefElement elem = null;
    if (elemList != null && elemList.size() > 0) {
      for (int i = 0; i < elemList.size(); i++) {
        elem = (DefElement)elemList.get(i);
        viewObjectName = elem.readString("ViewObjectName");
        vc = new ViewCriteriaImpl(MetaObjectManager.getSingleton(), null, viewObjectName);
        vc.loadXMLContents(elem);
        vc.setSubQueryAliasEnabled(true);

        // Register the criteria with this view definition.
        vcName = vc.getName();
        putViewCriteria(vcName, vc);
        // Every criteria is registered. The default is the one named __DefaultViewCriteria__ in
        // any letter case, and with duplicates the last one wins.
        if ("__DefaultViewCriteria__".equalsIgnoreCase(vcName)) {
          mDefaultCriteria = vc;
        }
      }
    }
  }

  /**
   * A personalization is applied only when a criteria with the override's name is already
   * registered. Otherwise the usage is dropped without notice.
   */
  private void loadPDefViewCriteria(DefElement xmlElement) {
    PDefViewCriteria pdvc;
    ViewCriteria vcOverride;
    ViewCriteria baseVC;

    ArrayList elemList = xmlElement.getChildrenList("ViewCriteriaUsage");
    DefElement elem = null;
    if (elemList != null && elemList.size() > 0) {
      for (int i = 0; i < elemList.size(); i++) {
        elem = (DefElement)elemList.get(i);
        pdvc = new PDefViewCriteria();
        pdvc.loadXMLContents(elem);
        pdvc.setParent(this);

        vcOverride = pdvc.getVCOverride();
        if(null != vcOverride) {
          baseVC = getViewCriteria(vcOverride.getName());
          if (null != baseVC)
            pdvc.applyPersonalization(baseVC);
        }
      }
    }
  }

  private void loadRequiredViewCriteria(DefElement xmlElement) {
    DefElement elem = xmlElement.findChildElement("DeclarativeWhereClause");
    if (elem != null) {
      mReqdVC = new DeclarativeWhereClauseDef(this);
      mReqdVC.loadXMLContents(elem);
      ViewCriteria vc = mReqdVC.getViewCriteria(false);
      if (vc != null) {
        // An unnamed required criteria takes the name of its declarative where clause.
        if(vc.getName() == null) {
          vc.setName(mReqdVC.getName());
        }
        ((ViewCriteriaManagerImpl)getViewCriteriaManager()).setViewObjectRequiredViewCriteria(vc);
        // Under a strict inherit policy, the required criteria starts out not dirty.
        if (isInheritPolicyStrict()) {
          vc.setDirty(false);
        }
      }
    }
  }

  private void loadMethodPermission(DefElement xmlElement) {
    String[] elemNames = {"ClientInterface", "ClientRowInterface"};
    ArrayList elemList = null;
    DefElement elem = null;
    for (int j = 0; j < elemNames.length; j++) {
      elemList = xmlElement.getChildrenList(elemNames[j]);
      if (elemList != null && elemList.size() > 0) {
        // Only the first ClientInterface and the first ClientRowInterface are read. Each Method's
        // Name becomes the default permission target.
        elem = (DefElement)elemList.get(0); // in case of multiple ClientInterface take the first one
        ArrayList methodList = elem.getChildrenList("Method");
        if (methodList != null && methodList.size() > 0) {
          for (int i = 0; i < methodList.size(); i++) {
            elem = (DefElement)methodList.get(i);
            String name = elem.readString("Name");
            loadPermission(elem, name);
          }
        }
      }
    }
  }

  private void loadCategories(DefElement xmlElement) {

    ArrayList dynChildren = xmlElement.getSimilarChildrenList("Category");
    if (dynChildren != null && dynChildren.size() > 0) {
      // hold one slot for default category:
      CategoryManagerImpl categoryMgr = (CategoryManagerImpl)ensureCategoryManager(dynChildren.size() + 1);
      categoryMgr.loadFromXML((DefElement[])((DefElement[])dynChildren.toArray(new DefElement[dynChildren.size()])));
    }
  }

  public CategoryManager getCategoryManager() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getCategoryManager();
    }
    return mCategoryManager;
  }


  @Override
  public CategoryManager ensureCategoryManager() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.ensureCategoryManager();
    }
    return ensureCategoryManager(1);
  }

  /**
   * The second null check under the lock lets only one concurrent caller create the manager. The
   * default category is always added first.
   */
  private CategoryManager ensureCategoryManager(int categoriesSize) {
    if (mCategoryManager == null) {
      lockDefinitionContext();
      try {
        if (mCategoryManager == null) {
          mCategoryManager = new CategoryManagerImpl(this, null, categoriesSize);
          DefaultVOCategoryImpl defaultCategory = new DefaultVOCategoryImpl(this.getName());
          defaultCategory.setCategoryManager(mCategoryManager);
          mCategoryManager.addCategory(defaultCategory);
        }
      } finally {
        unlockDefinitionContext();
      }
    }
    return mCategoryManager;
  }

  private void loadPermission(DefElement xmlElement, String target) {
    ArrayList elemList = xmlElement.getChildrenList("Permission");
    DefElement elem = null;
    BindingPermissionDef permissionDef = null;
    if (elemList != null && elemList.size() > 0) {
      for (int i = 0; i < elemList.size(); i++) {
        elem = (DefElement)elemList.get(0); // taking the first permission into account only.
        permissionDef = new BindingPermissionDef();
        permissionDef.retrieveFromXML((Node)elem);
        if ((permissionDef.getTarget() == null) && (target != null)) {
          permissionDef.getPermissionProperties().put("target", target);
        }
        mPermissionDefs.add(permissionDef);
      }
    }
  }

  /**
   * The capacity adds 20 characters for the suffix. Example: "pkg.EmpVO", row 2, col 3 gives
   * "pkg.EmpVO.SL_2_3".
   */
  protected String getStaticListCellId(String voClassPath, int row, int col) {
    StringBuilder buf = new StringBuilder(voClassPath.length() + 20);
    buf.append(voClassPath).append(".SL_").append(row).append("_").append(col);
    return buf.toString();
  }

  private void loadStaticList(DefElement xmlElement) {
    ArrayList elemList = xmlElement.getChildrenList("StaticList");
    DefElement elem = null;
    // Read only when there is exactly one StaticList element. With none or several, rows and
    // columns stay 0.
    if (elemList != null && elemList.size() == 1) {
      elem = (DefElement)elemList.get(0);
      mRows = elem.readInt("Rows");
      mColumns = elem.readInt("Columns");
      mReadOnly = true;
    }
  }

  void processAccessors() {
    processViewLinkAccessors();
    processSecurityHintsAttribute();
  }

  /**
   * Session-scoped map keyed by view definition full name, then by accessor name. Each value is
   * {failing accessor name, throwable}.
   */
  Map<String, Map<String, Object[]>> getAccessorLoadProblemMap(boolean create) {
    Map<String, Map<String, Object[]>> m =
      (Map<String, Map<String, Object[]>>)MetaObjectManager.getSingleton().findLoadedSessionObject("__Accessor_Load_Problem__");
    if (m == null && create) {
      m = new HashMap<String, Map<String, Object[]>>(20);
      MetaObjectManager.insertSessionMetaObject("__Accessor_Load_Problem__", m);
    }
    return m;
  }

  Map<String, Object[]> getAccessorLoadProblemForViewDef(boolean create) {
    Map<String, Map<String, Object[]>> m = getAccessorLoadProblemMap(create);
    if (m != null) {
      Map<String, Object[]> v = m.get(getFullName());
      if (v == null && create) {
        v = new HashMap<String, Object[]>(20);
        m.put(getFullName(), v);
      }
      return v;
    }
    return null;
  }

  Object[] getAccessorLoadProblemForAccessor(String accName) {
    Map<String, Object[]> v = getAccessorLoadProblemForViewDef(false);
    Object[] info = null;
    if (v != null) {
      info = v.get(accName);
    }
    return info;
  }

  AttributeDef checkForFailedAccessor(AttributeDef attrDef) {
    JboException ex = getAttributeException(attrDef);
    if (ex != null) {
      throw ex;
    }
    return attrDef;
  }

  /**
   * Returns an exception only for a definition flagged with bit 4 that has a recorded cause for
   * this attribute. Error 25096 names the accessor that failed first and this definition, with the
   * cause attached.
   */
  public JboException getAttributeException(AttributeDef attrDef) {
    // flag 4 marks a definition recovered after an accessor failed to load
    if ((attrDef != null) && ((mDefResolved & 4) == 4)) {
      Object[] info = getAccessorLoadProblemForAccessor(attrDef.getName());
      if (info != null) {
        Throwable e = (Throwable)info[1];
        if (e != null) {
          String problemAccessorName = (String)info[0];
          InvalidObjAccessException ioae =
            new InvalidObjAccessException(CSMessageBundle.class, "25096",
                                          new Object[] { problemAccessorName, getName() });
          ioae.addToDetails(e);
          return ioae;
        }
      }
    }
    return null;
  }

  private AttributeDef resolveViewLinkAccessorAttribute(TempViewLinkAccr tempAccr) {
    // Get the Relation object.
    ViewLinkDefImpl viewLinkDef = ViewLinkDefImpl.findDefObject(tempAccr.mViewLinkName);
    // The resolved ViewLinkDefImpl is stored only when this definition has scope 1 or the view
    // link has scope 0. Otherwise only its name is kept.
    if (getDefScope() == 1 || viewLinkDef.getDefScope() == 0) {
      mViewLinkAccessors.put(tempAccr.mName, viewLinkDef);
    }
    else {
      mViewLinkAccessors.put(tempAccr.mName, tempAccr.mViewLinkName);
    }

    // Create an internal Association.
    boolean reversed = tempAccr.mReversed;
    String endName;
    String destEndName;
    // A reversed accessor swaps the source and destination ends of the view link.
    if (!reversed) {
      endName = viewLinkDef.getSourceName();
      destEndName = viewLinkDef.getDestinationName();
    }
    else {
      endName = viewLinkDef.getDestinationName();
      destEndName = viewLinkDef.getSourceName();
    }
    AssociationDefImpl assocDesc = viewLinkDef.findEndAccessorByName(endName);
    if (assocDesc == null) {
      Class javaClassForAssoc = JBOClass.findCustomClass(tempAccr.mType, null);
      try {
        assocDesc = new AssociationDefImpl(tempAccr.mName, this, javaClassForAssoc, true);
        assocDesc.setAssociation(viewLinkDef);
        assocDesc.setEndName(endName);
        assocDesc.setOtherEndName(destEndName);
      }
      catch (JboException ex) {
        throw ex;
      }
      catch (Exception jbe) {
        PersistenceException pe =
          new PersistenceException("26049",
                                   new Object[] { tempAccr.mName });
        pe.addToDetails(jbe);
        throw pe;
      }
    }
    if (tempAccr.mRetain) {
      assocDesc.setRetainedAccessor(true);
    }
    // Index choice: an existing VTable entry keeps its index. Otherwise an entry in mAttrRefs with
    // the same name is reused. Otherwise the attribute is appended at the end.
    ViewAttributeDefImpl attrRef = (ViewAttributeDefImpl)getAttrDefFromVTable(tempAccr.mName); // attrName->AttributeDef map
    int attrIndx = -1;
    if (attrRef != null) {
      attrIndx = attrRef.getIndex();
    }
    else {
      if (mAttrRefs != null) {
        for (int j = 0; j < mAttrRefs.size(); j++) {
          ViewAttributeDefImpl e = (ViewAttributeDefImpl)mAttrRefs.get(j);
          if (e.getName().equals(tempAccr.mName)) {
            attrIndx = e.getIndex();
            break;
          }
        }
      }
      if (attrIndx < 0) {
        attrIndx = mAttrRefs.size();
      }
    }

    if (attrRef == null) {
      attrRef =
          new ViewAttributeDefImpl(tempAccr.mName, null, assocDesc, attrIndx, assocDesc.getAttrLoad(),
                                   JBOClass.findDataClass(tempAccr.mType), false,
                                   null, this, null);
    }
    else {
      ViewDefImpl attrViewDef;
      // An attribute owned by this definition is updated in place. An inherited one belongs to
      // another definition, so that definition resolves its own accessors instead.
      if ((attrViewDef = (ViewDefImpl)attrRef.getDef()) == this) {
        attrRef.setName(tempAccr.mName);
        attrRef.setJavaType(JBOClass.findDataClass(tempAccr.mType));
        attrRef.setAttributeDefImpl(assocDesc); // Override the previous Association
        attrRef.setIndex(attrIndx);
        attrRef.setAttrLoad(assocDesc.getAttrLoad()); // Update the attrLoad
      }
      else {
        attrViewDef.processAccessors();
      }
    }
    if (attrRef.getDef() == this) {
      attrRef.setReverseAccessor(reversed);
    }
    setAttributeDefForRuntime(attrRef);

    // Appending assumes attrIndx equals the current size, which holds when the index came from the
    // fallback above.
    if (attrIndx < mAttrRefs.size()) {
      mAttrRefs.set(attrIndx, attrRef);
    }
    else {
      mAttrRefs.add(attrRef);
    }
    putAttrDefInVTable(attrRef);
    return attrRef;
  }

  private void processViewLinkAccessors() {
    // process viewlinks only when there are view accessors to be resolved..
    if (mViewLinkAccessorList == null) {
      // Nothing to do here.
      return;
    }

    lockDefinitionContext();
    try {
      synchronized (this) {
        if (!mViewLinksResolved) {
          // accessor load problems were already recorded for this definition
          if(((mDefResolved & 4) != 0) && (getAccessorLoadProblemForViewDef(false) != null)) {
            return;
          }
          mViewLinksResolved = true;
          // Iterate over the mViewLinkAccessors and update corresponding attributes.
          TempViewLinkAccr accInfo = null;
          // Each entry is removed from the head only after it resolves. On failure, the failing
          // accessor is still at index 0, so the placeholder loop below covers it and every
          // accessor after it.
          while (mViewLinkAccessorList.size() > 0) {
            String accName = (String)mViewLinkAccessorList.get(0);
            Object o = mViewLinkAccessors.get(accName);
            accInfo = null;
            try {
              if (o instanceof TempViewLinkAccr) {
                accInfo = (TempViewLinkAccr)o;
                resolveViewLinkAccessorAttribute(accInfo);
              }
            }
            catch (Throwable e) {
              /*
               * Failed to resolve the ViewLinkAccessor. Log exceptions and errors;
               * any other throwable is wrapped and rethrown at once.
               */
              if ((e instanceof Exception) || (e instanceof Error)) {
                mLogger.severe("SEVERE Warning! Failed in resolving ViewLinkAccessor: " +
                               accName + " for ViewDef: " + getName());
                mLogger.severe(e);
              } else {          
                throw new JboException(e);
              }
              /*
               * Substitute each remaining accessor with a placeholder attribute and
               * record the failure so it is reported when the accessor is used.
               */
              for (int j = 0; j < mViewLinkAccessorList.size(); j++) {
                String nextAccName = (String)mViewLinkAccessorList.get(j);
                ViewAttributeDefImpl accDef = (ViewAttributeDefImpl)lookupRawAttributeDef(nextAccName, false);
                if (accDef == null) {
                  /*
                   * create a dummy attribute def
                   */
                  Object vlao = mViewLinkAccessors.get(nextAccName);
                  String accType = null;
                  if (vlao instanceof TempViewLinkAccr) {
                    accType = ((TempViewLinkAccr)vlao).mType;
                  }
                  // Placeholder with no association. It uses the declared type if known, else
                  // RowIterator, and is appended at the end of mAttrRefs.
                  accDef =
                      new ViewAttributeDefImpl(nextAccName, null, null, mAttrRefs.size(), (byte)0,
                                               (accType != null ? JBOClass.findDataClass(accType) :
                                                RowIterator.class), false, null, this, null);
                  setAttributeDefForRuntime(accDef);
                  // Put the attributeDef within the Vo AttributeList.
                  mAttrRefs.add(accDef);
                  // Put the attributeDefImpl in the Attribute Table Hashmap.
                  putAttrDefInVTable(accDef);
                }
                // accInfo is non-null only when the failure came from resolving a
                // TempViewLinkAccr. Each remaining accessor then maps to {failing accessor name,
                // cause}, which getAttributeException reports later.
                if (null != accInfo) {
                  Map v = getAccessorLoadProblemForViewDef(true);
                  v.put(nextAccName, new Object[] { accName, e });
                }
              }

              // Bit 4 switches on the lookup in getAttributeException and the early return in
              // processViewLinkAccessors.
              mDefResolved |= 4;
              RuntimeException e1;
              if (e instanceof NoDefException) {
                // Clearing the flag allows a retry only while no failures are recorded for this
                // definition. Otherwise the early-return check still applies.
                mViewLinksResolved = false;
                e1 = (NoDefException)e;
              }
              else if (e instanceof JboException) {
                e1 = (JboException)e;
              }
              else {
                // Wrap any other throwable in a JboException
                e1 = new JboException(e);
              }
              throw e1;
            }
            mViewLinkAccessorList.remove(0);
          }

          // Resolve view accessors
          ArrayList viewAccessors = getViewAccessorDefs();
          if (viewAccessors != null && viewAccessors.size() > 0) {
            for (int i = 0; i < viewAccessors.size(); i++) {
              ViewAccessorDef vaDef = (ViewAccessorDef)viewAccessors.get(i);
              processViewAccessor(vaDef);
            }
          }

          // release the temporary memory to save some memory.
          mViewLinkAccessorList = null;
          mTempAttrRefsVTable = null;
        }
      }
    }
    finally {
      unlockDefinitionContext();
    }
  }

  /**
   * Adds a VTable placeholder, without an mAttrRefs entry, for each view link accessor not yet
   * known. Returns how many accessors are still missing from mAttrRefs. Returns 0 once resolution
   * has finished.
   */
  private int prepareViewLinkAccessors() {
    // process viewlinks only when there are view accessors to be resolved..
    if (mViewLinkAccessorList == null) {
      // Nothing to do here.
      return 0;
    }

    lockDefinitionContext();
    try {
      synchronized (this) {
        int countUnresolvedAccs = 0;

        if (mViewLinkAccessorList != null) {
          for (int i = 0; i < mViewLinkAccessorList.size(); i++) {
            String attrName = (String)mViewLinkAccessorList.get(i);
            Object o = mViewLinkAccessors.get(attrName);
            if (o instanceof TempViewLinkAccr) {
              TempViewLinkAccr accInfo = (TempViewLinkAccr)o;
              String accType = accInfo.mType;
              AttributeDefImpl attrDef = getAttrDefFromVTable(attrName);
              if (attrDef != null) {
                int j = 0;
                if (mAttrRefs != null) {
                  // The match uses ==, so it finds only names that are stored interned in
                  // mAttrRefs.
                  attrName = attrName.intern();
                  for (; j < mAttrRefs.size(); j++) {
                    ViewAttributeDefImpl e = (ViewAttributeDefImpl)mAttrRefs.get(j);
                    if (e.getName() == attrName) {
                      break;
                    }
                  }
                }
                if (mAttrRefs == null || j >= mAttrRefs.size()) {
                  // attribute not yet placed in the attribute list
                  countUnresolvedAccs++;
                }
              }
              else {
                int attrIndx = calcAttrIndex(attrName);
                ViewAttributeDefImpl viewAttr =
                  new ViewAttributeDefImpl(attrName, null,
                                           null, attrIndx,
                                           (byte)0, JBOClass.findDataClass(accType), false,
                                           null, this, null);
                setAttributeDefForRuntime(viewAttr);
                putAttrDefInVTable(viewAttr);
                countUnresolvedAccs++;
              }
              // Overwritten on every accessor, so the last assignment wins.
              mNumInheritedAttrs = mTempAttrIndex;
            }
          }
        }
        return countUnresolvedAccs;
      }
    }
    finally {
      unlockDefinitionContext();
    }
  }

  /**
   * Gated on the view link accessor list, so it returns 0 once processViewLinkAccessors has
   * completed, even though it handles view accessors.
   */
  private int prepareViewAccessors() {
    // process viewlinks only when there are view accessors to be resolved..
    if (mViewLinkAccessorList == null) {
      // Nothing to do here.
      return 0;
    }

    lockDefinitionContext();
    try {
      synchronized (this) {
        int countUnresolvedAccs = 0;
        if (mViewLinkAccessorList != null) {
          // Resolve view accessors
          ArrayList viewAccessors = getViewAccessorDefs();
          for (int i = 0; (null != viewAccessors) && (i < viewAccessors.size()); i++) {
            String accessorName = ((ViewAccessorDef)viewAccessors.get(i)).getName();
            AttributeDefImpl attrDef = getAttrDefFromVTable(accessorName);
            int attrIndx;
            if (attrDef != null) {
              attrIndx = attrDef.getIndex();
              int j = 0;
              if (mAttrRefs != null) {
                accessorName = accessorName.intern();
                for (; j < mAttrRefs.size(); j++) {
                  ViewAttributeDefImpl e = (ViewAttributeDefImpl)mAttrRefs.get(j);
                  if (e.getName() == accessorName) {
                    break;
                  }
                }
              }

              if (mAttrRefs == null || j >= mAttrRefs.size()) {
                countUnresolvedAccs++;
              }
            }
            else {
              attrIndx = calcAttrIndex(accessorName);
              ViewAttributeDefImpl viewAttr =
                new ViewAttributeDefImpl(accessorName, null, null, attrIndx, (byte)4,
                                         JBOClass.findDataClass("oracle.jbo.RowSet"), false, null, this, null);
              viewAttr.setUpdateableFlag((byte)2);
              viewAttr.setAttributeKind((byte)7);
              setAttributeDefForRuntime(viewAttr);
              putAttrDefInVTable(viewAttr);
              countUnresolvedAccs++;
            }
            mNumInheritedAttrs = mTempAttrIndex;
            // store the resultIndex for later use to mapping rowset to attributeDef.
            ((ViewAccessorDef)viewAccessors.get(i)).setResultIndex(attrIndx);
          }
          if (countUnresolvedAccs > 0) {
            // Placeholders shift the attribute indexes, so the cached mapping is rebuilt later.
            mMapInfo = null; // calculate predefined attribute indexes again later.
          }
        }
        return countUnresolvedAccs;
      }
    }
    finally {
      unlockDefinitionContext();
    }
  }

  private void processViewAccessor(ViewAccessorDef vaDef) {
    String accessorName = vaDef.getName();
    ViewAttributeDefImpl attrRef =
      (ViewAttributeDefImpl)getAttrDefFromVTable(accessorName);
    // An accessor without an existing attribute is appended after all current attributes.
    int attrIndx = attrRef != null ? attrRef.getIndex() : mAttrRefs.size();

    if (attrRef == null) {
      attrRef =
          new ViewAttributeDefImpl(accessorName, null, null, attrIndx,
                                   (byte)4,
                                   JBOClass.findDataClass("oracle.jbo.RowSet"), false, null,
                                   this, null);
      attrRef.setUpdateableFlag((byte)2);
      attrRef.setAttributeKind((byte)7);

      setAttributeDefForRuntime(attrRef);
    }
    // Put the attributeDef within the Vo AttributeList.
    if (attrIndx < mAttrRefs.size()) {
      mAttrRefs.set(attrIndx, attrRef);
    }
    else {
      mAttrRefs.add(attrRef);
    }

    // store the resultIndex for later use to mapping rowset to attributeDef.
    vaDef.setResultIndex(attrIndx);
  }
}
