// Stand-in for the runtime's entity row.
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.StructureDef;
import oracle.xml.parser.v2.XSLStylesheet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A row of an entity definition held in its transaction's entity cache: its attribute values
 * (with the values they had when fetched), its entity and post states, and its part in the
 * transaction's validation and post lists.
 */
public class EntityImpl extends RowImpl implements Entity, ValidationListener, TransactionListener, TransactionPostListener
{
  /** The column name of the database row id. */
  public static final String ORACLE_ROWID_COLUMN = "ROWID";

  /** The business logic unit (subtype) definition of the row; null for a plain row. */
  protected EntityDefImpl mEbi;

  private RowDef mEntityDef;
  private EntityCache mEntityCache;
  private DBTransaction mTransaction;
  private Object[] mValues = new Object[0];
  private Object[] mOrigValues;
  private boolean[] mPopulated = new boolean[0];
  private boolean[] mChanged = new boolean[0];
  private byte mEntityState = STATUS_INITIALIZED;
  private byte mPostState = STATUS_INITIALIZED;
  private boolean mValid;
  private boolean mInvalid;
  private boolean mInTxnValidation;
  private boolean mTransLevelValPending;
  private boolean mPreparedForDML;
  private boolean mPostedToDB;
  private boolean mLocked;
  private boolean mInRowList;
  private EntityImpl mContainer;
  private final ArrayList mValidationListeners = new ArrayList();
  private final ArrayList mTransactionListeners = new ArrayList();
  private Object mRowHandle;

  public EntityImpl()
  {
  }

  /** Makes the row of the definition in the transaction, with a slot per attribute. */
  public void init(DBTransaction trans, RowDef def)
  {
    mEntityDef = def;
    mEbi = (def instanceof EntityDefImpl) ? (EntityDefImpl) def : null; // no business logic group of its own
    mTransaction = trans;
    int n = def == null ? 0 : def.getAttributeCount();
    mValues = new Object[n];
    mPopulated = new boolean[n];
    mChanged = new boolean[n];
  }

  @SuppressWarnings("unchecked")
  public <T extends EntityDefImpl> T getEntityDef()
  {
    return (T) mEntityDef;
  }

  public StructureDef getStructureDef()
  {
    return (StructureDef) mEntityDef;
  }

  /** The cache the row is in: its transaction's cache of its definition unless one was set. */
  public EntityCache getEntityCache()
  {
    if (mEntityCache == null && mTransaction instanceof DBTransactionImpl && mEntityDef instanceof EntityDefImpl)
    {
      return ((DBTransactionImpl) mTransaction).findEntityCache((EntityDefImpl) mEntityDef);
    }
    return mEntityCache;
  }

  @SuppressWarnings("unchecked")
  public <T extends DBTransaction> T getDBTransactionImpl()
  {
    return (T) mTransaction;
  }

  /** The definition of the business logic group that the row belongs to: its own definition when none. */
  @SuppressWarnings("unchecked")
  public <T extends RowDef> T getBusLogicGroupDef()
  {
    return (T) mEbi;
  }

  public AttributeDefImpl getAttributeDefImpl(int index)
  {
    return mEntityDef.getAttributeDefImpl(index);
  }

  // Attribute values.

  public int getAttributeCount()
  {
    return mValues.length;
  }

  public Object getAttribute(int index)
  {
    return getAttributeInternal(index);
  }

  public Object getAttribute(String name)
  {
    // An unknown name gives index -1 and so an ArrayIndexOutOfBoundsException in this stub, where
    // ADF throws NoDefException.
    return getAttribute(getAttributeIndexOf(name));
  }

  public Object getAttributeInternal(int index)
  {
    return mValues[index];
  }

  public void setAttribute(int index, Object value)
  {
    setAttributeInternal(index, value);
  }

  public void setAttribute(String name, Object value)
  {
    setAttribute(getAttributeIndexOf(name), value);
  }

  /** Sets the value and marks it changed, keeping the value it had before its first change. */
  protected void setAttributeInternal(int index, Object value)
  {
    Object old = mValues[index];
    if (!mChanged[index])
    {
      if (mOrigValues == null)
      {
        mOrigValues = mValues.clone();
      }
      mChanged[index] = true;
    }
    mValues[index] = value;
    mPopulated[index] = true;
    if (mEntityState == STATUS_UNMODIFIED || (mEntityState == STATUS_MODIFIED && mPostState == STATUS_UNMODIFIED))
    {
      mEntityState = STATUS_MODIFIED;
      mPostState = STATUS_MODIFIED;
      enlist();
    }
    else if (mEntityState == STATUS_NEW && getAttributeDefImpl(index).isPrimaryKey() && getEntityCache() != null)
    {
      // a new row is cached under its key once it has one
      getEntityCache().remove(this);
      getEntityCache().add(this);
    }
    mValid = false;
    if (getEntityCache() != null)
    {
      // the listeners of the cache (the view objects over the row) are told of the update
      getEntityCache().sendEventForSharedTrans(null, new EntityEvent(this, 0, mPostState, new int[] { index }, new Object[] { old }));
    }
  }

  /** Sets a value fetched from the database: not a change. */
  public void populateAttribute(int index, Object value)
  {
    mValues[index] = value;
    mPopulated[index] = true;
  }

  public void populateAttributeAsChanged(int index, Object value)
  {
    setAttributeInternal(index, value);
  }

  public boolean isAttributePopulated(int index)
  {
    return mPopulated[index];
  }

  public boolean isAttributeChanged(int index)
  {
    return mChanged[index];
  }

  public int getAttributeIndexOf(String name)
  {
    AttributeDef ad = mEntityDef.lookupAttributeDef(name);
    return ad == null ? -1 : ad.getIndex();
  }

  public String[] getAttributeNames()
  {
    String[] names = new String[mValues.length];
    for (int i = 0; i < names.length; i++)
    {
      names[i] = mEntityDef.getAttributeDef(i).getName();
    }
    return names;
  }

  public Object[] getAttributeValues()
  {
    return mValues.clone();
  }

  public boolean isAttributeUpdateable(int index)
  {
    return mEntityDef.getAttributeDef(index).getUpdateableFlag() != AttributeDef.READONLY;
  }

  // Keys.

  public Key getPrimaryKey()
  {
    return getAltKey(0);
  }

  public Key getKey()
  {
    return getPrimaryKey();
  }

  /** The key of the given alternate key (0 the primary key), made of the current values. */
  public Key getAltKey(int keyIndex)
  {
    return new Key(keyValues(keyIndex, mValues));
  }

  /** The key as it was before the row changed. */
  public Key getOrigAltKey(int keyIndex)
  {
    return new Key(keyValues(keyIndex, mOrigValues != null ? mOrigValues : mValues));
  }

  public boolean isAltKeyChanged(int keyIndex)
  {
    for (AttributeDefImpl ad : mEntityDef.getAltKeyAttrDefs(keyIndex))
    {
      if (mChanged[ad.getIndex()])
      {
        return true;
      }
    }
    return false;
  }

  private Object[] keyValues(int keyIndex, Object[] values)
  {
    AttributeDefImpl[] attrs = mEntityDef.getAltKeyAttrDefs(keyIndex);
    Object[] out = new Object[attrs.length];
    for (int i = 0; i < attrs.length; i++)
    {
      out[i] = values[attrs[i].getIndex()];
    }
    return out;
  }

  void setEntityCache(EntityCache cache)
  {
    mEntityCache = cache;
  }

  public Object getRowHandle()
  {
    return mRowHandle;
  }

  // States.

  public byte getEntityState()
  {
    return mEntityState;
  }

  public void setNewRowState(byte state)
  {
    mEntityState = state;
    mPostState = state;
  }

  public byte getPostState()
  {
    return mPostState;
  }

  /** Gives the new row its default values and makes it new. */
  public void initDefaults()
  {
    for (int i = 0; i < mValues.length; i++)
    {
      AttributeDefImpl ad = mEntityDef.getAttributeDefImpl(i);
      if (ad != null && ad.getDefaultValue() != null)
      {
        populateAttribute(i, ad.getDefaultValue());
      }
    }
    setNewRowState(STATUS_NEW);
  }

  /**
   * Reads the row of the key (the values of the key of the index, already populated) from the
   * definition's table, and marks it fetched and unchanged; RowNotFoundException when there is no
   * such row.
   */
  public void populate(int keyIndex)
  {
    AttributeDefImpl[] keyAttrs = mEntityDef.getAltKeyAttrDefs(keyIndex);
    StringBuilder sql = new StringBuilder("SELECT ");
    for (int i = 0; i < mValues.length; i++)
    {
      sql.append(i > 0 ? ", " : "").append(getAttributeDefImpl(i).getColumnName());
    }
    sql.append(" FROM ").append(((EntityDefImpl) mEntityDef).getSource()).append(" WHERE ");
    for (int i = 0; i < keyAttrs.length; i++)
    {
      sql.append(i > 0 ? " AND " : "").append(keyAttrs[i].getColumnName()).append(" = ?");
    }
    try (java.sql.PreparedStatement st = mTransaction.createPreparedStatement(sql.toString(), 1))
    {
      for (int i = 0; i < keyAttrs.length; i++)
      {
        st.setObject(i + 1, mValues[keyAttrs[i].getIndex()]);
      }
      try (java.sql.ResultSet rs = st.executeQuery())
      {
        if (!rs.next())
        {
          throw new oracle.jbo.RowNotFoundException(oracle.jbo.CSMessageBundle.class,
                                                    oracle.jbo.CSMessageBundle.EXC_ROW_NOT_FOUND,
                                                    new Object[] { mEntityDef.getName() });
        }
        for (int i = 0; i < mValues.length; i++)
        {
          Object value = rs.getObject(i + 1);
          mValues[i] = (value == null) ? null : getAttributeDefImpl(i).convertToJava(value);
          mPopulated[i] = true;
        }
      }
    }
    catch (java.sql.SQLException e)
    {
      throw new oracle.jbo.SQLStmtException(oracle.jbo.CSMessageBundle.class, "27122", sql.toString(), e);
    }
    mEntityState = STATUS_UNMODIFIED;
    mPostState = STATUS_UNMODIFIED;
  }

  /** Forgets the changes (refresh mode REFRESH_UNDO_CHANGES and kin). */
  public void refresh(int refreshMode)
  {
    // The refresh mode is ignored in this stub, so every call undoes the changes. ADF acts on the
    // mode's flags instead, for example re-reading the row from the database for the
    // REFRESH_WITH_DB modes.
    if (mOrigValues != null)
    {
      mValues = mOrigValues;
      mOrigValues = null;
    }
    mChanged = new boolean[mValues.length];
    if (mEntityState == STATUS_MODIFIED)
    {
      mEntityState = STATUS_UNMODIFIED;
      mPostState = STATUS_UNMODIFIED;
    }
  }

  public void remove()
  {
    // This stub marks a new row deleted too, so a later post issues a DELETE for a row never
    // inserted. ADF instead makes a removed new row dead and posts nothing for it.
    mEntityState = STATUS_DELETED;
    mPostState = STATUS_DELETED;
    enlist();
  }

  public void removeFromCollection()
  {
    remove();
  }

  public void lock()
  {
    // This stub only sets a flag, where ADF locks the row's database row with a SELECT ... FOR
    // UPDATE.
    mLocked = true;
  }

  public boolean isLocked()
  {
    return mLocked;
  }

  public Row[] getRowsFromAccessor(String accessorName)
  {
    return new Row[0];
  }

  public void removeRetainedAssocAccessorResult(int index)
  {
  }

  // Validation.

  /** Runs the validators of the entity's definition. */
  public void validate()
  {
    getEntityDef().validate(this, null);
    mValid = true;
    mInvalid = false;
  }

  public boolean isValid()
  {
    return mValid;
  }

  public void setValidated(boolean b)
  {
    mValid = b;
  }

  public boolean isInvalid()
  {
    return mInvalid;
  }

  public void setInvalid()
  {
    mInvalid = true;
    mValid = false;
  }

  public boolean isInTxnValidation()
  {
    return mInTxnValidation;
  }

  public void setInTxnValidation()
  {
    mInTxnValidation = true;
  }

  public boolean isTransLevelValPending()
  {
    return mTransLevelValPending;
  }

  public void setTransLevelValPending(boolean b)
  {
    mTransLevelValPending = b;
  }

  public boolean hasValidationListeners()
  {
    return !mValidationListeners.isEmpty();
  }

  public void removeFromValidationListeners(EntityImpl child)
  {
    mValidationListeners.remove(child);
  }

  public void removeFromValidationManager()
  {
  }

  // The transaction's lists.

  public void addToTransactionManager(boolean validate)
  {
  }

  public void removeFromTransactionManager()
  {
    ((DBTransactionImpl) mTransaction).removeTransactionListener(this);
  }

  public void removeFromTransactionPostManager()
  {
    ((DBTransactionImpl) mTransaction).removeTransactionPostListener(this);
  }

  /**
   * Hands a new, changed or removed row to its transaction, to be validated, posted and told of
   * its end.
   */
  private void enlist()
  {
    if (mTransaction instanceof DBTransactionImpl)
    {
      mValid = false;
      ((DBTransactionImpl) mTransaction).addToValidationListeners(this);
      ((DBTransactionImpl) mTransaction).addTransactionPostListenerNoCheck(this);
      ((DBTransactionImpl) mTransaction).addTransactionListenerNoCheck(this);
    }
  }

  public ArrayList getTransactionListenersList()
  {
    return mTransactionListeners;
  }

  public boolean isPreparedForDML()
  {
    return mPreparedForDML;
  }

  public void clearPrepareForDML()
  {
    mPreparedForDML = false;
  }

  public void setPostedToDB(boolean posted)
  {
    mPostedToDB = posted;
  }

  public void handlePostChangesError()
  {
    mPreparedForDML = false;
  }

  public static boolean hasAnyChildInBatchMode(EntityImpl entity)
  {
    return false;
  }

  public void addInitializedEntityToCache()
  {
    if (mEntityCache != null)
    {
      mEntityCache.add(this);
    }
  }

  public void adjustContainershipForActivate()
  {
  }

  public EntityImpl getContainer()
  {
    return mContainer;
  }

  public boolean isInRowList()
  {
    return mInRowList;
  }

  void setInRowList(boolean b)
  {
    mInRowList = b;
  }

  public void clearTemporaryLobs()
  {
  }

  /** The effective date that the row's effective-dated attributes are read at; null when none. */
  public java.util.Date getEffectiveDate()
  {
    return null;
  }

  /** The row of the named view accessor that scripts read values from. */
  public Row getExprValueSupplierRow(String viewDefName)
  {
    return null;
  }

  public Object findOrCreateExprValueSupplierVO(Object unused, String viewDefName)
  {
    return null;
  }

  // Properties and XML: the definition's properties; rows are written by the view rows.

  public Object getProperty(String name)
  {
    return mEntityDef == null ? null : mEntityDef.getProperty(name);
  }

  public Object refreshProperty(String name)
  {
    return getProperty(name);
  }

  public java.util.Hashtable getProperties()
  {
    return mEntityDef == null ? new java.util.Hashtable() : mEntityDef.getProperties();
  }

  public Node writeXML(int depthCount, long options)
  {
    return null;
  }

  public Node writeXML(int depthCount, long options, XSLStylesheet xslt)
  {
    return null;
  }

  public void readXML(Element elem, int depthCount)
  {
  }

  public void readXML(Element elem, int depthCount, XSLStylesheet xslt)
  {
  }

  public Node writeXML(long options, HashMap voAttrMap)
  {
    return null;
  }

  public Node writeXML(long options, HashMap voAttrMap, XSLStylesheet xslt)
  {
    return null;
  }

  // Creation, posting and commit.

  /** Sets the initial values of the new row (attribute list values over the defaults). */
  public void callCreate(oracle.jbo.AttributeList initValues)
  {
    initDefaults();
    enlist();
    if (initValues != null)
    {
      String[] names = initValues.getAttributeNames();
      for (int i = 0; names != null && i < names.length; i++)
      {
        int idx = getAttributeIndexOf(names[i]);
        if (idx >= 0)
        {
          populateAttribute(idx, initValues.getAttribute(names[i]));
        }
      }
    }
  }

  /** Whether a change of the attribute makes the row need validation. */
  public boolean needsValidation(AttributeDef attr)
  {
    return !mValid;
  }

  public void callPrepareForDML(ArrayList listeners, TransactionEvent event, boolean batch)
  {
    mPreparedForDML = true;
  }

  public void prepareForBatch(Object unused, ArrayList listeners, TransactionEvent event)
  {
    mPreparedForDML = true;
  }

  public void callPostChanges(TransactionEvent event)
  {
    postChanges(event);
  }

  /**
   * Posts the row's change to its table: an insert of a new row, an update of the changed values
   * of a changed row (found by its original key), a delete of a removed row.
   */
  public void postChanges(TransactionEvent event)
  {
    String table = ((EntityDefImpl) mEntityDef).getSource();
    AttributeDefImpl[] keyAttrs = mEntityDef.getAltKeyAttrDefs(0);
    Object[] keyVals = (mOrigValues != null) ? mOrigValues : mValues;
    List<Object> params = new ArrayList<Object>();
    StringBuilder sql = new StringBuilder();
    if (mPostState == STATUS_NEW)
    {
      StringBuilder marks = new StringBuilder();
      for (int i = 0; i < mValues.length; i++)
      {
        sql.append(i > 0 ? ", " : "").append(getAttributeDefImpl(i).getColumnName());
        marks.append(i > 0 ? ", ?" : "?");
        params.add(mValues[i]);
      }
      sql.insert(0, "INSERT INTO " + table + " (").append(") VALUES (").append(marks).append(")");
    }
    else if (mPostState == STATUS_MODIFIED || mPostState == STATUS_DELETED)
    {
      if (mPostState == STATUS_DELETED)
      {
        sql.append("DELETE FROM ").append(table);
      }
      else
      {
        sql.append("UPDATE ").append(table).append(" SET ");
        for (int i = 0, n = 0; i < mValues.length; i++)
        {
          if (mChanged[i])
          {
            sql.append(n++ > 0 ? ", " : "").append(getAttributeDefImpl(i).getColumnName()).append(" = ?");
            params.add(mValues[i]);
          }
        }
      }
      for (int i = 0; i < keyAttrs.length; i++)
      {
        sql.append(i > 0 ? " AND " : " WHERE ").append(keyAttrs[i].getColumnName()).append(" = ?");
        params.add(keyVals[keyAttrs[i].getIndex()]);
      }
    }
    if (sql.length() > 0)
    {
      try (java.sql.PreparedStatement st = mTransaction.createPreparedStatement(sql.toString(), 1))
      {
        for (int i = 0; i < params.size(); i++)
        {
          st.setObject(i + 1, params.get(i));
        }
        st.executeUpdate();
      }
      catch (java.sql.SQLException e)
      {
        throw new oracle.jbo.DMLException(oracle.jbo.CSMessageBundle.class, "27102", new Object[] { table }, e);
      }
    }
    mPostedToDB = true;
    mPreparedForDML = false;
    mPostState = (mPostState == STATUS_DELETED) ? STATUS_DEAD : STATUS_UNMODIFIED;
  }

  public void doRefreshAfterBatch(TransactionEvent event)
  {
  }

  public void donePostingAll(TransactionEvent event)
  {
  }

  public void afterRemove(TransactionEvent event)
  {
  }

  private int mTransPostHandle = -1;

  public int getTransPostHandle()
  {
    return mTransPostHandle;
  }

  public void setTransPostHandle(int handle)
  {
    mTransPostHandle = handle;
  }

  /** A row listens to its transaction until the transaction ends (it makes the transaction dirty). */
  public boolean isTransientTransactionPostListener()
  {
    return true;
  }

  public boolean isTransientTransactionListener()
  {
    return true;
  }

  public void beforeCommit(TransactionEvent event)
  {
  }

  /** After commit the row's values are its fetched values. */
  public void afterCommit(TransactionEvent event)
  {
    mOrigValues = null;
    mChanged = new boolean[mValues.length];
    if (mEntityState == STATUS_DELETED)
    {
      mEntityState = STATUS_DEAD;
    }
    else if (mEntityState == STATUS_NEW || mEntityState == STATUS_MODIFIED)
    {
      mEntityState = STATUS_UNMODIFIED;
    }
    mPostState = mEntityState;
    mPostedToDB = false;
  }

  public void beforeRollback(TransactionEvent event)
  {
  }

  public void afterRollback(TransactionEvent event)
  {
    refresh(Row.REFRESH_UNDO_CHANGES);
    mPostedToDB = false;
  }

  public void deregisterExprValueOverride(Object viewRow)
  {
  }
}
