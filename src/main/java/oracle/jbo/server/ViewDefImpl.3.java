package oracle.jbo.server;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.StructureDef;
import oracle.jbo.ValidationException;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewDef;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.mom.DefinitionObject;

/**
 * View definition holding the query, entity references, view criteria and attribute mappings, used
 * to build the SQL statements for its rows.
 */
@CodeSharingSafe("StaticInitializer")
public class ViewDefImpl extends RowDef implements StructureDef, ViewCriteriaResolver, ViewDef, ViewCriteriaManagerOwner,
                                                   CategoryManagerOwner, ViewCriteriaClauseBuilder, CustomizableViewDef {
    private EntityReference[] mEOInfoRefs;
    private ArrayList mKeyAttrs = null;
    boolean mIsKeyCustom;
    private HashMap mPDefViewCriteriaMap = new HashMap(4);
    private ViewCriteria mDefaultCriteria;
    private ViewCriteriaManager mCriteriaManager;
    private String mQueryStr = null;
    MapInfo[] mMapInfo = null;
    private int mCalcAttrCount = 0;
    private int mCollStorageAttrCount = 0;
    private AttributeDef[] mCollStorageAttrDefs = null;
    private String mOrderBy;
    private String mOptimizerHint;
    private String mRowMatch;
    private Map<EntityReference, EntityRefInfo> mEntityRefInfoMap = new HashMap<EntityReference, EntityRefInfo>();

    StmtWithBindVars buildQueryStmt(ViewReference viewRef, int noBindVars, SQLBuilder builder, boolean forSubselect,
                                    boolean inclReqdVC, boolean forInlineSelect, ViewAttributeDefImpl[] forcedSelectAttrs, HashSet<String> vcAttrs,
                                    String addClause, boolean bGenerateEffDtClauses, boolean addEODataSecurityClauses,
                                    StructureDef sDef) {
        StringBuilder sqlBuffer = new StringBuilder(100);
        if (isFullSql()) {
            /*
             * With a full SQL query, an additional clause wraps the query in an outer select; without one the
             * query is returned as is.
             */
            if ((addClause == null) || (addClause.length() == 0)) {
                // The query text is returned unchanged, so no hint, ORDER BY or security clause is
                // added for full SQL.
                return new StmtWithBindVars(mQueryStr, noBindVars);
            }
            // The user query becomes an inline view aliased QRSLT, so the extra clause can only
            // refer to its output columns.
            sqlBuffer.append("SELECT * FROM (").append(mQueryStr).append(") QRSLT WHERE ").append(addClause);
        } else {
            sqlBuffer.append("SELECT ");
            // optimizer hint
            if (mOptimizerHint != null) {
                sqlBuffer.append("/*+ ").append(mOptimizerHint).append(" */ ");
            }
            String selectClause = getSelectClauseForAttrs(forcedSelectAttrs, sDef);
            if (selectClause != null && selectClause.length() > 0) {
                sqlBuffer.append(selectClause);
            }
            // Add additional columns to support inline selects, if any.
            if (forInlineSelect) {
                String inlineSelectAddCols = (String) getProperty("INLINE_SELECT_ADD_COLUMNS");
                if (inlineSelectAddCols != null && inlineSelectAddCols.length() > 0) {
                    sqlBuffer.append(", ").append(inlineSelectAddCols);
                }
            }
            sqlBuffer.append(" FROM ");
            ViewAttributeDefImpl[] augSelectAttrs = forcedSelectAttrs;
            // Attributes appearing in the VC clause are added to the forced select attributes
            if (vcAttrs != null && vcAttrs.size() > 0) {
                // The attributes used by the view criteria go after the forced ones; e.g. 2 forced
                // and 3 criteria attributes give an array of 5, with the criteria attributes at
                // indexes 2 to 4.
                int forcedSelectAttrLen = (forcedSelectAttrs != null) ? forcedSelectAttrs.length : 0;
                augSelectAttrs = new ViewAttributeDefImpl[forcedSelectAttrLen + vcAttrs.size()];
                if (forcedSelectAttrLen > 0) {
                    System.arraycopy(forcedSelectAttrs, 0, augSelectAttrs, 0, forcedSelectAttrLen);
                }
                Iterator iter = vcAttrs.iterator();
                while (iter.hasNext()) {
                    ViewAttributeDefImpl viewAttr = (ViewAttributeDefImpl) findAttributeDef((String) iter.next());
                    // The length variable serves as the write index from here on, so it no longer
                    // holds the forced-attribute count.
                    augSelectAttrs[forcedSelectAttrLen++] = viewAttr;
                }
            }
            String fromClause =
                getFromClauseForAttrs(null, augSelectAttrs, null, builder, null, sDef);
            if (fromClause != null && fromClause.length() > 0) {
                sqlBuffer.append(fromClause);
            }
            StmtWithBindVars boundStmt =
                getWhereClauseForAttrs(viewRef, null, augSelectAttrs, noBindVars, builder, bGenerateEffDtClauses, sDef);
            // An empty where clause is treated as null so that the joins below do not produce an
            // empty "() AND (...)" clause.
            String whereClause = (boundStmt.mStmt == null || boundStmt.mStmt.length() <= 0) ? null : boundStmt.mStmt;
            // Later clauses continue from the bind-variable count left by the where clause, and
            // that count is returned with the statement.
            noBindVars = boundStmt.mNoBindVars;
            if (inclReqdVC) {
                ViewCriteria reqdVC = getReqdVC();
                if (reqdVC != null && reqdVC.hasData()) {
                    ViewCriteriaManager vcMgr = getViewCriteriaManager();
                    // This applies the required criteria on the definition's shared criteria
                    // manager, not on a copy.
                    vcMgr.applyViewCriteria(reqdVC);
                    String stmtFromReqdVC = vcMgr.getViewCriteriaClause(true);
                    if (whereClause == null) {
                        whereClause = stmtFromReqdVC;
                    } else if (stmtFromReqdVC != null && stmtFromReqdVC.length() > 0) {
                        // create a compound clause
                        whereClause =
                                new StringBuilder("(").append(whereClause).append(") AND (").append(stmtFromReqdVC).append(")").toString();
                    }
                }
            }
            // add any clause
            if (addEODataSecurityClauses) {
                // Get where clauses for data security.
                String secWhereClause = (getSecurityWhereClauses(null, null, augSelectAttrs, sDef));
                if (whereClause == null) {
                    whereClause = secWhereClause;
                } else if ((secWhereClause != null) && (secWhereClause.length() > 0)) {
                    whereClause =
                            new StringBuilder("(").append(whereClause).append(") AND (").append(secWhereClause).append(")").toString();
                }
            }
            if (addClause != null && addClause.length() > 0) {
                if (whereClause == null || whereClause.length() == 0) {
                    whereClause = addClause;
                } else {
                    // create compound clause
                    whereClause =
                            new StringBuilder("(").append(whereClause).append(") AND (").append(addClause).append(")").toString();
                }
            }
            if (whereClause != null && whereClause.length() > 0) {
                sqlBuffer.append(" WHERE ").append(whereClause);
            }
            // Subselects never get an ORDER BY; it is only added to top-level statements.
            if (!(forSubselect) && mOrderBy != null && mOrderBy.length() > 0) {
                sqlBuffer.append(" ORDER BY ").append(mOrderBy);
            }
        }
        return new StmtWithBindVars(sqlBuffer.toString(), noBindVars);
    }

    /*
     * Builds a subquery statement from the given select, from and where clauses. A missing from clause is built
     * from the view definition; a subquery level greater than 0 gives the table references a level-specific suffix.
     * @param selClause - select clause
     * @param fromClause - from clause, or null to build it from the view definition
     * @param whereClause - where clause
     * @param subQueryLevel - if greater than 0, the level used to suffix table references
     */
    @Override
    public String buildSubqueryFromClauses(String selClause, String fromClause, String whereClause,
                                           int subQueryLevel, Object oSqlBuilder) {
        // When an edit copy exists, reads and writes go to that copy instead of this object; the
        // other accessors below follow the same rule.
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.buildSubqueryFromClauses(selClause, fromClause, whereClause, subQueryLevel, oSqlBuilder);
        }
        StringBuilder sqlBuffer = new StringBuilder(100);
        boolean appendedQuery = false;
        SQLBuilder sqlBuilder = (SQLBuilder) oSqlBuilder;
        if (fromClause == null) {
            fromClause = getFromClauseForAttrs(null, null, null, sqlBuilder, null, this);
        }
        // replace any references with specific subquery prefix
        if (subQueryLevel > 0) {
            boolean[] isModified = new boolean[1];
            // E.g. level 2 gives the suffix "NQ2", which keeps table references distinct from
            // those of the enclosing query.
            String suffix = "NQ" + subQueryLevel;
            fromClause =
                    sqlBuilder.processClauseForSubQuery(fromClause, getEntityReferences(), suffix, false, isModified);
            selClause =
                    sqlBuilder.processClauseForSubQuery(selClause, getEntityReferences(), suffix, false, isModified);
            appendedQuery |= isModified[0];
        }
        // GENERATE SUBQUERY SQL
        sqlBuffer.append("SELECT ").append(selClause).append(" FROM ").append(fromClause).append(" WHERE ").append(whereClause);
        return sqlBuffer.toString();
    }

    // ------ Query management methods.
    public String getQuery() {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getQuery();
        }
        return mQueryStr;
    }

    public void setQuery(String query) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            pEdit.setQuery(query);
            return;
        }

        /*
         * When setting a query, the select, from and where clauses are cleared.
         */
        setSelectClause(null);
        setFromClause(null);
        setWhereClause(null);
        // A null, empty or whitespace-only query turns full-SQL mode off, but the string is still
        // stored as given.
        if (query == null || query.trim().length() == 0) {
            setFullSql(false);
        } else {
            setFullSql(true);
        }
        mQueryStr = query;
    }

    public void setQueryHint(String queryHint) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            pEdit.setQueryHint(queryHint);
            return;
        }
        setScalarDirty(22, true);
        mOptimizerHint = queryHint;
    }

    public String getQueryHint() {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getQueryHint();
        }
        return mOptimizerHint;
    }

    public void setRowMatch(String rowMatch) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            pEdit.setRowMatch(rowMatch);
            return;
        }
        setScalarDirty(23, true);
        mRowMatch = rowMatch;
    }

    public String getRowMatch() {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getRowMatch();
        }
        return mRowMatch;
    }

    @Override
    public StructureDef findStructureDefByName(String structDefFullName) {
        return findDefObject(structDefFullName);
    }

    public ViewDef findViewDefByName(String viewDefFullName) {
        return findDefObject(viewDefFullName);
    }

    @Override
    public boolean shouldPutJoinConstraintInWhereClause() {
        // The answer is the inverse of the builder's from-clause setting, read from a new builder
        // on each call.
        SQLBuilder builder = SQLBuilderFactory.create();
        return !builder.shouldPutJoinConstraintInFromClause();
    }

    //-----------------View Criteria management methods
    @Override
    public ViewCriteriaManager getViewCriteriaManager() {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getViewCriteriaManager();
        }
        // Created lazily on first use and then kept for the life of this definition.
        if (mCriteriaManager == null) {
            mCriteriaManager = new ViewCriteriaManagerImpl(this);
        }
        return mCriteriaManager;
    }

    public void criteriaChanged(ViewCriteria vc) {
    }

    // Methods to manage named view criteria
    public ViewCriteria getDefaultViewCriteria() {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getDefaultViewCriteria();
        }
        return mDefaultCriteria;
    }

    public String[] getAllViewCriteriaNames() {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getAllViewCriteriaNames();
        }
        String[] allNames = getViewCriteriaManager().getAllViewCriteriaNames();
        if (allNames == null) {
            allNames = new String[0];
        } else {
            // Names are returned sorted; an absent result becomes an empty array, so callers never
            // see null.
            Arrays.sort(allNames);
        }
        return allNames;
    }

    public ViewCriteria[] getAllViewCriterias() {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getAllViewCriterias();
        }
        ViewCriteria[] ret = getViewCriteriaManager().getAllViewCriterias();
        // Never returns null; an absent result becomes an empty array.
        return ret != null ? ret : new ViewCriteria[0];
    }

    public ViewCriteria getViewCriteria(String name) {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getViewCriteria(name);
        }
        ViewCriteria vc = getViewCriteriaManager().getViewCriteria(name);
        if (vc == null) {
            return null;
        }
        // A new definition whose second resolution bit is not yet set gets its criteria back
        // unresolved; resolving the definition and its accessors here would run before the
        // definition is complete.
        if (isNew() && (mDefResolved & 2) != 2) {
            return vc;
        }
        resolveDefObject();
        processAccessors();
        if (vc.getStructureDef() == null) {
            // The definition-context lock is always taken before this object's monitor; keep that
            // order in any other code taking both.
            lockDefinitionContext();
            try {
                synchronized (this) {
                    vc.resolve(this);
                }
            } finally {
                unlockDefinitionContext();
            }
        }
        return vc;
    }

    public void putViewCriteria(String name, ViewCriteria criteria) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            pEdit.putViewCriteria(name, criteria);
            return;
        }
        getViewCriteriaManager().putViewCriteria(name, criteria);
        setDirty(true);
    }

    public void putPDefViewCriteria(String name, PDefViewCriteria pdvcriteria) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            pEdit.putPDefViewCriteria(name, pdvcriteria);
            return;
        }
        // Prevent definitions from being shared across definition objects
        if (pdvcriteria != null && pdvcriteria.getParent() != null) {
            PDefViewCriteria newPVC = new PDefViewCriteria();
            newPVC.copyFrom(pdvcriteria);
            newPVC.setParent(this);
            pdvcriteria = newPVC;
        }
        mPDefViewCriteriaMap.put(name, pdvcriteria);
        setDirty(true);
    }

    private void verifyViewCriteria() {
        ViewCriteria[] vcs = getAllViewCriterias();
        if (vcs != null) {
            // Every criteria is validated before any names are rewritten, so a failure leaves the
            // names untouched.
            for (int j = 0; j < vcs.length; j++) {
                validateViewCriteria(vcs[j]);
            }
        }
        // view criteria still pointing to the base definition's name are moved to this definition's name
        fixCriteriaMap();
    }

    /**
     * fixCriteriaMap Updates the structure definition full name of view criteria that still refer to the base
     * definition so that they refer to this definition.
     */
    private void fixCriteriaMap() {
        DefinitionObject baseDefObject = getBaseDefObject();
        if (baseDefObject != null) {
            String baseFullName = baseDefObject.getFullName();
            String derivedFullName = getFullName();
            ViewCriteria[] vcs = getAllViewCriterias();
            if (vcs != null) {
                for (int j = 0; j < vcs.length; j++) {
                    // Only an exact, case-sensitive match on the base definition's full name is
                    // rewritten.
                    if (vcs[j].getStructureDefFullName().equals(baseFullName)) {
                        vcs[j].setStructureDefFullName(derivedFullName);
                    }
                }
            }
        }
    }

    //Check that the attributes used in this vc (with appliedIfJoinSatisfied set)
    //belong to only one Entity other than the primary entity, otherwise throw an exception.
    void validateViewCriteria(ViewCriteria vc) {
        if (vc.isAppliedIfJoinSatisfied()) {
            EntityReference primaryEORef = (mEOInfoRefs != null) ? mEOInfoRefs[0] : null;
            if (primaryEORef == null) {
                throw new ValidationException(CSMessageBundle.class, "29107",
                                              new String[] { getName(), vc.getName() });
            }
            //Get the attributes used in this vc
            String[] attrNames = vc.getUsedAttributeNames();
            if (attrNames != null && attrNames.length > 0) {
                EntityReference eoRef = null;
                for (int i = 0; i < attrNames.length; i++) {
                    ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl) findAttributeDef(attrNames[i]);
                    EntityReference attrEntRef = attrDef.getEntityReference();
                    //Skip attributes without an entity reference
                    if (attrEntRef != null) {
                        // The first attribute with an entity reference fixes the entity that all
                        // later ones must match.
                        if (eoRef == null) {
                            eoRef = attrEntRef;
                        } else if (!RowReference.isSame(attrDef.getEntityReference(), eoRef)) {
                            throw new ValidationException(CSMessageBundle.class, "29105",
                                                          new String[] { getName(), vc.getName() });
                        }
                    }
                }
                // The single entity used must differ from the primary entity.
                if (RowReference.isSame(eoRef, primaryEORef)) {
                    throw new ValidationException(CSMessageBundle.class, "29106",
                                                  new String[] { getName(), vc.getName() });
                }
            }
        }
    }

    // Helper methods.
    public int getEntityIndex(EntityReference entityRef) {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getEntityIndex(entityRef);
        }
        if (mEOInfoRefs != null) {
            for (int i = 0; i < mEOInfoRefs.length; i++) {
                if (EntityReference.isSame(mEOInfoRefs[i], entityRef)) {
                    return i;
                }
            }
        }
        // Returns -1 both when there are no entity references and when none matches.
        return -1;
    }

    int getEntityDefCount() {
        return (mEOInfoRefs == null) ? 0 : mEOInfoRefs.length;
    }

    EntityDefImpl getEntityDef(int index) {
        return mEOInfoRefs[index].getEntityDef();
    }

    EntityDefImpl[] getEntityDefs() {
        int size = getEntityDefCount();
        // Returns null rather than an empty array when there are no entity references.
        if (size == 0) {
            return null;
        }
        EntityDefImpl[] sources = new EntityDefImpl[size];
        for (int i = 0; i < size; i++) {
            sources[i] = getEntityDef(i);
        }
        return sources;
    }

    EntityDefImpl getEntityDef(String fullName) {
        int size = getEntityDefCount();
        for (int i = 0; i < size; i++) {
            EntityDefImpl eDef = getEntityDef(i);
            // The name match ignores case and the first matching entity wins.
            if (eDef.getFullName().equalsIgnoreCase(fullName)) {
                return eDef;
            }
        }
        return null;
    }

    MapInfo[] getMapInfo() {
        return getMapInfo(true);
    }

    /**
     * With bCreate false the result can be null when the map has not been built yet.
     */
    MapInfo[] getMapInfo(boolean bCreate) {
        if (mMapInfo == null && bCreate) {
            createMap();
        }
        return mMapInfo;
    }

    public int getCalculatedAttributeCount() {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getCalculatedAttributeCount();
        }
        // The count is only valid after the map has been built, so it is built on demand.
        if (mMapInfo == null) {
            createMap();
        }
        return mCalcAttrCount;
    }

    public int getCollectionStorageAttributeCount() {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getCollectionStorageAttributeCount();
        }
        if (mMapInfo == null) {
            createMap();
        }
        return mCollStorageAttrCount;
    }

    public AttributeDef[] getCollectionStorageAttributeDefs() {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getCollectionStorageAttributeDefs();
        }
        // The array is cached only when the count is positive; with a count of zero the result is
        // null and is recomputed on every call.
        if (mCollStorageAttrDefs == null) {
            int noCollStorageAttrCount = getCollectionStorageAttributeCount();
            if (noCollStorageAttrCount > 0) {
                mCollStorageAttrDefs =
                        computeCollectionStorageAttributeDefs(noCollStorageAttrCount, getAttributeDefs());
            }
        }
        return mCollStorageAttrDefs;
    }

    static AttributeDef[] computeCollectionStorageAttributeDefs(int noCollStorageAttrCount, AttributeDef[] attrDefs) {
        List arr = new ArrayList(noCollStorageAttrCount);
        for (int j = 0; j < attrDefs.length; j++) {
            AttributeDef attrDef = (AttributeDef) attrDefs[j];
            if (attrDef.getAttributeStorage() == AttributeDef.AttributeStorageEnum.collection) {
                arr.add(attrDef);
                // Stops once the expected count is reached, so any further collection-storage
                // attributes are not included.
                if (arr.size() >= noCollStorageAttrCount) {
                    break;
                }
            }
        }
        // When fewer collection-storage attributes are found than the count, the trailing slots
        // stay null; e.g. a count of 3 with only two such attributes gives [a, b, null].
        return (AttributeDef[]) ((AttributeDef[]) arr.toArray(new AttributeDef[noCollStorageAttrCount]));
    }

    boolean isKeyCustom() {
        return mIsKeyCustom;
    }

    protected AttributeDefImpl[] getPrimaryKeys() {
        // Without a cached key list the keys are recomputed from the raw attributes on every call
        // and not cached.
        if (mKeyAttrs == null) {
            AttributeDef[] attrDefs = getRawAttributeDefs(false);
            List<AttributeDefImpl> primaryKeys = new ArrayList<AttributeDefImpl>(4);
            if (attrDefs != null) {
                for (int j = 0; j < attrDefs.length; j++) {
                    AttributeDefImpl attrDef = (AttributeDefImpl) attrDefs[j];
                    if (attrDef.isPrimaryKey()) {
                        primaryKeys.add(attrDef);
                    }
                }
            }
            return (AttributeDefImpl[]) primaryKeys.toArray(new AttributeDefImpl[primaryKeys.size()]);
        }
        // A new array is built on each call, so callers may change it without affecting the cached
        // list.
        return (AttributeDefImpl[]) mKeyAttrs.toArray(new AttributeDefImpl[mKeyAttrs.size()]);
    }

    /**
     * Names are appended in the order keys, alternate keys, discriminators, effective date, change
     * indicators; duplicates are not removed, and an unknown reference adds nothing.
     */
    void addRequiredSelectAttributes(EntityReference eRef, List al) {
        if (mEntityRefInfoMap != null) {
            EntityRefInfo eInfo = (EntityRefInfo) mEntityRefInfoMap.get(eRef);
            if (eInfo != null) {
                if (eInfo.mKeyViewAttrNames != null) {
                    al.addAll(eInfo.mKeyViewAttrNames);
                }
                if (eInfo.mAltKeyViewAttrNames != null) {
                    al.addAll(eInfo.mAltKeyViewAttrNames);
                }
                if (eInfo.mDiscrViewAttrNames != null) {
                    al.addAll(eInfo.mDiscrViewAttrNames);
                }
                if (eInfo.mEffDateAttrName != null) {
                    al.addAll(eInfo.mEffDateAttrName);
                }
                if (eInfo.mChangeIndicatorNames != null) {
                    al.addAll(eInfo.mChangeIndicatorNames);
                }
            }
        }
    }

    public String getKeyNameForPK() {
        // E.g. a definition named "Emp" gives "EmpPrimaryKey".
        return getName() + "PrimaryKey";
    }

    public boolean isKeyNameForPK(String name) {
        // A null name counts as the primary-key name.
        if ((name == null) || ((name != null) && name.equals(getKeyNameForPK()))) {
            return true;
        }
        return false;
    }

}
