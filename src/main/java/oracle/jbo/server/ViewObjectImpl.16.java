package oracle.jbo.server;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.InvalidObjAccessException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSetListener;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.common.ViewObjectDynAttr;
import oracle.jbo.common.WeakVector;
import oracle.jbo.common.ws.WSRowSetIteratorMarshaller;
import oracle.jbo.common.ws.WSRowSetMarshaller;
import oracle.jbo.script.ExprScriptRunner;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.OperationsSupplier;
import oracle.jbo.script.RowOperationsSupplier;

/** Default implementation of the ViewObject interface.
  */
@AllowUntrustedScriptAccess(methodNames={"findByKey", "setSortBy"})
public class ViewObjectImpl extends ComponentObjectImpl
  implements ViewObject, EntityListener, RowSetListener, TransactionListener, TransactionPostListener,
  WSRowSetMarshaller, WSRowSetIteratorMarshaller, ViewObjectDynAttr, ViewCriteriaManager, ViewCriteriaManagerOwner, RowMatchBindValueSupplier,
  ViewCriteriaClauseBuilder, CategoryManagerOwner, AttributeDependencyManager, RowOperationsSupplier, ExprScriptRunner, ExprValueSupplier, OperationsSupplier
{
  protected ViewDefImpl mViewDef;

  // maps foreign key view attributes to the view link accessors that depend on them
  private HashMap mFKToAccessors;

  // view attribute storage
  protected ViewAttributeDefImpl[] mAttrDefs = null;

  /**
   * Use count of mChangedAttrIndices, set while handling an entity update
   * event. Only used in synchronized methods.
   */
  protected int mChgAttrIndUseCount = 0;
  protected int[] mChangedAttrIndices = null;
  // cache the max fetchsize definition
  private int mMaxFetchSize = -1;
  // lazy creation of mDstAttributes that might be 0 size if no FKs involved.
  private java.util.ArrayList mDstAttributes = null;
  private Map<Object, WeakReference> mQCs = new ConcurrentHashMap<Object, WeakReference>(4);


  private QCList mQCList = new QCList();

  private WeakVector mRowSets = new WeakVector(4);

  // boolean to indicate if we are going to rollback
  private boolean mPrepareRollback = false;

  // if turned off, will not listen to Entity events
  private boolean mListenToEntityEvents = true;

  private int mEventPropagation = 0;

  // dirty query collections, cleared together with the cache
  private HashMap mDirtyQCs = new java.util.HashMap(4);

  // internal finder view object, removed when the cache is cleared
  private ViewObjectImpl mByKeyFinderVO = null;
  // for effective-dated rows - used to force VO refresh on eff-start-date/eff-end-date changes
  private boolean mIsEffectiveDated = false;


  /** Called after an entity row has been updated, to bring the query collections
    * of this view object and their rows in line with the change.
    */
  void afterRowUpdate(EntityImpl srow, int columns, int[] indices, EntityEvent event, boolean joinFKChanged, boolean fkChanged, boolean accessorFKChanged)
  {
    // With no changed columns there is nothing to propagate, so no query collection is touched,
    // not even the creation pass for new rows at the end.
    if (columns == 0)
      return;

    // make local cache for more efficient reference
    QCList voqcs = mQCList;

    if (voqcs == null)
    {
      return;
    }
    // The post state is read once, before any query collection is updated, and the creation pass
    // after the loop uses this value, not whatever state the entity has after the updates.
    int rowPostState = srow.getPostState();
    boolean bRetained = isAnyViewLinkAccessorRetainable();
    for (java.util.Iterator<WeakReference> qcs = voqcs.restrictedIterator(); qcs.hasNext();)
    {
      // Query collections are held weakly; a collected one reads back as null and is skipped.
      QueryCollection qc = (QueryCollection) qcs.next().get();

      // Reset for every query collection, because updateReferenceEntities can push the count past
      // columns by appending join key indices after the real changes. Example: 2 changed columns
      // plus 1 join key gives indexCount 3 for this collection only.
      int indexCount = columns;
      // Reset for every query collection so that a join-key accessor hit in one collection does
      // not force accessor resets in the next.
      boolean accFKChanged = accessorFKChanged;
      Row[] rows = null;

      if (qc == null)
      {
        continue;
      }
      // for some special cases, we need to update the in-memory reference entities here to
      // keep the in-memory rows consistent in the collection
      if (joinFKChanged)
      {
        // need to fetch rows from db, so that can update entity reference
        qc.fetchUnpostedRows();
        // attr index 'after' 'columns' is for join key above
        // need 'indexCount' here to collect accessors based on the real fk changes, and
        // not the additional join fk changes
        indexCount = updateReferenceEntities(qc, srow, indexCount, indices, null, (rows=qc.getRows(srow)), true);
        // Only worth checking when accessors are retained, no accessor key has changed yet, and
        // the foreign key to accessor map exists.
        if (bRetained && !accFKChanged && mFKToAccessors != null)
        {
          // check whether any of the added join key attributes has accessors
          for (int k = columns; k < indexCount; k++)
          {
            // Scans only the join key indices appended past columns; the real changes were already
            // checked in sourceChanged.
            if (mFKToAccessors.get(getAttributeDef(indices[k])) != null)
            {
              accFKChanged = true;
            }
          }
        }
      }
      // for view link accessors, we want to clear all the cached accessors for the view rows
      if (accFKChanged)
      {
        if (rows == null)
        {
          rows = qc.getRows(srow);
        }

        // Uses indexCount, so accessors hanging off the appended join keys are reset as well as
        // those of the real changes.
        resetAccessors(qc, srow, indexCount, indices, rows);
      }

      // check the list bindings associated with the updated columns, unless
      // RAMP_Perf_BP26 is on and the entity row is still valid
      if (null != getViewDef().getListBindingDefs() && 
          getViewDef().getListBindingDefs().size() > 0 && 
          ((srow.isInvalid() || !JboEnvUtil.Compatibility.RAMP_Perf_BP26.isOn(this))))
      {
        if (rows == null)
        {
          rows = qc.getRows(srow);
        }
        // collect the changed view attributes and their names
        String[] attrNames = new String[indexCount];
        ViewAttributeDefImpl[] vAttrs = new ViewAttributeDefImpl[indexCount];
        for (int ai = 0; ai < indexCount; ai++)
        {
          vAttrs[ai] = (ViewAttributeDefImpl)getAttributeDef(indices[ai]);
          attrNames[ai] = vAttrs[ai].getName();
        }
        // for each destination row, check if the change in source should affect this VO
        for (int vri = 0; null != rows && vri < rows.length; vri++)
        {
          // A row is skipped when its single changed attribute is the one it is setting right now,
          // so its own list binding is not applied again. With two or more changes, or nothing
          // being set, the bindings are checked.
          ViewRowImpl vr = (ViewRowImpl)rows[vri];
          // skip rows whose only changed attribute is the one being set on them right now
          if (null != vr.getListBindings() && vr.getListBindings().size() > 0 && vr.isNotInMultiSetter() &&
              (vr.mAttrBeingSet==null || 
               (attrNames.length > 1 || 
               (attrNames.length == 1 && !vr.mAttrBeingSet.equals(attrNames[0])))) )
          {
            // check for and fire listBinding that may exist
            if (!ifInternalLOVViewObject()) {
              vr.checkAndApplyListBindings(attrNames);
            }
            // this view object may have been removed while the list bindings were applied
            if (isDead())  return;
            // Runs after the dead check, so a view object removed while its list bindings were
            // applied leaves this method at once, skipping all later collections and the creation
            // pass.
            vr.resetForwardAttributes(vAttrs, new ArrayList<>(4));
          }
        }
      }

      boolean moved = false;
      // A moved row suppresses the update event below.
      if (fkChanged)
      {
        // catch up other query collections
        moved = moveRows(qc, srow, event);
      }
      // fire off the change only when the row was not moved and change events are propagated
      if (!moved &&
          (mEventPropagation & 1) !=0)
      {
        // indices may be the shared buffer sized to the attribute count, so only the first
        // indexCount entries are copied into an exact-size array for the event. Example: 10
        // attributes, 3 changed gives a 3-element copy; 0 changed gives an empty array.
        int[] attrIndices = new int[indexCount];
        if (indexCount > 0)
        {
          System.arraycopy(indices, 0, attrIndices, 0, indexCount);
        }
        ViewRowUpdateEvent ev = new ViewRowUpdateEvent(this, srow, event.isMarkQCDirty());
        ev.setHintsChanged(event.isBlgChanged());
        notifyRowUpdated(qc, srow, attrIndices, ev);
      }
    }

    // for entities in post state 0 or -1 that are in the row list, create the
    // matching rows in the association-consistent query collections
    if ((rowPostState == 0 || rowPostState == -1) && srow.isInRowList())
    {
      for (java.util.Iterator<WeakReference> qcs = voqcs.restrictedIterator(); qcs.hasNext();)
      {
        QueryCollection qc = (QueryCollection) qcs.next().get();
        // Only association-consistent collections get new rows for unposted entities.
        if (qc == null || !qc.isAssociationConsistent())
        {
          continue;
        }
        // added fetch statement
        qc.fetchUnpostedRows();

        // Fetching unposted rows first means the row list is complete before the new row is added.
        createNewRowInQC(qc, srow, event);
      }
    }
  }


    private boolean ifInternalLOVViewObject(){
        boolean isLovVO = false;
        if(isInternal()){
            // Only internal view objects are checked; without the property the answer is false.
            Object bool = getProperty("__INTERNAL_LOV_FINDER_VO__");
            if(bool!=null){
                isLovVO = ((Boolean)bool);
            }        
        }
        return isLovVO;
    }

  /** Handles the events of the entities this view object is based on. */
  public void sourceChanged(EntityEvent event)
  {
        // Checked before taking the lock. Between beforeRollback and afterRollback events are
        // ignored, since afterRollback clears the whole cache anyway.
        if(mPrepareRollback||isDead() ){
        return;
        }
    synchronized(getSyncLock())
    {
            // mChgAttrIndUseCount guards the shared mChangedAttrIndices buffer. The lock is
            // reentrant, so a nested call on the same thread can get here while the buffer is in
            // use; saving the count lets the finally block release the buffer even on an
            // exception.
            int oldChgAttrIndUseCount = mChgAttrIndUseCount;
        try
        {
            // Get the entity for the EntityEvent
        EntityImpl srow = event.getEntity();

        int eventType = event.getEventType();
        byte srowPostState = srow.getPostState();

        switch (eventType)
        {
            // Attribute update event; other post states cannot affect the rows of this view
            // object.
            case 0:
                // performance optimization
                if (!(srowPostState==2 ||
                    srowPostState==1 ||
                    srowPostState==0 ||
                    srowPostState==-1))
          {
            break;
          }
                int[] columns = event.getChangedColumns();
                int[] indices = null;
                getAttributeCount();
                AttributeDefImpl eAttr;
                int[] attrIndices = null;
                boolean fkChanged = false;
                int indexCount=0;
                Object[] orgValues = event.getOldValues();
                boolean hasMoreThanOneEntity = (mViewDef.getEntityDefCount() > 1);
                boolean joinFKChanged = false;
                boolean bRetained = isAnyViewLinkAccessorRetainable();
                boolean accessorFKChanged = false;

                // orgValues is indexed in step with columns, so orgValues[i] is the old value of
                // columns[i].
                for (int i = 0; i < columns.length; i++)
                {
                    eAttr = (AttributeDefImpl) srow.getAttributeDefImpl(columns[i]);
                    attrIndices = viewAttrsForEntityAttr(eAttr);
                    if (attrIndices != null)
                    {
            boolean newEntity = false;
                        // there may be more than one view attr for each Entity attr
                        for (int j = 0; j < attrIndices.length; j++)
                        {
                            int attrIdx = attrIndices[j];
                            ViewAttributeDefImpl vAttr =(ViewAttributeDefImpl) mAttrDefs[attrIdx];

              // mDstAttributes stays null when no foreign keys are involved, so no attribute
              // counts as a foreign key.
              boolean isFKAttr = mDstAttributes != null && isForeignKey(vAttr);
              boolean isRetainedAcc = ( bRetained && mFKToAccessors != null && mFKToAccessors.get(vAttr) != null );
              // Only foreign key attributes and attributes with retained accessors are compared by
              // value. Every other mapped attribute is recorded as changed whether or not its
              // value differs.
              if ( isFKAttr || isRetainedAcc )
              {
                // reinitialized newEntity to false with each new attribute
                boolean isChanged     = newEntity;

                // get current value of the attribute
                Object newValue = srow.getAttribute(eAttr.mIndex);
                // get changed entity attr value (old value);
                Object oldValue = orgValues[i];
                //
                // If original value or new value is null, then need object reference comparison
                if (oldValue != null && newValue != null)
                {
                    // reset if value changed
                    if (! newValue.equals(oldValue))
                    {
                        isChanged = true;
                    }
                }
                else
                {
                    // reference comparison for null value
                    if (oldValue != null || newValue != null)
                    {
                        isChanged = true;
                    }
                }
                // skip this attribute if its value did not change
                if (!isChanged)
                {
                    // An unchanged key attribute is not recorded in indices at all and is not
                    // tested as a join key or an effective date.
                    continue;
                }
                // if fk changed
                if ( isFKAttr )
                {
                    fkChanged = true;
                }
                if ( isRetainedAcc )
                {
                    accessorFKChanged = true;
                }
              }
                            // if there were join dst attributes still havent found match ..
                            if (hasMoreThanOneEntity && !joinFKChanged)
                            {
                                // if there were, then check if this attribute is a join fk
                                // cause that will affect which row in join table matches
                                // after update
                                joinFKChanged = vAttr.isJoinFK();
                                if (Diagnostic.isOn() && joinFKChanged)
                                {
                                    Diagnostic.println("VO: " + getName() + "Join key '" + vAttr.mName + "' value changed");
                                }
                            }
                            // if effective dated and eff date attr has changed, need to perform refresh
                            if ( mIsEffectiveDated &&
                                (eAttr.isEffectiveStartDate() || eAttr.isEffectiveEndDate()))
                            {
                                // An effective start or end date change is treated like a foreign
                                // key change, so afterRowUpdate moves the row between query
                                // collections.
                                fkChanged = true;
                            }
                            if (indices == null)
                            {
                                // The first user takes the shared buffer. A nested call that finds
                                // it taken gets its own array sized to the attribute count.
                                if (mChgAttrIndUseCount == 0)
                                {
                                    mChgAttrIndUseCount++;
                                    indices = mChangedAttrIndices;
                                }
                                else
                                {
                                    indices = new int[getAttributeCount()];
                                }
                            }
                            indices[indexCount++] = attrIdx;
                        }
                    }
                }
                // if join key changed or primary fk is changed then
                // need to update query collection that that row is in
                if (((mEventPropagation & 1) != 0) ||
                    joinFKChanged ||
                    fkChanged ||
                    accessorFKChanged ||
                    srowPostState==0 ||
                    srowPostState==-1)
                {
                    afterRowUpdate(srow, indexCount, indices, event, joinFKChanged, fkChanged, accessorFKChanged);
                }
                // check if any derived attributes exists for the vars that changed
                adjustCollStorageAttrs(srow, indexCount, indices, event);
                break;
            // Removal event; only post states 3 and 4 take rows out of the query collections.
            case 1:
                // performance optimization
                if (srowPostState != 3 && srowPostState != 4)
                {
                    break;
                }
                // Remove the row in all affected query collections that are associated with this view object
                for (Iterator<WeakReference> qcs = mQCList.restrictedIterator(); qcs.hasNext();)
                {
                    // Every live query collection drops the row before afterEntityRemove runs.
                    QueryCollection qc = (QueryCollection) qcs.next().get();
                    if (qc == null)
                    {
                        continue;
                    }
                    qc.afterRemove(srow);
                }
                afterEntityRemove(srow);
                break;
            case 2:
                beforeEntityRemove(srow);
                break;
            // Key change event: each view row built on the entity is told the entity's new key, in
            // every live collection.
            case 3:
                Key newKey = event.getNewKey();

                // Set changed pk for VORow(s) corresponding to this EntityImpl in
                // all query collections
                for (Iterator<WeakReference> qcs = mQCList.restrictedIterator(); qcs.hasNext();)
                {
                    QueryCollection qc = (QueryCollection) qcs.next().get();
                    if (qc == null)
                    {
                        continue;
                    }
                    Row[] rows = qc.getRows(srow);
                    if (rows != null)
                    {
                        for (int j = 0; j < rows.length; j++)
                        {
                            ((ViewRowImpl) rows[j]).getRowStorage().setChangedPK(srow, newKey);
                        }
                    }
                }
                break;
        default:
                // Do Nothing
                break;
        }// switch
        }
        finally
        {
            // always reset the derived attr logic, in case of exception
            mChgAttrIndUseCount = oldChgAttrIndUseCount;
        }
     } // synchronized
  }

        /**
        * After commit, refreshes the row sets if the application module requeries on commit
        * and clears the NRT state of the query collections.
        */
        public void afterCommit(TransactionEvent event)
        {
                // The parent is assumed to be an ApplicationModuleImpl; its definition decides
                // whether row sets are requeried.
                ApplicationModuleImpl am = (ApplicationModuleImpl)getParent();
                if (Diagnostic.isOn())
                {
                    Diagnostic.println(mObjName + " notify COMMIT ... ");
                }
        // Internal expression finder view objects close their row sets and drop their cache on
        // every commit.
        if (isInternal() && getName().startsWith("exprValueFinder_"))
        {
            doCloseRowSets();
            doClearCache(false);
        }
        if (((ApplicationModuleDefImpl)am.getDef()).isRequeryOnCommit())
        {
            notifyRefresh(true);
        }

        // A maximum fetch size of 0 disables NRT; any other value, including -1, clears NRT state.
        if (getMaxFetchSize() != 0) // NRT enabled
        {
            for (WeakReference qcRef : qcs())
            {
                QueryCollection qc = (QueryCollection) qcRef.get();
                if (qc == null)
                    continue;

                qc.clearNRT();
            }
        }
        }

        /**
         * Remove all cache of this VO.
         */
        public void clearCache()
        {
           // The cache is cleared under the sync lock; the transaction is notified only after the
           // clear has finished.
           synchronized(getSyncLock())
         {
           doClearCache(false);
             notifyViewClearCache();
           }
        }

        // Order matters: collections and the dirty set are cleared and the finder view object is
        // removed before row sets are refreshed, so the refresh sees an empty cache. execEmpty
        // re-executes row sets that were executed empty.
        void doClearCache(boolean execEmpty)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("Clearing VO cache for " + mObjName);
            }

            clearQueryCollectionCache();
            mDirtyQCs.clear();
            // need to drop any internal ViewObject if it exists
            if (mByKeyFinderVO != null)
            {
                // The finder view object is removed and its reference dropped, so it is not kept
                // across a cache clear.
                mByKeyFinderVO.remove();
                mByKeyFinderVO = null;
            }
            notifyRefresh(execEmpty);
        }

        /** Clears the cache of this VO after a rollback. */
        public void afterRollback(TransactionEvent event)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println(mObjName + " notify ROLLBACK ... ");
            }
            // Cleared first, so entity events are handled again once the rollback has finished.
            mPrepareRollback = false;
            if (isInternal() && getName().startsWith("exprValueFinder_"))
            {
                doCloseRowSets();
            }
            // Passing true re-executes row sets that were executed empty, if the transaction is
            // connected.
            doClearCache(true);
        }

        public void afterRemove(TransactionEvent event){}

        public void beforeCommit(TransactionEvent e)
        {
        }

        /** Marks that a rollback is about to happen.
          */
        public void beforeRollback(TransactionEvent e)
        {
            // While set, sourceChanged ignores every entity event.
            mPrepareRollback = true;
        }

        public boolean isTransientTransactionListener()
        {
            return false;
        }

        public void postChanges(TransactionEvent e)
        {
        }

        void afterPost(TransactionEvent e)
        {
            if (mQCs != null)
            {
                // mark all query collections for reset and drop them from the cache
                for (WeakReference qcRef : qcs())
                {
                    QueryCollection qc = (QueryCollection) qcRef.get();
                    if (qc == null)
                        continue;
                    // Each live collection is marked for reset and then dropped from the cache.
                    qc.markForReset();
                    this.clearQueryCollectionCache(qc, false);
                }
            }
            // Reads the field, not getMaxFetchSize(), so the initial -1 also clears the dirty
            // collections here.
            if (mMaxFetchSize != 0)
            {
                if (mDirtyQCs != null)
                {
                    mDirtyQCs.clear();
                }
            }
        }

        void resetIterators(QueryCollection qc)
        {
            WeakVector rowSets = getRowSetsForIteration();
            for (int j = 0; j < rowSets.size(); j++)
            {
                ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(j);
                // Only row sets that share the given query collection reset their iterators.
                if (vrs != null && qc == vrs.getQueryCollection())
                {
                    vrs.resetIterators();
                }
            }
        }

        public boolean isPostedToDB()
        {
            return false;
        }

        // transaction post listener method
        public void setPostedToDB(boolean b){}

        // transaction post listener method
        public int getTransPostHandle()
        {
            return -1;
        }

        // transaction post listener method
        public void setTransPostHandle(int hdl){}

        // transaction post listener method
        void beforePost(TransactionEvent e)
        {
            return;
        }

        public boolean isTransientTransactionPostListener()
        {
            return false;
        }

        private void notifyViewClearCache()
        {
            this.getDBTransactionImpl().fireViewClearCacheEvent(new ViewObject[] { this });
        }

        private void notifyRefresh(boolean execEmpty)
        {
            ArrayList<ViewRowSetImpl> al = null;
            DBTransactionImpl trans = getDBTransactionImpl();
            WeakVector rowSets = getRowSetsForIteration();
            for (int j = 0; j < rowSets.size(); j++)
            {
                // for each row set on this view object
                ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(j);
                if (vrs != null)
                {
                    // Empty-executed row sets are collected only while the transaction is
                    // connected, and each row set resets its query collection either way.
                    if (execEmpty && vrs.getExecutedState() == ViewRowSetImpl.ExecuteState.empty
                        && trans != null && trans.isConnected())
                    {
                        if (al == null)
                        {
                            al = new ArrayList<ViewRowSetImpl>(5);
                        }
                        al.add(vrs);
                    }
                    vrs.resetQC();
                }
            }
            // Empty executions run only after every row set has been reset.
            if (execEmpty && al != null)
            {
                for (int j = 0; j < al.size(); j++)
                {
                    al.get(j).executeEmptyRowSet();
                }
            }

            // The row set list is fetched again, so the refresh goes to the row sets present after
            // the empty executions.
            rowSets = getRowSetsForIteration();
            for (int j = 0; j < rowSets.size(); j++)
            {
                // for each row set on this view object
                ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(j);
                if (vrs != null)
                {
                    vrs.notifyRefresh(false, true, false, false, false, null);
                }
            }
        }

        /**
         * Set the listen EntityEvent property for this ViewObject
         * On false, the ViewObject will not listen to EntityEvents on the EntityImpl
         * objects it based on. On true, the default behavior is in place that the
         * ViewObject will listen to EntityEvents on the EntityImpl object it based on.
         *
         * @param b
         *    flag to enable/disable event listening (default is true)
         */
        public void setListenToEntityEvents(boolean b)
        {
            // no change, just return
            if (mListenToEntityEvents == b)
            {
                return;
            }
            mListenToEntityEvents = b;
            if (b)
            {
                // only add entity listener if no other rowset is already connecting
                if (mRowSets.size() == 0)
                {
                  // With row sets already present, turning listening back on adds no listeners
                  // here, while turning it off always removes them.
                  addEntityListeners();
                }
            }
            else
            {
                removeEntityListeners();
            }
        }

        void addEntityListeners()
        {
            // While listening is off no listeners are ever added, whatever the caller.
            if (!mListenToEntityEvents)
            {
                return;
            }
            DBTransaction trans = getDBTransaction();
            // dont listen to Entity events when this is a transient view
            if (trans != null && !(trans instanceof NullDBTransactionImpl))
            {
                EntityDefImpl[] sources = getEntityDefs();
                if (sources == null)
                {
                    return;
                }
                for (int i = 0; i < sources.length; i++)
                {
                    ((DBTransactionImpl)trans).findEntityCache(sources[i]).addEntityListener(this);
                }
            }
        }

        void removeEntityListeners()
        {
            removeEntityListeners(false);
        }

        private void removeEntityListeners(boolean isForAllContexts)
        {
            DBTransaction trans = getDBTransaction();
            if (trans != null && !(trans instanceof NullDBTransactionImpl))
            {
                EntityDefImpl[] sources = getEntityDefs();
                if (sources == null)
                {
                    return;
                }
                for (int i = 0; i < sources.length; i++)
                {
                    // Entity defs with no cache in this transaction are skipped during removal.
                    EntityCache entityCache = ((DBTransactionImpl)trans).getEntityCache(sources[i]);
                    if (entityCache != null)
                    {
                        entityCache.removeEntityListener(this, isForAllContexts);
                    }
                }
            }
        }

        void addTxnAndEntityListeners(DBTransaction txn)
        {
          if (txn == null)
          {
            // A null transaction throws before any listener is added, so nothing is
            // half-registered.
            throw new InvalidObjAccessException(111, this.getName());
          }
            txn.addTransactionListener(this);
            txn.addTransactionPostListener(this);

            addEntityListeners();
        }

        void propagateEvent(int eventPropagation)
        {
            // Bits are OR-ed in and never cleared here; bit 1 makes entity updates fire row update
            // events.
            this.mEventPropagation |= eventPropagation;
        }

        int getEventPropagation()
        {
            return mEventPropagation;
        }

        boolean refreshEventPropagation()
        {
            WeakVector rowSets = getRowSetsForIteration();
            for (int j = 0; j < rowSets.size(); j++)
            {
                ViewRowSetImpl rs = (ViewRowSetImpl)rowSets.elementAt(j);
                // Stops at the first row set that reports true; the remaining row sets are not
                // asked.
                if (rs != null && rs.refreshEventPropagation())
                {
                    return true;
                }
            }
            return false;
        }

  /**
    * Reset the view link accessors of the rows that depend on the modified attributes.
    */
  void resetAccessors(QueryCollection qc, EntityImpl entity, int attrCount, int[] attrIndices, Row[] rows)
  {
    // no rows, nothing to reset
    if (rows == null) return;
    // mFKToAccessors is assumed non-null here; both shown paths that lead here only set the
    // accessor flag when that map exists.
    for (int j = 0; j < rows.length; j++)
    {
      ViewRowImpl viewRow = (ViewRowImpl)rows[j];
      viewRow.getPostState();

      for (int j2 = 0; j2 < attrCount; j2++)
      {
        int attrIndx = attrIndices[j2];
        // accessors depending on this attribute
        ArrayList accessors = (ArrayList)mFKToAccessors.get(mAttrDefs[attrIndx]);
        if (accessors != null)
        {
          // loop and reset all accessor results
          for (int k = 0; k < accessors.size(); k++)
          {
            ViewAttributeDefImpl accessorAttrDef = (ViewAttributeDefImpl)accessors.get(k);
            viewRow.resetViewLinkAccessorResult(accessorAttrDef);
          }
        }
      }
    }
  }

  /**
   * Find the entity associated with the source entity at srcEntityIndex, through the
   * accessor, a primary key lookup or a view criteria query.
   * @param entities contains an array of EntityImpl objects for each Entity source
   * @return EntityImpl retrieved from cache or fetched from DB
   */
  EntityImpl findAssociatedEntityForExecute(QueryCollection qc, EntityImpl[] entities, int srcEntityIndex, AssociationReference assocRef, Object[] values)
  {
    // get source fk EntityImpl
    EntityImpl srcEntity = entities[srcEntityIndex];
    // Lookup order: accessor with a view object or custom where clause, then primary key lookup,
    // then view criteria query.
    EntityDefImpl otherEntityDef = (EntityDefImpl)assocRef.getOtherRowReference().getDef();
    AssociationEnd assocEnd = assocRef.getOtherAssociationEnd();

    boolean isPrimaryKey = assocEnd.isPrimaryKeys();

    // if accessor based association, call the Entity implementation method
    if (assocRef.getAccessor() != null && assocRef.getAccessor().getIndex() != -1 &&
        (assocEnd.getUsesViewObject() != null || assocEnd.isCustomWhere()) )
    {
      return qc.findAssociatedEntityByAccessor(srcEntity, assocRef);
    }

    // primary key findByKey on destination Entity
    if (isPrimaryKey)
    {
      // The association values are put in key order, so the Key matches the destination primary
      // key.
      return otherEntityDef.findByPrimaryKey(getDBTransaction(), new Key(assocEnd.getAssocValuesInKeyOrder(values)));
    }
    // otherwise look the associated entity up by view criteria
    return qc.findAssociatedEntityByViewCritieria(srcEntity, assocRef, values);
  }
} // ViewObjectImpl
