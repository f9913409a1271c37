package oracle.jbo.server;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewDef;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.datasource.DataSourceDef;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

@CodeSharingSafe("StaticInitializer")
public class ViewDefImpl extends RowDef implements StructureDef, ViewCriteriaResolver, ViewDef, 
    ViewCriteriaManagerOwner, CategoryManagerOwner, ViewCriteriaClauseBuilder, CustomizableViewDef
{
  /**
   * The auto refresh modes for a view type.
   */
   public enum AutoRefreshMode {OnNextQuery,
                              ToEntityCache,
                               None}

  private java.util.ArrayList mKeyAttrs = null;

  private DeclarativeWhereClauseDef mReqdVC = null; 
  private ViewCriteriaManager       mCriteriaManager;

  int mSelectFlags = 0;
  int mFromFlags = 0;
  int mWhereFlags = 0;

  String mSelect;
  String mFrom;
  String mWhere;
  private String mOrderBy;
  private String mOptimizerHint;
  private String mRowMatch;

  byte mPassivate = 0;

  private byte mFetchMode = -1;
  private short mFetchSize = -1;
  private int mMaxFetchSize = -2;
  private int mIterMode = 1;
  private int mMaxRowsPerNode = -1;
  private int mMaxActiveNodes = -1;
  private boolean mSdoGen = false;
  private String mSdoName = null;
  private String mSdoNameSpace = null;
  private boolean mServiceWarnings = false;
  private String mRowClientProxyClassName;
  private String mRowInterfaceName;
  private int mRows = 0;
  private int mColumns = 0;
  private String mStoredProcedureName = null;
  /**
   * Auto refresh starts as None, and diffContents also reports None while auto refresh is
   * disabled.
   */
  private ViewDefImpl.AutoRefreshMode mAutoRefreshMode = ViewDefImpl.AutoRefreshMode.None;
  private int mRangeSize = -2;
  private byte mAccessMode = -1;
  private int mRangePagingCacheFactor = -1;
  private RowFinderManagerImpl mRowFinderManager;   

    void initDataSource()
    {
        // if the view doesn't produce its own DS then
        // automatically create one pointing to the first (primary) entity if it is of service provider type
        if (getDataSourceDef() == null && hasPrimaryEntity()) {
            DataSourceDef entityDSDef = getEntityDef(0).getDataSourceDef();
            if (entityDSDef != null && entityDSDef.getType() == DataSourceDef.Type.ServiceInterface) {
                DataSourceDef viewDSDef = new DataSourceDef(entityDSDef);
                viewDSDef.setFullClassName("oracle.jbo.datasource.svc.SIVODataSourceImpl");
                setDataSourceDef(viewDSDef);
            }
        }
        
        // if there's a data source set and the component class wasn't redefined,
        // set the component class for DSVO
        if (getDataSourceDef() != null &&
            (getComponentClass() == getBaseComponentClass())) {
            setComponentClass(JBOClass.findCustomClass("oracle.jbo.server.DSViewObjectImpl", ViewObjectImpl.class));
        }            
    }
  
  public void loadXMLContentsNoResolve(DefElement xmlElement, String fullName) {
    // Loads without resolving against a base definition. The name is set afterwards, and the
    // object is marked clean and unresolved, so the load itself counts as no edit.
    doLoadFromXML(xmlElement, this, null, null, BaseDefLoadType.NO_BASE_DEF, false, null);
    setFullName(fullName);
    setWholeDefDirty(false);
    resetDefResolved();
  }  

    @Concealed
    protected void setPassivationMode(byte passivationMode) {
      setPassivation(passivationMode);
    }

    public void setPassivation(byte passivationMode) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        // While an edit copy exists, the change goes to that copy and this object stays untouched.
        if (pEdit != null) {
            pEdit.setPassivation(passivationMode);
            return;
        }

        // Only 0, 1 and 2 are accepted. Any other value throws before the dirty flag or field
        // changes.
        if (passivationMode != 0 &&
            passivationMode != 1 &&
            passivationMode != 2)
            throw new IllegalArgumentException();

        setScalarDirty(40, true);
        mPassivate = passivationMode;
    }


  /**
   * Helper that only writes the Rows and Columns counts under a StaticList tag. It has no name of
   * its own.
   */
  class StaticList extends PersistableDefObject {
    private int mRows, mColumns;

    StaticList(ViewDefImpl viewDef, int r, int c) {
      super(viewDef.getDefManager(), viewDef.getDefScope());
      mRows = r;
      mColumns = c;
    }

    public String getFullName() {
      return null;
    }
    
    public String getName() {
      return null;
    }

    public String getDefXMLElementTag() {
      return "StaticList";
    }
    
    public void writeContents(DefWriter jos) {
      jos.writeInt("Rows", mRows);
      jos.writeInt("Columns", mColumns);
    }
  }

  class KeyAttrList extends PersistableDefObject {
    private List mKeyAttrNameList;

    KeyAttrList(ViewDefImpl viewDef) {
      super(viewDef.getDefManager(), viewDef.getDefScope());
      // Built only when mKeyAttrs is non-null. AttributeDef entries are reduced to their names,
      // and any other entry is copied as it is.
      if (mKeyAttrs != null) {
        mKeyAttrNameList = new ArrayList(mKeyAttrs.size());
        for (int j = 0; j < mKeyAttrs.size(); j++) {
          Object elem = mKeyAttrs.get(j);
          if (elem instanceof AttributeDef) {
            elem = ((AttributeDef)elem).getName();
          }
          mKeyAttrNameList.add(elem);
        }
      }
    }

    public String getFullName() {
      return null;
    }
    
    public String getName() {
      return null;
    }
    
    public String getDefXMLElementTag() {
      return "KeyAttributes";
    }
    
    public void writeStringArray(DefWriter jos) {
      jos.writeStringArray(getDefXMLElementTag(), mKeyAttrNameList.iterator());
    }
  }


  public void writeChildren(DefWriter jos) {
    checkEditableWithDefWriter(jos);
    
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    // As with the setters, writing is routed to the edit copy when one exists.
    if (pEdit != null) {
      pEdit.writeChildren(jos);
      return;
    }
    
    super.writeChildren(jos);

    boolean origEditable = true;
    boolean baseEditable = true;
    boolean writeDelta = false;
  
    // Write out the child objects that is different from the
    // base definition.
    ViewDefImpl origObject = (ViewDefImpl)getOrigObject();
    // baseObjectStored keeps the real base definition so the finally block can restore its
    // editable flag even after baseObject is pointed at the original object below.
    ViewDefImpl baseObject = (ViewDefImpl)getBaseDefObject();
    ViewDefImpl baseObjectStored = baseObject;
    // Base and original are made read-only while children are written, and their previous editable
    // flags are put back in the finally block, even when writing throws.
    try {
      // Turn off the editable state of the base and original objects.
      if (baseObject != null) {
        baseEditable = baseObject.isEditable();
        baseObject.setEditable(false);
      }
      if (origObject != null) {
        origEditable = origObject.isEditable();
        origObject.setEditable(false);
        // When an original object exists, it becomes the reference for every diff below and only
        // the delta against it is written, not the delta against the base definition.
        baseObject = origObject;
        writeDelta = true;
      }

      processEntityAssociations();

      // write the SQL query if instructed
      if (isFullSql()) {        
        String strVal = getQuery();
        if (strVal != null && strVal.length()>0) {
           jos.writeUserObject("SQLQuery", strVal);
        }
      }
      
      // Write out entity references
      EntityReference[] eRefs = getEntityReferences();
      EntityReference[] baseERefs = baseObject != null ? baseObject.getEntityReferences() : null;
      updateChildrenList(jos,
                         (eRefs != null ? Arrays.asList(eRefs) : null),
                         (baseERefs != null ? Arrays.asList(baseERefs) : null),
                         false, writeDelta, false);      

      // Write out the private associations
      AssociationReference[] assocRefs = getAssociationReferences();
      if (assocRefs != null) {
        for (int j = 0; j < assocRefs.length; j++) {
          if (assocRefs[j].isPrivate()) {
            jos.writeObject(assocRefs[j]);
          }
        }
      }
      
      // Write out attributes 
      AttributeDef[] attrDefs = getRawAttributeDefs(false);
      AttributeDef[] baseAttrDefs = baseObject != null ? baseObject.getRawAttributeDefs(false) : null;      
      List baseAttrDefList = null; 
      
      // if copying an override custom definition then skip over the inherited attributes
      if (origObject != null && baseObjectStored != null) {

        // This indexes attrDefs by positions in baseAttrDefs, so the two arrays must line up and
        // attrDefs must be at least as long. Only positions whose own attribute is not inherited
        // are kept for the diff.
        for (int j = 0; j < baseAttrDefs.length; j++) {
          AttributeDefImpl attrDef = (AttributeDefImpl) attrDefs[j];
          if (!attrDef.isInherited()) {
            if (baseAttrDefList == null) {
              baseAttrDefList = new ArrayList(baseAttrDefs.length);
            }
            baseAttrDefList.add(baseAttrDefs[j]);          
          }
        }
        
        // If every attribute is inherited, there is nothing to diff against. baseAttrDefs is then
        // also passed as null to checkAndSetSdoDirty.
        if (baseAttrDefList == null) {
          baseAttrDefs = null;
        }          
      }
      else {
        if (baseAttrDefs != null) {
          baseAttrDefList = Arrays.asList(baseAttrDefs);        
        }
      }
      updateChildrenList(jos,
                         Arrays.asList(attrDefs),
                         baseAttrDefList, false, writeDelta, 
                         false);     
      
      // Write out the view criteria
      List vcArr = null;
      // View criterias not depending on the inherit policy
      ViewCriteria[] vcs = (mCriteriaManager == null ? 
                            null : 
                            mCriteriaManager.getAllViewCriterias());
      if (vcs != null) {
        // create a new ViewCriteria[] by excluding the required VC from 
        // this VO so use the base VO ViewCriteria[] later.
          vcArr = new ArrayList(vcs.length); 
          // The required criteria (mReqdVC) is matched by name and left out of the criteria list
          // because it is written separately as a DeclarativeWhereClause below. A null reqVCCrit
          // keeps every criteria.
          ViewCriteria reqVCCrit = null;
          if (mReqdVC != null) {
            reqVCCrit = mReqdVC.getViewCriteria(false);
          }
          for (int j = 0; j < vcs.length; j++) {
            ViewCriteria vc = vcs[j];
            if ((reqVCCrit == null) || (!reqVCCrit.getName().equals(vc.getName()))) {
              vcArr.add(vc);
            }
          }
      }
      List baseVCArr = null;
      // View criterias not depending on the inherit policy
      vcs = (baseObject == null || baseObject.mCriteriaManager == null ?
             null :
             baseObject.mCriteriaManager.getAllViewCriterias());
      if (vcs != null) {
                
          baseVCArr = new ArrayList(vcs.length); 
          ViewCriteria reqVCCrit = null;
          if (baseObject.mReqdVC != null)
            reqVCCrit = baseObject.mReqdVC.getViewCriteria(false);
          for (int j = 0; j < vcs.length; j++) {
            // exclude the required VC from this VO so use the base DefObj version.
            ViewCriteria vc = vcs[j];
            if ((reqVCCrit == null) || (!reqVCCrit.getName().equals(vc.getName()))) {
              baseVCArr.add(vc);
            }
          }
      }
      updateChildrenList(jos,
                         vcArr,
                         baseVCArr, false, writeDelta, false);
        
      // Under a non-strict inherit policy, any DeclarativeWhereClause already in the writer is
      // removed and the current one is written whole. Under a strict policy it is diffed against
      // the reference like other children.
      if (!isInheritPolicyStrict()) {
        jos.removeElements("DeclarativeWhereClause");
       if (mReqdVC != null && mReqdVC.getViewCriteria(false) != null) {
           mReqdVC.writeObject(jos);
       }
      }
      else {
        List reqVCList = new ArrayList(1);
        List baseReqVCList = new ArrayList(1);
        if (mReqdVC != null && mReqdVC.getViewCriteria(false) != null) {
          reqVCList.add(mReqdVC);
        }
        
        if (baseObject != null && baseObject.mReqdVC != null &&
            baseObject.mReqdVC.getViewCriteria(false) != null) {
          baseReqVCList.add(baseObject.mReqdVC);
        }
       
        updateChildrenList(jos, reqVCList, baseReqVCList, false, writeDelta, false);
      }
  

      if (isStatic()) {
        (new StaticList(this, mRows, mColumns)).writeObject(jos);
      }
            
      // check whether the view attributes define a key other than
      // the primary key of the entity
      boolean isKeyCustom= false;
      // The key is custom if an entity primary key attribute is missing from mKeyAttrs, or if a
      // view attribute with no entity attribute behind it is marked primary key. The first hit is
      // enough.
      for(int j=0;j<attrDefs.length;j++){
        ViewAttributeDefImpl viewAttrDef = (ViewAttributeDefImpl) attrDefs[j];
        AttributeDefImpl eoAttrDef = viewAttrDef.getAttributeDefImpl();
        
        if (eoAttrDef != null && eoAttrDef.isPrimaryKey()) {
          if ((mKeyAttrs != null) && !mKeyAttrs.contains(viewAttrDef)) {
            isKeyCustom = true;
            break;
          }
        }
        else if (viewAttrDef.isPrimaryKey()) {  //nonEO-backed version of primary key
          isKeyCustom = true;
          break;
        }
      }

      // An earlier KeyAttributes array is always removed first, so a stale one cannot remain when
      // the key is no longer custom.
      jos.removeElementByAttribute("AttrArray", "Name", "KeyAttributes");
      // check to see if the keys are overriden
      if (mKeyAttrs!=null && isKeyCustom) {
        KeyAttrList kyList = new KeyAttrList(this);
        kyList.writeStringArray(jos);
      }

      // The entry at index 0 of mAltKeyNames is never written here. With a single name, no ViewKey
      // children are written.
      if (mAltKeyNames!=null && mAltKeyNames.length > 1) {
        ArrayList viewKeyDefs = new ArrayList(mAltKeyNames.length);
        for(int j=1; j<mAltKeyNames.length; j++) {
          String viewKeyName = mAltKeyNames[j];
          ViewKeyDef kDef = (ViewKeyDef)findAltKeyDef(viewKeyName);
          viewKeyDefs.add(kDef);
        }
        
        updateChildrenList(jos, viewKeyDefs, null, false, writeDelta, false);
      }
          
      // write or remove the RowFinderManager
      if (mRowFinderManager == null) {
        // Without a finder manager, any RowFinders element left in the writer is removed.
        jos.removeElements("RowFinders");
      }
      // only if there are custom finders to write
      else if (mRowFinderManager.getChangedRowFinderCount() > 0) {
        // point to the base version
        mRowFinderManager.setOrigObject(baseObject == null ?
                                        null :
                                        (DefPersistable)baseObject.mRowFinderManager);
        mRowFinderManager.writeObject(jos);
      }

      checkAndSetSdoDirty(baseObject,
                          attrDefs,
                          baseAttrDefs);
     
    }
    finally {
      if (origObject != null) 
        origObject.setEditable(origEditable);
      if (baseObjectStored != null) 
        baseObjectStored.setEditable(baseEditable);
    }
  }

  /**
   * Adds entity usages, association usages, attributes, criteria and the required where clause to
   * the map, keyed by buildChildName. A null cls adds all of them. The map is created only when
   * the first entry is added, so a null map can come back.
   */
  public Map addChildren(Map m, boolean recurse, Class cls) {
    m = super.addChildren(m, recurse, cls);

    //Add entityRefs
    EntityReference[] entRefs = getEntityReferences();
    if (entRefs != null && entRefs.length > 0) {
      for (int j = 0; j < entRefs.length; j++) {
        EntityReference entRef = entRefs[j];
        
        if (cls == null || cls.isInstance(entRef)) {
          if (m == null) m = new HashMap(100);
          m.put(buildChildName("EntityUsage", entRef.getName(), entRef), entRef);
        }
      }
    }
    
    //Add assocRefs
    AssociationReference[] assocRefs = getAssociationReferences();
    if (assocRefs != null && assocRefs.length > 0) {
      for (int j = 0; j < assocRefs.length; j++) {
        AssociationReference assocRef = assocRefs[j];
        
        if (cls == null || cls.isInstance(assocRef)) {
          if (m == null) m = new HashMap(100);
          m.put(buildChildName("AssociationUsage", assocRef.getName(), assocRef), assocRef);
        }
      }
    }

    //Attributes
    AttributeDef[] attrDefs = getAttributeDefs();
    if (attrDefs != null && attrDefs.length > 0) {
      for (int j = 0; j < attrDefs.length; j++) {
        AttributeDef attrDef = attrDefs[j];
        
        if (cls == null || cls.isInstance(attrDef)) {
          if (m == null) m = new HashMap(100);
          m.put(buildChildName("Attribute", attrDef.getName(), attrDef), attrDef);
        }
      }
    }

    //ViewCriteria
    ViewCriteriaManager vcMgr = getViewCriteriaManager();
    ViewCriteria[] vcs = (vcMgr != null ? vcMgr.getAllViewCriterias() : null);
    if (vcs != null && vcs.length > 0) {
      for (int j = 0; j < vcs.length; j++) {
        ViewCriteria vc = vcs[j];
        
        if (cls == null || cls.isInstance(vc)) {
          if (m == null) m = new HashMap(100);
          m.put(buildChildName("ViewCriteria", vc.getName(), vc), vc);
        }
      }
    }    

    //Do where clause
    DeclarativeWhereClauseDef declWhere = mReqdVC;
    
    // The required where clause goes in under its own tag, separate from the ViewCriteria entries.
    if ((declWhere != null) && (cls == null || cls.isInstance(declWhere))) {
      if (m == null) m = new HashMap(100);
      m.put(buildChildName("DeclarativeWhereClause", declWhere.getName(), declWhere), declWhere);     
    }
    
    return m;
  }

  private static final String DIFF_STRING_ELEMS[];

  private static final String DIFF_INT_ELEMS[];

  private static final String DIFF_BOOL_ELEMS[];

  public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
    difDetails = super.diffContents(docDef, orgDef, difDetails);

    ViewDefImpl orgViewDef = (ViewDefImpl)orgDef;
    
    // The order must match DIFF_STRING_ELEMS. Iteration mode 1 is reported as "Partial" and any
    // other value as "Full". Auto refresh is reported as None whenever it is disabled, whatever
    // mAutoRefreshMode holds.
    String editStringValues[] = {
      getClass().getName(),
      this.mSelect,
      this.mFrom,
      this.mWhere,
      this.mOrderBy,
      this.mOptimizerHint,
      this.mRowMatch,
      getRowClass().getName(),
      this.mRowClientProxyClassName,
      this.mRowInterfaceName,
      this.mStoredProcedureName,
      getFetchModeString(mFetchMode),
      getAccessModeString(mAccessMode),
      mIterMode == 1 ? "Partial" : "Full",
      isAutoRefreshEnabled() ? mAutoRefreshMode.toString() : 
                               AutoRefreshMode.None.toString(),
                               passivateFlagString(mPassivate),
      this.mSdoName,   
      this.mSdoNameSpace
    };
    
    // With no original, a null array is passed, which differs from the int and boolean arrays
    // below that fall back to -1 and false.
    String orgStringValues[] = null;
    if (orgDef != null) {
      String orgStringArray[] = {
          orgViewDef.getClass().getName(),
          orgViewDef.mSelect,
          orgViewDef.mFrom,
          orgViewDef.mWhere,
          orgViewDef.mOrderBy,
          orgViewDef.mOptimizerHint,
          orgViewDef.mRowMatch,
          orgViewDef.getRowClass().getName(),
          orgViewDef.mRowClientProxyClassName,
          orgViewDef.mRowInterfaceName,
          orgViewDef.mStoredProcedureName,
          getFetchModeString(orgViewDef.mFetchMode),
          getAccessModeString(orgViewDef.mAccessMode),
          orgViewDef.mIterMode == 1 ? "Partial" : "Full",
          orgViewDef.isAutoRefreshEnabled() ? orgViewDef.mAutoRefreshMode.toString() :
                               AutoRefreshMode.None.toString(),
          passivateFlagString(orgViewDef.mPassivate),
          orgViewDef.mSdoName,
          orgViewDef.mSdoNameSpace
      };
      orgStringValues = orgStringArray;
    }
    difDetails =
        DifferBase.diffStringArray(this, DIFF_STRING_ELEMS, editStringValues, orgStringValues, difDetails);

    // The order must match DIFF_INT_ELEMS. mFetchSize is a short and is widened to int here.
    int[] editIntValues = {getBindingStyle(),
                          this.mMaxRowsPerNode,
                          this.mMaxActiveNodes,
                          this.mSelectFlags,
                          this.mFromFlags,
                          this.mWhereFlags,
                          this.mFetchSize,
                          this.mMaxFetchSize,
                          this.mRangeSize,
                          this.mRangePagingCacheFactor
    };
    int[] orgIntValues = null;
    // A missing original compares as -1 in every slot.
    int[] orgIntArray = {orgDef != null ? orgViewDef.getBindingStyle() : -1,
                          orgDef != null ? orgViewDef.mMaxRowsPerNode : -1,
                          orgDef != null ? orgViewDef.mMaxActiveNodes : -1,
                          orgDef != null ? orgViewDef.mSelectFlags : -1,
                          orgDef != null ? orgViewDef.mFromFlags : -1,
                          orgDef != null ? orgViewDef.mWhereFlags : -1,      
                          orgDef != null ? (int)orgViewDef.mFetchSize : -1,
                          orgDef != null ? orgViewDef.mMaxFetchSize : -1,
                          orgDef != null ? orgViewDef.mRangeSize : -1,
                          orgDef != null ? orgViewDef.mRangePagingCacheFactor : -1
    };
    orgIntValues = orgIntArray;
    difDetails =
        DifferBase.diffIntArray(this, DIFF_INT_ELEMS, editIntValues, orgIntValues, difDetails);

    // The order must match DIFF_BOOL_ELEMS. A missing original compares as false in every slot.
    boolean[] editBoolValues = {isDupBaseDef(),
                                isFullSql(),
                                isViewLinkAccessorRetained(),
                                isSelectAllAttributes(),
                                isUseGlueCode(),
                                mSdoGen,
                                mServiceWarnings
    };
    boolean[] orgBoolValues = null;
    boolean orgBoolArray[] = {orgDef != null ? orgViewDef.isDupBaseDef() : false,
                                orgDef != null ? orgViewDef.isFullSql() : false,
                                orgDef != null ? orgViewDef.isViewLinkAccessorRetained() : false,                              
                                orgDef != null ? orgViewDef.isSelectAllAttributes() : false,
                                orgDef != null ? orgViewDef.isUseGlueCode() : false,
                                orgDef != null ? orgViewDef.mSdoGen : false,
                                orgDef != null ? orgViewDef.mServiceWarnings : false,
    };
    orgBoolValues = orgBoolArray;
    difDetails =
        DifferBase.diffBoolArray(this, DIFF_BOOL_ELEMS, editBoolValues, orgBoolValues, difDetails);
    return difDetails;
  }

  DifferDetails diffChildrenEntityReferences(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
    ViewDefImpl orgViewDef = (ViewDefImpl)orgDef;

    List editEntRefs = Arrays.asList(getEntityReferences());
    List orgEntRefs = orgViewDef == null ? null : Arrays.asList(orgViewDef.getEntityReferences());
    difDetails =
        DifferChildren.diffChildrenList(docDef, this, "EntityUsage", editEntRefs, orgEntRefs,
                                        difDetails);
    return difDetails;
  }

  DifferDetails diffChildrenAssociationReferences(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
    ViewDefImpl orgViewDef = (ViewDefImpl)orgDef;

    /* Only deal with the private ones */
    AssociationReference[] editAssocRefs = getAssociationReferences();
    AssociationReference[] orgAssocRefs = orgViewDef == null ? null : orgViewDef.getAssociationReferences();
    
    List<AssociationReference> editAssocRefList = null;
    // An original with zero usages gives an empty list rather than null, while no original at all
    // gives null.
    List orgAssocRefList = orgAssocRefs == null ? null : new ArrayList(orgAssocRefs.length);
    if (editAssocRefs != null && editAssocRefs.length > 0) {
      editAssocRefList = new ArrayList(editAssocRefs.length);
      for (int j = 0; j < editAssocRefs.length; j++) {
        if (editAssocRefs[j].isPrivate()) {
          editAssocRefList.add(editAssocRefs[j]);
        }
      }
    }

    if (orgAssocRefs != null && orgAssocRefs.length > 0) {
      orgAssocRefList = new ArrayList(orgAssocRefs.length);
      for (int j = 0; j < orgAssocRefs.length; j++) {
        if (orgAssocRefs[j].isPrivate()) {
          orgAssocRefList.add(orgAssocRefs[j]);
        }
      }      
    }
    difDetails =
        DifferChildren.diffChildrenList(docDef, this, "AssociationUsage", editAssocRefList,
                                        orgAssocRefList, difDetails);
    return difDetails;
  }

  DifferDetails diffChildrenAttrDefs(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
    RowDef orgViewDef = (RowDef)orgDef;
    
    List editAttrDefs = Arrays.asList(getAttributeDefs());
    List orgAttrDefs = orgViewDef == null ? null : Arrays.asList(orgViewDef.getAttributeDefs());
    difDetails =
        DifferChildren.diffChildrenList(docDef, this, "Attribute", editAttrDefs, orgAttrDefs,
                                        difDetails);
    return difDetails;
  }
}
