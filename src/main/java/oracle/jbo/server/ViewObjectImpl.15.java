package oracle.jbo.server;

import java.io.PrintWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.CriteriaClauses;
import oracle.jbo.InvalidOperException;
import oracle.jbo.Row;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetListener;
import oracle.jbo.SQLStmtException;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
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

/**
 * Only findByKey and setSortBy are listed here as callable from untrusted script.
 */
@AllowUntrustedScriptAccess(methodNames={"findByKey", "setSortBy"})
public class ViewObjectImpl extends ComponentObjectImpl implements ViewObject,
                                  EntityListener, RowSetListener,
                                  TransactionListener,
                                  TransactionPostListener,
                                  WSRowSetMarshaller,
                                  WSRowSetIteratorMarshaller,
                                  ViewObjectDynAttr,
                                  ViewCriteriaManager,
                                  ViewCriteriaManagerOwner,
                                  RowMatchBindValueSupplier,
                                  ViewCriteriaClauseBuilder,
                                  CategoryManagerOwner,
                                  AttributeDependencyManager,
                                  RowOperationsSupplier,
                                  ExprScriptRunner,
                                  ExprValueSupplier,
                                  OperationsSupplier
  {
    private CustInfo mCustInfo = null;

    // Pairs a cached statement with whether its column defines must be set again before it is
    // reused.
    static class CacheStatement
    {
        CacheStatement(PreparedStatement stmt, boolean define)
        {
            mStmt = stmt;
            mNeedsDefines = define;
        }
        PreparedStatement mStmt;
        boolean mNeedsDefines;
    }

    protected ViewDefImpl mViewDef;
    protected ArrayList mAssocRefs = new ArrayList(4);
    // -1 means not set; the view definition's value is used then
    private byte mDefaultAccessMode = -1;
    // -1 means not set; the view definition's value is used then
    private int mDefaultRangePagingCacheFactor = -1;
    // keep track of all of the QueryCollections referencing this object
    private QCList mQCList = new QCList();
    // A concurrent map used as a set, so removeInternal can remove entries while iterating its
    // keySet.
    final Map<QueryCollection.Phantomizer,Object> mQCPhantomizers = new ConcurrentHashMap<QueryCollection.Phantomizer,Object>();
    // bit flags recording what about the query has changed
    private int mQueryChanged = 0;
    // Ptr to another master-less VO instance that is used to execute a
    // 'findByKey()' query.
    private ViewObjectImpl mByKeyFinderVO = null;
    // When true, a view criteria change (0x04) also makes recalcDefaultAssocConsistent recheck the
    // where clause.
    private boolean mAllWhereFragments = true;
    private boolean mDefaultAssocConsistent = true;
    // count of view-links whose SQL expr is anything other than equi-join.
    private int mNonEquiJoinVLCount = 0;
    // most recent query statement
    private String mRecentQueryStmt = null;

    // The order matters: QCs are phantomized and statements closed before super.remove. Removal is
    // refused with error 25008, naming the first link, while any view link still references this
    // object. By then the statement cache and the findByKey helper VO have already been closed and
    // removed.
    private void removeInternal()
    {
        if (mStatementCache != null)
            mStatementCache.close();
        if(mByKeyFinderVO != null)
            mByKeyFinderVO.remove();

        if (mAssocRefs.size() != 0)
        {
            String vlName = ((ViewLinkImpl)mAssocRefs.get(0)).getName();
            throw new InvalidOperException(CSMessageBundle.class, 
                                           "25008", 
                                            new Object[] { getName(), vlName });
        }

        doCloseRowSets();
        if (getParent() != null)
          ((ApplicationModuleImpl) getParent()).removePassivatableRowSets(this);

        // phantomize all QCs
        for(QueryCollection.Phantomizer phantomizer : mQCPhantomizers.keySet())
        {
            phantomizer.phantomize();
            // Safe while iterating, because the map is concurrent.
            mQCPhantomizers.remove(phantomizer);
        }

        closeStatements();

        super.remove();
    }

    // Closes the default row set first, then every row set returned by getRowSets.
    void doCloseRowSets()
    {
        closeRowSet();
        RowSet rs[] = getRowSets();
        for (int i = 0; i < rs.length; i++)
        {
            rs[i].closeRowSet();
        }
    }

    /**
     * Close the default rowset, if there is one.
     */
    public void closeRowSet()
    {
        ViewRowSetImpl rs = getDefaultRowSetInternal();
        if (rs != null)
        {        
          rs.closeRowSet();
        }
    }

    /**
     * Close the default rowset iterator, if there is a default rowset.
     */
    public void closeRowSetIterator()
    {
        ViewRowSetImpl rs = getDefaultRowSetInternal();
        if (rs != null)
        {        
          rs.closeRowSetIterator();
        }
    }
    
  // Only modes 2, 3 and 4 count as range paging. The unset marker -1 does not.
  static boolean isAccessModeRangePaging(byte accMode) {
      return  (accMode == 2 ||
               accMode == 3 ||
               accMode == 4);
  }

    /**
     * Get the default start access mode.
     */
    public byte getDefaultAccessMode () 
    {
        // -1 means no instance value, so the view definition's access mode applies.
        return (mDefaultAccessMode == -1 ? getViewDef().getAccessMode() : mDefaultAccessMode);
    }

    /**
     * Not part of the public interface for this class.
     * @exclude
     */
    public void setDefaultAccessMode (byte b) 
    {
        mDefaultAccessMode = b;
    }

    // when a new access-mode is set, record it as the default if it differs
    // from the current default in its range-paging kind.
    void checkDefaultAccessMode (byte flag) 
    {
        // Only a change between range paging and non-range paging updates the default. For
        // example, default 2 and flag 3 leave the default at 2. Default -1 and flag 3 set it to 3.
        // Default -1 with a non-range-paging flag leaves it unset.
        if (mDefaultAccessMode != flag) 
        {
            boolean isOldRangePaging = isAccessModeRangePaging(mDefaultAccessMode);
            boolean isNewRangePaging = isAccessModeRangePaging(flag);
            // no default access mode set so far and the new one is range paging
            if (mDefaultAccessMode == -1 && isNewRangePaging)
                mDefaultAccessMode = flag;
            // from range paging to non_range paging, or
            // from non_range paging to range paging
            else if ((isOldRangePaging && !isNewRangePaging) || (isNewRangePaging && !isOldRangePaging)) 
            {
                // Switching paging kind is refused with error 25082 once any row set besides the
                // default exists.
                if (getRowSets().length > 1)  // more then master... will not allow
                 throw new InvalidOperException(CSMessageBundle.class, 
                                                "25082", 
                                                new Object[] { getName()});
                mDefaultAccessMode = flag;
            }
        }
    }

    /**
     * Get the current start access mode.
     */
    public byte getAccessMode () 
    {
        // Falls back to the default mode when no default row set exists yet.
        ViewRowSetImpl rs = (ViewRowSetImpl) getDefaultRowSetInternal();
        if (rs == null)
            return getDefaultAccessMode();
        else
            return rs.getAccessMode();
    }

    /** Set the current start access mode
     */
    public void setAccessMode(byte flag) 
    {
        getDefaultRowSet().setAccessMode(flag);
    }

    /**
     * Get the default range paging cache factor.
     */
    public int getDefaultRangePagingCacheFactor()
    {
        // -1 means no instance value, so the view definition's factor applies.
        return  (mDefaultRangePagingCacheFactor == -1 ? 
                 getViewDef().getRangePagingCacheFactor() : mDefaultRangePagingCacheFactor); 
    }

    /**
     * Not a public interface for this class.
     * @exclude
     */
    public void setDefaultRangePagingCacheFactor(int i)
    {
        mDefaultRangePagingCacheFactor = i;
    }

    public int getRangePagingCacheFactor() 
    {
        return getDefaultRowSet().getRangePagingCacheFactor();
    }

    public void setRangePagingCacheFactor(int f) 
    {
        getDefaultRowSet().setRangePagingCacheFactor(f);
    }

  /**
   * Set the forwardOnly property of the default row set.
   * @see #isForwardOnly
   * @param isForwardOnly
   */

  public void setForwardOnly(boolean isForwardOnly)
  {
      getDefaultRowSet().setForwardOnly(isForwardOnly);
  }

  /**
   * Returns the forwardOnly property of the default row set.
   */
  public boolean isForwardOnly()
  {
    return getDefaultRowSet().isForwardOnly();
  }
  
  /**
   * Set the assoc-consistency of the default row set.
   * 
   * @param isConsistent      the new assoc-consistency value.
   */
  public void setAssociationConsistent(boolean isConsistent)
  {
      getDefaultRowSet().setAssociationConsistent(isConsistent);
  }

  /**
   * Recalculates whether or not this vo should be association consistent
   * by default, based on its where clause, its applied view criteria and
   * the number of entity and association references of its view definition.
   */
  void recalcDefaultAssocConsistent()
  {
      ApplicationModuleImpl amImpl = (ApplicationModuleImpl) getApplicationModule();
      // Returns early without clearing 0x1000, so the recalculation still happens on a later call
      // after the reset.
      if (amImpl != null && amImpl.isAMResetInProg()) // won't calculate during reset...
          return;
      // only recalculate when requested (0x1000)
      if((mQueryChanged & 0x1000) == 0)
          return;
      boolean recalcVC = false;
      boolean hasWhere = false;

      // check whether there is a where fragment (0x02: where/from changed, 0x04: view criteria changed)
      if((mQueryChanged & 0x02) != 0 || 
          (mAllWhereFragments && (mQueryChanged & 0x04) != 0)
        )
      {
          String clause = getWhereClause();
          if(clause != null && clause.length() != 0)
          {
              setDefaultAssocConsistent(false);
              hasWhere = true;
          }
          else
          {
              resetDefaultAssocConsistent();
              recalcVC = true;
          }
              
      }

      if(mAllWhereFragments && ((mQueryChanged & 0x04) != 0 || recalcVC))
      {
          // When only the criteria changed, the where clause was not checked above, so the value
          // starts from the default before the criteria are tested.
          if((mQueryChanged & 0x02) == 0 && !hasWhere)
              resetDefaultAssocConsistent();

          // check all active view criteria
          ViewCriteria[] vcs = getApplyViewCriterias(ViewCriteria.CRITERIA_MODE_QUERY);
          if(vcs != null && vcs.length > 0)
          {
              for (int i = 0; i < vcs.length; i++)
              {
                  ViewCriteria vc = vcs[i];
                  CriteriaClauses cls = buildViewCriteriaClauses(vc);
                  if(cls != null && cls.getClauseForQuery() != null)    // view criteria exists
                  {
                      // Only criteria that are not row-match criteria make the object
                      // non-consistent. Row-match criteria are skipped.
                      if (vc.isCriteriaForRowMatch() == false)
                      {
                              setDefaultAssocConsistent(false);
                          break;        // no need to check further
                      }
                  }
              }
          }
      }
      
      EntityReference[] eoRefs = getViewDef().getEntityReferences();
      AssociationReference[] assocRefs = getViewDef().getAssociationReferences();
      // with several entities, n entities need exactly n-1 association references
      if (eoRefs != null && eoRefs.length > 1)
      {        
          // For example, 3 entity references need exactly 2 association references. Any other
          // count, or none, makes the object non-consistent.
          if (assocRefs == null || (eoRefs.length - assocRefs.length != 1))
          {
              setDefaultAssocConsistent(false);
          }                    
      }
      
      // Cleared on every completed pass, whether or not the value changed.
      resetRecalcDfltAssocConsFlag();
  }

  void resetRecalcDfltAssocConsFlag()
  {
      mQueryChanged &= ~0x1000;
  }
  
  private void resetDefaultAssocConsistent() 
  {
      ApplicationModuleImpl amImpl = (ApplicationModuleImpl) getApplicationModule();
      if (amImpl != null && amImpl.isAMResetInProg()) // won't calculate during reset...
          return;

      // With any non-equi-join view link, the value stays true and the entity checks below are
      // skipped.
      mDefaultAssocConsistent = true; // reset, its always true unless otherwise stated
      if (mNonEquiJoinVLCount > 0)
          return;                             // non-equijoin
      if (getEntityDefCount() == 0)
          mDefaultAssocConsistent = false;       // no entities
      else if (ViewRowSetImpl.getDefaultViewLinkMode() != 2)       
          mDefaultAssocConsistent = false;
      else if (mViewDef != null)
          mDefaultAssocConsistent = hasSingleUpdateParticipant();
  }
  
  protected void setDefaultAssocConsistent(boolean isEquiJoin) 
  {     
      // With no entity definitions, the result is always false, whatever isEquiJoin says.
      mDefaultAssocConsistent = ((getEntityDefCount() == 0) ? false : isEquiJoin);
  }

  protected boolean isDefaultAssocConsistent() 
  {
      return mDefaultAssocConsistent;
  }

    // The following methods delegate to the default row set.

  /**
   * Indicates the rows appearing in the result of the query have all been fetched or not.
   */
  public boolean isFetchComplete()
  {
    return getDefaultRowSet().isFetchComplete();
  }

  /**
   * Returns whether the default row set exceeded its max fetch size.
   */
  public final boolean isMaxFetchSizeExceeded()
  {
    return getDefaultRowSet().isMaxFetchSizeExceeded();
  }

  /**
   * Returns whether the default row set is association consistent.
   */
  public boolean isAssociationConsistent()
  {
    return getDefaultRowSet().isAssociationConsistent();
  }

  // name used in diagnostic messages: view definition name plus instance name
  public String getFullLoggingName()
  {
    ViewDefImpl vdf = getViewDef();
    // For example "[ViewDefFullName]InstanceFullName". Without a view definition the brackets are
    // empty.
    return "[" + (vdf==null?"":vdf.getFullName()) + "]"+getFullName();
  }

    /**
     * Gets the prepared statement for the query.
     */
    protected PreparedStatement getPreparedStatement(int noUserParams, boolean[] barr) 
    {
        String queryStr = null;
        
        boolean checkCache = false;
        if (isQueryChanged()) 
        {
            if(isOnlySelReqBindVarsChanged()) 
            {
                markStatementsOutOfDate();
                // check cache for match
                checkCache = true;
            }
            else 
            {
                closeStatementsResetRowSet(true);
            }
        }
        else
        {
            checkCache = true;        
        }
        
        if(checkCache)
            queryStr = buildQuery(noUserParams,false);
        
        return getPreparedStatement(noUserParams, barr, checkCache, queryStr);
    }

    StatementCache mStatementCache = null;
    // Created lazily, at most once, under a lock on this object.
    StatementCache ensureStatementCache()
    {
        // for synchronized double-checking
        if(mStatementCache == null)
        {
            synchronized(this)
            {
                if(mStatementCache == null)
                    mStatementCache = new StatementCache(getDBTransactionImpl().mJDBCResourceManager, getFullLoggingName());
            }
        }
        return mStatementCache;
    }

    PreparedStatement getPreparedStatement(int noUserParams, 
                                           boolean[] barr,
                                           boolean checkCache, 
                                           String queryStr) 
    {
        PreparedStatement stmt = null;
        if(checkCache)
        {
            // find existing statement for the given query
            stmt = getStatementFromCache(queryStr, barr);
        }
        if(stmt == null)
        {
            if (Diagnostic.isOn()) 
                Diagnostic.println("ViewObject: "+getFullLoggingName()+" Created new QUERY statement");

            if (queryStr == null)
                queryStr = buildQuery(noUserParams, false);
        
            stmt = ensureStatementCache().createStatement(getDBTransactionImpl(), queryStr, getFetchSize());
            if (stmt != null)
                getSQLBuilder().doStatementSetBindingStyle(stmt, getBindingStyle());
            // A newly created statement always needs its defines.
            barr[0] = true;
        }  

        // The interned text is what markStatementsOutOfDate passes to each query collection.
        if (queryStr != null)
            mRecentQueryStmt = queryStr.intern();

        return stmt;
    } 

    // Returns null when no cache exists or no statement matches. Otherwise barr[0] receives the
    // cached needs-defines flag.
    private PreparedStatement getStatementFromCache(String query, boolean[] barr)
    {
        CacheStatement cacheStmt = 
            (mStatementCache != null)?mStatementCache.findStatement(query):null;
        if(cacheStmt != null)
        {
            PreparedStatement stmt = cacheStmt.mStmt;
            barr[0] = cacheStmt.mNeedsDefines;
            if (barr[0]) 
            {
                if (Diagnostic.isOn()) 
                    Diagnostic.println("ViewObject: "+getFullLoggingName()+" Redefining and reusing prepared Statement");
            }
            else
            {
                if (Diagnostic.isOn()) 
                    Diagnostic.println("ViewObject: "+getFullLoggingName()+" Reusing defined prepared Statement");
            }
            return stmt;
        }
        else
        {
            return null;
        }
    }


  /**
   * Not part of the public interface for this class.
   * @exclude
   */
    protected CallableStatement getCallableStatement() 
    {
        CallableStatement stmt = null;
        DBTransactionImpl trans = getDBTransactionImpl();
        // A fixed PL/SQL block. Parameter 2 is bound to 10 and parameter 1 is the output.
        String plsqlStr = "Begin\n ? := GetDeptFunc(?);\nEnd;";
    
        try 
        {
            stmt = trans.createCallableStatement(plsqlStr, getFetchSize());
            stmt.setInt(2, 10);
            stmt.registerOutParameter(1, -10);
            return stmt;
        } 
        catch (SQLException sqlex) 
        {
            // The partly prepared statement is closed before the failure is rethrown with the
            // query text. A close failure is ignored so the original error is the one reported.
            try 
            {
                if (stmt != null) 
                {
                    stmt.close();
                    stmt = null;
                }
            } 
            catch (SQLException e) 
            {
                
            }
            
            if (Diagnostic.isOn()) 
            {
                Diagnostic.println("ViewObjectImpl.getCallableStatement failed...");
                Diagnostic.printStackTrace(sqlex);
            }
            
            throw new SQLStmtException(CSMessageBundle.class, 
                                       "27122", 
                                       getQuery(), sqlex);
        }
    }

    void setBindingStyleForStmt(Statement stmt) 
    {
        getSQLBuilder().doStatementSetBindingStyle(stmt, getBindingStyle());
    }

    /**
     * Release the given PreparedStatement back to the statement cache and
     * close the statements released there.
     */
    void freeStatement(PreparedStatement stmt, boolean needsDefines, boolean isForError, String query) 
    {
        // A null statement is ignored. mStatementCache is used without a null check, so a non-null
        // statement must have come through ensureStatementCache.
        if (stmt == null)
            return;

        mStatementCache.releaseStatement(stmt, query, needsDefines, isForError);
        mStatementCache.closeReleasedStatements();
    }
    
    void closeStatements() 
    {
        closeStatementsResetRowSet(false);
    }

    // close the prepared statement held by each query collection; with syncRS,
    // collections that are not done fetching are closed and their row sets reset.
    void closeStatementsResetRowSet(boolean syncRS) 
    {
        if (Diagnostic.isOn()) 
            Diagnostic.println("ViewObject: "+getFullLoggingName()+" close prepared statements...");

        // Errors from one collection are swallowed so the remaining collections are still closed.
        Iterator<WeakReference> qcs = mQCList.restrictedIterator();
        while (qcs.hasNext()) 
        {
            QueryCollection qc = (QueryCollection) qcs.next().get();
            try
            {
            if (qc != null && qc.getStatement() != null) 
            {
                // Only with syncRS, and only for collections still fetching. The row sets sharing
                // the collection and its row filter are captured before closeCollection, then
                // those row sets are reset with that filter.
                if (syncRS && !qc.isFetchComplete())
                {
                    RowFilter rf = qc.getRowFilter();
                    // get the set of rowsets needed to reset state    
                    ArrayList<ViewRowSetImpl> al = new ArrayList<ViewRowSetImpl>(5);
                    WeakVector rowSets = getRowSetsForIteration();
                    for(int i =0;i < rowSets.size(); i++)
                    {
                        ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(i);
                        if(vrs != null && vrs.getQueryCollection() == qc)
                            al.add(vrs);
                    }
                    // close the collection
                    qc.closeCollection();
                    // reset state of rowsets
                    for (ViewRowSetImpl vrs : al)
                    {
                        vrs.initQCResetExecutedState(1, rf);
                    }
                }

                if(mStatementCache != null)
                    mStatementCache.closeStatement(qc.getStatement());
                // The collection no longer holds a statement, so showCursorUsage stops counting it
                // as in use.
                qc.setStatement(null);
            }
            }
            catch(Exception ex)
            {
            }
        }

        closeFreedStatements();
    }

    // mark the prepared statement held by each query collection as out of date
    private void markStatementsOutOfDate() 
    {
        if (Diagnostic.isOn()) 
            Diagnostic.println("ViewObject: "+getFullLoggingName()+" mark prepared statements for closing...");

        for (WeakReference ref : mQCList) 
        {
            QueryCollection qc = (QueryCollection) ref.get();
            if (qc != null && qc.getStatement() != null) 
                qc.markStatementOutOfDate(mRecentQueryStmt);
        }
        
        if(mStatementCache != null)
            mStatementCache.closeStatements(false);
    }

    // close any freed statements.
    public void closeFreedStatements() 
    {
        if(mStatementCache != null)
            mStatementCache.closeStatements(true);
    }

    /**
     * see what statements are currently being used, or freed.
     */
    public void showCursorUsage(Writer out) 
    {
        
        PrintWriter pw = new PrintWriter(out, true);
        pw.println("ViewObject " + getName());

        int ct = 0;

        // In-use means a live collection still holding a statement. Freed counts come from the
        // statement cache.
        for (WeakReference ref : qcs()) 
        {
            QueryCollection qc = (QueryCollection) ref.get();
            if (qc != null && qc.getStatement() != null) 
            ct++;
        }

        pw.println("\tNumber of prepared statements in-use: " + ct);
        pw.println("\tNumber of prepared statements freed: " + getStatementCacheSize());
        int statementsByKeySize = mStatementCache!=null?mStatementCache.statementsByKeySize():0;
        if(statementsByKeySize > 0)
            pw.println("\tNumber of cached sel req statements freed: " + statementsByKeySize);
    }


  protected void beforeEntityRemove(Entity entity)
  {
  }

  protected void afterEntityRemove(Entity srow)
  {
  }

    /* Adjust the collection storage attributes of the QC rows of the given
     * entity when key attributes of this VO are changed.
     */
    void adjustCollStorageAttrs(EntityImpl srow, int columns, int[] indices, EntityEvent event) 
    {
        if (getCollectionStorageAttributeCount() != 0 ||
            (mCustInfo != null && mCustInfo != null && mCustInfo.mTotalSubclassCollStorageAttrCount != 0)) 
        {
            // PART-1: determine if the VO keyattr is being updated.
            
            if (columns == 0) 
            {
                return;
            }
            
            AttributeDef keyAttrs[] = getKeyAttributeDefs();
            if (keyAttrs == null || keyAttrs.length == 0) 
            {
                return;
            }
            
            // if no key attributes are being changed then return.
            int noChgKeyAttrs = 0;
            int chgKeyAttrIndices[] = null;
            for (int j = 0; j < keyAttrs.length; j++) 
            {
                AttributeDef keyAttr = keyAttrs[j];
                int keyAttrIndx = keyAttr.getIndex();
                for (int k = 0; k < columns; k++)
                {
                    if (keyAttrIndx == indices[k]) 
                    {
                        if (chgKeyAttrIndices == null) 
                        {
                            // Allocated only once a changed key attribute is found. -1 marks key
                            // attributes that did not change.
                            chgKeyAttrIndices = new int[keyAttrs.length];
                            for (int l = 0; l < chgKeyAttrIndices.length; l++) 
                            {
                                chgKeyAttrIndices[l] = -1;
                            }
                        }
                        // Records the position in indices where key attribute j changed.
                        chgKeyAttrIndices[j] = k;
                        noChgKeyAttrs ++;
                        break;
                    }
                }
            }
            
            // PART-2: now get the constituent VO Rows and key data values
            if (noChgKeyAttrs == 0) 
            {
                return;
            }
            
            Iterator<WeakReference> qcs = mQCList.restrictedIterator();
            while (qcs.hasNext()) 
            {
                QueryCollection qc = (QueryCollection) qcs.next().get();
                if (qc == null) 
                {
                    continue;
                }
                
                // the VO rows of this entity in the collection
                Row rows[] = qc.getRows(srow);
                if (rows != null) 
                {
                    for (int j = 0; j < rows.length; j++)
                    {
                        ((ViewRowImpl) rows[j]).getRowStorage().adjustCollStorageAttrs(noChgKeyAttrs,
                                                                                      chgKeyAttrIndices,
                                                                                      columns,
                                                                                      indices,
                                                                                      event.getOldValues());
                    }
                }
            }
        }
    }

}
