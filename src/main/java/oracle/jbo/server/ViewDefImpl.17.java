package oracle.jbo.server;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.InvalidOperException;
import oracle.jbo.NoObjException;
import oracle.jbo.PersistenceException;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewDef;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.rules.JboValidatorInterface;

/**
 * View object definition. Most getters forward to the edit object when one exists, and setters
 * call checkEditable() first, so a pending edit always wins over this instance's own fields.
 */
@CodeSharingSafe("StaticInitializer")
public class ViewDefImpl extends RowDef
  implements StructureDef , ViewCriteriaResolver , ViewDef, ViewCriteriaManagerOwner , CategoryManagerOwner, ViewCriteriaClauseBuilder, CustomizableViewDef {
    /**
     * Cached setting of the retain-accessor property (1 retained, 0 not); it is read when -1.
     */
    private static int mViewLinkAccessorRetainProp;
    /**
     * Array of EntityReferences that define the entities in this View.
     */
    private EntityReference[] mEOInfoRefs;
    /**
     * Array of EntityReferences that define the entities in this View.
     * The order of the entites is from parent to child. e.g. if EMP
     * got dept_no from Dept_id from DEPT, then DEPT is first. If there
     * is no reorder in mEOInfoRefs, this remains unset.
     */
    private EntityReference[] mEORefsParentOrder;

    /**
     * Temporary: list of entity view attributes that are referenced in associations with
     * other EOs.
     */
    ViewAttributeDefImpl[] mEORefAttrs = null;

    /**
     * Mapping of the EntityDef to a set of view attribute indexes that reference that EDef.
     */
    private HashMap<EntityDefImpl, Object> mEDefToVOAttrsMap = null;
    /**
     * Mapping of the AttributeDef to a set of view attribute indexes that reference that attribute.
     */
    private HashMap<AttributeDefImpl, Object> mEAttrToVOAttrsMap = null;
    /**
     * List of view attribute definitions, looked up by view attribute index.
     */
    ArrayList mAttrRefs = new ArrayList<>(20);

    /**
     * Holds accessor definitions by attributes.
     */
    private HashMap mViewLinkAccessors = new HashMap<>(4);

    /**
     * The SQL select statement for this view collection.
     */
    private String mQueryStr = null;
    /**
     * If the SQL query is provided as "full SQL".
     */
    private boolean mFullSql = false;
    /**
     * Whether the view object queries through its entity.
     */
    private boolean mQueryThruEntity = false;
    /**
     * Passivation mode: 0 (NoTransient), 1 (All) or 2 (None).
     */
    byte mPassivate = 0;

    /**
     * Specifies if DB fetches from queries should try to
     * fetch ahead, if set to true.
     */
    private boolean mFetchAhead = true;

    /**
     * Definition default iterator mode for the view object.
     */
    private int mIterMode = 1;

    /**
     * Definition property for the retained volatile child attribute values.
     */
    private int mViewLinkAccessorRetained = -1;

    private boolean mIsEffectiveDated = false;

    /**
     * Indicates the number of rows to display in a user interface table.
     */
    private int mRows = 0;
    /**
     * Indicates the number of columns to display in a user interface table.
     */
    private int mColumns = 0;
    /**
     * Null means never set; isFindViewDefOnActivation() then answers !isDynamic().
     */
    private Boolean mFindViewDefOnActivation = null;    // Default behavior for Dynamic View is to not check for View definition updates on activation

    // struct that helps us accumulate the entity references we need to
    // establish.
    // used for EOs only.
    class TempEntityAssoc {
        /**
         * mDstERef is where the association ends. mSrcERefName may be qualified, because only its
         * last name part is looked up. mAssocRef, when set, is used instead of looking up
         * mAssocName. mAssocEndName is required for every entry that resolves.
         */
        RowReference mDstERef;
        String mSrcERefName;
        String mAssocName;
        AssociationReference mAssocRef;

        String mAssocEndName;
        String[] mSrcAttrAliases;
        String[] mDstAttrAliases;
    }
    /**
     * Non-null means associations are still waiting to be resolved. processEntityAssociations()
     * sets it to null only after a run completes, so a run that throws is retried on the next
     * call.
     */
    private ArrayList<TempEntityAssoc> mTempEntityAssocs = null;

    /**
     * Turns the pending TempEntityAssoc entries into association references, once per definition.
     * It also fills mEORefAttrs and, when the join order differs from mEOInfoRefs,
     * mEORefsParentOrder.
     */
    void processEntityAssociations() {
        if (mTempEntityAssocs == null) return; // we're done for the day
        lockDefinitionContext();
        try {
            synchronized (this) {
                // Checked again under the lock because another thread may have finished the work
                // while this one waited.
                if (mTempEntityAssocs == null) return; // nothing to do
                ViewCriteria[] vcList = getAllViewCriterias();
                EntityReference[] vcMappedEntityRefs = null;
                // vcMappedEntityRefs runs parallel to vcList. A slot stays null unless that
                // criteria is applied only when its join is satisfied and has a view attribute
                // with an entity reference.
                if(vcList != null && vcList.length > 0) {
                    vcMappedEntityRefs = new EntityReference[vcList.length];
                    for (int vcIndx = 0; vcIndx < vcList.length; vcIndx++) {
                        ViewCriteria vc  = vcList[vcIndx];
                        if (vc.isAppliedIfJoinSatisfied()){
                            ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)vc.getAnyViewAttribute();
                            if(attrDef != null) {
                                EntityReference eRef = attrDef.getEntityReference();
                                vcMappedEntityRefs[vcIndx] = eRef;
                            }
                        }
                    }
                }

                ArrayList vEORefAttrs = new ArrayList(mTempEntityAssocs.size()*2);
                ArrayList eAssocRefArr = new ArrayList(mTempEntityAssocs.size());
                for (int i = 0; i < mTempEntityAssocs.size(); i++) {
                    TempEntityAssoc tempAssoc = mTempEntityAssocs.get(i);
                    String srcERefName = tempAssoc.mSrcERefName;
                    AssociationReference eAssocRef = tempAssoc.mAssocRef;
                  if (srcERefName == null) {
                      // throw an exception for null source ER()
                      throw new PersistenceException("26035",
                                                     new Object[] {tempAssoc.mDstERef.getName()});
                  }
                  EntityReference srcERef = getEntityReference(JboNameUtil.getLastPartOfName(srcERefName));
                  // In 3.2.3-compatible mode a missing source reference is tolerated, and the
                  // entry is skipped by the check on line 173.
                  if (!MetaObjectManager.getSingleton().is323Compatible() && srcERef == null) throw new NoObjException(126, srcERefName);
                    // if there's an association predefined here, resolve references and use it instead
                    EntityAssociation assoc;
                    if (eAssocRef != null) {
                        assoc = (EntityAssociation)eAssocRef.getAssociationDef();
                        assoc.resolveReferences();
                    } else {
                        assoc = EntityAssociation.findEntityAssociation(tempAssoc.mAssocName);
                        // Same tolerance as above for an association that cannot be found by name.
                        if (!MetaObjectManager.getSingleton().is323Compatible() && assoc == null) throw new NoObjException(125, srcERefName);
                    }

                    if (srcERef != null && assoc != null) {
                        if (tempAssoc.mAssocEndName == null) {
                            // throw an exception - missing end information
                            throw new PersistenceException("26035",
                                                           new Object[] {tempAssoc.mDstERef.getName()});
                        }
                        String endName = JboNameUtil.getLastPartOfName(tempAssoc.mAssocEndName);
                        AssociationEnd assocEnd = assoc.findEndByName(endName);

                        RowReference dstERef = tempAssoc.mDstERef;
                        // The named end must belong to the destination's row definition or to a
                        // base definition of it. Otherwise 26031 reports the end, association,
                        // destination and this view.
                        if ( !MetaObjectManager.getSingleton().is323Compatible() &&
                           (assocEnd.getOwner() != dstERef.getRowDef()) && !assocEnd.getOwner().isBaseDefFor(dstERef.getRowDef())) {
                            throw new PersistenceException("26031",
                                                           new Object[] {endName, assoc.getName(),
                                                                         dstERef.getName(),
                                                                         getName()});
                        }
                        // Whichever end was named, the other end is the opposite one. Naming the
                        // destination end makes the source end the other end, and the reverse.
                        AssociationEnd theOtherAssocEnd = (assoc.getDestinationEnd() == assocEnd) ?
                                                                assoc.getSourceEnd() :
                                                                assoc.getDestinationEnd();
                        // A new reference is built only when none was predefined. The other end's
                        // name goes before the named end's name.
                        if (eAssocRef == null) {
                            eAssocRef = new EntityAssociationReference(assoc,
                                                                       srcERef,
                                                                       (EntityReference) dstERef,
                                                                       theOtherAssocEnd.getName(),
                                                                       endName,
                                                                       tempAssoc.mSrcAttrAliases,
                                                                       tempAssoc.mDstAttrAliases);
                        }

                        // The end named in the entry controls the source reference's usage, and
                        // the other end controls the destination's. Each reference is set to 1
                        // when its controlling end is not effective dated during the join.
                        if (assocEnd != null && !assocEnd.isEffectiveDatedDuringJoin()) {
                            srcERef.setEffectiveDatedUsage((byte) 1);
                        }
                        if (theOtherAssocEnd != null && !theOtherAssocEnd.isEffectiveDatedDuringJoin()) {
                            dstERef.setEffectiveDatedUsage((byte) 1);
                        }
                        // we will ensure that the EOs reference the assoc
                        srcERef.addAssociationReference(eAssocRef);
                        dstERef.addAssociationReference(eAssocRef);
                        // Attach the join-constraint view criteria mapped to the destination entity
                        if(vcMappedEntityRefs != null) {
                            for(int vcIndx=0; vcIndx<vcMappedEntityRefs.length;vcIndx++) {
                                EntityReference eRef = vcMappedEntityRefs[vcIndx];
                                // Only criteria whose mapped entity is the destination of this
                                // association become its join constraints.
                                if(eRef != null && RowReference.isSame(eRef, dstERef)) {
                                    eAssocRef.addJoinConstraintViewCriteria(vcList[vcIndx]);
                                }
                            }
                        }
                        eAssocRefArr.add(eAssocRef);

                        // collect the view attributes that map to the association accessor's attributes
                        AssociationDefImpl eoAssocAccessor = eAssocRef.getAccessor();
                        if (eoAssocAccessor != null) {
                            AttributeDefImpl[] assocAttrs = eoAssocAccessor.getAttributeDefImpls();
                            ViewAttributeDefImpl vAttr;
                            for (int k = 0; k < assocAttrs.length; k++) {
                                vAttr =  srcERef.findViewAttrDefByBaseAttrName(assocAttrs[k].getName(),assocAttrs[k]);
                                // The contains() check keeps each view attribute in mEORefAttrs
                                // once, even when several associations share it.
                                if (vAttr != null && !vEORefAttrs.contains(vAttr)) {
                                    vEORefAttrs.add(vAttr);
                                }
                            }
                        }
                    }
                }
                // Orders the entity references parent-first. Visiting starts from mEOInfoRefs[0],
                // which therefore always stays first.
                if (mEOInfoRefs != null) {
                    class AddParents {
                        final ArrayList<AssociationReference> eAssocRefArr;

                        ArrayList<RowReference> processedRowRefs = new ArrayList<RowReference>();
                        public AddParents(ArrayList<AssociationReference> eAssocRefArr) {
                            this.eAssocRefArr = eAssocRefArr;
                            RowReference mainRowReference = mEOInfoRefs[0];
                            processedRowRefs.add(mainRowReference);
                        }

                        public void action() {
                            int size = eAssocRefArr.size();
                            for (int i=0; i < size; i++) {
                                AssociationReference eAssocRef = eAssocRefArr.get(i);
                                processAssocRef(eAssocRef, null);
                            }
                            setOrder();
                        }

                        private void processAssocRef(AssociationReference eAssocRef,
                                                     ArrayList childRefs)
                        {
                            RowReference sourceRef = eAssocRef.getRowReference();
                            RowReference joinedRef = eAssocRef.getOtherRowReference();
                            // A joined reference already placed keeps its first position and
                            // parents.
                            if (processedRowRefs.contains(joinedRef)) {
                                return;
                            }
                            // childRefs is the chain of joined references whose parents are being
                            // resolved. Meeting one of them again means a parent cycle. For a
                            // chain "A B" that reaches A again, the message text is "A B A".
                            if (childRefs != null && childRefs.contains(joinedRef)) {
                                // there is cyclical parent referencing.
                                StringBuffer chainStr = new StringBuffer();
                                for (int j = 0; j < childRefs.size(); j++) {
                                    String eRefName = ((RowReference)childRefs.get(j)).getName();
                                    if (j > 0) chainStr.append(" ");
                                    chainStr.append(eRefName);
                                }
                                chainStr.append(" ").append(joinedRef.getName());
                                throw new InvalidOperException(CSMessageBundle.class,
                                                               "26057",
                                                               new Object[] {getName(),chainStr.toString()});
                            }
                            // The source's own parents are placed first so that its parent set is
                            // complete before the joined reference copies it below.
                            if (!processedRowRefs.contains(sourceRef)) {
                                // process sourceRef's parents first
                                ArrayList<AssociationReference> eParentAssocRefs = getParentAssocRef(sourceRef);
                                ArrayList newChildRefs = new ArrayList(10);
                                int size = eParentAssocRefs.size();
                                if (childRefs != null)
                                    newChildRefs.addAll(childRefs);
                                newChildRefs.add(joinedRef);
                                for (int i=0; i < size; i++) {
                                    AssociationReference eParentAssocRef = eParentAssocRefs.get(i);
                                    processAssocRef(eParentAssocRef, newChildRefs);
                                }
                            }
                                // The joined reference inherits the source and all of the source's
                                // parents.
                                joinedRef.addParentRowReference(sourceRef);
                                HashSet<String> prefs = sourceRef.getParentRowReferences();
                                if(prefs != null) {
                                    joinedRef.addAllParentRowReferences(prefs);
                                }


                            this.processedRowRefs.add(joinedRef);
                        }

                        /**
                         * Returns the associations whose joined end is this exact object
                         * (identity, not equality).
                         */
                        private ArrayList<AssociationReference> getParentAssocRef(RowReference childRef) {
                            ArrayList<AssociationReference> out = new ArrayList<AssociationReference>();
                            int size = eAssocRefArr.size();
                            for (int i=0; i < size; i++) {
                                AssociationReference eAssocRef = eAssocRefArr.get(i);
                                RowReference iterRef = eAssocRef.getOtherRowReference();
                                if (iterRef == childRef) {
                                    out.add(eAssocRef);
                                }
                            }
                            return out;
                        }

                        /**
                         * Appends every reference no association placed, in its original order.
                         * mEORefsParentOrder is assigned only when some position differs from
                         * mEOInfoRefs, and is otherwise left as it was. Example: with mEOInfoRefs
                         * [EMP, LOC, DEPT] and one association EMP to DEPT, the order becomes
                         * [EMP, DEPT, LOC]. That differs at index 1, so it is stored.
                         */
                        private void setOrder() {
                            if (processedRowRefs.size() == 0) {
                                mEORefsParentOrder = null;
                            } else {
                                if (mEOInfoRefs.length > processedRowRefs.size()) {
                                    for (int j=0; j < mEOInfoRefs.length; j++) {
                                        if (!processedRowRefs.contains(mEOInfoRefs[j])) {
                                            processedRowRefs.add(mEOInfoRefs[j]);
                                        }
                                    }
                                }
                                EntityReference[] eoRefsParentOrder = new EntityReference[processedRowRefs.size()];
                                for (int j=0; j < processedRowRefs.size(); j++) {
                                    eoRefsParentOrder[j] = (EntityReference)processedRowRefs.get(j);
                                    if (eoRefsParentOrder[j] != mEOInfoRefs[j]) {
                                        mEORefsParentOrder = eoRefsParentOrder;
                                    }
                                }
                            }
                        }
                    }
                    AddParents addParents = new AddParents(eAssocRefArr);
                    addParents.action();
                }

                // Results are published before the pending list is dropped. Later calls then
                // return at the first check.
                mEORefAttrs = (ViewAttributeDefImpl[])vEORefAttrs.toArray(new ViewAttributeDefImpl[vEORefAttrs.size()]);
                setAssociationReferences((EntityAssociationReference[])eAssocRefArr.toArray(new EntityAssociationReference[eAssocRefArr.size()]));
                mTempEntityAssocs.clear();
                mTempEntityAssocs = null;
            }
        }
        finally {
            // Released in finally so a failed resolution does not leave the definition context
            // locked.
            unlockDefinitionContext();
        }
    }

    public boolean isFullSql() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.isFullSql();
        return mFullSql;
    }

    public void setFullSql(boolean b) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) {
            pEdit.setFullSql( b);
            return;
        }
        mFullSql = b;
    }

    public boolean isQueryThruEntity() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.isQueryThruEntity();
        return mQueryThruEntity;
    }

    /**
     * Returns a definition-type IDs to be used while generating hash values for instances of
     * this class.
     */
    @Override
    public int getDefTypeId() {
        // Fixed type id mixed into hash values. Changing it changes every hash computed for view
        // definitions.
        return 11;
    }

    /**
     * Adds a trigger of the given type to this VO definition.
     * @param type The trigger type
     * @param val The validator class that will handle this event
     */
    @Concealed
    public synchronized void addTrigger(VOTriggerType type, JboValidatorInterface val) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) { pEdit.addTrigger(type, val); return; }
        // Triggers are stored at definition level and copied to each view object in
        // setDefForComponent().
        mTrgMgr.internalAddToTriggers(this, this, type, val, null, getTriggerTypesCount());
    }

    @Concealed
    public synchronized void removeTrigger(VOTriggerType trig, String valName) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) { pEdit.removeTrigger(trig, valName); return; }
        // A null name, or one that matches no trigger, leaves the triggers unchanged.
        if (valName != null) {
            JboValidatorInterface validator = lookupTrigger(trig, valName);
            if (validator != null) mTrgMgr.internalReplaceTrigger(this, this, trig, validator, null, null, getTriggerTypesCount());
        }
    }

    @Override
    protected void setDefForComponent(ComponentObjectImpl comp) {
        // A view object gets a trigger manager only when this definition has triggers. Each one is
        // copied in VOTriggerType order.
        if (mTrgMgr.hasTriggers(null)) {
            ViewObjectImpl vo = (ViewObjectImpl)comp;
            TriggersListManager voTrgs = vo.ensureTriggerManager();
            for (VOTriggerType trg : VOTriggerType.values()) {
                @SuppressWarnings("unchecked")
                ArrayList<JboValidatorInterface> trgs = (ArrayList<JboValidatorInterface>)mTrgMgr.internalGetTriggersByType(trg);
                if (trgs != null) {
                    for (JboValidatorInterface trgObj : trgs)
                        voTrgs.internalAddToTriggers(this, this, trg, trgObj, null, getTriggerTypesCount());
                }
            }
        }
    }

    /**
     * Removes this VO definition from its package when it is a dynamic definition.
     * @param comp The component object to use as the reference.
     */
    @Override
    protected void unsetDefForComponent(ComponentObjectImpl comp) {
        // Only dynamic definitions are removed from their package when a component lets go of
        // them.
        if (isDynamic())
            getPackageDef().removeChild(this, "ViewObject");
    }

    Map getViewLinkAccessorsMap() {
        return mViewLinkAccessors;
    }

    public ViewLinkDefImpl findViewLinkDefImpl(ViewAttributeDefImpl attr) {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.findViewLinkDefImpl(attr);
            // Definitions and accessors are resolved before the lookup. A map value may be a view
            // link name (looked up on each call, not cached), a TempViewLinkAccr that is still
            // unresolved, or the view link definition itself.
            resolveDefObject();
            processAccessors();
            Object o = mViewLinkAccessors.get(attr.getName());
            if (o instanceof String)
                return (ViewLinkDefImpl)ViewLinkDefImpl.findDefObject((String)o);
            if (o instanceof TempViewLinkAccr)
                checkForFailedAccessor(attr);
            return (ViewLinkDefImpl)mViewLinkAccessors.get(attr.getName());
    }

    /**
     * Returns the view attribute indexes, given an entity definition.
     * Note that the EDef has to match EXACTLY to an EDef stored in the VO.
     * @param eDef The entity definition.
     * @return The view attribute indexes, or null if the EDef does not
     * participate in this ViewDef.
     */
    int[] viewAttrsForEntityDef(EntityDefImpl eDef) {
        return (int[])mEDefToVOAttrsMap.get(eDef);
    }

    /**
     * Returns the view attribute indexes, given an entity attribute def.
     * @param eAttr The entity attribute def
     * @return The view attribute indexes, or null if none are found
     */
    int[] viewAttrsForEntityAttr(AttributeDefImpl eAttr) {
        // A polymorphic attribute is swapped for the attribute at the same index in its entity
        // definition, because the map is keyed by base attributes.
        if (eAttr == null) return null;
        // ensure we are working with the BASE attribute and not some polymorphic descendant.
        if (eAttr.getPDefObject() != null) {
             eAttr = (AttributeDefImpl)eAttr.getEntityDef().getAttributeDefImpl(eAttr.getIndex());
        }

        // Walks up the base-definition chain. The first ancestor with a mapping wins, and null is
        // returned when none has one.
        while (eAttr != null) {
            int[] viewAttrIndices = (int[])mEAttrToVOAttrsMap.get(eAttr);
            if (viewAttrIndices != null) return viewAttrIndices;
            eAttr = (AttributeDefImpl)eAttr.getBaseDefObject();
        }
        return null;
    }

    /**
     * Several view attributes can map the same entity attribute through different entity
     * references. The first one using eRef is returned, or null.
     */
    private ViewAttributeDefImpl viewAttrForEntityAttr(EntityReference eRef, AttributeDefImpl eAttr) {
        int[] vAttrs = viewAttrsForEntityAttr(eAttr);
        if (vAttrs != null) {
            for (int i=0; i < vAttrs.length; i++) {
                ViewAttributeDefImpl vAttr = (ViewAttributeDefImpl)mAttrRefs.get(vAttrs[i]);
                if (RowReference.isSame(vAttr.getEntityReference(), eRef)) {
                    return vAttr;
                }
            }
        }
        return null;
    }

    /**
     * Returns true unless passivation is turned off for this definition.
     */
    public final boolean isPassivationEnabled() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.isPassivationEnabled();
        // Only mode 2 (None) disables passivation. Modes 0 and 1 both keep it on.
        return (mPassivate != 2);
    }

    /**
     * Returns true if transient attributes must be forced to be passivated
     */
    final boolean isPassivateTransients() {
        return (mPassivate == 1);
    }

    /**
     * Return a displayable String for a passivation flag.
     * @param flag The passivation flag.
    */
    public static String passivateFlagString(byte flag) {
        switch (flag) {
            case 0: return "NoTransient";
            case 1: return "All";
            case 2: return "None";
            // Any value outside 0 to 2 yields null rather than an error.
            default: return null;
        }
    }

    // Dynamic View support, tell the view to not check for updates on activation
    public final boolean isFindViewDefOnActivation() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.isFindViewDefOnActivation();
        // With no explicit setting, dynamic definitions skip the check on activation and all
        // others do it.
        if (mFindViewDefOnActivation == null)
            return !isDynamic();
        return mFindViewDefOnActivation;
    }

    // Dynamic View support, tell the view to not check for updates on activation
    public final void setFindViewDefOnActivation(boolean findViewDefOnActivation) {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) { pEdit.setFindViewDefOnActivation(findViewDefOnActivation); return; }
        mFindViewDefOnActivation = findViewDefOnActivation;
    }

    /**
     * Returns true if the fetches should try to fecth ahead of the current
     * fetch limit.
     */
    boolean isFetchAhead(){
        return  mFetchAhead;
    }

    /**
     * Settor method for the fetch ahead attribute.
     * @param isFetchAhead a bool value indicating whether ahead should run.
     */
    void setFetchAhead(boolean isFetchAhead){
        mFetchAhead = isFetchAhead;
    }

    @Override
    protected void loadCustomDef(DefElement xmlElement) throws PersistenceException{}

    public int getRows() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.getRows();
        return mRows;
    }

    public void setRows(int i) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) { pEdit.setRows(i); return; }
        mRows = i;
    }

    public int getColumns() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.getColumns();
        return mColumns;
    }

    public void setColumns(int i) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) { pEdit.setColumns(i); return; }
        mColumns = i;
    }

    public boolean hasQuery() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.hasQuery();
        String select = getSelectClause();
        // A non-empty query string or a non-empty select clause is enough. Null and empty strings
        // count as no query.
        if ((mQueryStr != null && mQueryStr.length() > 0) || (select != null && select.length() > 0)) {
            return true;
        }
        return false;
    }

    public String getXMLRowElementTag() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.getXMLRowElementTag();
        String theName = (String)getProperty("XML_ROW_ELEMENT");
        // Falls back to the definition name plus "Row", e.g. "EmpView" gives "EmpViewRow".
        return (theName != null)? theName : getName() + "Row";
    }

    public String getXMLElementTag() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.getXMLElementTag();
        String theName = (String)getProperty("XML_ELEMENT");
        // Falls back to the plain definition name when the XML_ELEMENT property is absent.
        return (theName != null)? theName : getName();
    }

    @Override
    public String getDefXMLElementTag() { return "ViewObject";}

    /**
     * Returns the default iterator mode.
     * @return The iterator mode
     */
    public int getIterMode() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.getIterMode();
        return mIterMode;
    }

    /**
     * Sets the default iterator mode.
     */
    public void setIterMode(int iterMode) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) { pEdit.setIterMode(iterMode); return; }
        // Marked dirty before the value changes so the new iterator mode is recorded as a change.
        setScalarDirty(34, true);
        mIterMode = iterMode;
    }

    /**
     * Determines whether or not child VO objects that are retrieved through ViewLinkAccessor attributes
     * will retain fetched state when their parent VO is refreshed.
     * @return true if the state is to be retained, false otherwise
     */
    public boolean isViewLinkAccessorRetained() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.isViewLinkAccessorRetained();
        // A value set on this definition (0 or 1) wins over the shared property.
        if ( mViewLinkAccessorRetained >= 0 ) {
            return ( mViewLinkAccessorRetained == 1 ? true : false );
        }
        // The property is read only while the shared cache holds -1. After that every definition
        // without its own setting reuses the cached answer.
        if ( mViewLinkAccessorRetainProp == -1 ) {
            String str = PropertyMetadata.JBO_SERVER_RETAIN_ASSOC_ACCESSOR.getProperty();
            if ( str != null ) {
                // Boolean.valueOf accepts "true" in any letter case. Any other text caches 0, and
                // an absent property also caches 0.
                mViewLinkAccessorRetainProp = (Boolean.valueOf(str).booleanValue() ? 1 : 0);
            } else {
                mViewLinkAccessorRetainProp = 0;
            }
        }
        return ( mViewLinkAccessorRetainProp == 1 );
    }

    /**
     * Requests that instances of this view definition should or should not retain the fetched state
     * of their relationship accessors when they are refreshed.
     * @param b new value for flag
     */
    public void setViewLinkAccessorRetained(boolean b) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) { pEdit.setViewLinkAccessorRetained(b); return; }
        // Marked dirty before the value changes so the new setting is recorded as a change.
        setScalarDirty(35, true);
        mViewLinkAccessorRetained = b ? 1 : 0;
    }

    public boolean isEffectiveDated() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.isEffectiveDated();

        return mIsEffectiveDated;
    }
}
