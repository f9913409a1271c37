package oracle.jbo.server;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Level;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.Category;
import oracle.jbo.CategoryManager;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.DataSecurityProvider;
import oracle.jbo.JboException;
import oracle.jbo.LocaleContext;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSetListener;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.CategoryImpl;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboBeanUtils;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.common.PDefViewObjectInterface;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.common.ViewObjectDynAttr;
import oracle.jbo.common.ws.WSRowSetIteratorMarshaller;
import oracle.jbo.common.ws.WSRowSetMarshaller;
import oracle.jbo.script.ExprMethodReturn;
import oracle.jbo.script.ExprScriptContext;
import oracle.jbo.script.ExprScriptRunner;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.OperationsSupplier;
import oracle.jbo.script.RowOperationsSupplier;
import oracle.jbo.script.ScriptHelper;

@AllowUntrustedScriptAccess(methodNames={"findByKey","setSortBy"})
public class ViewObjectImpl extends ComponentObjectImpl implements ViewObject, EntityListener, RowSetListener, 
                                                                   TransactionListener, TransactionPostListener, 
                                                                   WSRowSetMarshaller, WSRowSetIteratorMarshaller, 
                                                                   ViewObjectDynAttr, ViewCriteriaManager, 
                                                                   ViewCriteriaManagerOwner, RowMatchBindValueSupplier, 
                                                                   ViewCriteriaClauseBuilder, CategoryManagerOwner, 
                                                                   AttributeDependencyManager, RowOperationsSupplier, 
                                                                   ExprScriptRunner, ExprValueSupplier, 
                                                                   OperationsSupplier
{

  StatementCache mStatementCache = null;
  static final ADFLogger mLogger = ADFLogger.createADFLogger("oracle.adf.model.log.ViewObject");

  
  private boolean mReadOnly;

  
  @Override
  @Concealed
  public void deleteCriteriaInPDef(String vcName, PDefViewObjectInterface pVO)
  {
    if (vcName == null)
    {
      return;
    }

    boolean isUserDef = true;
    if (pVO == null)
    {
      // With no pdef given, the change goes to the scope-2 (persdef) layer, which is created if it
      // does not exist yet.
      isUserDef = false;
      pVO =
          findOrCreatePDefViewObject(getFullNameForPersDef(), getDefFullName(), 
                                   2);
    }

    // A name that is not present is not an error; it is only reported in the info log.
    ViewCriteria deleted = pVO.removeViewCriteria(vcName);

    if (mLogger.isInfo())
    {
      StringBuilder msg = new StringBuilder();
      String layerName = isUserDef ? " userdef " : " persdef ";
      if (deleted == null)
      {
        msg.append("Unable to find view criteria ").append(vcName).append(" in ").append(layerName).append(" pdef view object : ").append(pVO.getFullName());
      }
      else
      {
        msg.append("Deleted view criteria ").append(vcName).append(" in ").append(layerName).append(" pdef view object : ").append(pVO.getFullName());
      }
      mLogger.info(msg.toString());
    }

    try
    {
      // The removal is persisted at once. A failure is logged at finest level and rethrown
      // unchanged to the caller.
      pVO.flushChanges();
      if (mLogger.isFinest())
      {
        mLogger.finest("Saving  PDefView Object " + pVO.getFullName());
      }
    }
    catch (JboException e)
    {
      if (mLogger.isLoggable(Level.FINEST))
      {
        mLogger.finest("Error while saving PDefViewObject : " + e.getMessage() + ":" +
                       pVO.getFullName());
      }
      throw e;
    }
  }

  
  @Override
  @Concealed
  public PDefViewObjectInterface findOrCreatePDefViewObject(String persObjectName, String defFullName, int defScope)
  {
    PDefViewObject pVO = null;
    // scope 3 is the userdef layer
    if (defScope == 3)
    {
      pVO = PDefViewObject.findUserDefObject(persObjectName);
    }
    else
    {
      pVO = PDefViewObject.findDefObject(persObjectName);
    }
    // A missing pdef is created, bound to the base definition and registered, so the next find for
    // this name returns it.
    if (pVO == null)
    {
      pVO = new PDefViewObject();
      pVO.setStaticDefPublic(defFullName);
      pVO.setFullName(persObjectName, false);
      pVO.setDefScope(defScope);
      pVO.registerDefObject();

      if (mLogger.isLoggable(Level.FINEST))
      {
        mLogger.finest("Created " + (defScope == 3 ? "userdef " : "persdef ") + "pdef view object " +
                       persObjectName);
      }
    }
    // Both found and newly created pdefs are returned editable.
    pVO.setEditable(true);
    return pVO;
  }

  
  public boolean isAttributeUpdateable(int attrIndex, ViewRowImpl row, boolean checkEntityAttr)
  {
    return isAttributeUpdateable(this, attrIndex, row, checkEntityAttr, null);
  }

  
  @Concealed
  public static boolean isAttributeUpdateable(ViewObjectImpl vo, int attrIndex, ViewRowImpl row, boolean checkEntityAttr, Object viewattr)
  {
    // The attribute definition comes from the row's storage if a row is given, else from vo, else
    // from viewattr when it is a ViewAttributeDefImpl. If none of these yields a definition, the
    // result is false.
    ViewAttributeDefImpl attr = row != null ? (ViewAttributeDefImpl)((ViewRowImpl)row).getRowStorageInternal().getViewAttributeDef(attrIndex) : (ViewAttributeDefImpl)((vo != null) ? vo.getAttributeDef(attrIndex) : viewattr instanceof ViewAttributeDefImpl ? (ViewAttributeDefImpl)viewattr : null);
    if (attr == null)
    {
      return false;
    }
    boolean isReadOnlyReference = vo != null ? vo.isReadOnlyReference(attr) : isReadOnlyReferenceStatic(attr);
    // A read-only reference LOV attribute counts as updateable only when everything its list
    // binding derives is updateable.
    if (attr.getLOVName() != null && isReadOnlyReference && hasDerivedAttributes(vo, attr))
    {
      return areDerivedAttributesUpdateable(vo, attr, row, checkEntityAttr);
    }
    EntityReference eref = attr.getEntityReference();
    // Attributes from an entity reference that is read-only or not a lock participant are never
    // updateable, whatever mUpdateable says.
    if (eref != null && (!eref.isLockParticipant() || eref.isReadOnly()))
    {
      return false;    }
    
    boolean flag = true;
    switch (attr.mUpdateable)
    {
    case 0:
      flag = false;
      break;
    case 1:
      // updateable while new
      if (row != null)
      {
        if (eref != null)
        {
          EntityImpl eRow = (EntityImpl)row.getEntity(eref);
          if (eRow == null)
          {
            flag = false;
            break;
          }
          // Only an entity in state 0 qualifies. The entity-level attribute check is applied only
          // when checkEntityAttr is set.
          flag =
              eRow.getEntityState() == 0 ? (checkEntityAttr ? 
                eRow.isAttributeUpdateable(attr.getAttributeDefImpl().getIndex()) : true) : false;
        }
        else
        {
          // Without an entity reference the decision rests on the view row's own post state, which
          // must be 0 or -1.
          flag =
              row.getPostState() == 0 || row.getPostState() == -1;
        }
        
      }
      break;
    case 2:
      // optionally defer to the entity attribute
      if (row != null && checkEntityAttr && eref != null)
      {
        EntityImpl eRow = (EntityImpl)row.getEntity(eref);
        if (eRow == null)
        {
          flag = false;
          break;
        }
        flag = eRow.isAttributeUpdateable(attr.getAttributeDefImpl().getIndex());
        break;
      }
      flag = true;
      break;
    // Any other mUpdateable value leaves the attribute updateable.
    default:
      break;
    }
    return flag;
  }

  
  
  //  Helper method used by isAttributeUpdateable
  //  Check if the attribute's list binding has derived attributes
  static boolean hasDerivedAttributes(ViewObjectImpl vo, ViewAttributeDefImpl attr)
  {
    // First get the list value attribute and check if it has list bindings
    String lovName = attr.getLOVName();
    if (lovName != null)
    {
      // Get the listBindingDef that is associated with this attribute
      ListBindingDef ld = vo != null ? vo.findListBindingDef(lovName) : attr.getListBindingDef(); 
      return ld.getDerivedAttrNames() != null;
    }
    return false;
  }

  
  // Check whether all attributes derived through the list binding of the
  // given attribute are updateable, following nested read-only references.
  private static boolean areDerivedAttributesUpdateable(ViewObjectImpl  vo,
                                                        ViewAttributeDefImpl attr,
                                                        ViewRowImpl row,
                                                        boolean checkEntityAttr)
  {
    String name = attr.getName();
    // if the destination attributes can be updated return true,
    ArrayList<String> derivedAttributes = getDerivedAttributes(vo, attr);
    // j is re-read on every pass because the loop appends to derivedAttributes as it goes. A
    // derived attribute that is itself a read-only reference LOV is replaced by its own derived
    // attributes. The original attribute and names already in the list are skipped, so each name
    // is checked at most once.
    for (int i = 0,j = derivedAttributes.size(); i < j; i++) {
      String derivedAttribute = derivedAttributes.get(i);
      int index = (vo != null) ? vo.getAttributeIndexOf(derivedAttribute) : attr.getViewDef().getAttributeIndexOf(derivedAttribute);
      Object attribute = (vo != null) ? vo.getAttributeDef(index) : attr.getViewDef().getAttributeDef(index);
      if (attribute instanceof ViewAttributeDefImpl)
      {
        ViewAttributeDefImpl vdAttr = (ViewAttributeDefImpl)attribute;
        boolean isReadOnlyReference = vo != null ? vo.isReadOnlyReference(vdAttr) : isReadOnlyReferenceStatic(vdAttr);
        if (hasDerivedAttributes(vo,vdAttr) && isReadOnlyReference) {
          List<String> dAtts = getDerivedAttributes(vo,vdAttr);
          for (int k = 0; k< dAtts.size(); k++) {
            String dAttr = dAtts.get(k);
            if (!name.equals(dAttr) &&
                !derivedAttributes.contains(dAttr)) {
              derivedAttributes.add(dAttr);
              j++;
            }
          }
         // The expanded read-only reference attribute itself is not checked for updateability;
         // only the attributes it leads to are.
         continue;
        }
      }
      
      boolean isAttributeUpdateable = vo != null ? vo.isAttributeUpdateable(index, row, checkEntityAttr) : 
                                      isAttributeUpdateable(vo, index, row, checkEntityAttr, attribute);
      if (!isAttributeUpdateable) {
        return false;
      }
      
      if (row != null) {
        String str = row.getAttributeHints(index).getHint(null, 
                                                          "updateable");
        // A row-level "updateable" hint of anything but "true" (case-insensitive) vetoes the whole
        // set, even when the attribute definition allows updates.
        if (str != null && !Boolean.valueOf(str)) {
          return false;
        }
      }
    }
    return true;
  }

  // get derived attributes from a list attribute
  static ArrayList<String> getDerivedAttributes(ViewObjectImpl vo, ViewAttributeDefImpl attr) {
      // First get the list value attribute and check if it has list bindings
      String lovName = attr.getLOVName();
      // Get the listBindingDef that is associated with this attribute
      ListBindingDef ld = vo != null ? vo.findListBindingDef(lovName) : attr.getListBindingDef();
      String[] derivedAttributes = ld.getDerivedAttrNames();
      // A fresh mutable list is returned because areDerivedAttributesUpdateable appends to it
      // while iterating.
      return new  ArrayList<String>(Arrays.asList(derivedAttributes));
  }


  /**
   * Tells whether the entity reference of a view attribute is a read-only reference.
   * @param attr ViewAttributeDefImpl to check
   * @return true iff the attribute is based on a read-only entity reference.
   */
  boolean isReadOnlyReference(ViewAttributeDefImpl attr)
  {
    return isReadOnlyReferenceStatic(attr);
  }

  static boolean isReadOnlyReferenceStatic(ViewAttributeDefImpl attr)
  {
    EntityReference ref = attr.getEntityReference();
    // All three conditions are required; a plain read-only entity usage that is not a reference
    // does not count.
    return ref != null && ref.isReference() && ref.isReadOnly();
  }

    /**
   ** Compare categories to determine sort order.
   ** Allow categories with the same index to be ordered relative to what the
   ** CategoryManager's getAllCategories() list returns.
   */
  private static class CategoryComparator implements Comparator
  {
      LocaleContext _localCtx;

      public CategoryComparator(LocaleContext localCtx)
      {
          _localCtx = localCtx;
      }
      // Category Comparator, used to sort the categories
      @Override
      public int compare(Object o1, Object o2)
      {
          Category cat1 = (Category)o1;
          Category cat2 = (Category)o2;
          double fo1 = getOrder(cat1);
          double fo2 = getOrder(cat2);
          // Equal orders fall back to the positions in getAllCategories(), so ties keep the
          // manager's listing order instead of comparing as equal.
          if ( fo1 == fo2 ) {
            CategoryManager categoryMgr = ((CategoryImpl) cat2).getCategoryManager();
            if (categoryMgr != null)
            {
              List categoriesList = categoryMgr.getAllCategories();
              return categoriesList.indexOf(cat1) - categoriesList.indexOf(cat2);
            }
          }
          return Double.compare(fo1, fo2);
      }
  
      /**
       * Get the order of the category for sorting.
       * If the order of the category is -1, try to use the index of the
       * category in the all categories list reported by the associated
       * category manager instance.
       */
      private double getOrder(Category category)
      {
          double order = category.getFieldOrder(_localCtx);
          if (order == -1)
          {
            CategoryManager categoryMgr = ((CategoryImpl) category).getCategoryManager();
            if (categoryMgr != null)
            {
              // Adding 0.5 places a category with no field order just after one whose explicit
              // order equals its list position. Example: at index 2 it sorts as 2.5, so after an
              // explicit order 2 and before 3.
              order = categoryMgr.getAllCategories().indexOf(category) + 0.5;
            }
          }
          return order;
      }
  }


  /**
   * This method checks if a particular access is allowed at the top level.
   * @param operation string such as createRow, removeCurrentRow or update
   * @return whether the operation is allowed or not.
   */
  @Concealed
  public final OperationPrivilege isOperationAllowed(String operation)
  {
    // A null or empty operation, no entity references, or no data security provider all count as
    // authorized.
    if (operation == null || operation.isEmpty())
      return OperationPrivilege.AUTHORIZED;
    EntityReference[] eRefs = ((ViewDefImpl)getViewDef()).getEntityReferences();
    if (eRefs == null)
      return OperationPrivilege.AUTHORIZED;
    DBTransactionImpl dbTxn = getDBTransactionImpl();
    // The transaction's provider is preferred; the definition's provider is used only when no
    // transaction is attached.
    DataSecurityProvider provider = dbTxn != null? dbTxn.getDataSecurityProvider() :((ViewDefImpl)getDef()).getDataSecurityProvider();
    if (provider == null)
      return OperationPrivilege.AUTHORIZED;
    OperationPrivilege allowed = OperationPrivilege.AUTHORIZED;
    for (EntityReference eRef: eRefs)
    {
      // Check for the operation if it is for an insert/delete etc
      if ((operation != "createRow" || eRef.isInsertParticipant()) &&
          (operation != "removeCurrentRow" || eRef.isDeleteParticipant()) &&
          (operation != "update" || !eRef.isReference()) &&
          eRef.getEntityDef().isOperationAllowed(operation, provider) == OperationPrivilege.NOT_AUTHORIZED)
      {
        allowed = OperationPrivilege.NOT_AUTHORIZED;
        break;
      }
    }
    return allowed;
  }
  
  @Concealed
  public ExprMethodReturn invokeMethod(ExprScriptContext scriptContext, String methodName, Object...args)
  {
    return ScriptHelper.invokeScriptMethod(scriptContext, getScriptOperations(), this, methodName, args);
  }
  
  @Override
  public Object getExprVarVal(String varName)
  {
    // These reserved names are resolved before any bean property, so a property with the same name
    // is never reached through this method.
    if ("__userBCSession__".equals(varName) )
      return getDBTransactionImpl().getRootApplicationModule().getSession();
    if ("source".equals(varName) || "viewObject".equals(varName) || "__customObject__".equals(varName))
      return this;
    return JboBeanUtils.getProperty(this, varName);
  }
  
  public void setExprVarVal(String varName, Object val)
  {
    JboBeanUtils.setProperty(this, varName, val);
  }
  
  @Override
  public boolean hasExprVarVal(String varName)
  {
    // Must accept the same reserved names as getExprVarVal, or scripts would see a value that is
    // reported as absent.
    if ("__userBCSession__".equals(varName) || "source".equals(varName) || "viewObject".equals(varName) || "__customObject__".equals(varName))
      return true;
    return JboBeanUtils.hasPropertyInMapOrBean(this, varName);
  }
  
  /**
   * Marks this view object as read-only or not.
   * @param isReadOnly
   */
  @Override
  void setReadOnly(boolean isReadOnly)
  {
    mReadOnly = isReadOnly;
  }


  @Concealed
  public int getStatementCacheSize()
  {
    // No cache means no cached statements, so the size is 0.
    return mStatementCache != null ? mStatementCache.size() : 0;
  }


   /*
    * Aggregate API's that would delegate to the default rowset
    */

  @Override
  public Object sum(String str) {
    return getDefaultRowSet().sum(str);
  }

  @Override
  public Object count(String str) {
    return getDefaultRowSet().count(str);
  }

  @Override
  public Object avg(String str) {
    return getDefaultRowSet().avg(str);
  }

  @Override
  public Object min(String str) {
    return getDefaultRowSet().min(str);
  }


  @Override
  public Object max(String str) {
    return getDefaultRowSet().max(str);

  }

  /**
   * Cache of prepared statements.
   */
  static class StatementCache
  {
    private final DBTransactionImpl.JDBCResourceManager mJDBCResourceManager;
    /**
     * full name for logging
     */
    private final String mFullLoggingName;

    /**
     * cached SQL statements without specific key
     */
    private final Queue<CacheStatement> mStatements = new ConcurrentLinkedQueue<CacheStatement>();

    /**
     * Cached SQL statements for specific key
     */
    private final Map<String, Queue<CacheStatement>> mStatementsByKey = new ConcurrentHashMap<String, Queue<CacheStatement>>();

    /**
     * once set to <code>true</code>, all statements that become available will be closed
     * rather than being cached
     */
    private volatile boolean mClosed = false;

    StatementCache(DBTransactionImpl.JDBCResourceManager jdbcResourceManager, String fullLoggingName)
    {
      mJDBCResourceManager = jdbcResourceManager;
      mFullLoggingName = fullLoggingName;
    }

    int size()
    {
      // Keyed and unkeyed statements are counted together. Under concurrent use the total is only
      // a snapshot.
      return mStatements.size() + statementsByKeySize();
    }

    int statementsByKeySize()
    {
      int size = 0;
      for (Queue<CacheStatement> q : mStatementsByKey.values())
      {
        size += q.size();
      }
      return size;
    }

    /**
     * Close this database statement cache. Once it is closed, all prepared statements
     * that become available will be closed rather than being cached.
     */
    private void close()
    {
      mClosed = true;
    }

    private PreparedStatement createStatement(DBTransactionImpl trans, String text, int fetchSize)
    {
      return mJDBCResourceManager.createStatement(trans, text, fetchSize);
    }

    private CacheStatement findStatement(String key)
    {
      // Released resources are closed before a statement is handed out, so reuse does not outpace
      // cleanup.
      mJDBCResourceManager.closeReleasedResources();

      // A key that has a queue is served only from that queue and gets null when it is empty. The
      // unkeyed queue is used only for keys that never had a queue.
      Queue<CacheStatement> statements = mStatementsByKey.get(key);
      if (statements != null)
      {
        // this is a thread safe operation
        return statements.poll();
      }
      else
      {
        // this is a thread safe operation
        return mStatements.poll();
      }
    }

    void releaseResultSet(ResultSet resultSet)
    {
      mJDBCResourceManager.releaseResultSet(resultSet);
    }

    void releaseStatement(PreparedStatement stmt, String key, boolean needsDefines, boolean isForError)
    {
      if (stmt == null)
      {
        return;
      }
      // Once the cache is closed, or the resource manager reports no spare capacity, returned
      // statements are closed rather than queued.
      if (mClosed || !mJDBCResourceManager.hasCapacity())
      {
        // do not put it back to cache, but simply close the statement
        if (Diagnostic.isOn())
        {
          Diagnostic.println("ViewObject: " + mFullLoggingName + " close single-use prepared statements");
        }
        mJDBCResourceManager.releaseStatement(stmt);
        return;
      }

      // A statement associated with a database error is only cached
      // when it has a specific key.
      if (!isForError || key != null)
      {
        if (key == null)
        {
          // add to the end of the queue - this is thread-safe
          mStatements.add(new CacheStatement(stmt, needsDefines));
          return;
        }
        else
        {
          Queue<CacheStatement> statements = mStatementsByKey.get(key);
          if (statements == null)
          {
            // synchronize so that statements are initialized only once
            synchronized (mStatementsByKey)
            {
              statements = mStatementsByKey.get(key);
              if (statements == null)
              {
                statements = new ConcurrentLinkedQueue<CacheStatement>();
                mStatementsByKey.put(key, statements);
              }
            }
          }
          statements.add(new CacheStatement(stmt, needsDefines));
          return;
        }
      }

      if (Diagnostic.isOn())
      {
        Diagnostic.println("ViewObject: " + mFullLoggingName + " close single-use prepared statements");
      }
      // the statement is not cached, so close it
      mJDBCResourceManager.releaseStatement(stmt);
    }

    /**
     * Closes JDBC statements in the cache.
     * @param includeKey <code>true</code> if statements with key must be closed too
     */
    void closeStatements(boolean includeKey)
    {
      CacheStatement cacheStatement = null;

      while ((cacheStatement = mStatements.poll()) != null)
      {
        mJDBCResourceManager.closeStatement(cacheStatement.mStmt);
      }

      // With includeKey false, keyed statements stay cached and only the unkeyed queue is emptied.
      if (!includeKey)
      {
        return;
      }

      // ConcurrentHashMap iterators tolerate the remove below, so each queue can be drained and
      // dropped in a single pass.
      for (Map.Entry<String, Queue<CacheStatement>> e : mStatementsByKey.entrySet())
      {
        while ((cacheStatement = e.getValue().poll()) != null)
        {
          mJDBCResourceManager.closeStatement(cacheStatement.mStmt);
        }
        mStatementsByKey.remove(e.getKey());
      }
    }

    /**
     * Closes the given statement.
     * @param stmt Statement to close.
     */
    void closeStatement(Statement stmt)
    {
      mJDBCResourceManager.closeStatement(stmt);
    }

    void closeReleasedStatements()
    {
      mJDBCResourceManager.closeReleasedResources();
    }
  }

  /**
   * Class that represents a cached statement including its defines flag.
   */
  static class CacheStatement
  {
    /**
     * JDBC Statement that is cached
     */
    PreparedStatement mStmt;
    /**
     * whether this statement needs defines
     */
    boolean mNeedsDefines;

    CacheStatement(PreparedStatement stmt, boolean needsDefines)
    {
      mStmt = stmt;
      mNeedsDefines = needsDefines;
    }

  }
}
