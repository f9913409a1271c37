package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.NoDefException;
import oracle.jbo.PersistenceException;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewCriteriaUsage;
import oracle.jbo.ViewDef;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.mom.xml.DefElement;

@CodeSharingSafe("StaticInitializer")
  public class ViewDefImpl extends RowDef implements StructureDef, ViewCriteriaResolver, ViewDef,
                                                     ViewCriteriaManagerOwner, CategoryManagerOwner,
                                                     ViewCriteriaClauseBuilder, CustomizableViewDef 
  {
  private byte   mFetchMode = -1;
  private short mFetchSize = -1;
  private int mMaxFetchSize = -2;
  private boolean mUseGlueCode     = false;
  
  private int     mMaxRowsPerNode = -1;    
  private int     mMaxActiveNodes = -1;    

  private int     mRangeSize = -2;

  private byte    mAccessMode = -1;
  private int     mRangePagingCacheFactor = -1;

  private EntityReference[] mEOInfoRefs;
  ArrayList                    mAttrRefs = new ArrayList(20); // of ViewAttributeDefImpl
  Class            mRowClass;                                         // cache class of row object
  
  private boolean mCallOut = true;   // Whether to use Callout processing   
  
 /**
  * Returns the transitive backward dependencies of attrName, without attrName itself. If A depends
  * on B and B depends on C, the result is {B, C}. The recursion has no visited set, so it relies
  * on the dependency graph being acyclic.
  */
 static HashSet<String> getBackwardDependencies(StructureDef strDef, String attrName) {
    HashSet<String> attrSet = new HashSet();
    ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)strDef.findAttributeDef(attrName);
    List backwardDep = attrDef.getBackwardDependencies();
    int size;
    if(backwardDep != null && (size = backwardDep.size()) > 0){
        for (Object dep : backwardDep) {
            attrSet.add(dep.toString());
        }
      // Recursion runs only after all direct dependencies are added. The result is the same either
      // way, since the sets are merged.
      for(int i = 0; i < size; i++){
        attrSet.addAll(getBackwardDependencies(strDef, backwardDep.get(i).toString()));
      }
    }
    return attrSet;
  }

  /**
   * includeEntityReferences is a space-separated list of entity usage names. An unknown name
   * throws NoDefException.
   */
  static void addAttrsForInclEntityRefs(StructureDef strDef, ViewDefImpl viewDef, ViewCriteria vc, HashSet<String> attrs) {
    String inclEntityRefs = (String) vc.getProperty("includeEntityReferences");
    if (inclEntityRefs != null && !inclEntityRefs.isEmpty()) {

      StringTokenizer tok = new StringTokenizer(inclEntityRefs, " ");
      while (tok.hasMoreTokens()) {
        String entRefName = tok.nextToken();
        EntityReference entRef = viewDef.getEntityUsage(entRefName);
        if (entRef == null) {
          throw new NoDefException(126, entRefName);
        }

        AttributeDef[] attrDefs = strDef.getAttributeDefs();
        if (attrDefs != null) {
          for (int j = 0; j < attrDefs.length; j++) {
            ViewAttributeDefImpl vad = (ViewAttributeDefImpl) attrDefs[j];
            // Only the first matching attribute of kind 0 is added for each entity reference,
            // which is enough to pull that reference into the query.
            if (vad.getAttributeKind() == 0 && RowReference.isSame(vad.getEntityReference(), entRef)) {
              attrs.add(vad.getName());
              break; // attribute has been added so break;
            }
          }
        }
      }
    }
  }

  /**
   * Collects attributes whose criteria items produce a where clause. Cache-mode criteria feed
   * selectAttrNameSet, but only when it is non-null. Query-mode criteria feed attrs together with
   * their backward dependencies. A criteria with both mode bits contributes to both sets.
   */
  static void traverseViewCriteria(StructureDef strDef, ViewCriteria vc,
    HashSet<String> attrs, HashSet<String> selectAttrNameSet) {
 
    if (vc == null) {
      return;
    }

    for (int j = 0; j < vc.size(); j++) {
      Object elem = vc.get(j);
      if (elem instanceof ViewCriteriaRow) {
        ViewCriteriaRow vcRow = (ViewCriteriaRow) elem;
        if (vcRow != null) {
          String[] attrNames = vcRow.getAttributeNames();
          for (int k = 0; k < attrNames.length; k++) {
            ViewCriteriaItem item = vcRow.getCriteriaItem(k);
            if (item != null && item.hasWhereClause(false)) {
              String curAttrName = attrNames[k];
              if ((vc.getCriteriaMode() & ViewCriteria.CRITERIA_MODE_CACHE) != 0
                  && selectAttrNameSet != null) {
                selectAttrNameSet.add(curAttrName);
              }
              if ((vc.getCriteriaMode() & ViewCriteria.CRITERIA_MODE_QUERY) != 0) {
                attrs.add(curAttrName);
                HashSet<String> bset = getBackwardDependencies(strDef, curAttrName);
                attrs.addAll(bset);
              }
            }
          }
        }
      } else if (elem instanceof ViewCriteria) {
        traverseViewCriteria(strDef, (ViewCriteria) elem, attrs, selectAttrNameSet);
      } else if (elem instanceof ViewCriteriaUsage) {
        ViewCriteriaUsage vcUsage = (ViewCriteriaUsage) elem;
        ViewCriteria nestedVC = vcUsage.getReferencedViewCriteria(vc);
        traverseViewCriteria(strDef, nestedVC, attrs, selectAttrNameSet);
      }
    }
    // strDef must be a ViewDefImpl here, or this cast fails. It runs once per criteria, nested
    // ones included.
    addAttrsForInclEntityRefs(strDef, (ViewDefImpl) strDef, vc, attrs);
  }

  /**
   * Builds the default where clause from the entity references of the
   * attributes that participate in the view object.
   */
  private String buildDefaultWhere(AttributeDef [] attrDefs, AttributeDef [] forcedSelectAttrs,
                                   SQLBuilder builder, StructureDef sDef) 
  {
    // Entity associations must be processed before the references are resolved, otherwise join
    // references may be missing from the where clause.
    processEntityAssociations();
    EntityReference[] entityRefs = QueryUtil.getEntityReferencesForAttrs(attrDefs,
                                                                         forcedSelectAttrs, null,
                                                                         this,
                                                                         sDef);
    StringBuffer sWhere = new StringBuffer();
    // With no participating entity references there is nothing to join, so the where clause is
    // empty.
    if (entityRefs == null || entityRefs.length == 0)  {
      return "";
    }
    else {
      if (builder == null) {builder = SQLBuilderFactory.create();}
      builder.buildDefaultViewObjectWhereClause(sWhere,
                                                Arrays.asList(entityRefs),
                                                null,
                                                (EntityReference [][]) null,
                                                false);
    }
    return sWhere.toString();
  }

    public byte getFetchMode() {

      // While an edit object exists, every property getter and setter reads or writes that object
      // instead of this one.
      ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
      if ( pEdit != null ) {
        return( pEdit.getFetchMode() );
      }

    return mFetchMode == -1 ? getDefaultFetchMode() : mFetchMode;
    }

    public void setFetchMode( byte fetchMode ) {
      checkEditable();
      ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
      if ( pEdit != null ) {
        pEdit.setFetchMode( fetchMode );
        return;
      }
      if ((fetchMode != -1)&&(fetchMode != 0) &&
          (fetchMode != 1)) {
        throw new IllegalArgumentException();
      }
      setScalarDirty(28, true);
      mFetchMode = fetchMode;
    }

    public short getFetchSize() {

      ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
      if ( pEdit != null ) {
        return( pEdit.getFetchSize() );
      }

    return mFetchSize == -1 ? (short) 1 : mFetchSize;
    }

    public void setFetchSize(short size) {
      checkEditable();
      ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
      if ( pEdit != null ) {
        pEdit.setFetchSize( size );
        return;
      }
      // Accepts -1, meaning unset and read as 1, or any positive size. Unlike the other setters,
      // this one marks no scalar dirty flag.
      if ((size <= 0)&&(size != -1)) {
        throw new IllegalArgumentException();
      }
        
      mFetchSize = size;
    }


    public int getMaxFetchSize() {
      ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
      if (pEdit != null) {
        return (pEdit.getMaxFetchSize());
      }

      // -2 is the internal unset marker and reads back as -1. The setter accepts -2, -1 and any
      // value of 0 or more.
      return mMaxFetchSize == -2 ? -1 : mMaxFetchSize;
    }

    public void setMaxFetchSize(int size) {
      checkEditable();
      ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
      if (pEdit != null) {
        pEdit.setMaxFetchSize(size);
        return;
      }
      if (size < -1 && size != -2) {
        throw new IllegalArgumentException();
      }
      setScalarDirty(30, true);
      mMaxFetchSize = size;
    }

  public boolean isUseGlueCode() {
    ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
    if (pEdit != null) {
      return(pEdit.isUseGlueCode());
    }
    return mUseGlueCode;
  }

  public void setUseGlueCode(boolean b) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
    if (pEdit != null) {
      pEdit.setUseGlueCode(b);
      return;
    }
    setScalarDirty(41, true);
    mUseGlueCode = b;
  }

  public void setMaxRowsPerNode(int maxRowsPerNode) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
    if (pEdit != null) {
      pEdit.setMaxRowsPerNode(maxRowsPerNode);
      return;
    }
    setScalarDirty(13, true);
    mMaxRowsPerNode = maxRowsPerNode;
  }

  public int getMaxRowsPerNode() {
    ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
    if (pEdit != null) {
      return (pEdit.getMaxRowsPerNode());
    }
    // Negative means unset and uses the global default. Values 0 to 4 are raised to 5, so a
    // setting of 3 reads back as 5.
    if (mMaxRowsPerNode < 0) {
      return (ViewObjectImpl.mDefaultMaxRowsPerNode);
    }
    else if (mMaxRowsPerNode < 5) {
      return (5);
    }
    return (mMaxRowsPerNode);
  }

  public void setMaxActiveNodes(int maxActiveNodes) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
    if (pEdit != null) {
      pEdit.setMaxActiveNodes(maxActiveNodes);
      return;
    }
    setScalarDirty(14, true);
    mMaxActiveNodes = maxActiveNodes;
  }



  public int getMaxActiveNodes() {
    ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
    if (pEdit != null) {
      return (pEdit.getMaxActiveNodes());
    }

    // Unset reads as -1 unless persistent collections are on. Values 0 and 1 are raised to 2.
    if (mMaxActiveNodes < 0) {
      return ( !ViewObjectImpl.mUsePersColl ? -1 :
               ViewObjectImpl.mDefaultMaxActiveNodes);
    }
    else if (mMaxActiveNodes < 2) {
      return (2);
    }
    return (mMaxActiveNodes);
  }

  public int getRangeSize() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getRangeSize();
    }
    // No range check is made on set. Only -2, the unset marker, is translated, to 1.
    return mRangeSize == -2 ? 1 : mRangeSize;
  }

  public void setRangeSize(int r) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setRangeSize(r);
      return;
    }
    setScalarDirty(31, true);
    mRangeSize = r;
  }
  
  public byte getAccessMode() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.getAccessMode();
    }
    return mAccessMode == -1 ? (byte) 0 : mAccessMode;
  }

  public void setAccessMode(byte accessMode) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setAccessMode(accessMode);
      return;
    }
    // Only 0 through 4 are accepted. The -1 unset marker cannot be restored through this setter.
    if ((accessMode != 0)&&
        (accessMode != 1)&&
        (accessMode != 2)&&
        (accessMode != 3)&&
        (accessMode != 4)) {
      throw new IllegalArgumentException();
    }
    setScalarDirty(32, true);
    mAccessMode = accessMode;
  }

  public int getRangePagingCacheFactor() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getRangePagingCacheFactor();
    }
    return mRangePagingCacheFactor == -1 ? 
      1 : mRangePagingCacheFactor;
  }

  public void setRangePagingCacheFactor(int factor) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setRangePagingCacheFactor(factor);
      return;
    }
    // Accepts -1, meaning unset and read as 1, or any positive factor.
    if (factor <= 0 && factor != -1) {
      throw new IllegalArgumentException();
    }
    setScalarDirty(33, true);
    mRangePagingCacheFactor = factor;    
  }
  
  void setCallOut(boolean callout) {
    this.mCallOut = callout;
  }
  
  boolean getCallOut() {
    return this.mCallOut;
  }
  
  /**
   * True whenever the references array is set, even if it is empty.
   */
  protected boolean hasPrimaryEntity() {
    return mEOInfoRefs != null;
  }
  

  @Override
  protected void finishedLoading() {
    // The glue class is generated before getReqdVC and super.finishedLoading, so those steps
    // already see the swapped row class.
    if ( mUseGlueCode || getConfigGlueCodeFlag()) {
      if( Diagnostic.isOn() )
        Diagnostic.println( "ViewDef: " + getFullName() + " using glue class" );
      generateGlueClass();

    }
    getReqdVC();
    super.finishedLoading();
  }

  @Concealed
  public void doneLoadingInternal() {
   if (mAttrRefs != null)  {
      for(int i=0; i<mAttrRefs.size(); i++)   {
        AttributeDefImpl ad = (AttributeDefImpl) mAttrRefs.get(i);
        ad.setDirty(false);
      }
    }
  }


  /**
   * A custom class needs a public no-argument constructor. Any instantiation failure is rethrown
   * as a PersistenceException carrying the cause. The scope is set afterwards, so custom classes
   * get it too.
   */
  public static ViewDefImpl createViewDef(int defScope, String defClassName) {
    ViewDefImpl voDef = null;
    if (defClassName != null)    {
      Class cls = JBOClass.findCustomClass(defClassName, ViewDefImpl.class);
      try     {
        voDef = (ViewDefImpl) cls.newInstance();
      }
      catch (Exception ex)      {
        PersistenceException pe = new PersistenceException("26000", null);
        pe.addToDetails(ex);
        throw pe;
      }
    }
    else   {
      voDef = new ViewDefImpl(defScope, null);
    }
    voDef.setDefScope(defScope);
    return voDef;
  }


  static ViewDefImpl loadFromXML(DefElement xmlElement, String fullName) {
    return loadFromXML(xmlElement, fullName, false);
  }

  static ViewDefImpl loadFromXML(DefElement xmlElement, String fullName, boolean isViewLogicUnit) {
    ViewDefImpl voDef = null;
    String defClassName = xmlElement.readString("DefClass");
    String baseObjectName = xmlElement.readString("Extends");

    // Without an explicit DefClass, an extending definition uses the same implementation class as
    // its base.
    if ((defClassName == null || defClassName.length() == 0) && (baseObjectName != null && baseObjectName.length() > 0))  {
      ViewDefImpl baseViewDef = ViewDefImpl.findDefObjectNoSub(baseObjectName);
      defClassName = baseViewDef.getClass().getName();
    }
    voDef = createViewDef(0, defClassName);
    voDef.setFullName(fullName);
    doLoadFromXML(xmlElement, voDef, null, null, BaseDefLoadType.NO_BASE_DEF, isViewLogicUnit, null);
    // The definition is resolved before the dirty state is cleared, so nothing done during loading
    // is reported as a change.
    voDef.resolveDefObject();
    voDef.setWholeDefDirty(false);

    return voDef;
  }

  void mergeLogicUnitDef(DefElement luDefElem, RowDef baseDef) {
    ArrayList attrs = luDefElem.getSimilarChildrenList("ViewAttribute");
    for (int i = 0; i < attrs.size(); i++) {
      DefElement attrXmlDef = (DefElement) attrs.get(i);

      String name = attrXmlDef.getAttribute("Name");
      // Every attribute named in the logic unit must already exist on this definition. A LOVName
      // replaces the current one only when present.
      ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl) this.lookupAttributeDef(name);
      String lovName = attrXmlDef.readString("LOVName");
      if (lovName != null) {
        attrDef.setLOVName(lovName);
      }

      // The attribute's base def is the matching attribute of the base RowDef.
      ViewAttributeDefImpl baseAttrDef = (ViewAttributeDefImpl) baseDef.findAttributeDef(name);
      attrDef.setBaseDefObject(baseAttrDef);

    }

    //Load the where Clause, if any.
    this.loadViewCriteria(luDefElem);
    
    mergeViewAccessors(luDefElem);
  
    //Load the listBinding, if any.
    loadListBindings(luDefElem);
  }
  
  private void mergeViewAccessors(DefElement xmlElement)
  {
    ArrayList dynChildren = xmlElement.getSimilarChildrenList("ViewAccessor");
    int size;
    if (dynChildren != null && (size = dynChildren.size()) > 0)
    {
      ViewAccessorDef va;  
      // Accessors are loaded and processed in document order. A missing or empty list is a no-op.
      for (int i = 0; i < size ; i++)
      {
        va = loadViewAccessor((DefElement)dynChildren.get(i));
        processViewAccessor(va);            
      }
    }
  }  
    @Override
    protected void resolveReferences() {
        // This checks only the definition flag, not the configured glue-code flag. A glue class
        // generated because of the config flag still gets its accessors initialised here.
        if (!mUseGlueCode) 
        {
          Class rowClass = mRowClass;
          if (rowClass != null)
          {
            for (int i = 0; i < mAttrRefs.size(); i++)
            {
              ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl) mAttrRefs.get(i);              
              attrDef.initAccessors(rowClass);            
            }
          }
        }        
    }

    private void generateGlueClass() 
    {      
      if (mRowClass != null && mRowClass != ViewRowImpl.class)
      {        
        String glueClassName = mRowClass.getName() + "__Glue__";
        Class glueClass = GlueCodeGen.loadClass(glueClassName, mRowClass.getClassLoader());
        // A glue class already loadable from the row class's loader is reused, so generation
        // happens at most once per loader for a given row class.
        if (glueClass == null)
        {
          ArrayList getFuncArr = new ArrayList(10);
          ArrayList getAttrIndxArr =  new ArrayList(10);
          ArrayList getJavaTypeArr = new ArrayList(10);
          ArrayList setFuncArr = new ArrayList(10);
          ArrayList setAttrIndxArr = new ArrayList(10);
          ArrayList setJavaTypeArr = new ArrayList(10);
          for (int i = 0; i < mAttrRefs.size(); i++)
          {
            ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)mAttrRefs.get(i);
            String getAccFuncName = "get" + attrDef.getName();
            Class attrJavaType = attrDef.getJavaType();
            // Only a no-argument getter, and a setter whose single parameter is exactly the
            // attribute's Java type, are wired in. An accessor with any other signature falls back
            // to the generic attribute path.
            if (JboNameUtil.findMethod(mRowClass, getAccFuncName, new Class[] {}, ViewRowImpl.class) != null)
            {
              getFuncArr.add(getAccFuncName);              
              getAttrIndxArr.add(new Integer(attrDef.getIndex()));
              getJavaTypeArr.add(attrJavaType);
            }
            String setAccFuncName = "set" + attrDef.getName();
            if (JboNameUtil.findMethod(mRowClass, setAccFuncName, new Class[] {attrJavaType}, ViewRowImpl.class) != null)
            {
              setFuncArr.add(setAccFuncName);              
              setAttrIndxArr.add(new Integer(attrDef.getIndex()));
              setJavaTypeArr.add(attrJavaType);
            }            
          }
          String[] getFuncNames = new String[getFuncArr.size()];
          int[] getAttrIndices = new int[getAttrIndxArr.size()];
          Class[] getJavaTypes = new Class[getJavaTypeArr.size()];

          String[] setFuncNames = new String[setFuncArr.size()];
          int[] setAttrIndices = new int[setAttrIndxArr.size()];
          Class[] setJavaTypes = new Class[setJavaTypeArr.size()];

          getFuncArr.toArray(getFuncNames);
          for (int i = 0; i < getAttrIndxArr.size(); i++)
              getAttrIndices[i] =  ((Integer)getAttrIndxArr.get(i)).intValue();          
          getJavaTypeArr.toArray(getJavaTypes);

          setFuncArr.toArray(setFuncNames);
          for (int i = 0; i < setAttrIndxArr.size(); i++)
              setAttrIndices[i] =  ((Integer)setAttrIndxArr.get(i)).intValue();          
          setJavaTypeArr.toArray(setJavaTypes);         

              
          // The get and set arrays are parallel: entry k of the names, indices and types describes
          // one accessor. For example, attribute Name at index 2, typed String, with a getName
          // method gives getFuncNames[k] "getName", getAttrIndices[k] 2 and getJavaTypes[k]
          // String.class.
          glueClass = GlueCodeGen.generateClass(glueClassName,
                                                mRowClass.getName(),
                                                "getAttrInvokeAccessor",
                                                getFuncNames,
                                                getAttrIndices,
                                                getJavaTypes,
                                                "getAttributeInternal",
                                                "setAttrInvokeAccessor",
                                                setFuncNames,
                                                setAttrIndices,
                                                setJavaTypes,
                                                "setAttributeInternal",
                                                 mRowClass.getClassLoader());          
        }
        // From here on the row class is the glue class, so anything that instantiates or inspects
        // mRowClass afterwards sees the glue class, not the declared row class.
        mRowClass = glueClass;
        
      }      
    }
    
  }
