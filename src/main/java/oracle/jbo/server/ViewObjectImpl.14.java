package oracle.jbo.server;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Restricted;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.InvalidObjNameException;
import oracle.jbo.NameClashException;
import oracle.jbo.Row;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetListener;
import oracle.jbo.UpdateEvent;
import oracle.jbo.Variable;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.common.ViewObjectDynAttr;
import oracle.jbo.common.WeakHashtable;
import oracle.jbo.common.WeakVector;
import oracle.jbo.common.ws.WSRowSetIteratorMarshaller;
import oracle.jbo.common.ws.WSRowSetMarshaller;
import oracle.jbo.script.ExprScriptRunner;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.OperationsSupplier;
import oracle.jbo.script.RowOperationsSupplier;

@AllowUntrustedScriptAccess(methodNames =
{
  "findByKey", "setSortBy"
}
)
public class ViewObjectImpl extends ComponentObjectImpl implements ViewObject, EntityListener, RowSetListener, TransactionListener, TransactionPostListener, WSRowSetMarshaller, WSRowSetIteratorMarshaller, ViewObjectDynAttr, ViewCriteriaManager, ViewCriteriaManagerOwner,RowMatchBindValueSupplier, ViewCriteriaClauseBuilder, CategoryManagerOwner, AttributeDependencyManager, RowOperationsSupplier, ExprScriptRunner, ExprValueSupplier, OperationsSupplier
{
  
  protected ViewDefImpl mViewDef;
  protected ViewRowSetImpl mViewRowSet;
  protected volatile Map mDefaultRowSetMap;
  private ArrayList mSrcAttributes = null;  
  private ArrayList mSrcViewLinks = null;   
  private ArrayList mDstAttributes = null;     
  private WeakVector mRowSets = new WeakVector(4);
  private int mReceiveAllInsertEventRSs = 0;
  private WeakHashtable mRowSetMap = new WeakHashtable(4);  
  private ArrayList mUserRowSets = new ArrayList(4);        
  private int mRowSetId = 0;
  private long mSignature = 0;
  private HashMap mProxyClassNames = new HashMap(3);
  private HashMap mRowProxyClassNames = new HashMap(3);
  private int[] mFKeyMap = null;
  private String mRowSetNameForSqlGen = null;
  private HashMap mSelReqBindVarStateMap = null;
  private HashMap mBindValsForSqlGen = null;
  private static final Boolean BIND_VAL_SET_FOR_EXEC_RS_TRUE = 
  new Boolean(true);  
  private static final Boolean BIND_VAL_SET_FOR_EXEC_RS_FALSE = new Boolean(
    false);

   // Inserts are delivered in two passes: every affected row set first gets the entity-level
   // event, and only then are rows added. This way no row set adds the row before all of them have
   // seen the event.
   void notifyRowInserted(QueryCollection qc, Row row, int rowIndex)
   { 
     markQueryCollectionDirty(qc, true);
       
     // Internal view objects do not track new rows.
     if ( !isInternal())
     {
       addNewRowTracker(qc, (ViewRowImpl) row, rowIndex, true);
     }
     
     Object rowSetRefs = qc.getRowSetRefs();
     // When any row set asks for all insert events, every row set is scanned. Otherwise only the
     // row sets registered on this query collection are notified. Those are held as a single
     // WeakReference or as a WeakVector.
     if (mReceiveAllInsertEventRSs > 0)
     {
       WeakVector rowSets = getRowSetsForIteration();
       int i;
       ViewRowSetImpl vrs;
       //First pass - Add entity events
       for (i = 0; i < rowSets.size(); i++)
       {
         vrs = (ViewRowSetImpl)rowSets.elementAt(i);
         if (vrs != null && (vrs.isReceiveAllInsertEvents() ||
                             vrs.getQueryCollection() == qc))
         vrs.notifyRowInserted(row, rowIndex, true, vrs.getQueryCollection() == qc);
       }
       //Second pass - Add rows
       rowSets = getRowSetsForIteration();
       for (i = 0; i < rowSets.size(); i++)
       {
         vrs = (ViewRowSetImpl)rowSets.elementAt(i);
         boolean forThisVRS = (vrs != null && vrs.getQueryCollection() == qc);
         if (vrs != null && (vrs.isReceiveAllInsertEvents() || forThisVRS))
           if (forThisVRS) notifyRowInserted(vrs, row, rowIndex);
           else vrs.notifyRowInserted(row, rowIndex, false, forThisVRS);
       }
     }
     else if (rowSetRefs instanceof WeakReference)
     {
       ViewRowSetImpl vrs = (ViewRowSetImpl)((WeakReference)rowSetRefs).get();
       if (vrs != null)
       {
         vrs.notifyRowInserted(row, rowIndex, true, true);
         notifyRowInserted(vrs, row, rowIndex);
       }
     }
     else if (rowSetRefs instanceof WeakVector)
     {
       int i;
       WeakVector lst = (WeakVector) rowSetRefs;
       ViewRowSetImpl vrs;
       //First pass - Add entity events
       for (i = 0; i < lst.size(); i++)
       {

         vrs = (ViewRowSetImpl) lst.elementAt(i);
         if (vrs != null)
         vrs.notifyRowInserted(row, rowIndex, true, true);
       }
       //Second pass - Add rows
       for (i = 0; i < lst.size(); i++)
       {
         vrs = (ViewRowSetImpl) lst.elementAt(i);
         if (vrs != null) notifyRowInserted(vrs, row, rowIndex);
       }
     }

   }
   


   protected void notifyRowDeleted(ViewRowSetImpl vrs, Row viewRow, int rowIndex)
   {
     vrs.notifyRowDeleted(viewRow, rowIndex, false, true);
   }

   void notifyRowDeleted(QueryCollection qc, Row row, int rowIndex, boolean isRemoveFromTable)
   {
     ViewRowImpl vr = (ViewRowImpl) row;
     
     markQueryCollectionDirty(qc, true);

     // Adjust the new-row tracker for the removed row.
     if (qc.getNewRowTracker() != null)
       NewRowTracker_removeAndAdjust(qc, vr, rowIndex);
     
     // if not removing it from the table, and the row is regular row,
     // it should have been marked as new in the tracker
     if (!isRemoveFromTable && 
         ((ViewRowImpl)vr).getPostState()== -1)
      {
       // Identity index not important, so use MIN_INT
       addNewRowTracker(qc, vr, Integer.MIN_VALUE, false);
       if (!qc.isDirty()) markQueryCollectionDirty(qc, true);
      }
      
     Object rowSetRefs = qc.getRowSetRefs();
     if (rowSetRefs instanceof WeakReference)
     {
       ViewRowSetImpl vrs = (ViewRowSetImpl)((WeakReference)rowSetRefs).get();
       if (vrs != null)
       {
         vrs.notifyRowDeleted(vr, rowIndex, true, isRemoveFromTable);
         notifyRowDeleted(vrs, row, rowIndex);
       }
     }
     else if (rowSetRefs instanceof WeakVector)
     {
       int i;
       WeakVector lst = (WeakVector) rowSetRefs;
       ViewRowSetImpl vrs;
       //First pass - Add entity events
       for (i = 0; i < lst.size(); i++)
       {
         vrs = (ViewRowSetImpl) lst.elementAt(i);
         if (vrs != null) vrs.notifyRowDeleted(vr, rowIndex, true, isRemoveFromTable);
       }
       //Second pass - Add rows
       for (i = 0; i < lst.size(); i++)
       {
         vrs = (ViewRowSetImpl) lst.elementAt(i);
         if (vrs != null) notifyRowDeleted(vrs, row, rowIndex);
       }
     }
   }


   void notifyRowUpdated(QueryCollection qc, Row row, EntityImpl entity, EntityEvent entityEvent)
   {
     if (entityEvent != null && entityEvent.isMarkQCDirty()) 
       markQueryCollectionDirty(qc, true);
     
     // An entity that maps to no attribute of this view produces no update event.
     int[] attrs = mViewDef.viewAttrsForEntityDef(entity.mEbi);
     if (attrs != null && attrs.length > 0)
     {
         ViewRowUpdateEvent ev = new ViewRowUpdateEvent(this, row,true);
         ev.setHintsChanged(entityEvent != null && entityEvent.isBlgChanged());
       notifyRowUpdated(qc, row, attrs, ev);
     }
   }

   protected void notifyRowUpdated(QueryCollection qc, Row row, int[] attrIndices, boolean markQCDirty)
   {
     notifyRowUpdated(qc, row, attrIndices, new ViewRowUpdateEvent(this, row, markQCDirty));
   }

   protected void notifyRowUpdated(QueryCollection qc, Row row, int[] attrIndices, UpdateEvent rowUpdateEvent)
   {
     if (rowUpdateEvent instanceof ViewRowUpdateEvent)
      markQueryCollectionDirty(qc, ((ViewRowUpdateEvent) rowUpdateEvent).isMarkQCDirty());
       
	   // For an entity row, the matching view rows are looked up in the query collection for each
	   // row set. A plain view row is sent as a one-element array.
	   boolean entityRow = (row instanceof EntityImpl);
	   Row viewRows[] = null;
     if (!entityRow) {
	     viewRows = new Row[1];
	     viewRows[0]=row;
		 }
      
     Object rowSetRefs = qc.getRowSetRefs();
     if (mReceiveAllInsertEventRSs > 0)
     {
       WeakVector rowSets = getRowSetsForIteration();
       for (int i = 0; i < rowSets.size(); i++)
       {
         ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(i);
         if (vrs != null && (vrs.isReceiveAllInsertEvents() ||
                             vrs.getQueryCollection() == qc))
         {
           if (entityRow)
           {
             viewRows = qc.getRows((EntityImpl)row);
             // Row sets with no view row for the entity are skipped.
             if (viewRows == null || viewRows.length == 0) continue;
           }
           notifyRowUpdated(vrs, viewRows, attrIndices, rowUpdateEvent);
         }
       } 
     }
     else if (rowSetRefs instanceof WeakReference)
     {
       ViewRowSetImpl vrs = (ViewRowSetImpl)((WeakReference)rowSetRefs).get();
       if (vrs != null)
       {
			  if (entityRow)
         {
           viewRows = qc.getRows((EntityImpl)row);
           if (viewRows != null && viewRows.length > 0)
           {
             notifyRowUpdated(vrs, viewRows, attrIndices, rowUpdateEvent);
           }
         }
         else notifyRowUpdated(vrs, viewRows, attrIndices, rowUpdateEvent);
       }
     }
     else if (rowSetRefs instanceof WeakVector)
     {
       WeakVector lst = (WeakVector) rowSetRefs;
       for (int i = 0; i < lst.size(); i++)
       {
         ViewRowSetImpl vrs = (ViewRowSetImpl) lst.elementAt(i);
         if (vrs != null)
         {
           if (entityRow)
           {
				// The rows for the entity are looked up for each row set;
				// row sets without any matching row are skipped.
             viewRows = qc.getRows((EntityImpl)row);
             if (viewRows == null || viewRows.length == 0) continue;
           }
           notifyRowUpdated(vrs, viewRows, attrIndices, rowUpdateEvent);
         }
       }
     }
   }

   protected void notifyRowUpdated(ViewRowSetImpl vrs, Row[] viewRows, int[] attrIndices, UpdateEvent updateEvent)
   {
     vrs.notifyRowUpdated(viewRows, attrIndices, updateEvent);
   }

   protected void notifyRowUpdated(ViewRowSetImpl vrs, Row[] viewRows, int[] attrIndices)
   {
     notifyRowUpdated(vrs, viewRows, attrIndices, (UpdateEvent)null);
   }

  public RowSet[] getRowSets()
  {
    WeakVector rowSets = getRowSetsForIteration();
    ArrayList vec = new ArrayList(rowSets.size());
    int j;
    for (j = 0; j < rowSets.size(); j++)
    {
      ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(j);
      if (vrs != null)
      vec.add(vrs.getRowSet());
    }
    return (RowSet[])(RowSet[])vec.toArray(new RowSet[vec.size()]);
  }

  public List<ViewRowSetImpl> getRowSetsInternal()
  {
    WeakVector rowSets = getRowSetsForIteration();
    ArrayList<ViewRowSetImpl> vec = new ArrayList<ViewRowSetImpl>(rowSets.size());
    int j;
    for (j = 0; j < rowSets.size(); j++)
    {
      ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(j);
      if (vrs != null)
      vec.add(vrs);
    }
    return vec;
  }

  public ViewRowSetImpl getRowSetForSqlGen() 
  {
    if (mRowSetNameForSqlGen != null)  
        return getRowSetImpl(mRowSetNameForSqlGen);
    else
        return getDefaultRowSet();	
  }
  
   	public HashMap getBindValsForSqlGen() 
	{
     return mBindValsForSqlGen;
  }
   
   void setRowSetForSqlGen(ViewRowSetImpl rs) 
   {
     setRowSetForSqlGen(rs, true);
   }    
   
   void setRowSetForSqlGen(ViewRowSetImpl rs, boolean resetVCs) 
   {
    // The default row set is stored as null, so getRowSetForSqlGen falls back to getDefaultRowSet.
    mRowSetNameForSqlGen=  (rs.isDefaultRowSet()  ? 
                                null : rs.getName());
    if (resetVCs)
    resetAffectedVCs(false);
   }

    // Resets the clauses of each applied view criteria whose bind variables changed between having
    // a value and having none for the SQL-generation row set. With setupStateMapOnly the states
    // are recorded but no clause is reset.
    private void resetAffectedVCs(boolean setupStateMapOnly) {
      ViewCriteria[] vcs = getApplyAllViewCriterias(0, true); 
      if (vcs != null)
      {
         HashMap newSelReqBindVarStateMap = null; 
         ViewRowSetImpl rsForSqlGen = getRowSetForSqlGen();  
         if (rsForSqlGen == null)
         rsForSqlGen = getDefaultRowSet();
          for (int i = 0; i < vcs.length; i++)
          {
              boolean bResetVC = false;   
              ArrayList<ViewCriteriaItem> multiValueItems = new ArrayList<ViewCriteriaItem>();
              ViewCriteria vc = vcs[i];
              Collection<Variable> vars = vc.getAllBindVariables();   
              for (Variable var : vars) {
                  Boolean newState = null;   
                  Boolean oldState = null;   
                  // Ignore those param bind vars which are irrelevant
                  if (ViewCriteriaItem.useBindVariableInWhereClauseIfNullValue(var, multiValueItems))
                       continue;
                  // The new map is shared across all criteria, so a variable used by several
                  // criteria is evaluated only once per call.
                  if (newSelReqBindVarStateMap != null)  
                  {
                      newState =  (Boolean) newSelReqBindVarStateMap.get(var.getName());
                  }   
                  else 
                  {
                      newSelReqBindVarStateMap = new HashMap();
                  }
                  if (newState == null)  
                  {
                      Object val =  rsForSqlGen.getVariableValue(var);
                      // States are always one of the two shared Boolean constants, never a new
                      // Boolean. That is why the identity comparison of old and new state below is
                      // reliable. A null or empty-string value counts as not set.
                      newState = ((val == null) || ("".equals(val)) ? BIND_VAL_SET_FOR_EXEC_RS_FALSE: BIND_VAL_SET_FOR_EXEC_RS_TRUE);
                      newSelReqBindVarStateMap.put(var.getName(), newState);   
                  }
                  
                  if (mSelReqBindVarStateMap != null)      
                  {              
                      oldState = (Boolean) mSelReqBindVarStateMap.
                    get(var.getName());   
                  }
                  if ((oldState == null) &&  (!rsForSqlGen.isExecuted()))         
                    continue;
                  // A missing old state differs from any new state. So once the row set has
                  // executed, a variable seen for the first time also forces a reset.
                  if (oldState != newState) 
                  {
                      // Since the bind var has not been initialized. 
                      // or has moved from having val to no val, 
                      // we have to reset the affected view criteria clauses.  
                      bResetVC = true;
                  }
              }

              if (bResetVC)
              {
                if (!setupStateMapOnly)
                {
                ((ViewCriteriaManagerImpl)getViewCriteriaManager()).resetClauses(vc); 
                criteriaSelReqBindVarsChanged(vc);
                }
              }
          }
         // Merging keeps the recorded state of variables not seen in this call.
         if (mSelReqBindVarStateMap == null)  
         {
          mSelReqBindVarStateMap = newSelReqBindVarStateMap;
         }
         else 
         {
          if (newSelReqBindVarStateMap != null)
          mSelReqBindVarStateMap.putAll(newSelReqBindVarStateMap);
         }
      }
    }
    
  
  public void resetAllViewCriteria() 
  {
    ((ViewCriteriaManagerImpl)getViewCriteriaManager()).resetAllViewCriteria();  
  }
  
  public void resetViewCriteriaName(java.lang.String criteriaName)
  {
    ((ViewCriteriaManagerImpl)getViewCriteriaManager()).resetViewCriteriaName(criteriaName);     
  }
  
   int getNumRowSets() { return mRowSets.size(); }   

   @Override
   public RowSet findRowSet(String rsName)
   {
     // A null or empty name returns the default row set.
     if (rsName == null || rsName.length() == 0) return getRowSet();
     
     if (!JboNameUtil.isNameValid(rsName))
       throw new InvalidObjNameException(112, rsName);
       
     ViewRowSetImpl vrs = null;
     // Row sets of a shared view are stored under the name from generateSharedRSName, so the
     // lookup must use the same transformation.
     if (isShared())
     {
       synchronized(mRowSetMap)
       {
         vrs = (ViewRowSetImpl)mRowSetMap.get(generateSharedRSName(rsName));
       }
     }
     else vrs = getRowSetImpl(rsName);
     if (vrs == null) return null;
     
     return vrs.getRowSet();
   }

   ViewRowSetImpl getRowSetImpl(String name)
   {
     synchronized(mRowSetMap)
     {
       return (ViewRowSetImpl)mRowSetMap.get(name);
     }
   }

   public ViewRowSetImpl getRowSetImpl(String name, Object accessKey)
   {    
      
     return getRowSetImpl(name);
   }

   // Returns an unused row set name and reports in nameGenerated[0] whether it was generated. A
   // generated name is the view name, '_' and a counter, e.g. "Emp_0", then "Emp_1". The counter
   // advances on every try, so the loop ends at the first free name.
   String getRowSetName(String rsName, boolean isDefaultRS, boolean[] nameGenerated)
   {
     boolean genRSName = (rsName == null || rsName.equals(""));

     while (true)
     {
       if (genRSName)
       {
         String tmpName = getName();   
         rsName = new StringBuffer(tmpName.length() + 4).append(tmpName).append('_').append(mRowSetId++).toString();
       }
       else if (!MetaObjectManager.getSingleton().is323Compatible())
       {
         if (!JboNameUtil.isNameValid(rsName))
           throw new InvalidObjNameException(112, rsName);
       }

       if (isShared()) rsName = generateSharedRSName(rsName);
       if (getRowSetImpl(rsName) == null) // Name not used        
       {
         nameGenerated[0] = genRSName;
         return rsName;
       }

       // A clash on a default row set name is resolved by switching to a generated name on the
       // next pass.
       if ( !genRSName && !isDefaultRS) // DefaultRS can have name clash because other rowsetiterators may be attached to it.
         throw new NameClashException(112, rsName);

       // Handle the default rowset case.
       if(isDefaultRS)
         genRSName=true;
     }
   }

   ViewRowSetImpl createViewRowSet(String rsName, boolean isDefaultRS)
   {
     return createViewRowSet(rsName, isDefaultRS, false, true);
   }

   @Restricted
   protected ViewRowSetImpl createViewRowSet(String rsName, boolean isDefaultRS, boolean isAccessorRS, boolean passivateRS)
   {
     // One-element array used as an out parameter for getRowSetName.
     boolean[] isRSNameGenerated = new boolean[1];
     ViewRowSetImpl newRS = new ViewRowSetImpl(this, getRowSetName(rsName, isDefaultRS, isRSNameGenerated), null, isDefaultRS, isAccessorRS); 
     newRS.setNameGenerated(isRSNameGenerated[0]);
     newRS.setStateToPassivate(passivateRS);
     return newRS;
   }

   // Shared views iterate over a copy of the row set list
   private WeakVector getRowSetsForIteration()
   {
     if (!isShared()) return mRowSets;

     WeakVector rowSets = null;
     if (mRowSets != null)
     {
       synchronized (mRowSets)
       {
         rowSets = new WeakVector(mRowSets.size());
         for (int i=0; i < mRowSets.size(); i++)
           rowSets.addElement(mRowSets.elementAt(i));
       }
     }
     return rowSets;
   }

   protected void addRowSet(ViewRowSetImpl rs)
   {
     // Transaction and entity listeners are registered when the first row set is added.
     if (mRowSets.size() == 0)
       addTxnAndEntityListeners(getDBTransaction());
       
     mRowSets.addElement(rs);
     synchronized(mRowSetMap) { mRowSetMap.put(rs.getName(), rs); }
     
     refreshEventPropagation();
   }

   protected void removeRowSet(ViewRowSetImpl rs)
   {
     // A shared view drops the row set from the default row set map. A non-shared view clears it
     // only if it is the current default row set.
     if (isShared())
     {
       if (mDefaultRowSetMap != null)
         mDefaultRowSetMap.remove(rs.getName());
     }
     else if (rs == mViewRowSet)
     {
       rs.setDefaultRS(false);
       mViewRowSet = null;
     }
     mRowSets.removeElement(rs);
     synchronized(mRowSetMap) { mRowSetMap.remove(rs.getName()); }
     mUserRowSets.remove(rs); // Rowsets created by user
   }

   // The count of row sets receiving all insert events must never go negative. This is only
   // checked when diagnostics are on.
   void adjustReceiveAllInsertEventRSs(int adj)
   {
     mReceiveAllInsertEventRSs += adj;
     if (Diagnostic.isOn())
      Diagnostic.ASSERT(mReceiveAllInsertEventRSs >= 0, "ReceiveAllInsertEventRSs is negative");
   }

   ArrayList getViewLinkSourceAttributes() { return mSrcAttributes; }
   ArrayList getViewLinksForSourceAttributes() { return mSrcViewLinks; }

   protected ArrayList getViewLinkDestinationAttributes() { return mDstAttributes; }

   // Lazily caches the attribute indices of the view link destination attributes, in list order.
   // For example, destination attributes at indices 2 and 5 give {2, 5}. Returns null when there
   // are none. Once built, the map is reused without reading mDstAttributes again.
   int[] getFKeyMap()
   {
     if (mFKeyMap == null)
     {
       if (mDstAttributes == null || mDstAttributes.size() == 0) return null;

       int size = mDstAttributes.size();
       mFKeyMap = new int[size];
       for (int i=0; i < size; i++)
         mFKeyMap[i] = ((ViewAttributeDefImpl)((ViewAttributeDefImpl)mDstAttributes.get(i))).getIndex();
     }
     return mFKeyMap;
   }

   protected boolean isForeignKey(ViewAttributeDefImpl attr)
   {
     return (mDstAttributes == null) ? false: mDstAttributes.contains(attr);
   }

   /**
      Returns the signature for client-server version matching
      */
   public long getSignature() { return mSignature; }

   /**
      Returns the name of the ViewObjectClientImpl proxy class name for this View.
    */
   public String getProxyClassName()
   {
     return getViewDef().getEffectiveClientProxyClassName();
   }

   public String getProxyInterfaceName()
   {
     return getViewDef().getComponentInterfaceName();
   }

   protected void setProxyClassName(String platform, String proxyClassName)
   {
     mProxyClassNames.put(platform, proxyClassName);
   }

   /**
      Returns the name of the RowImpl proxy class name for this View.
    */
   public String getRowProxyClassName()
   {
     return getViewDef().getEffectiveRowClientProxyClassName();
   }

   String getRowProxyClassName(String platform)
   {
     // A null platform yields null.
     if (platform != null) return (String)mRowProxyClassNames.get(platform);
     return null;
   }

   void setRowProxyClassName(String platform, String rowProxyClassName)
   {
     mRowProxyClassNames.put(platform, rowProxyClassName);
   }

   @Override
   public void remove()
   {
     // When attached to an application module, removal runs under its sync lock.
     if (getApplicationModule() == null)
       removeInternal();
     else
     {
       synchronized(getSyncLock())
       {
         removeInternal();
       }
     }
   }
} // class
