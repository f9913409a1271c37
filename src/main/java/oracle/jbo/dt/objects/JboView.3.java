package oracle.jbo.dt.objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.jbo.AttributeDef;
import oracle.jbo.dt.util.VetoException;
import oracle.jbodt.common.ResourceBundleDef;

/**
 * Design-time definition of a view object. It holds its entity usages, view attributes, entity
 * imports, view criteria, alternate keys and query clause, and can merge in what it inherits from
 * an extended (super) view.
 */
public class JboView extends JboObject implements JboSecuredObject, CategoryManager {
    protected ArrayList usages = new ArrayList(4);
    protected ArrayList deletedUsages = new ArrayList(2);
    /**
     * Maps a removed usage's name to its index in the extended usage list. Only usages whose
     * entity has alternate keys are recorded. It is cleared after each save, so extended views
     * must do their cleanup before the next save.
     */
    private Map<String, Integer> deletedUsageMap = null;
    protected ArrayList entityImports = new ArrayList(2);
    protected JboAttributeList attrs = new JboAttributeList();
    protected ArrayList keyAttrNames = null;
    protected ArrayList mViewKeys = null;
    protected ArrayList mCriteria = new ArrayList(4);
    protected JboQueryClause queryClause = new JboQueryClause();
    // JOT generated client interface definition objects
    protected Object jotVOExportIntf = null;
    protected Object jotRowExportIntf = null;
    protected Object jotClientVOClass = null;
    protected Object jotClientRowClass = null;
    private boolean bExpertMode = false;
    /**
     * The generated where clause from the last recalculation. recalculateQuery looks for this text
     * inside the current where clause so it can swap in the new generated part and keep the
     * hand-written rest.
     */
    private String mLastDefaultWhereClause = null;
    protected ArrayList linkAccessors = new ArrayList(1);

    /**
     * Does nothing to the usage list if the usage is not in this view. The service-entity hint is
     * still removed at the end either way.
     */
    public void removeUsage(JboEntityUsage usage, boolean overrideWhereClause) {
        int index = usages.indexOf(usage);
        if (index >= 0) {
            notifyBeforeSet("removeUsage");
            JboEntityUsage superUsage = null;
            // Alternate keys are positional over the extended usage list, so for a view with a
            // super view the index is looked up there rather than in the view's own usages.
            int superIndex = index;
            if (this.hasSuperObject()) {
                ArrayList extUsages = getExtendedUsagesList();
                superIndex = extUsages.indexOf(usage);
            }
            if (usage.isOverrideUsage()) {
                JboView extendedVo = (JboView)this.getSuperObjectNoException(this);
                if (extendedVo != null) {
                    superUsage = (JboEntityUsage)extendedVo.findContainedObjectByName(usage.getName());
                }
            }

            // Removing the last usage of a view without a super view makes it
            // no longer programmatic
            if (usages.size() == 1 && this.isProgrammatic()) {
                JboView extendedVo = (JboView)this.getSuperObjectNoException(this);
                if (extendedVo == null) {
                    setProgrammatic(false);
                }
            }

            // remove all attributes that reference the EO being removed
            for (int i = attrs.size()-1; i >= 0; i--) {
                JboViewAttr attr = (JboViewAttr)attrs.get(i);
                if (attr.getOwningUsage() == usage) {
                    // When an override usage is removed, its attributes fall back to the super
                    // view's usage of the same name instead of being deleted.
                    if (superUsage == null) {
                        removeAttribute(attr);

                        changeEventId |= JboChangeEvent.EVENT_ATTRIBUTES_CHANGED;
                    }
                    else {
                        // the attribute belongs to the removed usage so it is
                        // reassigned to the super usage
                        attr.setOwningUsage(superUsage);
                    }
                }
            }

            usages.remove(usage);
            // Removed usages are kept in deletedUsages rather than dropped.
            deletedUsages.add(usage);
            changeEventId |= JboChangeEvent.EVENT_CHILD_REMOVED;

            // Applies only when the primary usage was removed, usages remain, and there is no
            // super view; otherwise the first usage keeps its join settings.
            if (index == 0 && usages.size() >= 1) {
                JboView extendedVo = (JboView)this.getSuperObjectNoException(this);
                // The new primary usage is updateable and not joined to anything
                if (extendedVo == null) {
                    JboEntityUsage primUsage = (JboEntityUsage)usages.get(0);
                    primUsage.setUpdateable(true);
                    primUsage.setReference(false);
                    primUsage.setSrcUsage(null);
                    primUsage.setAssociationEnd(null);
                    primUsage.setJoinType(0);
                }
            }
            for (int i = 0; i < usages.size(); i++) {
                JboEntityUsage item = (JboEntityUsage)usages.get(i);
                JboEntityUsage srcUsage = item.getSrcUsageNoException();
                // A join that pointed at the removed usage is moved to the usage just before it in
                // the list, or cleared for the first usage.
                if (srcUsage != null && usage.equals(srcUsage)) {
                    // reset any joins refering to this one
                    if (i == 0) {
                        item.setSrcUsage(null);
                    }
                    else {
                        item.setSrcUsage((JboEntityUsage)usages.get(i - 1));
                    }
                }
                // The first usage is never a reference
                if (i == 0) {
                    item.setReference(false);
                }
            }

            if (queryClause != null && overrideWhereClause) {
                queryClause.setWhereClause((String)null);
                recalculateQuery();
            }


            // make sure the temporal attribute is removed if we are removing
            // the row effective/expiration date usage
            if (usage.isEffectiveDated()) {
                removeEffectiveDateTransientAttr();
            }
            
            // reset the key attrnames if we remove an override usage.
            if (usage.isOverrideUsage() && this.usages.size()==0)
              this.keyAttrNames=null;

            // Recheck whether the criteria still have their joins satisfied
            checkCriteriaAppliedIfJoinSatisfied();
            
            // Listeners are notified before the alternate keys are trimmed and the removal is
            // recorded for extended views.
            notifyAfterSetProperty("removeUsage", true, false, false, false);
            cleanupAltKeys(usage, superIndex);
        }

        if (usage.isServiceEntity()) {
            removeUIHint("DeferEstimatedRowCountProperty");
        }
    }

    
    public void checkCriteriaAppliedIfJoinSatisfied(){
      for (int i = mCriteria.size() - 1; i >= 0; i--) {
        JboViewCriteria vc = (JboViewCriteria)mCriteria.get(i);
        vc.checkAppliedIfJoinSatisfied();
      }
    }    
    
    /**
     * Drops the entity key at superIndex from every view key and deletes view keys left with no
     * entity keys. Keys with fewer entity keys than superIndex+1 are left alone. A negative index
     * does nothing.
     */
    private void cleanupAltKeys(int superIndex) {
        if (mViewKeys != null && superIndex >= 0) {
            for (int i = mViewKeys.size() - 1; i >= 0; i--) {
                JboViewKey viewKey = (JboViewKey)mViewKeys.get(i);
                if (superIndex < viewKey.getEntityKeyCount()) {
                    viewKey.removeEntityKey(superIndex);
                    if (viewKey.getEntityKeyCount() == 0)
                        removeViewKey(viewKey);
                }
            }
        }
    }

    /**
     * Find out if the alt keys need to be updated
     * @param usageName The name of the entity usage
     * @return  true if the alt keys need cleanup
     */
    public final boolean needsAltKeyCleanup(String usageName) {
        return getDeletedUsageIndex(usageName) >= 0;
    }

    /**
     * Cleans up the alt keys of the extended view and saves it.
     */
    public final void cleanupAltKeysForExtendedView(JboView extView, String usageName) {
        // update the alt keys if the usage index is defined
        extView.cleanupAltKeys(getDeletedUsageIndex(usageName));

        // we need to save it now
        try {
            // A failed save is only printed; the caller is not told.
            extView.saveObject(false, false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getDeletedUsageIndex(String usageName) {
        if (deletedUsageMap != null && deletedUsageMap.containsKey(usageName)) {
            // Returns -1 for names never recorded or after a save has cleared the map.
            return deletedUsageMap.get(usageName);
        }
        return -1;
    }

    private void cleanupAltKeys(JboEntityUsage usage, int index) {
        cleanupAltKeys(index);

        if (index >= 0) {
            JboEntity entity = (usage != null) ? usage.getEntityNoException() : null;
            List eoAltKeys = (entity != null) ? entity.getAltKeys() : null;
            // Only usages whose entity defines alternate keys are recorded. A second removal under
            // the same name overwrites the earlier index.
            if (eoAltKeys != null && !eoAltKeys.isEmpty()) {
                if (deletedUsageMap == null)
                    deletedUsageMap = new HashMap<String, Integer>();
                deletedUsageMap.put(usage.getName(), index);  // track the usage so we can update later
            }
        }
    }

    @Override
    protected void postSaveObject(JboPackage cont, boolean bChildren, boolean bRelatedObjects) throws Exception {
        // Cleared before the super call, so needsAltKeyCleanup is false for everything once this
        // view is saved.
        deletedUsageMap = null;
        super.postSaveObject(cont, bChildren, bRelatedObjects);
    }

    /**
     * True when following source-usage joins from eoUsage leads back to a usage with eoUsage's
     * name. Null arguments give false.
     */
    public static boolean checkForRecursiveUsages(ArrayList eoUsages, JboEntityUsage eoUsage) {
        if (eoUsage != null && eoUsages != null) {
            String usageName = eoUsage.getName();
            return checkForRecursiveUsages(eoUsages, eoUsage, usageName, 0);
        }
        return false;
    }

    private static boolean checkForRecursiveUsages(ArrayList eoUsages, JboEntityUsage eoUsage, String usageName,
                                                   int count) {
        JboEntityUsage srcUsage = eoUsage.getSrcUsageNoException();
        if (srcUsage != null) {
            String srcUsageName = srcUsage.getName();
            for (int j = 0; j < eoUsages.size(); j++) {
                JboEntityUsage testUsage = (JboEntityUsage)eoUsages.get(j);
                // Entries that share the starting usage's name are skipped in the scan. Only the
                // first usage matching the source name is followed; the loop breaks after it.
                if (!testUsage.getName().equals(usageName)) {
                    if (testUsage.getName().equals(srcUsageName)) {
                        JboEntityUsage srcTestUsage = testUsage.getSrcUsageNoException();
                        if (srcTestUsage == null) {
                            break;
                        } else {
                            if (srcTestUsage.getName().equals(usageName)) {
                                return true;
                            } else {
                                // Depth guard: once count passes 50, the search gives up and
                                // reports no cycle.
                                if (count++ > 50) {
                                    // Too many levels of recursion; stop searching.
                                    return false;
                                }
                                boolean bTest = checkForRecursiveUsages(eoUsages, testUsage, usageName, count);
                                if (bTest)
                                    return true;
                                else
                                    break;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * This method will recalculate the query from the JboViewAttributes and selected JboEntityUsages
     * and set it with the view provided it is not in declarative mode and not in expert mode.
     */
    public void recalculateQuery() {
      // In declarative or expert mode the stored query is left as it is.
      if (!isDeclarativeMode() && !isExpertMode()) {
          JboQueryClause qoClause = getQueryClause();
        
          JboView extendedVo = (JboView)this.getSuperObjectNoException(this);
          // A view that extends another and has its own usages starts
          // from an empty where clause
          if (extendedVo != null && this.usages.size() > 0) {
              // For an extended view with its own usages, the old where clause is discarded, so
              // only the generated default survives.
              qoClause.setWhereClause((String)null);
          }

          ArrayList usages = getExtendedUsagesList();
          JboQueryClause qc = getQueryClause(this, null, usages);
          String defaultWhereClause = qc.getWhereClause();
          // pull over the hidden parts of the query
          if (qoClause != null && qoClause.getOrderByClause() != null) {
              qc.setOrderByClause(qoClause.getOrderByClause());
          }
          // pull over the hidden parts of the query
          if (qoClause != null && qoClause.getWhereClause() != null) {
              String whereClause = qoClause.getWhereClause();
              if (mLastDefaultWhereClause != null) {
                  // Find out where in the new qc the previous default whereclause is inside.
                  // if found replace it with the new default
                  int index = whereClause.indexOf(mLastDefaultWhereClause);
                  // Only the first occurrence is replaced. For example, last default "A.ID =
                  // B.ID", where clause "A.ID = B.ID AND X > 1" and new default "A.ID = C.ID" give
                  // "A.ID = C.ID AND X > 1". A null new default leaves " AND X > 1". If the old
                  // default is not found, the where clause is kept unchanged.
                  if (index >= 0) {
                      StringBuffer newWhere = new StringBuffer();
                      newWhere.append(whereClause.substring(0, index));
                      newWhere.append(defaultWhereClause == null ? "" : defaultWhereClause);
                      newWhere.append(whereClause.substring(index + mLastDefaultWhereClause.length()));
                      whereClause = newWhere.toString();
                  }
              }
              qc.setWhereClause(whereClause);
          }
          // Recorded even when no where clause was carried over, so the next recalculation
          // compares against this default.
          mLastDefaultWhereClause = defaultWhereClause;
          setQueryClause(qc);
      }
    }

    /**
     * Computes the last default where clause if it has not been set yet.
     */
    public void checkLastDefaultWhereClause() {
      // Built from this view's own usages, not the extended list.
      if (mLastDefaultWhereClause == null) {
        JboQueryClause queryClause = getQueryClause(this, null, usages);
        mLastDefaultWhereClause = queryClause.getWhereClause();
      }
    }

    /**
     * This method removes any attributes in the view that point at the given usage
     * from the qo query.
     * @param usage the entity usage
     */
    public void removeUsageQuery(JboEntityUsage usage) throws VetoException {
        // The change adapter is told before the attribute queries are removed. Usages not in this
        // view are ignored.
        if (usages.contains(usage)) {
            loadApplication();
            if (changeActionAdapter != null)
                changeActionAdapter.dispatchInstanceRemoveQuery(usage);
            ArrayList attrs = getAttributesList();
            for (int i = 0; i < attrs.size(); i++) {
                JboViewAttr attr = (JboViewAttr)attrs.get(i);
                if (attr.getOwningUsage() == usage) {
                    removeAttributeQuery(attr);
                }
            }
        }
    }

    public void addEntityImport(JboEntity entity, int index) {
        notifyBeforeSet("addEntityImport");
        // Any index outside 0..size-1, including size itself, means append at the end.
        if (index < -1 || index >= entityImports.size())
            index = -1;
        // add the entity reference to the array
        JboObjectReference jboObjectReference = new JboObjectReference(entity);
        jboObjectReference.setObjectOwner(this);

        if (index == -1) {
            entityImports.add(jboObjectReference);
        } else {
            entityImports.add(index, jboObjectReference);
        }

        notifyAfterSetForObject("addEntityImport", entity, false, false, false, false, false);
    }

    public void removeEntityImport(JboEntity entity) {
        int rmvIndx = -1;
        boolean found = false;
        for (int j = 0; j < entityImports.size(); j++) {
            JboObjectReference ref = (JboObjectReference)entityImports.get(j);
            String entFullName = entity.getFullName();

            // Matches on the entity's full name and removes only the first match. An entity with a
            // null full name never matches. Notifications fire only when something is removed.
            if (entFullName != null && entFullName.equals(ref.getReferencedObjectFullName())) {
                found = true;
                rmvIndx = j;

                break;
            }
        }
        if (found) {
            notifyBeforeSet("removeEntityImport");
            entityImports.remove(rmvIndx);
            notifyAfterSetForObject("removeEntityImport", entity, false, false, false, false, false);
        }
    }

    public ArrayList getExtendedEntityImports() {
        ArrayList returnImports = null;
        // Recursive: imports from the base view come first. Any inherited import whose entity this
        // view also imports is dropped, and this view's own references are appended, so each
        // entity appears once and the subclass reference wins.
        JboView extendedVo = (JboView)this.getSuperObjectNoException(this);
        if (extendedVo != null) {
            returnImports = extendedVo.getExtendedEntityImports();
            // Here we are trying to make sure that no duplicates of the entity get in there.
            for (int i = returnImports.size()-1; i >= 0; i--) {
                JboObjectReference ref = (JboObjectReference)returnImports.get(i);
                String eoName = ref.getReferencedObjectFullName();
                for (int j = entityImports.size()-1; j >= 0; j--) {
                    JboObjectReference eoRef = (JboObjectReference)entityImports.get(j);
                    String eoRefName = eoRef.getReferencedObjectFullName();
                    if (eoName.equals(eoRefName)) {
                        returnImports.remove(ref);
                        break;
                    }
                }
            }
            returnImports.addAll(entityImports);
        } 
        else { // non-extended view
            // The base level returns a copy, so the levels above edit that copy and not the base
            // view's entityImports.
            returnImports = (ArrayList)entityImports.clone();
        }
        return returnImports;
    }

    public ArrayList getEntityImports() {
        return entityImports;
    }


    @Override
    public JboViewAccessor findViewAccessorByName(String name) {
        // "Emp.DeptVA" resolves to usage "Emp" and accessor "DeptVA". The split is at the last
        // dot, so usage names may contain dots. An unknown usage name gives null.
        if (name.lastIndexOf('.') < 0) {
            // If the name doesn't have a . in it find the accessor in the usual way:
            return super.findViewAccessorByName(name);
        } else {
            // A dotted name is "usage.accessor": look the accessor up on the usage's entity
            String eoName = name.substring(0, name.lastIndexOf('.'));
            String vaName = name.substring(name.lastIndexOf('.') + 1);
            ArrayList usages = getExtendedUsagesList();
            for (int i = 0; i < usages.size(); i++) {
                JboEntityUsage usage = (JboEntityUsage)usages.get(i);
                JboEntity eo = usage.getEntity();
                if (usage.getName().equals(eoName))
                    return (eo.findViewAccessorByName(vaName));
            }
            return null;
        }
    }

    /**
     * Search order is link accessors, then detail links, then master links; the first match wins.
     */
    public JboNamedObject findViewLinkAccessorByName(String subName) {
        JboNamedObject subObj = null;
        checkLoadResolveLinkAccessors();
        if (linkAccessors.size() > 0) {
            subObj = findNamedObjectInList(linkAccessors, subName);
        }
        if (subObj == null) {
            ArrayList detLinks = getDetailAssocsList();
            subObj = findNamedObjectInList(detLinks, subName);
        }
        if (subObj == null) {
            ArrayList mastLinks = getMasterAssocsList();
            subObj = findNamedObjectInList(mastLinks, subName);
        }
        return subObj;
    }

    public ArrayList getEntityViewAccessorList() {
        ArrayList allAccessors = new ArrayList(4);
        ArrayList usages = getExtendedUsagesList();
        for (int i = 0; i < usages.size(); i++) {
            JboEntityUsage usage = (JboEntityUsage)usages.get(i);
            JboEntity eo = usage.getEntity();
            ArrayList accessors = eo.getViewAccessorList();
            for (int j = 0; j < accessors.size(); j++) {
                JboViewAccessor accessor = (JboViewAccessor)accessors.get(j);
                // Duplicates are dropped by list equality, keeping the first occurrence's
                // position.
                if (!allAccessors.contains(accessor))
                    allAccessors.add(accessor);
            }
        }
        return allAccessors;
    }

    public ArrayList getExtendedEntityViewAccessorList() {
        ArrayList allAccessors = new ArrayList(4);
        ArrayList usages = getExtendedUsagesList();
        for (int i = 0; i < usages.size(); i++) {
            JboEntityUsage usage = (JboEntityUsage)usages.get(i);
            JboEntity eo = usage.getEntityNoException();
            if(eo!=null){
                ArrayList accessors = eo.getExtendedViewAccessorList();
                if (accessors != null) {
                    for (int j = 0; j < accessors.size(); j++) {
                        JboViewAccessor accessor = (JboViewAccessor)accessors.get(j);
                        if (!allAccessors.contains(accessor))
                            allAccessors.add(accessor);
                    }
                }
            }
           
        }
        return allAccessors;
    }    

    /**
     * The list is copied. References with no owner are adopted by this view, and references owned
     * by a view with a different full name are dropped. Listeners receive the caller's list, not
     * the filtered copy.
     */
    public void setEntityImports(ArrayList list) {
        notifyBeforeSet("entityImport");
        entityImports = (ArrayList)list.clone();
        for (int i = entityImports.size() - 1; i >= 0; i--) {
            JboObjectReference ref = (JboObjectReference)entityImports.get(i);
            JboView owner = (JboView)ref.getObjectOwner();
            if (owner == null) {
                ref.setObjectOwner(this);
            } else if (!owner.getFullName().equals(this.getFullName())) {
                entityImports.remove(ref);
            }
        }
        notifyAfterSetForObject("entityImport", list, false, false, false, false, false);
    }

    // make sure we reset the declarative mode right
    @Override
    public void setSuperObject(JboBaseObject superObject) {
        String oldSuper = getSuperObjectName();
        super.setSuperObject(superObject);
        String newSuper = this.getSuperObjectName();
        // Modes are inherited only when the super name actually changes to a non-empty one.
        // getSuperObjectName must not return null before the change.
        if (!oldSuper.equals(newSuper) && newSuper != null && newSuper.length() > 0) {
            // inherit the declarative and expert modes from the new super VO
            boolean bDeclarative = ((JboView)superObject).isDeclarativeMode();
            setDeclarativeMode(bDeclarative);
            setExpertMode(((JboView)superObject).isExpertMode());
        }
        // Drop the own query clause unless in expert or declarative mode or cloned
        if (!bExpertMode && !bCloned && !isDeclarativeMode()) {
            // The view's own query clause is discarded unless it is in expert mode, declarative
            // mode or cloned.
            queryClause = null;
        }
    }


    /**
     * We need to know before the rename is performed that the superVO had changed
     * so we can remove the old interfaces
     */
    @Override
    protected void superObjectPreNameChange() {
        // Runs before the super view's rename so the interfaces can be removed under the old super
        // class names.
        refreshJavaObjects();
        loadVOExportedMethods();
        loadRowExportClientMethods();
        if (hasVOExportedMethods()) {
            jotVOExportIntf = doRenameRemoveClassInterface(jotVOExportIntf, getVOExportIntfSuperClassName());
            if (jotClientVOClass != null) {
                jotClientVOClass = doRenameRemoveClassInterface(jotClientVOClass, getVOExportIntfSuperClassName());
            }
        }
        if (hasRowExportClientMethods()) {
            jotRowExportIntf = doRenameRemoveClassInterface(jotRowExportIntf, getRowExportIntfSuperClassName());
            if (jotClientRowClass != null) {
                jotClientRowClass = doRenameRemoveClassInterface(jotClientRowClass, getRowExportIntfSuperClassName());
            }
        }
        super.superObjectPreNameChange();
    }


    public JboViewAttr[] getAttrs() {
        return getAttributes();
    }

    public ArrayList getAttrsList() {
        return getAttributesList();
    }

    public void setAttrsList(ArrayList newAttrs) {
        setAttributesList(newAttrs);
    }

    public void addAttr(JboViewAttr attr, int i, JboEntityUsage usage) {
        addAttribute(attr, i, usage);
    }

    public JboViewAttr[] getAttributes() {
        return (JboViewAttr[])((JboViewAttr[])attrs.toArray(new JboViewAttr[attrs.size()]));
    }

    @Override
    public JboAttributeList getAttributesList() {
        return attrs;
    }

    public ArrayList getPDefMergedAttributesList(Object project, boolean bCloneAttrs) {
        JboBaseObject pdefObject = this.getPDefObject(project);
        if (pdefObject != null && pdefObject instanceof JboView) {
            return ((JboView)mPDefObject).getPDefMergedAttributesList(project, bCloneAttrs);
        } else {
            return this.getExtendedAttributesList(bCloneAttrs);
        }
    }

    /**
     * This method will return a list of the Attributes in this view and
     * the Attributes that this view inherits from its super view (if any)
     * @return A list of JboAttribute objects
     */
    public ArrayList getExtendedAttributesList() {
        return getExtendedAttributesList(true);
    }

    public String getResIdForm(String resId, ResourceBundleDef def) {
        return resId;
    }

    /**
     * This method will return a list of the Attributes in this view and
     * the Attributes that this view inherits from its super view (if any)
     * @param bCloneAttrs A flag indicating whether or not to clone the attr objects retrieved from the super View
     * @return A list of JboAttribute objects
     */
    public ArrayList getExtendedAttributesList(boolean bCloneAttrs) {
        // Recursive over the super view chain. The result holds inherited attributes first, then
        // this view's attributes added through addExtendedAttribute.
        JboAttributeList returnAttrs = null;
        checkForLoad();
        JboView extendedVo = (JboView)this.getSuperObjectNoException(this);
        if (extendedVo != null) {
            returnAttrs = (JboAttributeList)extendedVo.getExtendedAttributesList(bCloneAttrs);
            // Set the superAttr flags
            for (int i = 0; i < returnAttrs.size(); i++) {
                JboAttribute attr = (JboAttribute)returnAttrs.get(i);
                // With bCloneAttrs false, inherited attributes are returned as the same objects
                // and are not marked as super attributes.
                if (!attr.isSuperAttr()) {
                    if (bCloneAttrs) {
                        try {
                            attr = (JboAttribute)attr.cloneObject();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        attr.setSuperAttr(true);
                    }
                    returnAttrs.set(i, attr);

                }

            }

            JboAttributeList attrs = (JboAttributeList)getAttributesList();
            for (int i = 0; i < attrs.size(); i++) {
                returnAttrs.addExtendedAttribute((JboAttribute)attrs.get(i));
            }
        } else {
            returnAttrs = (JboAttributeList)((JboAttributeList)this.getAttributesList()).clone();
        }
        // Indexes are renumbered over the combined list. For example, with 3 inherited and 2 own
        // attributes, the own ones get indexes 3 and 4. This mutates the attribute objects
        // themselves.
        for (int i = 0; i < returnAttrs.size(); i++) {
            ((JboAttribute)returnAttrs.get(i)).setIndex(i);
        }
        return returnAttrs;
    }

    /**
     * Override attributes take the slot of the same-named super attribute, and other own
     * attributes are appended. For example, super [A,B,C] plus own [B' (override), D] gives
     * [A,B',C,D]. An override with no match in the super view is appended like any other.
     */
    public ArrayList getMergedAttributesList() {
        JboAttributeList myAttrs = (JboAttributeList)getAttributesList().clone();
        // check if there is a super view and merge the lists if so
        JboAttributeList returnAttrs;
        JboView extendedVo = (JboView)this.getSuperObjectNoException(this);
        if (extendedVo != null) {
            JboAttributeList al = (JboAttributeList)extendedVo.getMergedAttributesList();
            int mySize = myAttrs.size();
            int size = al.size();
            JboAttribute attr;
            // Walks backwards because matched overrides are removed from myAttrs.
            for (int i = mySize - 1; i >= 0; i--) {
                attr = (JboAttribute)myAttrs.get(i);
                if (attr.isOverrideAttr()) {
                    //find attr of the same name in al and replace it
                    JboAttribute superAttr = (JboAttribute)JboAttributeList.findObjectByName(al, attr.getName());
                    int index = al.indexOf(superAttr);
                    if (index > -1) {
                        al.set(index, attr);
                        myAttrs.remove(i);
                    }
                }
            }
            returnAttrs = al;
            size = myAttrs.size();
            for (int i = 0; i < size; i++) {
                // the remaining attributes are not override attrs
                returnAttrs.add((AttributeDef)myAttrs.get(i));
            }
        } else {
            returnAttrs = (JboAttributeList)myAttrs;
        }
        return returnAttrs;
    }


    /**
     * Names from super views come first, then master links, then detail links; duplicates are not
     * filtered.
     */
    public ArrayList getMergedViewLinkAccessorNames() {
        JboView extendedVo = (JboView)this.getSuperObjectNoException(this);
        ArrayList al;
        if (extendedVo != null) {
            al = extendedVo.getMergedViewLinkAccessorNames();
        } else {
            al = new ArrayList(5);
        }
        ArrayList viewlinks = getMasterAssocsList();
        for (int i = 0; i < viewlinks.size(); i++) {
            JboViewLink vl = (JboViewLink)viewlinks.get(i);
            al.add(getViewLinkMemberName(vl, false));
        }
        viewlinks = getDetailAssocsList();
        for (int i = 0; i < viewlinks.size(); i++) {
            JboViewLink vl = (JboViewLink)viewlinks.get(i);
            al.add(getViewLinkMemberName(vl, true));
        }
        return al;
    }

    public void setAttributesList(ArrayList newAttrs) {
        // Passing the current list object itself is a no-op with no notification.
        if (attrs != newAttrs) {
            notifyBeforeSet("setAttributes");
            attrs.setAttributesList(newAttrs);
            changeEventId |= attrs.changeEventId;
            for (int i = 0; i < attrs.size(); i++) {
                JboViewAttr attr = (JboViewAttr)attrs.get(i);
                // Every attribute is re-owned by this view, and view criteria are then rebuilt
                // against the new attribute list.
                attr.setOwningView(this);
            }
            resetViewCriteriaAttributeList();
            notifyAfterSetProperty("setAttribute", true, false, false, false);
        }
    }


}
