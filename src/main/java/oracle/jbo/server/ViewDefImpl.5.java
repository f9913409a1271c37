package oracle.jbo.server;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.share.upgrade.UpgradeLifecycle;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.CriteriaClauses;
import oracle.jbo.InvalidAttrKindException;
import oracle.jbo.PropertyManager;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewDef;
import oracle.jbo.common.BaseViewCriteriaManagerImpl;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaImpl;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.server.security.DataSecurityProviderManager;

/**
 * View definition that builds SQL FROM clauses and criteria subqueries. Every public builder
 * method first checks getEditObject() and, when it is non-null, forwards the call to it, so that
 * object's state is used instead of this one's.
 */
@CodeSharingSafe("StaticInitializer")
public class ViewDefImpl
  extends RowDef
  implements StructureDef, ViewCriteriaResolver, ViewDef, ViewCriteriaManagerOwner, CategoryManagerOwner,
             ViewCriteriaClauseBuilder, CustomizableViewDef {
  /**
   * Maps XML keyword values to fetch-mode bytes. FETCH_DEFAULT maps to -1, the same value
   * mDefaultFetchMode starts with.
   */
  static final HashMap XML_FETCH_MODE_TABLE = new HashMap(5);     
  static final HashMap XML_MAX_FETCH_SIZE_TABLE;   
  static final HashMap XML_ACCESS_MODE_TABLE;   
    
  private static int mViewLinkAccessorRetainProp = -1;
  private static byte mDefaultFetchMode = -1;
  private EntityReference[] mEOInfoRefs;  
    
  private static DataSecurityProviderManager mDataSecurityMgr = null;
  ArrayList mAttrRefs = new ArrayList(20);
  AssociationReference[] mEOAssocRefs = null;
  MapInfo[] mMapInfo = null;

  private int mCalcAttrCount = 0;
  private int mCollStorageAttrCount = 0;

  private int mSubqueryLevel = 0;
  private static final ADFLogger mLogger = ADFLogger.createADFLogger(ViewDefImpl.class);
  private static final ADFLogger mVOLogger = ADFLogger.createADFLogger("oracle.adf.model.log.ViewObject");
  private static final ADFLogger mProgVOLogger = ADFLogger.createADFLogger("oracle.adf.model.log.customdata.programmatic.ViewObject");
  private final static ADFLogger mUpgLogger = UpgradeLifecycle.LogHelper.getLogger();

  private static final String[] DIFF_STRING_ELEMS;
  private static final String[] DIFF_INT_ELEMS;
  private static final String[] DIFF_BOOL_ELEMS;

  static {
    XML_FETCH_MODE_TABLE.put("FETCH_AS_NEEDED", new Byte((byte) 0));
    XML_FETCH_MODE_TABLE.put("FETCH_ALL", new Byte((byte) 1));
    XML_FETCH_MODE_TABLE.put("FETCH_DEFAULT", new Byte((byte) -1));
    // Maps the keywords to sentinels: -1 means unlimited and -2 means use the default, so real
    // sizes stay non-negative.
    XML_MAX_FETCH_SIZE_TABLE = new HashMap(5);
    XML_MAX_FETCH_SIZE_TABLE.put("MAX_FETCH_UNLIMITED", new Integer(-1));
    XML_MAX_FETCH_SIZE_TABLE.put("MAX_FETCH_DEFAULT", new Integer(-2));
    XML_ACCESS_MODE_TABLE = new HashMap(5);
    XML_ACCESS_MODE_TABLE.put("SCROLLABLE", (byte) 0);
    XML_ACCESS_MODE_TABLE.put("FORWARD_ONLY", (byte) 1);
    XML_ACCESS_MODE_TABLE.put("RANGE_PAGING", (byte) 2);
    XML_ACCESS_MODE_TABLE.put("RANGE_PAGING_AUTO_POST", (byte) 3);
    XML_ACCESS_MODE_TABLE.put("RANGE_PAGING_INCR", (byte) 4);
    DIFF_STRING_ELEMS = new String[] { "DefClass", "SelectList", "FromList", "Where", "OrderBy", "QueryHint",
                                       "RowMatch", "RowClass", "ClientRowProxyName", "RowInterface", "StoredProcedure", "FetchMode",
                                       "AccessMode", "PageIterMode", "AutoRefreshMode", "Passivate", "SdoName", "SdoNameSpace" };
    DIFF_INT_ELEMS = new String[] { "BindingStyle", "MaxRowsPerNode", "MaxActiveNodes", "SelectListFlags",
                                    "FromListFlags", "WhereFlags", "FetchSize", "MaxFetchSize", "RangeSize", "RangePagingCacheFactor" };
    DIFF_BOOL_ELEMS = new String[] { "DupBaseDef", "CustomQuery", "ViewLinkAccessorRetained", "SelectAllAttributes",
                                     "UseGlueCode", "SdoGen", "ServiceWarnings" };
  }

  @Override
  public int getSubqueryLevel() {
      // Reads the level from the edit object when there is one, so both objects report the same
      // nesting depth.
      ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) { 
             return pEdit.getSubqueryLevel(); 
        } 
      return mSubqueryLevel;
  }

  @Override
  public void setSubqueryLevel(int subqueryLevel) {
      ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) { 
             pEdit.setSubqueryLevel(subqueryLevel); 
        } else {
            mSubqueryLevel = subqueryLevel;
        }
  }

  /**
     * {@inheritDoc} 
     */
    @Override
    public void setClauseGenForRowMatch(boolean isForRowMatch) {        
    }

  /**
   * Builds the clauses (subquery, order by, select list, where clause) for the given view criteria.
   */
  public CriteriaClauses buildViewCriteriaClauses(ViewCriteria vc) {
      // A top-level criteria starts at -1 so that the increment below makes it 0. A nested
      // criteria starts from its parent view object's level, for example parent level 1 gives 2
      // while building.
      ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
      if (pEdit != null) { 
           return pEdit.buildViewCriteriaClauses(vc); 
      } 
      ViewCriteria parentVC = vc.getParentViewCriteria();
      if (parentVC != null) {
         StructureDef parentVCStructDef = parentVC.getStructureDef();
         if (parentVCStructDef instanceof ViewObjectImpl) {
            this.setSubqueryLevel(((ViewCriteriaClauseBuilder)parentVCStructDef).getSubqueryLevel());
         }
      } else {
         this.setSubqueryLevel(-1);
      }
      // The finally block undoes the increment, for example 2 goes back to 1. A top-level level of
      // 0 is left at 0, not -1.
      try {
        this.setSubqueryLevel(this.getSubqueryLevel() + 1);
        return getViewCriteriaManager().buildViewCriteriaClauses(vc);
      } finally {
        if (this.getSubqueryLevel() > 0)
          this.setSubqueryLevel(this.getSubqueryLevel() - 1);
      }
  }

  public String buildSubquery(AttributeDef[] attrsToSelect, String whereClause,
      AttributeDef accessor, ViewCriteria nestedVC){
      ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
      if (pEdit != null) { 
           return pEdit.buildSubquery(attrsToSelect, whereClause, accessor, nestedVC); 
      } 
      return staticBuildSubquery(attrsToSelect, whereClause, accessor, nestedVC, isFullSql(),
                                 true, null, this, this);
  }

  /**
   * Builds a correlated subquery for a nested criteria. nestedVC must not be null because it is
   * read right away. With no accessor the given whereClause is used without a join condition. The
   * subquery level is raised during the build and restored in finally.
   */
  static String staticBuildSubquery(AttributeDef[] attrsToSelect, String whereClause,
                                          AttributeDef accessor, ViewCriteria nestedVC, boolean isFullSql,
                                          boolean nestedSelectForFullSql,
                                          SQLBuilder sqlBuilder, ViewCriteriaClauseBuilder clauseBuilder,
                                          ViewDefImpl viewDef) {
    String selClause = null;
    String fromClause = null;
    // In row-match mode the aliases come from the criteria objects and the FROM clause comes from
    // the accessor.
    boolean isForRowMatch = nestedVC.isCriteriaForRowMatch();

    ViewCriteriaManagerImpl vcMgr =
      (ViewCriteriaManagerImpl)((ViewCriteriaManagerOwner)clauseBuilder).getViewCriteriaManager();
    boolean noSelectAttrs =
      "true".equals(nestedVC.getRawPropertyValue("__NESTED_VC_SUBQUERY_GEN__",
                                                 null));

    // Select a constant when there are no attributes to select
    if ((attrsToSelect == null) || noSelectAttrs) {
      // When attrsToSelect is given and the flag is not set, selClause stays null and the select
      // list is left to buildSubqueryFromClauses.
      selClause = "1";
    }

    // create list of vcs which are required
    boolean processReqdVCs = false;
    List<ViewCriteria> reqdVCList = null;

    if (accessor != null) {
      String parentAlias = null;
      String childAlias = null;
      if (isForRowMatch) {
        ViewCriteria parentVC = nestedVC.getParentViewCriteria();
        if (parentVC != null)
          parentAlias = parentVC.putDefaultCriteriaAlias(parentVC, false);
        childAlias = nestedVC.putDefaultCriteriaAlias(nestedVC, true);
      } else {
        Object[] joinClauseAttrs = ((ViewAttributeDefImpl)accessor).getJoinClauseAttrs();
        AttributeDefImpl[] srcEndAttrs =
          (AttributeDefImpl[])(joinClauseAttrs[0]);

        String srcColName = null;
        if (srcEndAttrs != null) {
          for (int i = 0; ((srcColName == null) && (i < srcEndAttrs.length));
               srcColName = srcEndAttrs[i++].getColumnNameForQuery()) {
          } // this slightly obscure looking for loop makes sure that we use the first non-null cols. name
        }
        // A source column name with a dot is already qualified, so the parent criteria's alias is
        // used. Otherwise aliases follow the level. At level 0 they are "QRSLT" and "QRSLTSQ1",
        // and at level 2 they are "QRSLTSQ2" and "QRSLTSQ3".
        if (isFullSql && nestedSelectForFullSql) {
          if ((srcColName != null) && (srcColName.indexOf('.') > 0)) { //e.g. "VO1.NAME"
            ViewCriteria parentVC = nestedVC.getParentViewCriteria();
            if (parentVC != null)
              parentAlias = parentVC.getCriteriaAlias(parentVC);
          } else
            parentAlias =
                "QRSLT" + (clauseBuilder.getSubqueryLevel() > 0 ? "SQ" + clauseBuilder.getSubqueryLevel() :
                               "");
          childAlias = "QRSLTSQ" + (clauseBuilder.getSubqueryLevel() + 1);
        } else {
          if ((srcColName != null) && (srcColName.indexOf('.') < 0)) //pick alias of current vo
            parentAlias =
                "QRSLT" + (clauseBuilder.getSubqueryLevel() > 0 ? "SQ" + clauseBuilder.getSubqueryLevel() :
                               "");
          else {
            ViewCriteria parentVC = nestedVC.getParentViewCriteria();
            if (parentVC != null) {
              parentAlias = parentVC.getCriteriaAlias(parentVC);
              // Align the subquery level with the level encoded in the parent alias
              if (parentAlias!=null && parentAlias.indexOf("NQ")>= 0) {
                String levelString = parentAlias.substring("NQ".length());
                Integer level = new Integer(levelString);
                clauseBuilder.setSubqueryLevel(level);
              } else {
                clauseBuilder.setSubqueryLevel(0);   
              }
            }
          }
          childAlias = nestedVC.putDefaultCriteriaAlias(nestedVC, true);
        }
      }
      if (sqlBuilder == null)
        sqlBuilder = SQLBuilderFactory.create();
      String joinClause =
        ((ViewAttributeDefImpl)accessor).buildJoinClause(isForRowMatch,
                                                         parentAlias,
                                                         childAlias);
      String decWhereClause = null;
      if (isForRowMatch) {
        fromClause = ((ViewAttributeDefImpl)accessor).buildFromClause(childAlias);
      } else {
        ViewObjectImpl vo = null;
        if (clauseBuilder instanceof ViewObjectImpl) {
          vo = (ViewObjectImpl)clauseBuilder;
        }
        StmtWithBindVars stmtWithBindVars = viewDef.getWhereClauseForStructureDef(attrsToSelect, 0, sqlBuilder, vo);
        decWhereClause = stmtWithBindVars.mStmt;
        // Required criteria and the view-link criteria are applied only if at least one of them
        // has data. This avoids resetting their clauses and the clause cache when it is not
        // needed.
        reqdVCList = vcMgr.getViewCriterias(4);

        //Only one VL required vc, which is either present or not present
        ViewCriteria vlReqdVC = vcMgr.getViewLinkReqdVC();
        if(vlReqdVC != null){
          PropertyManager rootVOPropMgr = nestedVC.getRootVOPropertyManager();
          // The view-link criteria joins the list only when the root view object's compatibility
          // flag is on.
          if(rootVOPropMgr!=null && JboEnvUtil.Compatibility.ViewObject_ApplyViewLinkCriteriaInSubQuery.isOn(rootVOPropMgr)){
            if(reqdVCList == null){
              reqdVCList = new ArrayList<ViewCriteria>(1);
            }
            reqdVCList.add(vlReqdVC);
          }
        }
        if (reqdVCList != null && reqdVCList.size() > 0) {
          for (ViewCriteria reqdVC : reqdVCList) {
            if (reqdVC.hasData()) {
              processReqdVCs = true;
              break;
            }
          }
        }
        if (processReqdVCs) {
          String stmtFromReqdVC;
          try {
            if (nestedVC != null) {
              ViewCriteria rootVC = nestedVC.getRootViewCriteria();
              // Each required criteria is aliased to the child alias so its conditions refer to
              // the inner table.
              for (ViewCriteria reqdVC : reqdVCList) {
                // Reset clauses left over from an earlier use of this criteria
                vcMgr.resetClauses(reqdVC);
                ((ViewCriteriaImpl)reqdVC).setTempVariableManagerVC(rootVC);
                reqdVC.putCriteriaAlias(reqdVC, childAlias);
              }
            }
            stmtFromReqdVC =
                vcMgr.getViewCriteriaClause(true);
          } finally { // clear values set on the vcs
            for (ViewCriteria reqdVC : reqdVCList) {                                
              ((ViewCriteriaImpl)reqdVC).setTempVariableManagerVC(null);
              reqdVC.clearCriteriaAlias();
            }
          }
          if (stmtFromReqdVC != null && stmtFromReqdVC.length() > 0) {
            if ((decWhereClause == null) || (decWhereClause.length() == 0)) {
              decWhereClause = stmtFromReqdVC;
            } else {
              // Both parts are wrapped in parentheses so an OR inside one of them cannot bind
              // across the AND.
              decWhereClause =
                  "(" + decWhereClause + ") AND (" + stmtFromReqdVC + ")";
            }
          }
        }
        if (decWhereClause != null) {
          // Put in new alias for nested select
          boolean[] isModified = new boolean[1];
          // Re-aliases entity references for the nested select with the next level, for example
          // "NQ1" at level 0.
          String suffix = "NQ" + (clauseBuilder.getSubqueryLevel() + 1);
          decWhereClause =
              sqlBuilder.processClauseForSubQuery(decWhereClause, viewDef.getEntityReferences(), suffix, true, isModified);
        }
      }
      // With no caller clause, the result is the declared where clause AND (join), or the join
      // alone. With a caller clause, the result is declared AND (caller) AND (join), skipping any
      // empty part.
      if ((whereClause == null) || (whereClause.length() == 0)) {
        whereClause = joinClause;
        if (decWhereClause != null && decWhereClause.length()!=0){
          whereClause = decWhereClause;
          if (joinClause != null)
            whereClause += " AND (" + joinClause + ")";
        }
      } else {
        if ((decWhereClause != null) && (decWhereClause.length() > 0))
          whereClause =
              decWhereClause + " AND (" + whereClause + ")";
        if (joinClause != null)
          whereClause += " AND (" + joinClause + ")";
      }
    }
    // The finally block restores the level and the row-match flag. It also discards clauses the
    // required criteria built with the child alias, so later top-level queries do not reuse them
    // from the cache.
    try {
      clauseBuilder.setSubqueryLevel(clauseBuilder.getSubqueryLevel() + 1);
      if (isForRowMatch)
        clauseBuilder.setClauseGenForRowMatch(true);
      return clauseBuilder.buildSubqueryFromClauses(selClause, fromClause,
                                              whereClause, clauseBuilder.getSubqueryLevel(),
                                              sqlBuilder);
    } finally {
      clauseBuilder.setSubqueryLevel(clauseBuilder.getSubqueryLevel() - 1);
      clauseBuilder.setClauseGenForRowMatch(false);
      if (processReqdVCs) {
        for (ViewCriteria reqdVC : reqdVCList) {
          vcMgr.resetClauses(reqdVC);
        }
        vcMgr.clearClausesCache();
      }
    }
  }

  /**
   * Builds one MapInfo per attribute in mAttrRefs order. sourceIndex is an entity-reference
   * position (0 or more), -1 for a calculated slot or -2 for a collection-storage slot. The two
   * slot kinds are counted separately, each starting at 0.
   */
  private void createMap() {
    // Accessors are processed before mAttrRefs is sized and read.
    processAccessors();
    MapInfo[] mapInfo = new MapInfo[mAttrRefs.size()];

    int calcAttrCount = 0;
    int collStorageAttrCount = 0;

    int attrCount = mAttrRefs.size();

    for (int i = 0; i < attrCount; i++) {

      ViewAttributeDefImpl attrRef = (ViewAttributeDefImpl)mAttrRefs.get(i);
      AttributeDefImpl entAttr = attrRef.getAttributeDefImpl();
      AttributeDef.AttributeStorageEnum storage = attrRef.getAttributeStorage();
      int index, sourceIndex;
      // Kind of the underlying entity attribute, or -1 when there is none
      int kind = entAttr != null && !(entAttr instanceof ViewAttributeDefImpl) ? entAttr.getAttributeKind() : -1;

      // Handle accessor attribute that is queried as one attribute
      if (attrRef.getAttributeKind() == 5 && ((kind == 2) || (kind == 6) || (kind == 7))) {
        kind = 5;
      }

      // Any attribute kind not listed here throws InvalidAttrKindException.
      switch (kind) {

        case -1:
        case 2:
        case 6:
        case 7:
          // For example, two calculated attributes and one collection attribute get calculated
          // indexes 0 and 1 and collection index 0.
          if (storage == AttributeDef.AttributeStorageEnum.collection) {
            index = collStorageAttrCount++;
            sourceIndex = -2;
          } else  {
            index = calcAttrCount++;
            sourceIndex = -1;
          }
          break;
        case 0:
        case 1:
        case 5: {

            int size = (mEOInfoRefs == null)? 0 : mEOInfoRefs.length;

            // Locate the entity reference this attribute maps to
            int j = 0;
            for (; j < size; j++) {
                if (EntityReference.isSame(mEOInfoRefs[j], attrRef.getEntityReference()))
                    break;
            }

            // If no entity reference matches, j equals size, so sourceIndex is one past the last
            // reference.
            index = entAttr.getIndex();
            sourceIndex = j;
            break;
          }
        case 3: {

            int size = (mEOInfoRefs == null)? 0 : mEOInfoRefs.length;

            int j = 0;
            for (; j < size; j++) {
                if (EntityReference.isSame(mEOInfoRefs[j], attrRef.getEntityReference()))
                    break;
            }

            // An attribute of this kind falls back to a calculated or collection slot when it has
            // no matching entity reference.
            if (j < size) {
              index = entAttr.getIndex();
              sourceIndex = j;
            } else if (storage == AttributeDef.AttributeStorageEnum.collection) {
              index = collStorageAttrCount++;
              sourceIndex = -2;
            } else {
              index = calcAttrCount++;
              sourceIndex = -1;
            }
            break;
          }

        default:
                  throw new InvalidAttrKindException(attrRef.getName());
      }

      mapInfo[i] = new MapInfo(index, sourceIndex);
    }
    // The counts are published only after the loop, so an exception leaves the previous map in
    // place.
    mCalcAttrCount = calcAttrCount;
    mCollStorageAttrCount = collStorageAttrCount;
    mMapInfo = mapInfo;
  }

  /**
   * Builds SQL condition based on the entity associations that have in this Entity List.
   */
  private String entityAssociationsToSQL() {
    String assocCond = "";
    if (mEOAssocRefs == null || mEOAssocRefs.length == 0) {
      return assocCond;
    }

    int count = 0;
    assocCond = "";
    AssociationDefBase eoAssoc;
    String entityName;
    String otherEntityName;
    for (int i = 0; i < mEOAssocRefs.length; i++) {
      eoAssoc = mEOAssocRefs[i].getAssociationDef();

      entityName = mEOAssocRefs[i].getRowReference().getName() + ".";
      otherEntityName = mEOAssocRefs[i].getOtherRowReference().getName() + ".";

      AttributeDefImpl[] attrs = eoAssoc.getAttributeDefImpls();
      AttributeDefImpl[] otherAttrs = eoAssoc.getOtherAttributeDefImpls();
      for (int j = 0; j < attrs.length; j++) {
        if (count++ > 0)
          assocCond += " AND ";
        // Attributes of this kind put the parenthesized column name without the entity prefix.
        if (attrs[j].getAttributeKind() == 1) {
          assocCond += ("(" + attrs[j].getColumnName() + ")");
        } else {
          assocCond += (entityName + attrs[j].getColumnName());
        }
        assocCond += " = ";
        if (otherAttrs[j].getAttributeKind() == 1) {
          assocCond += ("(" + otherAttrs[j].getColumnName() + ")");
        } else {          
          assocCond += (otherEntityName + otherAttrs[j].getColumnName());
        }
      }
    }
    
    return assocCond;
  }

  /**
   * Builds the default from clause for this view object.
   */
  public String buildDefaultFrom() {
      ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) { 
             return pEdit.buildDefaultFrom(); 
        } 
      return buildDefaultFrom(null);
  }

  
  /**
   * Builds the default from clause with the given SQL builder.
   * @param builder - the SQLBuilder to use; a default one is created when null
   */
  public String buildDefaultFrom(SQLBuilder builder) {
      ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) { 
             return pEdit.buildDefaultFrom(builder); 
        } 
    // Entity associations are processed before the entity references are read. An empty reference
    // list returns "" without creating a builder.
    processEntityAssociations();
    EntityReference[] entityRefs = getEntityRefsParentOrder();
     StringBuffer sFrom = new StringBuffer();
     if (entityRefs == null || entityRefs.length == 0)
        return "";
      if (builder == null) {
        builder = SQLBuilderFactory.create();        
      }
      builder.buildDefaultViewObjectFromClause(sFrom, Arrays.asList(entityRefs), null);
     return sFrom.toString();
  }

  public String buildDefaultFrom(AttributeDef[] attrDefs,
                                 SQLBuilder builder,
                                 BaseViewCriteriaManagerImpl vcManager) {
    return buildDefaultFromForStructureDef(attrDefs, builder, vcManager, this);
  }

  @Concealed
  // Intended to be used internally
  public String buildDefaultFromForStructureDef(AttributeDef[] attrDefs,
                                 SQLBuilder builder,
                                 BaseViewCriteriaManagerImpl vcManager,
                                 StructureDef sDef) {
      ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) { 
             return pEdit.buildDefaultFromForStructureDef(attrDefs, builder, vcManager, sDef); 
        } 
    return buildDefaultFromAttrsForStructureDef(attrDefs, null, null, builder,
                                    vcManager, sDef);
  }
  
  public String buildDefaultFromAttrs(AttributeDef[] attrDefs,
                                      AttributeDef[] forcedAttrDefs,
                                      List addEntRefs,
                                      SQLBuilder builder,
                                      BaseViewCriteriaManagerImpl vcManager){
      return buildDefaultFromAttrsForStructureDef( attrDefs, forcedAttrDefs, addEntRefs, builder, vcManager, this);
  }
  
  @Concealed    // Intended to be used internally
  public String buildDefaultFromAttrsForStructureDef(AttributeDef[] attrDefs,
                                      AttributeDef[] forcedAttrDefs,
                                      List addEntRefs,
                                      SQLBuilder builder,
                                      BaseViewCriteriaManagerImpl vcManager,
                                      StructureDef sDef){
      ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) { 
             return pEdit.buildDefaultFromAttrsForStructureDef(attrDefs,
                                        forcedAttrDefs,
                                        addEntRefs,
                                        builder, vcManager, sDef); 
        }  
    // The entity references are narrowed to those the given, forced and extra attributes need. If
    // none are needed the FROM clause is "".
    processEntityAssociations();
    
    EntityReference[] entityRefs =
      QueryUtil.getEntityReferencesForAttrs(attrDefs, forcedAttrDefs, addEntRefs, this, sDef);
    
    
    StringBuffer sFrom = new StringBuffer();
    if (entityRefs == null || entityRefs.length == 0)
      return "";

    if (builder == null)
      builder = SQLBuilderFactory.create();
    builder.buildDefaultViewObjectFromClause(sFrom, Arrays.asList(entityRefs), vcManager);
    return sFrom.toString();
  }

 
}
