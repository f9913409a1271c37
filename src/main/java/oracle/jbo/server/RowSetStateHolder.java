package oracle.jbo.server;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import org.w3c.dom.Element;

/**
 * Holds the state of a row set.
 */
public class RowSetStateHolder extends IteratorStateHolder
{

  public int mRSName;

  public boolean mExecuteKeyParams;

  public Object mExecuteWhereParams;

  public Object mExecuteFilterParams;

  public Object mKeyParams;

  public Object mUserParams;

  public boolean mRowSet;

  public boolean mVarsElem;

  public boolean mExecuteQuery;

  public boolean mExecuteRowMatch;

  public boolean mExecuteSortCriteria;

  public boolean mDiffParamsFromXML;

  public boolean mQueryMode;

  public boolean mPassivate;

  public boolean mQCSize;

  public void doPassivateSettings(XMLDocument xMLDocument, XMLElement xMLElement)
  {
  }

  public String mCurrentRowKeyStr;

  public boolean mForwardOnly;

  public int mViewLinkMode;

  public boolean isExecuted()
  {
    return false;
  }

  public boolean isExecutedEmpty()
  {
    return false;
  }

  public boolean isExecutedNotEmpty()
  {
    return false;
  }

  public Object mExecuted;

  public Object mUserParamCount;

  public Object mDiffParams;

  public Object mMasterViewName;

  public Object mMasterKey;

  public Object mRangeSize;

  public Object mRangeStart;

  public Object mIterMode;

  public void initStateForActivation()
  {
  }

  public void saveVariables(Element element)
  {
  }

  public void saveCurrentRowSetState()
  {
  }
}
