// Stand-in for the runtime's cache of the entity rows of one entity definition in a transaction.
package oracle.jbo.server;

import java.io.IOException;
import java.io.Writer;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.Key;

/**
 * The rows of one entity definition that a transaction holds, by primary key; the listeners told
 * of their changes; the statements and batch lists used to post them.
 */
public class EntityCache
{
  private RowDef mEntityDef;
  private DBTransaction mTransaction;
  private final Map<Key, EntityImpl> mRows = new LinkedHashMap<Key, EntityImpl>();
  private ArrayList mListeners = new ArrayList();
  private final Map<String, List> mBusLogicGroupValidators = new HashMap<String, List>();
  private Object mExprValueOverride;
  private int mBatchThreshold = -1;

  protected PreparedStatement mInsertStatement;
  protected PreparedStatement mUpdateStatement;
  protected PreparedStatement mDeleteStatement;
  protected PreparedStatement mLockStatement;
  protected ArrayList mBatchedInsertList;
  protected ArrayList mBatchedUpdateList;
  protected ArrayList mBatchedDeleteList;

  public EntityCache()
  {
  }

  /** Takes the transaction and the entity definition whose rows the cache holds. */
  public void init(DBTransaction transaction, RowDef entityDef)
  {
    mTransaction = transaction;
    mEntityDef = entityDef;
  }

  @SuppressWarnings("unchecked")
  public <T extends RowDef> T getEntityDef()
  {
    return (T) mEntityDef;
  }

  @SuppressWarnings("unchecked")
  public <T extends DBTransaction> T getDBTransactionImpl()
  {
    return (T) mTransaction;
  }

  /** The name of the cache: the full name of its entity definition. */
  public String getName()
  {
    return mEntityDef == null ? null : mEntityDef.getFullName();
  }

  public AttributeDef getAttributeDef(int index)
  {
    return mEntityDef.getAttributeDef(index);
  }

  public AttributeDef findAttributeDef(String name)
  {
    return mEntityDef.findAttributeDef(name);
  }

  /** Caches the row under its primary key; the row already cached under the key when there is one. */
  public synchronized EntityImpl add(EntityImpl entity)
  {
    Key key = entity.getPrimaryKey();
    EntityImpl old = mRows.get(key);
    if (old != null && old != entity)
    {
      return old;
    }
    mRows.put(key, entity);
    return entity;
  }

  public synchronized EntityImpl find(Key key)
  {
    return mRows.get(key);
  }

  public synchronized void remove(EntityImpl entity)
  {
    mRows.values().remove(entity);
  }

  public synchronized boolean hasRows()
  {
    return !mRows.isEmpty();
  }

  protected synchronized Iterator iterator()
  {
    return new ArrayList(mRows.values()).iterator();
  }

  /** The rows that are new, changed or deleted. */
  public synchronized ArrayList getModifiedRows()
  {
    ArrayList al = new ArrayList();
    for (EntityImpl e : mRows.values())
    {
      byte s = e.getPostState();
      if (s == EntityImpl.STATUS_NEW || s == EntityImpl.STATUS_MODIFIED || s == EntityImpl.STATUS_DELETED)
      {
        al.add(e);
      }
    }
    return al;
  }

  /**
   * The rows not yet posted that the query collection may have to show: the new rows, and with
   * checkAllModified the changed rows too (the rows' values at the given attribute indices are
   * those the collection shows).
   */
  public synchronized ArrayList findUnpostedRows(int[] attrIndices, Object qc, int numUserParams, boolean modifiedOnly, boolean checkAllModified)
  {
    ArrayList al = new ArrayList();
    for (EntityImpl e : mRows.values())
    {
      byte s = e.getPostState();
      if (s == EntityImpl.STATUS_NEW || (checkAllModified && s == EntityImpl.STATUS_MODIFIED))
      {
        al.add(e);
      }
    }
    return al;
  }

  public synchronized void clearCache()
  {
    mRows.clear();
  }

  public void clearTemporaryLobs()
  {
    for (Object e : getModifiedRows())
    {
      ((EntityImpl) e).clearTemporaryLobs();
    }
  }

  // Listeners.

  public synchronized void addEntityListener(Object listener)
  {
    if (!mListeners.contains(listener))
    {
      mListeners.add(listener);
    }
  }

  public synchronized void removeEntityListener(Object listener, boolean forAllContexts)
  {
    mListeners.remove(listener);
  }

  public synchronized Object saveListeners()
  {
    return new ArrayList(mListeners);
  }

  public synchronized void restoreListeners(Object saved)
  {
    mListeners = saved == null ? new ArrayList() : new ArrayList((List) saved);
  }

  /** Tells the listeners of the event (in a shared transaction, those of the session context). */
  public void sendEventForSharedTrans(Object sessionContext, EntityEvent event)
  {
    Object[] ls;
    synchronized (this)
    {
      ls = mListeners.toArray();
    }
    for (Object l : ls)
    {
      if (l instanceof EntityListener)
      {
        ((EntityListener) l).sourceChanged(event);
      }
    }
  }

  public void setExprValueOverride(Object vo)
  {
    mExprValueOverride = vo;
  }

  public List getBusLogicGroupValidators(String groupName)
  {
    return mBusLogicGroupValidators.get(groupName);
  }

  public void putBusLogicGroupValidators(String groupName, List validators)
  {
    mBusLogicGroupValidators.put(groupName, validators);
  }

  // Statements and batches.

  public void setBatchThreshold(int threshold, boolean force)
  {
    mBatchThreshold = threshold;
  }

  public boolean isBatchMode()
  {
    return mBatchThreshold > 0;
  }

  public void resetBatchVariables()
  {
    mBatchedInsertList = null;
    mBatchedUpdateList = null;
    mBatchedDeleteList = null;
  }

  public void closeLockStatement()
  {
    mLockStatement = close(mLockStatement);
  }

  public void closeFreeStatements()
  {
    mInsertStatement = close(mInsertStatement);
    mUpdateStatement = close(mUpdateStatement);
    mDeleteStatement = close(mDeleteStatement);
  }

  public void closeStatements()
  {
    closeFreeStatements();
    closeLockStatement();
  }

  private static PreparedStatement close(PreparedStatement st)
  {
    if (st != null)
    {
      try
      {
        st.close();
      }
      catch (SQLException ex)
      {
        // a statement that fails to close is dropped all the same
      }
    }
    return null;
  }

  public void dump(Writer out)
  {
    new java.io.PrintWriter(out).append("EntityCache " + (mEntityDef == null ? "" : mEntityDef.getFullName()) + ": " + mRows.size() + " rows\n").flush();
  }

  public void showCursorUsage(Writer out)
  {
    int open = (mInsertStatement != null ? 1 : 0) + (mUpdateStatement != null ? 1 : 0)
               + (mDeleteStatement != null ? 1 : 0) + (mLockStatement != null ? 1 : 0);
    new java.io.PrintWriter(out).append((mEntityDef == null ? "" : mEntityDef.getFullName()) + ": " + open + " open statements\n").flush();
  }

  /** Orders caches by the full name of their entity definition. */
  public static Comparator getComparator()
  {
    return new Comparator()
    {
      public int compare(Object a, Object b)
      {
        return String.valueOf(((EntityCache) a).mEntityDef.getFullName())
                     .compareTo(String.valueOf(((EntityCache) b).mEntityDef.getFullName()));
      }
    };
  }

  // Operations, scripts and properties of the rows of this cache (those of the transaction's
  // session, over the definition's).

  private final java.util.Hashtable mProperties = new java.util.Hashtable();
  private oracle.jbo.OperationDefinitions mOperationDefs;
  private oracle.jbo.OperationDefinitions mRowOperationDefs;
  private oracle.jbo.OperationDefinitions mScriptOperationDefs;
  private oracle.jbo.OperationDefinitions mScriptRowOperationDefs;
  private CodeSourceImpl mCodeSource;
  private boolean mAssociationAccessorRetained;

  public oracle.jbo.OperationDefinitions getOperationDefinitions() { return mOperationDefs; }
  public oracle.jbo.OperationDefinitions getRowOperationDefinitions() { return mRowOperationDefs; }
  public oracle.jbo.OperationDefinitions getScriptOperationDefinitions() { return mScriptOperationDefs; }
  public oracle.jbo.OperationDefinitions getScriptRowOperationDefinitions() { return mScriptRowOperationDefs; }

  public void setOperationDefinitions(oracle.jbo.OperationDefinitions ops, oracle.jbo.OperationDefinitions rowOps,
                                      oracle.jbo.OperationDefinitions scriptOps,
                                      oracle.jbo.OperationDefinitions scriptRowOps)
  {
    mOperationDefs = ops;
    mRowOperationDefs = rowOps;
    mScriptOperationDefs = scriptOps;
    mScriptRowOperationDefs = scriptRowOps;
  }

  /** The code source of the scripts added to the rows of this cache at run time. */
  public synchronized oracle.jbo.script.ExprCodeSource ensureCodeSource(oracle.jbo.script.ExprDef expr)
  {
    if (mCodeSource == null)
    {
      mCodeSource = new CodeSourceImpl(mEntityDef == null ? "EntityCache" : mEntityDef.getFullName() + "_Dynamic",
                                       oracle.jbo.script.ExprCodeSource.Type.Dynamic,
                                       expr == null ? null : expr.getContentType());
    }
    return mCodeSource;
  }

  /** A code source to edit: a copy of the given one, kept as this cache's. */
  public synchronized oracle.jbo.script.ExprCodeSource editCodeSource(oracle.jbo.script.ExprCodeSource cs)
  {
    if (cs instanceof CodeSourceImpl && cs != mCodeSource)
    {
      mCodeSource = new CodeSourceImpl((CodeSourceImpl) cs);
    }
    return mCodeSource != null ? mCodeSource : cs;
  }

  /** The definition scope of the cache's scripts: 1, the session. */
  public int getDefScope()
  {
    return 1;
  }

  @SuppressWarnings("unchecked")
  public <T> T getDefManager()
  {
    return (T) (mEntityDef == null ? null : mEntityDef.getDefManager());
  }

  public Object getProperty(String name)
  {
    Object v = mProperties.get(name);
    return v != null || mEntityDef == null ? v : mEntityDef.getProperty(name);
  }

  public void setProperty(String name, Object value)
  {
    mProperties.put(name, value);
  }

  public void removeProperty(String name)
  {
    mProperties.remove(name);
  }

  /** The property of the name as a boolean ("true"), from the cache or its definition. */
  public boolean getBooleanAdfmConfigProperty(String name)
  {
    return "true".equalsIgnoreCase(String.valueOf(getProperty(name)));
  }

  public boolean isAssociationAccessorRetained()
  {
    return mAssociationAccessorRetained;
  }

  public void setAssociationAccessorRetained(boolean b)
  {
    mAssociationAccessorRetained = b;
  }

  /** The triggers of the type that the rows of this cache run (the definition's). */
  public List internalGetTriggersOfType(Enum type)
  {
    return mEntityDef == null || mEntityDef.mTrgMgr == null ? null : mEntityDef.mTrgMgr.internalGetTriggersByType(type);
  }

  /** The row whose alternate key (by index) has the key's values; null when none is cached. */
  public synchronized EntityImpl getForAltKey(int keyIndex, Key key)
  {
    return getForAltKeyIgnoreDeletes(keyIndex, key, null, false);
  }

  /** As getForAltKey, but deleted and dead rows, and the excluded row, do not count. */
  public synchronized EntityImpl getForAltKeyIgnoreDeletes(int keyIndex, Key key, EntityImpl exclude)
  {
    return getForAltKeyIgnoreDeletes(keyIndex, key, exclude, true);
  }

  private EntityImpl getForAltKeyIgnoreDeletes(int keyIndex, Key key, EntityImpl exclude, boolean ignoreDeletes)
  {
    for (EntityImpl e : mRows.values())
    {
      if (e == exclude)
      {
        continue;
      }
      byte st = e.getEntityState();
      if (ignoreDeletes && (st == EntityImpl.STATUS_DELETED || st == EntityImpl.STATUS_DEAD))
      {
        continue;
      }
      if (e.getAltKey(keyIndex).equals(key))
      {
        return e;
      }
    }
    return null;
  }

  /**
   * Runs the batched statements of the kind (1 insert, 2 update, 3 delete) and gives the rows
   * they posted.
   */
  public ArrayList doBatch(int kind, TransactionEvent event)
  {
    ArrayList list = kind == 1 ? mBatchedInsertList : kind == 2 ? mBatchedUpdateList : mBatchedDeleteList;
    PreparedStatement st = kind == 1 ? mInsertStatement : kind == 2 ? mUpdateStatement : mDeleteStatement;
    if (list == null || list.isEmpty() || st == null)
    {
      return new ArrayList();
    }
    try
    {
      st.executeBatch();
    }
    catch (SQLException ex)
    {
      throw new oracle.jbo.DMLException(oracle.jbo.CSMessageBundle.class, oracle.jbo.CSMessageBundle.EXC_PERSISTENCE,
                                        new Object[] { ex.getMessage() }, ex);
    }
    ArrayList posted = new ArrayList(list);
    list.clear();
    return posted;
  }
}
