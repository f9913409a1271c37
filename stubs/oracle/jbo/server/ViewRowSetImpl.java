// Stand-in for the runtime row set of a view object.
package oracle.jbo.server;

import java.util.ArrayList;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.ComponentOperationsManager;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowMatch;
import oracle.jbo.RowSet;
import oracle.jbo.UpdateEvent;
import oracle.jbo.Variable;
import oracle.jbo.VariableManager;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.common.SvcMsgIteratorState;
import org.w3c.dom.Element;

public class ViewRowSetImpl extends RowSetImpl
{
  private final ViewObjectImpl mViewObject;
  private final String mName;
  private final boolean mIsDefaultRS;

  /**
   * A row set of the view object; the default row set, or an accessor's.
   */
  public ViewRowSetImpl(ViewObjectImpl vo, String name, Object masterIterator, boolean isDefaultRS, boolean isAccessorRS)
  {
    this(vo, name, isDefaultRS);
    vo.addRowSet(this);
  }

  /** A row set of the view object that the view object does not list (a second iterator). */
  private ViewRowSetImpl(ViewObjectImpl vo, String name, boolean isDefaultRS)
  {
    mViewObject = vo;
    mName = name;
    mIsDefaultRS = isDefaultRS;
  }

  public String getName()
  {
    return mName;
  }

  /**
   * The row at the given index of the row set.
   */
  public Row getRow(int index)
  {
    return getRowAtRangeIndex(index);
  }

  /**
   * How the row set was last executed: not at all, as an empty row set, or for all its rows.
   */
  public enum ExecuteState
  {
    none,
    empty,
    all
  }

  private ExecuteState mExecutedState = ExecuteState.none;


  public ViewObjectImpl getViewObjectImpl()
  {
    return mViewObject;
  }

  public void close(boolean flag)
  {
  }

  public void setDefaultRS(boolean flag)
  {
  }

  public ViewRowSetIteratorImpl getDefaultRowSetIterator()
  {
    return mDefaultView;
  }

  public void removeUnusedMasterRowSetIterators(ViewLinkImpl viewLinkImpl)
  {
  }


  public void refreshWhereClauseParams()
  {
  }

  public boolean isExecutingEmpty()
  {
    return false;
  }

  public void invokePrepareRowSet(Row[] rows, boolean flag, int index)
  {
  }


  public void getWhereClauseParamsFromVcVars(boolean flag)
  {
  }

  public void invokePrepareRowSet(Row[] rows, boolean flag, long number)
  {
  }


  public void initForeignKeyValues(ViewRowImpl viewRowImpl)
  {
  }

  public void forceExecuteQueryOfSharedVO()
  {
  }

  public Object[] executeDetailQuery(Row[] rows)
  {
    return null;
  }

  public Object removeRowAt(int index)
  {
    return null;
  }

  public void notifyQueryCollectionChanged(QueryCollection queryCollection)
  {
  }

  public boolean isDefaultRS()
  {
    return mIsDefaultRS;
  }

  public Object[] getRowFilterValues()
  {
    return null;
  }

  public boolean doesRowFilterMatch(Row[] rows, Object[] objects)
  {
    return false;
  }

  public Object[] refreshCollection(Row[] rows, boolean flag, boolean flag2)
  {
    return null;
  }

  public long getDetailEstimatedRowCount(Row[] rows)
  {
    return 0;
  }

  public void setRowFilterValues(Object[] objects)
  {
  }

  public void prepareForBatchMode(SvcMsgIteratorState svcMsgIteratorState, boolean flag)
  {
  }

  public Row getRowFromHandle(Object value)
  {
    return null;
  }

  public void removeRowHandle(Object value)
  {
  }

  public Row[] findInCacheByKey(Key key, int index)
  {
    return null;
  }

  public RowIterator findInCacheByAltKey(String string, Key key, int index)
  {
    return null;
  }

  public void findAndSetCurrentRowByKey(Key key, int index)
  {
  }

  public boolean needsRefresh()
  {
    return false;
  }

  public RowIterator findRowsMatchingCriteria(ViewCriteria viewCriteria, int index)
  {
    return null;
  }

  public RowIterator doFindByViewCriteriaWithBindVars(ViewCriteria viewCriteria, int index, int index2, Variable[] variables, Object[] objects)
  {
    return null;
  }

  public RowIterator doFindByViewCriteriaWithBindVars(ViewCriteria[] viewCriterias, int index, int index2, Variable[] variables, Object[] objects)
  {
    return null;
  }

  public void refresh(boolean flag, boolean flag2, boolean flag3)
  {
  }

  public boolean isDirty()
  {
    return false;
  }

  public void notifyRowInserted(Row row, int index, boolean flag, boolean flag2)
  {
  }

  public boolean isReceiveAllInsertEvents()
  {
    return false;
  }

  public void notifyRowDeleted(Row row, int index, boolean flag, boolean flag2)
  {
  }

  public void notifyRowDeleted(ViewRowImpl viewRowImpl, int index, boolean flag, boolean flag2)
  {
  }

  /** Tells the listeners of the update of each row (its range index and changed attributes). */
  public void notifyRowUpdated(Row[] rows, int[] ints, UpdateEvent updateEvent)
  {
    for (Row row : rows)
    {
      fireRowUpdated(new ViewRowUpdateEvent(this, row, indexOf(row) - mRangeStart, ints));
    }
  }

  public Object getVariableValue(Variable variable)
  {
    return null;
  }

  public void setNameGenerated(boolean flag)
  {
  }

  public void setStateToPassivate(boolean flag)
  {
  }

  public static int getDefaultViewLinkMode()
  {
    return 0;
  }

  /** Its collection was closed (its statement was out of date): the next use queries again. */
  public void initQCResetExecutedState(int index, RowFilter rowFilter)
  {
    resetQC();
  }

  public void resetIterators()
  {
  }

  public ExecuteState getExecutedState()
  {
    return mExecutedState;
  }

  /** Drops the collection (the view object has closed it, as on rollback): the next use queries again. */
  public void resetQC()
  {
    mQC = null;
    resetExecuted();
  }

  /** Marks the row set not executed: its next read runs the query again, from before the first row. */
  public void resetExecuted()
  {
    mExecutedState = ExecuteState.none;
    reset();
  }

  public void notifyRefresh(boolean flag, boolean flag2, boolean flag3, boolean flag4, boolean flag5, Object value)
  {
  }

  /** With listeners, the view object passes on the updates of entity rows as row events. */
  public boolean refreshEventPropagation()
  {
    if (hasListeners())
    {
      mViewObject.propagateEvent(1);
    }
    return hasListeners();
  }

  public void addListener(Object listener)
  {
    super.addListener(listener);
    refreshEventPropagation();
  }


  public void setEffectiveDateValue(Object value)
  {
  }

  public void initAndRegisterQC(boolean flag, boolean flag2, Object value)
  {
  }

  public static VariableValueManager createVariableValueManagerForRS(ViewObjectImpl viewObjectImpl, RowSet rowSet, VariableManager[] variableManagers)
  {
    return null;
  }

  public void doSetWhereClauseParam(int index, String string, Object value)
  {
  }

  public void setExecuteMaster(boolean flag)
  {
  }



  public void doRemoveNamedWhereClauseParam(String string, boolean flag)
  {
  }

  public void setMaxFetchSize(int index)
  {
  }

  public void setProperty(String string, boolean flag)
  {
  }

  public ViewRowImpl makeRowCopy(ViewRowImpl viewRowImpl)
  {
    return null;
  }

  public AttributeList getRowInitValues(Object value)
  {
    return null;
  }

  public ArrayList mExecuteFilterParams;

  public byte getViewLinkMode()
  {
    return 0;
  }

  public void setViewLinkMode(byte state)
  {
  }

  public void ensureStorage()
  {
  }

  public Object[] mParamValues;

  /** Takes back the bind values passivated as {name, value} pairs (see mUserParams). */
  public void setParamValuesForActivation(Object[] objects)
  {
    for (Object o : objects)
    {
      setNamedWhereClauseParam((String) ((Object[]) o)[0], ((Object[]) o)[1]);
    }
  }


  public void initForeignKeyValues(ViewRowImpl viewRowImpl, ArrayList arrayList, AttributeListImpl attributeListImpl)
  {
  }

  /** Runs the query again on activation, unless the row set was executed empty. */
  public void executeQueryForActivation(boolean flag)
  {
    if (!flag)
    {
      executeQuery();
    }
  }

  public void activateIteratorState(Element element, boolean flag)
  {
  }

  public IteratorStateHolder getIteratorState()
  {
    return null;
  }

  public boolean hasExecutedStateToPassivate()
  {
    return false;
  }

  public boolean isPassivationEnabled()
  {
    return false;
  }

  public RowSetStateHolder getRowSetStateHolder()
  {
    return null;
  }

  /** The bind values as {name, value} pairs, as passivation writes them. */
  public ArrayList mUserParams;

  public Object[] mExecuteParamValues;

  public ArrayList mExecuteUserParams;

  public boolean hasParamsChanged()
  {
    return mUserParams != null && !mUserParams.isEmpty();
  }

  public String getExecutedQuery()
  {
    return null;
  }

  public RowMatch getExecutedRowMatch()
  {
    return null;
  }

  public String getExecutedSortCriteria()
  {
    return null;
  }

  public int getQueryMode()
  {
    return 0;
  }

  public int getQCSize()
  {
    return -1;
  }

  /** The row set's default iterator (the row set itself keeps the current row and range). */
  public ViewRowSetIteratorImpl mDefaultView = new ViewRowSetIteratorImpl(this);

  public ArrayList mMasterViews;

  public ArrayList getMasterViewRowSetIteratorsList()
  {
    return null;
  }

  public Row[] findDateEffectiveRowByKey(Key key)
  {
    return null;
  }

  public void preFetchRowsByKeys(AttributeDef[] attributeDefs, Key[] keys, Row row)
  {
  }

  public boolean isScrollable()
  {
    return false;
  }

  public void execute(boolean flag, boolean flag2)
  {
  }

  public boolean isExecutedNotEmpty()
  {
    return false;
  }


  public void setParamValues(Object[] objects)
  {
  }

  public void setOwnedByQC(boolean flag)
  {
  }

  public ArrayList mWhereParams;

  public Object[] getParametersAsStorageTypes(Row[] masterRows, boolean flag, boolean flag2, boolean flag3)
  {
    return null;
  }

  public void setExecuted()
  {
  }

  public void notifyRefresh(boolean flag, boolean flag2, boolean flag3, boolean flag4, boolean flag5, Object value, boolean flag6)
  {
  }

  public String getFullName()
  {
    return null;
  }


  /**
   * The query whose rows the row set holds, as the count query wraps it.
   */

  public void setMasterRSI(ViewRowSetIteratorImpl viewRowSetIteratorImpl, boolean flag)
  {
  }

  /** A row of the view object's definition over the entity rows, in this row set's collection. */
  public ViewRowImpl createRowWithEntities(int[] ints, EntityImpl[] entityImpls, AttributeList attributeList, boolean flag)
  {
    return mViewObject.getViewDef().createBlankInstance(ints, entityImpls, mViewObject, mQC, null, attributeList, flag);
  }


  // The query: the named bind values, the query collection that runs it and holds its rows, and
  // the range (a window of range-size rows from the range start) with the current row's index.
  private final java.util.LinkedHashMap<String, Object> mNamedParams = new java.util.LinkedHashMap<String, Object>();
  private QueryCollection mQC;
  private int mRangeSize = 1;
  private int mRangeStart;
  private int mCurrentIndex = -1;

  public QueryCollection getQueryCollection()
  {
    return mQC;
  }

  public void setQueryCollection(QueryCollection queryCollection)
  {
    mQC = queryCollection;
  }

  public void setNamedWhereClauseParam(String name, Object value)
  {
    mNamedParams.put(name, value);
    mUserParams = new ArrayList(java.util.Arrays.asList(getParametersAsStorageTypes()));
  }

  public Object getNamedWhereClauseParam(String name)
  {
    return mNamedParams.get(name);
  }

  public void removeNamedWhereClauseParam(String name)
  {
    mNamedParams.remove(name);
    mUserParams = new ArrayList(java.util.Arrays.asList(getParametersAsStorageTypes()));
  }

  /** The bind values of the query, each as {name, value}. */
  public Object[] getParametersAsStorageTypes()
  {
    Object[] params = new Object[mNamedParams.size()];
    int i = 0;
    for (java.util.Map.Entry<String, Object> e : mNamedParams.entrySet())
    {
      params[i++] = new Object[] { e.getKey(), e.getValue() };
    }
    return params;
  }

  /**
   * Runs the view object's query for the collection with the bind values (the view object may run
   * its own); the range goes back to the first row.
   */
  public void executeQuery()
  {
    // The applied criteria's clause is made first: it names the values it binds. When the view
    // object's query differs from the one the collection ran (such as by criteria applied since, or
    // another operator of their items), a new collection runs it; else the collection runs again.
    mViewObject.getViewCriteriaClause(true);
    if (mQC != null && mQC.getQuery() != null && !mViewObject.buildQuery(mNamedParams.size(), false).equals(mQC.getQuery()))
    {
      mQC.closeCollection();
      mQC = null;
    }
    else if (mQC != null)
    {
      mQC.resetCollection(true);
      mQC.setExecuted(false);
    }
    if (mQC == null)
    {
      mQC = new QueryCollection(this);
      mQC.addRowSetRef(this);
      if (mIsDefaultRS)
      {
        mViewObject.updateQueryCollectionCache(mQC, null, false);
      }
    }
    mViewObject.executeQueryForCollection(mQC, getParametersAsStorageTypes(), mNamedParams.size());
    mExecutedState = ExecuteState.all;
    mRangeStart = 0;
    mCurrentIndex = -1;
  }

  /** A new row of the view object for this row set; insertRow puts it in the row set. */
  public Row createRow()
  {
    return createAndInitRow(null);
  }

  public Row createAndInitRow(AttributeList attrs)
  {
    executedQC();
    return mViewObject.createInstance(this, attrs);
  }

  /** Inserts the row at the current row's place (the first when there is none) and makes it current. */
  public void insertRow(Row row)
  {
    int at = Math.max(mCurrentIndex, 0);
    executedQC().add(at, row);
    mCurrentIndex = at;
  }

  public boolean isExecuted()
  {
    return mExecutedState != ExecuteState.none;
  }

  private QueryCollection executedQC()
  {
    if (mQC == null || !isExecuted())
    {
      executeQuery();
    }
    return mQC;
  }

  public long getEstimatedRowCount()
  {
    return executedQC().getEstimatedRowCount(this, null);
  }

  /**
   * The row at the index of the row set (fetched as needed), or null past the last row. Under
   * range paging the collection holds one page and queries the page of the index itself.
   */
  private Row rowAt(int index)
  {
    if (mFound != null)
    {
      return index >= 0 && index < mFound.size() ? mFound.get(index) : null;
    }
    QueryCollection qc = executedQC();
    if (isRangePaging())
    {
      return (index >= 0 && index < qc.getEstimatedRowCount(this, null)) ? (Row) qc.get(index) : null;
    }
    return (index >= 0 && qc.fetch(index)) ? (Row) qc.get(index) : null;
  }

  /** The rows a search found, which this row set holds in place of a query's. */
  private java.util.List<Row> mFound;

  private byte mAccessMode = oracle.jbo.RowSet.SCROLLABLE;

  public byte getAccessMode()
  {
    return mAccessMode;
  }

  /** Sets the mode; the view object's default (which its query is built for) follows it. */
  public void setAccessMode(byte mode)
  {
    mViewObject.checkDefaultAccessMode(mode);
    mAccessMode = mode;
  }

  public boolean isRangePaging()
  {
    return mAccessMode >= oracle.jbo.RowSet.RANGE_PAGING;
  }

  /** The access mode as its collection reads it: 1 scrollable, 2 forward only, 4 range paging (8 incremental). */
  public short getAccessModeFlags()
  {
    switch (mAccessMode)
    {
      case oracle.jbo.RowSet.FORWARD_ONLY: return 2;
      case oracle.jbo.RowSet.RANGE_PAGING:
      case oracle.jbo.RowSet.RANGE_PAGING_AUTO_POST: return 4;
      case oracle.jbo.RowSet.RANGE_PAGING_INCR: return 4 | 8;
      default: return 1;
    }
  }

  public Row first()
  {
    Row row = rowAt(0);
    mCurrentIndex = 0;
    return row;
  }

  public Row last()
  {
    int last = getRowCount() - 1;
    mCurrentIndex = Math.max(last, 0);
    return rowAt(last);
  }

  public Row previous()
  {
    Row row = rowAt(mCurrentIndex - 1);
    mCurrentIndex = Math.max(mCurrentIndex - 1, -1);
    return row;
  }

  /** Goes back to before the first row. */
  public void reset()
  {
    mCurrentIndex = -1;
    mRangeStart = 0;
  }

  public void removeCurrentRow()
  {
    Row row = getCurrentRow();
    if (row != null)
    {
      row.remove();
    }
  }

  public boolean hasNext()
  {
    return rowAt(mCurrentIndex + 1) != null;
  }

  public boolean hasPrevious()
  {
    return mCurrentIndex > 0;
  }

  /** The number of rows of the query (all fetched). */
  public int getRowCount()
  {
    int count = 0;
    while (rowAt(count) != null)
    {
      count++;
    }
    return count;
  }

  public Row getRow(Key key)
  {
    Row[] rows = findByKey(key, 1);
    return rows.length > 0 ? rows[0] : null;
  }

  public Row next()
  {
    Row row = rowAt(mCurrentIndex + 1);
    if (row != null)
    {
      mCurrentIndex++;
    }
    return row;
  }

  public Row getCurrentRow()
  {
    return rowAt(mCurrentIndex);
  }

  /** Makes the row (one of the row set's) the current row. */
  public boolean setCurrentRow(Row row)
  {
    int i = indexOf(row);
    if (i >= 0)
    {
      mCurrentIndex = i;
    }
    return i >= 0;
  }

  private int indexOf(Row row)
  {
    for (int i = 0; rowAt(i) != null; i++)
    {
      if (rowAt(i) == row)
      {
        return i;
      }
    }
    return -1;
  }

  public int getRangeSize()
  {
    return mRangeSize;
  }

  public int setRangeSize(int size)
  {
    mRangeSize = size;
    return size;
  }

  public int getRangeStart()
  {
    return mRangeStart;
  }

  /**
   * Returns the amount asked for even when the start stops at 0, unlike the library, which returns
   * the number of rows actually scrolled.
   */
  public int scrollRange(int amount)
  {
    mRangeStart = Math.max(0, mRangeStart + amount);
    return amount;
  }

  public Row getRowAtRangeIndex(int index)
  {
    return (index < 0 || (mRangeSize > 0 && index >= mRangeSize)) ? null : rowAt(mRangeStart + index);
  }

  public Object[] getWhereClauseParams()
  {
    return getParametersAsStorageTypes();
  }

  public Object[] getParametersAsStorageTypes(Row[] masterRows)
  {
    return getParametersAsStorageTypes();
  }

  public Object[] getParameters(boolean flag)
  {
    return getParametersAsStorageTypes();
  }

  /** The view object's query for this row set, as a count query wraps it. */
  public String getQueryForHitCount()
  {
    return mViewObject.buildQuery(mNamedParams.size(), true);
  }

  /** The rows of the query whose key is the key (at most maxNumOfRows, all for -1). */
  public Row[] findByKey(Key key, int maxNumOfRows)
  {
    java.util.List<Row> found = new ArrayList<Row>();
    for (int i = 0; (maxNumOfRows < 0 || found.size() < maxNumOfRows) && rowAt(i) != null; i++)
    {
      if (rowAt(i).getKey().equals(key))
      {
        found.add(rowAt(i));
      }
    }
    return found.toArray(new Row[found.size()]);
  }

  /**
   * The rows of the query whose values of the alternate key's attributes are the key (at most
   * maxNumOfRows, all for -1), in a row set of their own.
   */
  public RowIterator findByAltKey(String keyName, Key key, int maxNumOfRows, boolean skipWhere)
  {
    AttributeDef[] keyAttrs = mViewObject.getAltKeyAttrDefs(keyName);
    ViewRowSetImpl found = new ViewRowSetImpl(mViewObject, keyName, false);
    found.mFound = new ArrayList<Row>();
    for (int i = 0; (maxNumOfRows < 0 || found.mFound.size() < maxNumOfRows) && rowAt(i) != null; i++)
    {
      if (oracle.jbo.common.RowSetIteratorHelper.createKey(rowAt(i), keyAttrs).equals(key))
      {
        found.mFound.add(rowAt(i));
      }
    }
    return found;
  }

  /**
   * Appends to the parent an element for each row of the query (the definition's row tag), holding
   * an element for each attribute with a value (the attribute's tag) with the value as text.
   */
  public void getXMLElementNode(org.w3c.dom.Document doc, org.w3c.dom.Node parent, int depthCount, long options,
                                java.util.HashMap voAttrMap)
  {
    ViewDefImpl def = mViewObject.getViewDef();
    for (int i = 0; rowAt(i) != null; i++)
    {
      Row row = rowAt(i);
      Element rowElt = doc.createElement(def.getXMLRowElementTag());
      for (int a = 0; a < row.getAttributeCount(); a++)
      {
        Object value = row.getAttribute(a);
        if (value != null)
        {
          Element attrElt = doc.createElement(def.getAttributeDefImpl(a).getXMLElementTag());
          attrElt.appendChild(doc.createTextNode(value.toString()));
          rowElt.appendChild(attrElt);
        }
      }
      parent.appendChild(rowElt);
    }
  }

  /** A second iterator over the rows of this row set's query, with its own current row. */
  public oracle.jbo.RowSetIterator createRowSetIterator(String name)
  {
    ViewRowSetImpl it = new ViewRowSetImpl(mViewObject, name, false);
    it.mQC = executedQC();
    it.mExecutedState = ExecuteState.all;
    return it;
  }

  /** The rows of the range: all the rows from the range's start for a range size of -1. */
  public Row[] getAllRowsInRange()
  {
    ArrayList<Row> rows = new ArrayList<Row>();
    for (int i = 0; getRowAtRangeIndex(i) != null; i++)
    {
      rows.add(getRowAtRangeIndex(i));
    }
    return rows.toArray(new Row[rows.size()]);
  }
}
