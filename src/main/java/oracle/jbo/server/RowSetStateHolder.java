package oracle.jbo.server;

import oracle.jbo.RowMatch;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;

/**
 * Holds the state of a view row set while the view object's state is passivated or activated:
 * how it was executed (query, row match, sort, parameters), its iterator state and its variables.
 */
public class RowSetStateHolder extends IteratorStateHolder
{
  public ViewRowSetImpl mRowSet;
  public String mRSName;
  public String mMasterViewName;
  public ViewRowSetImpl.ExecuteState mExecuted;
  public String mExecuteQuery;
  public RowMatch mExecuteRowMatch;
  public String mExecuteSortCriteria;
  public Object[] mExecuteKeyParams;
  public Object[] mExecuteFilterParams;
  public Object[] mExecuteWhereParams;
  public Object[] mKeyParams;
  public Object[] mUserParams;
  public int mUserParamCount = -1;
  public boolean mDiffParams;
  public boolean mDiffParamsFromXML;
  public boolean mForwardOnly;
  public boolean mPassivate = true;
  public int mQCSize = -1;
  public int mQueryMode;
  public byte mViewLinkMode = 2;
  public Element mVarsElem;

  public RowSetStateHolder(ViewRowSetImpl rs)
  {
    mRowSet = rs;
    if (rs != null)
      mRSName = rs.getName();
  }

  public boolean isExecuted()
  {
    return mExecuted != null && mExecuted != ViewRowSetImpl.ExecuteState.none;
  }

  public boolean isExecutedEmpty()
  {
    return mExecuted == ViewRowSetImpl.ExecuteState.empty;
  }

  public boolean isExecutedNotEmpty()
  {
    return mExecuted == ViewRowSetImpl.ExecuteState.all;
  }

  /**
   * Takes the execution state and the iterator state from the row set.
   */
  public void saveCurrentRowSetState()
  {
    if (mRowSet == null)
      return;
    mExecuted = mRowSet.getExecutedState();
    mExecuteQuery = mRowSet.getExecutedQuery();
    mExecuteRowMatch = mRowSet.getExecutedRowMatch();
    mExecuteSortCriteria = mRowSet.getExecutedSortCriteria();
    mUserParams = mRowSet.getParameters(false);
    mUserParamCount = (mUserParams == null) ? -1 : mUserParams.length;
    mQueryMode = mRowSet.getQueryMode();
    mViewLinkMode = mRowSet.getViewLinkMode();
    IteratorStateHolder it = mRowSet.getIteratorState();
    if (it != null)
    {
      mCurrentRowKeyStr = it.mCurrentRowKeyStr;
      mRangeSize = it.mRangeSize;
      mRangeStart = it.mRangeStart;
      mIterMode = it.mIterMode;
      mMasterKey = it.mMasterKey;
    }
  }

  /**
   * Clears what a passivation wrote, before the XML is read into the holder.
   */
  public void initStateForActivation()
  {
    mExecuted = null;
    mExecuteQuery = null;
    mExecuteRowMatch = null;
    mExecuteSortCriteria = null;
    mExecuteKeyParams = null;
    mExecuteFilterParams = null;
    mExecuteWhereParams = null;
    mKeyParams = null;
    mUserParams = null;
    mUserParamCount = -1;
    mDiffParams = false;
    mDiffParamsFromXML = false;
  }

  /**
   * Writes the iterator settings to the row set's node (attributes "It", "Sz", "St", "im").
   */
  public void doPassivateSettings(XMLDocument doc, XMLElement node)
  {
    node.setAttribute("It", "1");
    if (mRangeSize != 1)
      node.setAttribute("Sz", Integer.toString(mRangeSize));
    if (mRangeStart > -1)
      node.setAttribute("St", Integer.toString(mRangeStart));
    node.setAttribute("im", Integer.toString(mIterMode));
  }

  /**
   * Keeps the variables element, to be applied once the row set exists.
   */
  public void saveVariables(Element varsElem)
  {
    mVarsElem = varsElem;
  }

  /**
   * Puts the held state back into the row set: its parameters, its variables, its range and, if
   * it was executed, its query.
   */
  public void activateRowSet(ViewRowSetImpl rs, Element varsElem)
  {
    if (rs == null)
      return;
    mRowSet = rs;
    if (varsElem != null)
      mVarsElem = varsElem;
    if (mVarsElem != null)
      rs.ensureVariableManager().readVarsFromXML(mVarsElem);
    if (mUserParams != null)
      rs.setParamValuesForActivation(mUserParams);
    rs.setViewLinkMode(mViewLinkMode);
    rs.setRangeSize(mRangeSize);
    if (isExecuted())
    {
      rs.executeQueryForActivation(isExecutedEmpty());
      if (mCurrentRowKeyStr != null)
      {
        ViewObjectImpl vo = rs.getViewObjectImpl();
        oracle.jbo.Row row = vo.activateCurrentRow(rs.mDefaultView, rs,
                                                   new oracle.jbo.Key(mCurrentRowKeyStr, vo.getKeyAttributeDefs()));
        if (row != null)
          rs.setCurrentRow(row);
      }
    }
  }
}
