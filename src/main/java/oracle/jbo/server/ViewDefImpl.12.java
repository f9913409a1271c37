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
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.NoDefException;
import oracle.jbo.PersistenceException;
import oracle.jbo.StructureDef;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewDef;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.JboStringUtil;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;

@CodeSharingSafe("StaticInitializer")
public class ViewDefImpl extends RowDef
  implements StructureDef, ViewCriteriaResolver, ViewDef,
             ViewCriteriaManagerOwner, CategoryManagerOwner,
             ViewCriteriaClauseBuilder, CustomizableViewDef {
  /**
   * Set when the base view queries of this composite view are inlined
   * into its FROM clause.
  */
  private boolean mIsCompVOBaseViewQueriesInlined = false;
  /**
   * Entity and view association references used while the default
   * WHERE clause is built; null otherwise.
  */
  AssociationReference[] mEOAssocRefs = null;
  String mWhere;
  /**
   * Maps reference names to row references. Before flattening it holds view references; afterwards
   * it holds the new entity references.
   */
  private HashMap mTempEOInfoRefsVTable = null;
  private HashMap mTempAttrRefsVTable = null;

  /**
   * Holds an association between two row references until they are bound. mAssocRef is set only
   * for private associations; others are found again by mAssocName. mAssocEndName names the end
   * owned by the destination reference.
   */
  class TempEntityAssoc{
    RowReference mDstERef;
    String mSrcERefName;
    String mAssocName;
    AssociationReference mAssocRef;
    String mAssocEndName;
    String[] mSrcAttrAliases;
    String[] mDstAttrAliases;
  }

  private ArrayList<TempEntityAssoc> mTempEntityAssocs=null;

  /**
   * Flattens a composite view definition: each child view reference becomes one or more entity
   * references on this view definition, each child attribute becomes a top-level attribute, and
   * view links and entity associations are rebuilt against the new references. At the end, the
   * three temp tables are replaced by the flattened ones.
   */
  void flattenCompositeViewDef() {
    int size = (mTempEOInfoRefsVTable != null) ? mTempEOInfoRefsVTable.size() :
               0;
    // With no view references recorded, there is nothing to flatten and the temp tables are left
    // as they are.
    if (size == 0) return;
    HashMap newVTable = new HashMap(size*4);
    HashMap newAttrRefsVTable = new HashMap(40);
    ArrayList newEntityAssocs = null;
    Iterator en = mTempEOInfoRefsVTable.keySet().iterator();
    ViewReference vrArray[] = new ViewReference[size];
    EntityReference newEntRefsArr[][] = new EntityReference[size][];
    int orderIndex = 0;
    boolean genSelect = false;

    boolean hasImplicitERefs = false;
    // Captured before the default select can be regenerated. Line 718 clears it when this method
    // rebuilds the select itself.
    boolean isRTGenBefore = isRuntimeSQLGeneration();
    //
    SQLBuilder builder = SQLBuilderFactory.create();

    // Cleared when a child has more than one entity usage, when a view link yields no entity
    // association reference, or when a destination is already joined. Any of these forces the
    // default WHERE, SELECT and FROM to be rebuilt.
    boolean allConvertedToAssocRefs = true;
    boolean assocJoinContainsRefName = false;

    // Once set, the inline FROM clause is never built again. Its inner loop already covers every
    // view reference.
    boolean isInlineViewForFroms = false;
    // set the ordering of the view references
    while(en.hasNext()) {
      ViewReference temp = (ViewReference)getRowRefFromVTable(( String )en.next());
      // Order indexes must be distinct and lie in 0..size-1. A repeated index leaves a null slot,
      // and the loops below dereference every slot.
      vrArray[temp.getOrderIndex()] = temp;
    }
    // add the primary keys from originating entity usages
    for (int viewRefIndx = 0; viewRefIndx < vrArray.length; viewRefIndx++) {
      ViewReference viewRef = vrArray[viewRefIndx];
      flattenAddPKs(viewRef);
    }
    // go thru all child view defs and process their original def objects
    for (int viewRefIndx = 0; viewRefIndx < vrArray.length; viewRefIndx++) {
      ViewReference viewRef = vrArray[viewRefIndx];
      ViewDefImpl viewDef = (ViewDefImpl)viewRef.getViewDef();
      viewDef.processEntityAssociations();
      EntityReference entRefs[] = viewDef.getEntityUsages();
      ViewAttributeDefImpl attrRefs[] = viewRef.getViewAttributeDefImpls();
      String   whereClause = viewRef.getWhereClause();
      ViewCriteria reqVC = viewRef.getReqdVC();
      boolean hasApplyVCs = viewRef.hasApplyViewCriteriaNames();
      // First check if we need to use inline views for the multiple EOs under the
      // outer join. If yes then set it here.
      int joinType = viewRef.getJoinType();
      boolean hasMultiEOOuter = false;
      // Any join type other than 0 or 1 over more than one entity usage forces inline views.
      if (joinType != 0 && joinType != 1 &&
          (entRefs != null) && (entRefs.length > 1)) {
        // set the inline view flag to true here.
        hasMultiEOOuter = true;
        if (Diagnostic.isOn()) {
          Diagnostic.println("Uisng inline views because of viewRef " +
                             viewRef.getName() +
                             " has multiple EOs and an outer join, type = " +
                             joinType);
        }
      }
      // The first view reference that has multiple entity usages under such a join, full SQL, a
      // WHERE clause, a required criteria with data, or applied criteria names switches the whole
      // FROM clause to inline views.
      if( (!isInlineViewForFroms) && (hasMultiEOOuter || viewRef.isFullSql() || (whereClause != null && whereClause.length() > 0)
          || (reqVC != null && reqVC.hasData()) || hasApplyVCs) ) {
        StringBuilder sFrom = new StringBuilder();
        boolean firstFlag = true;

        HashSet<String> vcAttrs = new HashSet<String>(40);

        // Scan all View References and add an inline view query for each
        // of them to the from clause.
        for (int j = 0; j < vrArray.length; j++) {
          ViewReference fromViewRef = vrArray[j];

          ViewDefImpl fromViewDef = (ViewDefImpl)fromViewRef.getViewDef();
          ViewAttributeDefImpl ads[] = null;
          HashMap innerAttrsMap = null;
          ViewAttributeDefImpl[] innerAttrs = null;

          boolean isEffectiveDatedUsage = true;
          // set the attribute reference types
          ViewAttributeDefImpl[] viewRefAttrs = fromViewRef.getViewAttributeDefImpls();
          if( viewRefAttrs != null && viewRefAttrs.length > 0 ) {
            if (innerAttrsMap == null)
              innerAttrsMap = new HashMap(fromViewRef.getAttributeCount() *2);
            for(int k = 0; k < viewRefAttrs.length; k++) {
              ViewAttributeDefImpl innerAttr = (ViewAttributeDefImpl)viewRefAttrs[k].getAttributeDefImpl();
              // Also get the corresponding top level variables from the newAttrRefsVTable
              ViewAttributeDefImpl newAttrDef = (ViewAttributeDefImpl)newAttrRefsVTable.get(viewRefAttrs[k].getName());
              if (viewRefAttrs[k].isSelected()) {
                innerAttrsMap.put(innerAttr.getName(), innerAttr);
              }
              // Change the column name in the inner view def attr to use the inline
              // view reference name as prefix.
              // Just use the alias name
              viewRefAttrs[k].setColumnName(fromViewRef.getName()+"."+innerAttr.getAliasName());
              // change the col name in the new view def as well
              if (newAttrDef!= null) {
                newAttrDef.setColumnName(fromViewRef.getName()+"."+innerAttr.getAliasName());
              }
            }
          }
          
          // Add the view link end columns to innerAttrsMap. Their aliases use
          // the inline view name as prefix.
          if(mTempEntityAssocs != null){
            for(int k=0; k<mTempEntityAssocs.size(); k++ ){
              TempEntityAssoc tempAssoc = (TempEntityAssoc)mTempEntityAssocs.get(k);
              ViewLinkDefImpl vlDef = ViewLinkDefImpl.findDefObject(tempAssoc.mAssocName);
              final boolean isDest;
              // isDest means this reference is the link's destination. References that are on
              // neither side are skipped.
              if(RowReference.isSame(fromViewRef, tempAssoc.mDstERef)){
                isDest = true;
              }else if(fromViewRef.getName().equals(tempAssoc.mSrcERefName)){
                isDest = false;
              }else{
                continue;
              }
              final AssociationEnd assocEnd;
              // mAssocEndName names the destination's end, so the source reference takes the
              // opposite end.
              if(vlDef.getSourceEnd().getName().equals(tempAssoc.mAssocEndName)){
                assocEnd = isDest ? vlDef.getSourceEnd() : vlDef.getDestinationEnd();
              }else{
                assocEnd = isDest ? vlDef.getDestinationEnd() : vlDef.getSourceEnd();
              }
             // The check only reports through the assertion facility and does not stop processing.
             if(assocEnd.getOwner() != fromViewDef){
               Diagnostic.ASSERT(false, "flattenCompositeViewDef: VL info integ issue, " +
                   "VL=" + vlDef.getName() +
                   " Src=" + tempAssoc.mSrcERefName + " Dst=" + tempAssoc.mDstERef.getName());
             }
              // A single link end that is not effective dated during the join turns off
              // effective-dated clauses for this inner query.
              if(!assocEnd.isEffectiveDatedDuringJoin()){
                isEffectiveDatedUsage = false;
              }
              AttributeDefImpl[] vlEndAttrs = assocEnd.getAttributeDefImpls();
              boolean needAliases = false;
              if(vlEndAttrs != null && (vlEndAttrs.length > 0)){
                String[] vlEndAttrAliases = new String[vlEndAttrs.length];
                if( innerAttrsMap == null ) {
                  innerAttrsMap = new HashMap(vlEndAttrs.length * 2);
                }
                for(int k2 = 0; k2 < vlEndAttrs.length; k2++) {
                  ViewAttributeDefImpl vlEndAttr = (ViewAttributeDefImpl)vlEndAttrs[k2];
                  // Every link end attribute needs a column name; otherwise error 26094 is thrown.
                  if(vlEndAttr.getColumnName() == null){
                    throw new PersistenceException("26094",
                                                   new Object[]{vlEndAttr.getName(),
                                                   vlDef.getName(), assocEnd.getName(), assocEnd.getOwner().getName()});
                  }
                  // New aliases are stored only when some column differs from its alias. Otherwise
                  // the aliases already on tempAssoc stay.
                  if(!vlEndAttr.getColumnName().equals(vlEndAttr.getAliasName())){
                    needAliases = true;
                  }
                  // For example, alias "DEPTNO" on reference "Dept" gives "Dept.DEPTNO".
                  vlEndAttrAliases[k2] = fromViewRef.getName() + "."+vlEndAttr.getAliasName();
                  innerAttrsMap.put(vlEndAttr.getName(), vlEndAttr);
                }
                if(needAliases){
                  if(isDest){
                    tempAssoc.mDstAttrAliases = vlEndAttrAliases;
                  }else{
                    tempAssoc.mSrcAttrAliases = vlEndAttrAliases;
                  }
                }
              }
            }
          }
          // Adds every remaining selected attribute of the reference that is not already present.
          AttributeDef[] fromViewAttrs = fromViewRef.getAttributeDefs();
          for(int j2=0; j2<fromViewAttrs.length; j2++){
            if(fromViewAttrs[j2].isSelected() &&
                (innerAttrsMap == null || innerAttrsMap.get(fromViewAttrs[j2].getName()) == null)){
              if( innerAttrsMap == null ) {
                innerAttrsMap = new HashMap(30);
              }
              innerAttrsMap.put(fromViewAttrs[j2].getName(), fromViewAttrs[j2]);
            }
          }
          // Add backward dependent attrs to innerAttrsMap
          // (used for generating inline view queries).
          if(innerAttrsMap != null){
            // arr grows while it is scanned, so dependencies of dependencies are added too. The
            // map stops duplicates and cycles.
            ArrayList arr = new ArrayList(innerAttrsMap.size());
            arr.addAll(innerAttrsMap.values());
            for (int j2 = 0; j2<arr.size(); j2++) {
              ViewAttributeDefImpl innerAttr = (ViewAttributeDefImpl)arr.get(j2);
              ArrayList backwardDep = innerAttr.mBackwardDep;
              if (backwardDep != null && backwardDep.size() > 0) {
                for (int k = 0; k < backwardDep.size(); k++) {
                  String depAttrName = backwardDep.get(k).toString();
                  if (innerAttrsMap.get(depAttrName) == null) {
                    AttributeDef depAttr = fromViewRef.findAttributeDef(depAttrName);
                    arr.add(depAttr);
                    innerAttrsMap.put(depAttrName, depAttr);
                  }
                }
              }
            }
            // Every entry in arr was put into the map once, so the map size equals the array
            // length.
            innerAttrs = (ViewAttributeDefImpl[])arr.toArray(new ViewAttributeDefImpl[innerAttrsMap.size()]);
          }

          // Reused per reference; filled by the criteria clause call with the attributes it needs.
          vcAttrs.clear();
          String vcClause = fromViewRef.getVCClauseProcAttrs(builder, true, true, vcAttrs);
          // Effective-dated clauses are generated only if this view is effective dated and no link
          // end turned them off.
          boolean bGenerateEffDtClauses = isEffectiveDatedUsage && isEffectiveDated();
          String innerQuery = fromViewRef.buildQueryStmt(innerAttrs, vcAttrs, vcClause, bGenerateEffDtClauses);

          if( !firstFlag )
            sFrom.append(", ");
          // Produces "(inner query) RefName", with entries separated by commas.
          sFrom.append("(").append(innerQuery).append(") ")
              .append(fromViewRef.getName());
          firstFlag = false;
          // Propagate an effective dated usage of 2 on the child view reference
          // to the matching new entity references.
          EntityReference[] fromEntRefs = fromViewDef.getEntityUsages();
          // Any child with several entity usages rules out converting links to entity
          // associations.
          if (fromEntRefs != null && (fromEntRefs.length > 1)) {
            allConvertedToAssocRefs = false;
          }
          // newVTable only holds references from earlier outer passes. For the current and later
          // ones, line 319 applies usage 2 instead.
          if (fromViewRef.getEffectiveDatedUsage() == 2) {
            for (int i = 0; i < fromEntRefs.length; i++) {
              if (fromEntRefs[i].isEffectiveDated()) {
                String refName = (i == 0) ? fromViewRef.getName() : fromEntRefs[i].getName();
                RowReference newRowRef = (RowReference)newVTable.get(refName);
                if ( newRowRef != null) {
                   newRowRef.setEffectiveDatedUsage((byte)2);
                }
              }
            }
          }
          // Now process the Variables
          VariableValueManager varMgr = fromViewDef.getVariableManager();
          if (varMgr != null) {
            Variable[] vars = varMgr.getVariables();
            if (vars != null && (vars.length > 0)) {
              // Add the variables of the child view def to this one
              ensureVariableManager().addVariables(vars);
            }
          }
        } // end scan top level child view def references
        // Flag 0 and the property below mark the FROM clause as holding the inlined base view
        // queries.
        setFromClauseFlags(0);
        setFromClause(sFrom.toString());
        setProperty("_adf_compvo_base_view_queries_inlined", Boolean.TRUE.toString(), null);
        mIsCompVOBaseViewQueriesInlined = true;
        isInlineViewForFroms = true;
      }
      // now process the EOs of this inner view def
      // for each of them create entity def refs for the top level view def
      EntityReference newEntRefs[] = null;
      if( entRefs != null && entRefs.length > 0) {
        HashMap orgVTable = new HashMap(entRefs.length * 4);
        newEntRefs = new EntityReference[entRefs.length];
        newEntRefsArr[viewRefIndx] = newEntRefs;
        // first create entity refs
        for(int j = 0; j < entRefs.length; j++) {
          EntityReference orgRef = (EntityReference)entRefs[j];
          String orgRefName = orgRef.getName();
          // The first usage takes the view reference name, so columns already qualified with that
          // name still resolve. Other usages keep their own names unless those clash.
          String entRefName = (j == 0) ? viewRef.getName() : orgRefName;
          String nameBase = entRefName;
          // Names must be unique across all view references, not only within this one.
          if (newVTable.get(entRefName) != null) {
            // We have to change the name to be unique
            entRefName = genCompVOUniqueName(null, nameBase, newVTable);
          }
          // then add the refs to this view def
          EntityReference entRef = (EntityReference)ComponentObjectImpl.createRef(entRefName,
                                     orgRef.getEntityDef());
          entRef.setReference(orgRef.isReference());
          entRef.setReadOnly(orgRef.isReadOnly());
          entRef.setDeleteParticipant(orgRef.isDeleteParticipant());
          entRef.setParent(this);
          // A nonzero join type on the view reference overrides the usage's own join type.
          if(viewRef.getJoinType() != 0)
            entRef.setJoinType(viewRef.getJoinType());
          else
            entRef.setJoinType(orgRef.getJoinType());
          // The view reference's usage 2 wins. Usage 1 is set when the view reference itself is
          // not effective dated. Otherwise the default is kept.
          if (orgRef.isEffectiveDated()) {
             if (viewRef.getEffectiveDatedUsage() == 2)
               entRef.setEffectiveDatedUsage((byte)2);
             else if (!viewRef.isEffectiveDated())
               entRef.setEffectiveDatedUsage((byte)1);
          }
          // Numbering runs across view references. For example, two usages under the first
          // reference take 0 and 1, and the next reference starts at 2.
          entRef.setOrderIndex(orderIndex++);
          newEntRefs[j] = entRef;
          newVTable.put(entRef.getName(), entRef);
          // to be able to add associations we need to build a table
          // with old and new entity references
          orgVTable.put(orgRefName, new EntityReference[]{orgRef,entRef});
          //

          // Then add the view attributes from the entity def
          // for the associated view ref
          for(int k = 0; k < attrRefs.length; k++ ) {
            ViewAttributeDefImpl attrRef = attrRefs[k]; // Attr ref in the View Def
            ViewAttributeDefImpl ad = (ViewAttributeDefImpl)attrRef.getAttributeDefImpl();
            String alias = attrRef.getName();
            String colName = attrRef.getColumnName();
            // Only attributes based on this usage are copied under it.
            if (RowReference.isSame(ad.getEntityReference(),orgRef) ) {
              // we found matching usage, now create a new view attr for the top level
              ViewAttributeDefImpl newAttrRef = (ViewAttributeDefImpl)
                entRef.createAndRegViewAttribute(attrRef.getName(),
                                                 alias, ad.getAttributeDefImpl(),
                                                 attrRef.getIndex(),
                                                 ad.getAttrLoad(),
                                                 ad.getJavaType(),
                                                 ad.isDiscrColumn(),
                                                 ad.getDefaultValue(),
                                                 ad.mTransientExpressionDef,
                                                 ad.mRecalcExpressionDef,
                                                 this);
              // keep a link to the base view attr if it has properties
              Map props = ad.getPropertyMap();
              // The base attribute is linked only when it carries properties.
              if( props != null && props.size() > 0 ) {
                newAttrRef.setProperty("_adf_base_view_attr_", ad);
              }
              attrRef.setAliasName(alias);
              // set the pk flag
              newAttrRef.setPrimaryKey(attrRef.isPrimaryKey());
              newAttrRef.setUpdateableFlag(attrRef.getUpdateableFlag());
              // set the selected flag
              newAttrRef.setSelected(attrRef.isSelected());
              newAttrRef.setInWhereOrderGroup(attrRef.isInWhereOrderGroup());
              newAttrRef.setBackwardDependencies(attrRef.mBackwardDep);
              newAttrRefsVTable.put(newAttrRef.getName(), newAttrRef);
              // now take care of alias translation for the column name
              if ((j == 0) && !attrRef.isColumnNameSimple() &&
                  !entRefName.equals(orgRef.getName())) {
                boolean[] isModified = new boolean[1];
                colName = builder.processClauseReplaceTableAliases(colName,
                                                                   new EntityReference[] {orgRef},
                                                                   new EntityReference[] {entRef},
                                                                   true,
                                                                   isModified);
              }
              newAttrRef.setColumnName(colName);
              newAttrRef.setBackwardDependencies(attrRef.mBackwardDep);
              // With a generated FROM clause, attribute kinds 0 and 1 of secondary usages are read
              // through the view reference alias.
              if ((getFromClauseFlags() == 0) &&
                  !entRefName.equals(viewRef.getName())) {
                // Now change the column Name to use the viewRef Name as a prefix
                byte attrKind = newAttrRef.getAttributeKind();
                if (attrKind == 0 ||
                    attrKind == 1) {
                  newAttrRef.setColumnName( JboStringUtil.concat(viewRef.getName(), ".",ad.getAliasName()).toString() );
                  attrRef.setColumnName(newAttrRef.getColumnName());
                }
              }
            } // end if
          } // end for each view attribute
        } // end for each entity reference

        hasImplicitERefs = (entRefs.length > 1);
        // Now try and flatten the associations too
        AssociationReference[] assocRefs = viewDef.getAssociationReferences();
        if(assocRefs!= null && assocRefs.length > 0) {
          if(newEntityAssocs == null)
            newEntityAssocs = new ArrayList(assocRefs.length + 10);
          for(int j = 0; j < assocRefs.length; j++) {
            AssociationReference assocRef = (AssociationReference)assocRefs[j];
            EntityAssociation entAssoc = (EntityAssociation)(Object)(assocRef.getAssociationDef());
            // Both ends of each association must be usages of this same child; otherwise the
            // lookup result is null.
            EntityReference oldSrcERef = ((EntityReference[])orgVTable.get(((AssociationReference)assocRef).getRowReference().getName()))[0];
            EntityReference newSrcERef = ((EntityReference[])orgVTable.get(((AssociationReference)assocRef).getRowReference().getName()))[1];
            EntityReference oldDstERef = ((EntityReference[])orgVTable.get(((AssociationReference)assocRef).getOtherRowReference().getName()))[0];
            EntityReference newDstERef = ((EntityReference[])orgVTable.get(((AssociationReference)assocRef).getOtherRowReference().getName()))[1];
            // now create a new entity assoc info for top level
            TempEntityAssoc newInfo=new TempEntityAssoc();
            // Private associations are rebuilt on the new references here. Public ones keep only
            // their full name and are rebuilt at line 644.
            if(((AssociationReference)assocRef).isPrivate()){
              EntityAssociationReference newAssociationRef = new EntityAssociationReference(entAssoc,newSrcERef,newDstERef,
                                                         null, assocRef.getOtherEndName(),null,null);
              newAssociationRef.setName(assocRef.getName());
              newAssociationRef.setPrivate(true);
              newInfo.mAssocRef=newAssociationRef;
            } else
              newInfo.mAssocName = entAssoc.getFullName();
            newInfo.mAssocEndName = ((AssociationReference)assocRef).getOtherEndName();
            newInfo.mSrcERefName = newSrcERef.getName();
            newInfo.mDstERef = newDstERef;
            newInfo.mSrcAttrAliases = assocRef.getAttributeAliases();
            newInfo.mDstAttrAliases = assocRef.getOtherAttributeAliases();
            AssociationEnd srcEnd = assocRef.getAssociationEnd();
              AssociationEnd dstEnd = assocRef.getOtherAssociationEnd();
              AttributeDefImpl[] srcAttrDefs = srcEnd.getAttributeDefImpls();
              AttributeDefImpl[] dstAttrDefs = dstEnd.getAttributeDefImpls();
            // If a kind-1 attribute on either end is an expression that mentions the original
            // usage alias, the default WHERE clause must be rebuilt. Once the flag is set it stays
            // set, and the destination scan is skipped.
            if(srcAttrDefs != null) {
                // find out if we have to use the join clause instead.
                String tableAlias = oldSrcERef.getName();
                for (int k = 0; k < srcAttrDefs.length; k++) {
                    AttributeDefImpl attrDef = srcAttrDefs[k];
                                if (attrDef.getAttributeKind() == 1) {
                                    String expr = attrDef.getColumnNameForQuery();
                    if (builder.containsTableAliasInSQLExpr(expr,tableAlias)) {
                        assocJoinContainsRefName = true;
                        break;
                      }//end if
                    }//end if
                }
            }
            if (!assocJoinContainsRefName && dstAttrDefs != null) {
                // find out if we have to use the join clause instead.
                String tableAlias = oldDstERef.getName();
                for (int k = 0; k < dstAttrDefs.length; k++) {
                    AttributeDefImpl attrDef = dstAttrDefs[k];
                                if (attrDef.getAttributeKind() == 1) {
                                    String expr = attrDef.getColumnNameForQuery();
                    if (builder.containsTableAliasInSQLExpr(expr,tableAlias)) {
                        assocJoinContainsRefName = true;
                        break;
                      }//end if
                    }//end if
                }
            }
          newEntityAssocs.add(newInfo);
          } // end for each view def assoc ref
        } // if assocRefs
      } // if entRefs

      // now we have to add the attributes that have no entity reference
      for(int k = 0; k < attrRefs.length; k++ ) {
          ViewAttributeDefImpl attrRef = attrRefs[k]; // Attr ref in the View Def
          ViewAttributeDefImpl ad = (ViewAttributeDefImpl)attrRef.getAttributeDefImpl();
          if (ad.getEntityReference() == null) {
            // We have to add it to the viewdef
                        ViewAttributeDefImpl newAttrRef = new ViewAttributeDefImpl();
            newAttrRef.cloneAttribute(ad);
            newAttrRef.setName(attrRef.getName());
            newAttrRef.setAliasName(attrRef.getName());
            newAttrRef.setDef(this);
            newAttrRef.setParent(this);
            newAttrRef.setIndex(attrRef.getIndex());
            // set the pk flag
            newAttrRef.setPrimaryKey(attrRef.isPrimaryKey());
            newAttrRef.setUpdateableFlag(attrRef.getUpdateableFlag());
            // set the selected flag
            newAttrRef.setSelected(attrRef.isSelected());
            newAttrRef.setInWhereOrderGroup(attrRef.isInWhereOrderGroup());
            newAttrRef.setBackwardDependencies(attrRef.mBackwardDep);
            // Inline mode reads the column from the inline view, for example "Emp.TOTAL".
            if(isInlineViewForFroms){// col has been processed to use inline view
              newAttrRef.setColumnName(viewRef.getName()+"."+ad.getAliasName());
            } else if (ad.isColumnNameSimple()) {
              String colName = ad.getColumnNameForQuery();
              if (colName != null) {
                // For example, "EMP.SAL" under parent reference "Emp" becomes "Emp.SAL".
                colName = ((RowReference)attrRef.getParent()).getName() + "." +JboNameUtil.getLastPartOfName(colName);
                newAttrRef.setColumnName(colName);
              }
            } else {
              String colName = ad.getColumnNameForQuery();
              boolean[] isModified = new boolean[1];
              // Else we need to process the columnName for translations
              colName = builder.processClauseReplaceTableAliases(colName,
                                                                 entRefs,
                                                                 newEntRefs,
                                                                 true,
                                                                 isModified);
              newAttrRef.setColumnName(colName);
            }
            newAttrRefsVTable.put(newAttrRef.getName(), newAttrRef);
          } // end if ref attr def
      } // for
    }//for viewRefIndx

    // Effective-dated clauses were generated inside the inline views.
    if(isInlineViewForFroms && isEffectiveDated()){
      setProperty("EFFDT_CLAUSE_GEN_IN_VIEW_DEF","true");
    }

    AssociationReference[] viewAssocRefs = null;
    // - go thru all the temp EO associations.
    if( mTempEntityAssocs != null ) {
      // Temp storage for association refs
      EntityAssociationReference assocRefs[] = new EntityAssociationReference[mTempEntityAssocs.size()];
      viewAssocRefs = new AssociationReference[mTempEntityAssocs.size()];
      if(newEntityAssocs == null)
         newEntityAssocs = new ArrayList(mTempEntityAssocs.size() + 4);
      for(int j = 0; j < mTempEntityAssocs.size(); j++ ) {
        TempEntityAssoc tempAssoc = (TempEntityAssoc)mTempEntityAssocs.get(j);
        ViewLinkDefImpl vlDef = ViewLinkDefImpl.findDefObject(tempAssoc.mAssocName);
        EntityAssociationReference assocRef = vlDef.getEntityAssociationReference();
        // All three parts are required to build the reference.
        if(tempAssoc.mAssocEndName  == null ||
           tempAssoc.mSrcERefName == null || tempAssoc.mDstERef == null)
            throw new PersistenceException("26035",
                                             new Object[]{tempAssoc.mDstERef.getName()});
        String sourceSideName;
        // The source side takes the end opposite the destination's end. An end name matching
        // neither end raises NoDefException.
        if(tempAssoc.mAssocEndName.equals(vlDef.getSourceEnd().getName())) {
          sourceSideName = vlDef.getDestinationEnd().getName();
        } else if( tempAssoc.mAssocEndName.equals(vlDef.getDestinationEnd().getName())) {
          sourceSideName = vlDef.getSourceEnd().getName();
        } else {
         throw new NoDefException(25, tempAssoc.mAssocEndName);
        }
        AssociationReference viewAssocRef = new AssociationReference(vlDef,
                                (RowReference)mTempEOInfoRefsVTable.get(tempAssoc.mSrcERefName),
                                tempAssoc.mDstERef,
                                sourceSideName,
                                tempAssoc.mAssocEndName,
                                tempAssoc.mSrcAttrAliases, tempAssoc.mDstAttrAliases);
                viewAssocRefs[j] = viewAssocRef;
        // Building is attempted only while every earlier link has converted.
        if( assocRef == null  && allConvertedToAssocRefs) {
           assocRef = vlDef.buildEntityAssociationReference(newVTable,
                                                            tempAssoc.mSrcERefName,
                                                            tempAssoc.mDstERef.getName(),
                                                            tempAssoc.mAssocEndName,
                                                            isInlineViewForFroms);
         }

        if (assocRef == null) {
          allConvertedToAssocRefs = false;
        } else {
          // A view link created in both directions with the same source ends
          // would join the same destination twice and return duplicate rows,
          // so stop converting when the destination is already joined.
          if(newEntityAssocs!=null){
            for(int assocIdx=0; assocIdx<newEntityAssocs.size(); assocIdx++){
              TempEntityAssoc assocInfo = (TempEntityAssoc)newEntityAssocs.get(assocIdx);
              if(assocRef.getOtherRowReference().getName().equals(assocInfo.mDstERef.getName())){
                allConvertedToAssocRefs = false; //turn off
                assocRef = null;
                break; //done
              }
            }
          }
          assocRefs[j] = assocRef;
        }
      }
      // Only when every link converted are they replaced by entity associations on the new
      // references.
      if (allConvertedToAssocRefs) {
        for (int j = 0; j < mTempEntityAssocs.size(); j++) {
          TempEntityAssoc tempAssoc = (TempEntityAssoc)mTempEntityAssocs.get(j);
          ViewLinkDefImpl vlDef = (ViewLinkDefImpl)viewAssocRefs[j].getAssociationDef();
          EntityAssociationReference assocRef = assocRefs[j];
          EntityAssociation assocDef = (EntityAssociation)(Object)assocRef.getAssociationDef();

          String endName = JboNameUtil.getLastPartOfName(tempAssoc.mAssocEndName);
          String srcERefName = tempAssoc.mSrcERefName;
          String dstERefName = tempAssoc.mDstERef.getName();
          AssociationEnd eoAssocEnd = null;
          AssociationEnd vlEnd, vlOtherEnd;
          // When the view link has no entity association, the destination end and the reference
          // names are taken from the built reference.
          if (vlDef.getEntityAssociation() == null) {
            // No entity association on the view link, use the one in the assocDef
            eoAssocEnd = assocDef.getDestinationEnd();
            srcERefName = assocRef.getRowReference().getName();
            dstERefName = assocRef.getOtherRowReference().getName();
          } else {
            // A reversed entity association swaps which end matches the view link end.
            if (endName.equals(vlDef.getSourceName())) {
              eoAssocEnd = vlDef.isEntityAssociationReversed() ?
                           assocDef.getDestinationEnd() :
                           assocDef.getSourceEnd();
            } else {
              eoAssocEnd = vlDef.isEntityAssociationReversed() ?
                           assocDef.getSourceEnd() :
                           assocDef.getDestinationEnd();
            }
          }
          if (assocDef.getSourceEnd() == eoAssocEnd) {
            vlEnd = vlDef.getSourceEnd();
            vlOtherEnd = vlDef.getDestinationEnd();
          } else {
            vlEnd = vlDef.getDestinationEnd();
            vlOtherEnd = assocDef.getSourceEnd();
          }
          // Ends that are not effective dated during the join set the
          // effective dated usage of the joined reference to 1
          if (!vlEnd.isEffectiveDatedDuringJoin()) {
            ((RowReference)newVTable.get(tempAssoc.mDstERef.getName())).setEffectiveDatedUsage((byte)1);
          }
          if (!vlOtherEnd.isEffectiveDatedDuringJoin()) {
            ((RowReference)newVTable.get(tempAssoc.mSrcERefName)).setEffectiveDatedUsage((byte)1);
          }
          TempEntityAssoc newInfo = new TempEntityAssoc();
          newInfo.mAssocName = assocDef.getFullName();
          newInfo.mAssocEndName = eoAssocEnd.getName();
          newInfo.mSrcERefName = srcERefName;
          newInfo.mDstERef = (RowReference)newVTable.get(dstERefName);
          newInfo.mSrcAttrAliases = tempAssoc.mSrcAttrAliases;
          newInfo.mDstAttrAliases = tempAssoc.mDstAttrAliases;
          if (assocRef.isPrivate()) {
            newInfo.mAssocRef = assocRef;
          }
          newEntityAssocs.add(newInfo);
        }

      }
    } //if(mTempEntityAssocs != null )

    //only process default query where clause and default select/from clause when:
    //1.from can't be generated, may contain join condition which Select has aliased
    // OR
    //2.from fully generated, but implicit EntUsage Refs exists.
    if (!allConvertedToAssocRefs || assocJoinContainsRefName ||
        (getFromClauseFlags() == 0 && hasImplicitERefs)) {
      try {
        StringBuffer sWhere = new StringBuffer();
        int newEntityAssocsSize = newEntityAssocs != null ? newEntityAssocs.size() :0;
        // First add the eo assoc refs to the cumulative. Otherwise the build
        // default where clause will not have them available
        if(viewAssocRefs == null) {
          mEOAssocRefs = null;
        } else {
          // View links come first; entity associations follow, starting at index
          // viewAssocRefs.length. With no view links, mEOAssocRefs stays null and the entity
          // associations are not passed.
          mEOAssocRefs = new AssociationReference[
                                        (viewAssocRefs.length + newEntityAssocsSize)];
          System.arraycopy(viewAssocRefs, 0, mEOAssocRefs, 0,
                           viewAssocRefs.length);
        for (int j = 0; j < newEntityAssocsSize; j++) {
          TempEntityAssoc info = (TempEntityAssoc)newEntityAssocs.get(j);
          AssociationReference eAssocRef = info.mAssocRef;
          if (eAssocRef == null) {
            EntityAssociation assoc = EntityAssociation.findEntityAssociation(info.mAssocName);
            EntityReference srcERef = (EntityReference)newVTable.get(info.mSrcERefName);
            String endName = info.mAssocEndName;
            // The recorded end is the destination's, so the source takes the other one.
            String theOtherEndName = (assoc.getSourceName().equals(endName)) ?
                                      assoc.getDestinationName() :
                                      assoc.getSourceName();
            eAssocRef = new EntityAssociationReference(assoc, srcERef,
                      (EntityReference)info.mDstERef, theOtherEndName,
                      endName, info.mSrcAttrAliases, info.mDstAttrAliases);
          }
          mEOAssocRefs[viewAssocRefs.length + j] = eAssocRef;
        }
        }
        // Now scan over all attrs in parent view to see if add any to inner view attrs
        // No processing needed for inline view mode
        ViewAttributeDefImpl[][] innerAttrsArr = null;
        List secEntityReferences = null;
        ViewAttributeDefImpl[] allNewAttrDefs = null;
        // Inline mode keeps the per-reference queries, so attribute selection is not recomputed.
        if (!isInlineViewForFroms) {
          AttributeDef[] allAttrDefs = getAttributeDefs();
          List<EntityReference> newEntRefList = null;
          allNewAttrDefs = new ViewAttributeDefImpl[allAttrDefs.length];
          for (int k = 0; k < allAttrDefs.length; k++) {
            ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)allAttrDefs[k];
            ViewAttributeDefImpl newAttrDef = (ViewAttributeDefImpl)newAttrRefsVTable.get(attrDef.getName());
            allNewAttrDefs[k]=newAttrDef;
            // Key attributes are always selected, both on this view definition and on the
            // flattened copy.
            if (attrDef.isPrimaryKey() &&
                (!attrDef.isSelected() || !newAttrDef.isSelected())) {
              attrDef.setSelected(true);
              newAttrDef.setSelected(true);
            }
            // Select backward dependent attrs and collect their entity refs.
            if (attrDef.isSelected()) {
              // Selecting an attribute also selects the attributes it depends on, and their usages
              // are collected.
              HashSet depSet = getBackwardDependencies(attrDef.getName());
              if (depSet != null) {
                Iterator iter = depSet.iterator();
                while (iter.hasNext()) {
                  String depAttrName = (String)iter.next();
                  ViewAttributeDefImpl depAttrDef =
                    (ViewAttributeDefImpl)findAttributeDef(depAttrName);
                  ViewAttributeDefImpl newDepAttrDef =
                    (ViewAttributeDefImpl)newAttrRefsVTable.get(depAttrName);
                  if (depAttrDef.isSelected() && newDepAttrDef.isSelected())
                    continue;
                  depAttrDef.setSelected(true);
                  newDepAttrDef.setSelected(true);
                  EntityReference newDepEntRef =
                    newDepAttrDef.getEntityReference();
                  if (newDepEntRef != null) {
                    if (newEntRefList == null)
                      newEntRefList = new ArrayList(10);
                    newEntRefList.add(newDepEntRef);
                  }
                }
              }
            } //end if
          }
          // For each listed entity reference, include key
          if (newEntRefList != null) {
            for (int k = 0; k < newEntRefList.size(); k++) {
              EntityReference entRef = newEntRefList.get(k);
              EntityDefImpl entDef = (EntityDefImpl)entRef.getEntityDef();
              AttributeDefImpl[] ekeys = entDef.getPrimaryKeys();
              for (int k2 = 0; k2 < ekeys.length; k2++) {
                for (int k3 = 0; k3 < allNewAttrDefs.length; k3++) {
                  ViewAttributeDefImpl newAttrDef = (ViewAttributeDefImpl)allNewAttrDefs[k3];
                  if (newAttrDef.getAttributeDefImpl() == ekeys[k2]) {
                    ((ViewAttributeDefImpl)findAttributeDef(newAttrDef.getName())).setSelected(true);
                    newAttrDef.setSelected(true);
                  }
                }
              }
            }
          }
          // The select clause is rebuilt below, so the key pass at line 869 must not run.
          isRTGenBefore = false;
          // Collect the selected inner attrs per viewRef
          innerAttrsArr = new ViewAttributeDefImpl[vrArray.length][];
          for (int k = 0; k < vrArray.length; k++) {
            ViewReference fromViewRef = vrArray[k];
            ViewDefImpl fromViewDef = (ViewDefImpl)fromViewRef.getViewDef();
            ViewAttributeDefImpl[] viewRefAttrs = fromViewRef.getViewAttributeDefImpls();
            HashMap innerAttrsMap = null;
            ViewAttributeDefImpl[] innerAttrs = null;
            if(viewRefAttrs != null && viewRefAttrs.length > 0) {
              if (innerAttrsMap == null)
                innerAttrsMap = new HashMap(fromViewDef.getAttributeCount() * 2);
              for (int k2 = 0; k2 < viewRefAttrs.length; k2++) {
                  ViewAttributeDefImpl innerAttr = (ViewAttributeDefImpl)viewRefAttrs[k2].getAttributeDefImpl();
                  if (viewRefAttrs[k2].isSelected()) {
                    // Record attrs that come from a secondary entity usage
                    EntityReference orgERef = innerAttr.getEntityReference();
                    int eRefIndex =  orgERef != null ? orgERef.getOrderIndex() : -1;
                    // Index 0 is the primary usage. Pairs {view reference, secondary usage} are
                    // passed on to the where clause builder.
                    if (eRefIndex > 0) {
                        if (secEntityReferences == null)
                            secEntityReferences = new ArrayList(10);
                        secEntityReferences.add(
                            new RowReference[] { fromViewRef, fromViewDef.getEntityReference(eRefIndex) });
                    }
                    innerAttrsMap.put(innerAttr.getName(), innerAttr);
                  }
              }
            }
            if(innerAttrsMap != null) {
              innerAttrs = (ViewAttributeDefImpl[])innerAttrsMap.values().toArray(new ViewAttributeDefImpl[innerAttrsMap.size()]);
            }
            innerAttrsArr[k] = innerAttrs;
          } // end for
        } // end if

        // Returns the extra usages each original usage needs in the FROM clause, or nothing.
        HashMap addEntRefs =
          builder.buildDefaultViewObjectWhereClause(sWhere,
                                                    Arrays.asList(vrArray),
                                                    secEntityReferences, newEntRefsArr,
                                                    isInlineViewForFroms);


        // Set the whereClause Flags for default.
        setWhereClauseFlags(0);
        //
        // The where clause
        if (mWhere != null && mWhere.length() > 0) {
            // The stored WHERE text is joined to the generated one with AND.
            if (sWhere.length() == 0)
                sWhere.append(mWhere);
            else
                sWhere.append(" AND ").append(mWhere);
        }
        setWhereClause(sWhere.toString());

        if (!isInlineViewForFroms) {
            StringBuffer sFrom = new StringBuffer();
            boolean firstFlag = true;
            boolean[] isTabNameOnly = new boolean[1];
            List[] addERefsForVRefs = null;
            // Assigns each extra usage to the view reference whose new usages contain it.
            if (addEntRefs != null && (addEntRefs.size() > 0)) {
                Iterator iter = addEntRefs.keySet().iterator();
                addERefsForVRefs = new ArrayList[vrArray.length];
                while (iter.hasNext()) {
                    EntityReference orgEntRef = (EntityReference)iter.next();
                    List<EntityReference> newEntRefList = ((TempNewEntRefInfo)addEntRefs.get(orgEntRef)).getNewEntRefList();
                    for (int entRefIndx = 0; entRefIndx < newEntRefList.size(); entRefIndx++) {
                        EntityReference newEntRef = (EntityReference)newEntRefList.get(entRefIndx);
                        // Find the match
                        boolean found = false;
                        for(int j = 0; j < vrArray.length; j++) {
                            EntityReference newEntRefs[] = newEntRefsArr[j];
                            for (int k = 0; newEntRefs != null && k < newEntRefs.length; k++) {
                                if (newEntRefs[k] == newEntRef) {
                                    // add the found new
                                    if (addERefsForVRefs[j] == null)
                                        addERefsForVRefs[j] = new ArrayList(10);
                                    addERefsForVRefs[j].add(orgEntRef);
                                    found = true;
                                    break;
                                }
                            }
                            if (found)
                                break;
                        }
                    }
                }
            }

            // Build the from clause for each view ref
            for (int k = 0; k < vrArray.length; k++) {
                ViewReference fromViewRef = vrArray[k];
                ViewDefImpl fromViewDef = (ViewDefImpl)fromViewRef.getViewDef();

                HashMap innerAttrsMap = null;
                ViewAttributeDefImpl[] viewRefAttrs = fromViewRef.getViewAttributeDefImpls();
                if (viewRefAttrs != null && viewRefAttrs.length > 0) {
                    for (int k2 = 0; k2 < viewRefAttrs.length; k2++) {
                        ViewAttributeDefImpl innerAttr = (ViewAttributeDefImpl)viewRefAttrs[k2].getAttributeDefImpl();
                        if (viewRefAttrs[k2].isSelected()) {
                            if (innerAttrsMap == null)
                                innerAttrsMap = new HashMap(fromViewDef.getAttributeCount() *
                                                            2);
                            innerAttrsMap.put(innerAttr.getName(), innerAttr);
                        }
                    }
                }
                ViewAttributeDefImpl[] innerAttrs = null;
                if (innerAttrsMap != null) {
                    innerAttrs = (ViewAttributeDefImpl[])innerAttrsMap.values().toArray(new ViewAttributeDefImpl[innerAttrsMap.size()]);
                } else if (addERefsForVRefs != null && addERefsForVRefs[k] == null) {
                    // No selected attrs: the from clause uses the first entity reference
                    addERefsForVRefs[k] = new ArrayList(2);
                    addERefsForVRefs[k].add(fromViewDef.getEntityReference(0));
                }

                String fromClause =
                    fromViewDef.getFromClauseForAttrs((ViewAttributeDefImpl[])innerAttrs,
                                                      innerAttrsArr[k],
                                                      addERefsForVRefs != null ?
                                                      addERefsForVRefs[k] : null, 
                                                      builder,
                                                      null,
                                                      null);
                EntityReference[] entRefs = fromViewDef.getEntityUsages();
                isTabNameOnly[0] = true;
                // A single token means a bare table name, which gets the view reference name as
                // its alias, for example "EMP Emp". Longer clauses have their aliases replaced
                // instead.
                if( fromClause.split("\\s+").length > 1) {
                  isTabNameOnly[0] = false;
                }
                if( !firstFlag )
                  sFrom.append(", ");
                if (isTabNameOnly[0]) {
                  sFrom.append(fromClause).append(" ").append(vrArray[k].getName());
                } else {
                    fromClause = builder.processClauseReplaceTableAliases(fromClause,
                                                                        entRefs,
                                                                        newEntRefsArr[k],
                                                                        false, isTabNameOnly);
                    sFrom.append(fromClause);
                }
                firstFlag = false;
            }
            String selectClause = buildDefaultSelect(allNewAttrDefs,null);
            setSelectClauseFlags(0);
            setSelectClause(selectClause);
            setFromClauseFlags(0);
            setFromClause(sFrom.toString());
        }
      } finally {
        // Cleared even on failure, because the field is only valid while the where clause is
        // built.
        mEOAssocRefs = null;
      }
    }
    // Runtime SQL generation was switched off here without this method rebuilding the select, so
    // key attributes are selected explicitly.
    if (isRTGenBefore && !isRuntimeSQLGeneration()) {
        Iterator iter = newAttrRefsVTable.values().iterator();
        while (iter.hasNext()) {
            ViewAttributeDefImpl attrDef =
                (ViewAttributeDefImpl)iter.next();
            if (attrDef.isPrimaryKey())
                attrDef.setSelected(true);
        }
    }
    // Remember the flattened tables
    mTempEOInfoRefsVTable = newVTable;
    mTempAttrRefsVTable = newAttrRefsVTable;
    mTempEntityAssocs = newEntityAssocs;

  } // end method flattenCompositeViewDef

}
