package oracle.jbo.server;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowMatch;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSetIterator;
import oracle.jbo.RowSetListener;
import oracle.jbo.SortCriteria;
import oracle.jbo.SortCriteriaImpl;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboXMLUtil;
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
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

@AllowUntrustedScriptAccess(methodNames = { "findByKey", "setSortBy"
})
public class ViewObjectImpl extends ComponentObjectImpl
  implements ViewObject,EntityListener,RowSetListener,TransactionListener, TransactionPostListener
             , WSRowSetMarshaller
             , WSRowSetIteratorMarshaller
             , ViewObjectDynAttr
             , ViewCriteriaManager
             , ViewCriteriaManagerOwner
             , RowMatchBindValueSupplier
             , ViewCriteriaClauseBuilder
             , CategoryManagerOwner
             , AttributeDependencyManager
             , RowOperationsSupplier
             , ExprScriptRunner
             , ExprValueSupplier
             , OperationsSupplier{

  private CustInfo mCustInfo = null; // cache custom info together

  protected ViewDefImpl mViewDef;

  private int mViewObjectKind = 0;

  protected String mUserDefinedQuery, mOrderBy;
  private String mSortBy;
  protected String mWhere;

  protected ViewAttributeDefImpl[] mAttrDefs = null;
  protected ViewAttributeDefImpl[] mKeyAttrRefs = null;
  private HashSet<String> mNewSelectAttrNameSet = null;
  boolean mKeyModified = false;

  private int mMaxFetchSize = -1;
  // Current query mode in effect for the VO.
  private int mQueryMode = 4;

  // Query collections of this VO, keyed by their row filter
  private Map<Object,WeakReference> mQCs = new ConcurrentHashMap<Object, WeakReference>(4);
  private ViewCriteriaManagerImpl mCriteriaManager = null;
  private int mQueryChanged = 0;
  private byte mFetchMode = 0;

  short mFetchSize = 1;

  private long mSignature = 0;
  private int mFullSqlMode = 0;

  private boolean mManageRowsByKey = false;

  void doPassivateSettings(XMLDocument doc, XMLElement node) {
    XMLElement customNode = (XMLElement)doc.createElement("pcud");
    prepareForPassivation(doc, customNode);
    if (customNode.getChildNodes().getLength() > 0) {
        node.appendChild(customNode);
    }
    if (mKeyModified) {
      XMLElement attrElem = (XMLElement)doc.createElement("Attrs");
      // mKeyModified implies mKeyAttrRefs is set. The key is stored as attribute indexes ("a"
      // elements), not names, so it depends on the definition's attribute order.
      ViewAttributeDefImpl[] ads = mKeyAttrRefs;
      for (int i = 0, length = ads.length; i < length; i++) {
        XMLElement idxElem = (XMLElement)doc.createElement("a");
        idxElem.appendChild(doc.createTextNode((new Integer(ads[i].mIndex)).toString()));
        attrElem.appendChild(idxElem);
       }
      node.appendChild(attrElem);
    }
    node.setAttribute("sig", (new Long(mSignature)).toString());
    if (mViewObjectKind != 0) {
      node.setAttribute("vok", String.valueOf(mViewObjectKind));
    }
    node.setAttribute("qf", (new Integer(mQueryChanged)).toString());

    // The default query mode is 2 when the definition queries through entities and 4 otherwise.
    // "qm" is written only when the current mode differs from it, so a missing "qm" means the
    // default.
    int defaultQueryMode = (getViewDef().isQueryThruEntity() ? 2 : 4);
    if (mQueryMode != defaultQueryMode) {
        node.setAttribute("qm", Integer.toString(mQueryMode));
    }
    
    if ( mViewDef.isViewLinkAccessorRetained() != isViewLinkAccessorRetained()) {
      node.setAttribute("acr", (new Boolean(isViewLinkAccessorRetained())).toString());
    }

    RowMatch rowMatch = getRowMatch();
    if (rowMatch != null) {
      appendCDATAElement(doc, node, "rm", rowMatch.getWhereClause());
    }
    ViewRowSetImpl defaultRS = getDefaultRowSetInternal();
    // The row match from view criteria is written only once the default row set holds executed
    // state.
    if(defaultRS!=null && defaultRS.hasExecutedStateToPassivate()){
      rowMatch = getRowMatchFromViewCriteria();
      if (rowMatch != null) {
        appendCDATAElement(doc,node,"vcrm", rowMatch.getWhereClause());
      }
    }
    SortCriteria[] sortCriteria = getSortCriteria();
    if (sortCriteria != null && sortCriteria.length > 0) {
      appendCDATAElement(doc, node,"sc", SortCriteriaImpl.convertSortCriteriaToOrderByString(this, sortCriteria, true, true));
    }
    String sortBy = mSortBy;
    if (sortBy != null && sortBy.length() > 0) {
        appendCDATAElement(doc,node,"So",sortBy);
    }
    String where = mWhere;
    if (where != null && where.length() > 0) {
        appendCDATAElement(doc,node,"Wh",where);
    }
    where = mOrderBy;
    if (where != null && where.length() > 0) {
        appendCDATAElement(doc,node,"Or",where);
    }
    if(mUserDefinedQuery !=null){
      appendCDATAElement(doc,node,"uq",mUserDefinedQuery);
    }
    if(mFullSqlMode !=0){
      node.setAttribute("fsm",(new Integer(mFullSqlMode)).toString());
    }
    if (mCustInfo!=null && mCustInfo.mTotalSubclassTransAttrs > 0) {
      // The flag is cleared while "tsa" records the subclass transient attribute count.
      mCustInfo.mHasSubclassTransAttrsFromPass = false;
      node.setAttribute("tsa", (new Integer(mCustInfo.mTotalSubclassTransAttrs)).toString());
    }

    //Write the named-variable values to XML
    VariableValueManager vmgr = getVariableManager();
    if (vmgr != null) {
      Element varElem = doc.createElement("vars");
      // The flag is false for view-object variables and true for row-set variables. The element is
      // appended only when something was written.
      if (vmgr.writeVarsToXML(doc, varElem, false)) {
        node.appendChild(varElem);
      }
    }
    if (mCriteriaManager != null) {
      mCriteriaManager.passivateViewCriterias(doc, node);
    }
    // passivate the selected attribute names when the select list is generated at runtime
    if (isRuntimeSelectFromGeneration() && mAttrDefs != null) {
      XMLElement attrNameElem = (XMLElement)doc.createElement("ea");
      ViewAttributeDefImpl[] ads = mAttrDefs;
      for(int i = 0, length = ads.length; i < length; i++) {
         ViewAttributeDefImpl ad = ads[i];
         if (isAttributeSelected(ad)) {
        	 XMLElement nameElem = (XMLElement)doc.createElement("an");
        	 nameElem.appendChild(doc.createTextNode(ad.getName()));
        	 attrNameElem.appendChild(nameElem);
         }
      }
      node.appendChild(attrNameElem);
      if(mNewSelectAttrNameSet!=null && mNewSelectAttrNameSet.size()>0) {
        XMLElement selectedAttrNamesElem = (XMLElement)doc.createElement("nsa");
        for(String attrName:mNewSelectAttrNameSet) {
          XMLElement selectedAttrNameElem = (XMLElement)doc.createElement("an");
          selectedAttrNameElem.appendChild(doc.createTextNode(attrName));
          selectedAttrNamesElem.appendChild(selectedAttrNameElem);
        }
        node.appendChild(selectedAttrNamesElem);
      }
    }
    // The default row set's settings go directly on this node, not in an "RS" child. Its current
    // row is passed to passivateState for the "cd" element below.
    ViewRowImpl currentRow = doPassivateSettings(null, getDefaultRowSetInternal(), doc, node, true);
    // write out those that are not default
    ViewDefImpl vdef = mViewDef;
    // These settings are written only when they differ from the view definition, so a missing
    // attribute means the definition's value.
    if(mMaxFetchSize!=vdef.getMaxFetchSize()){
      node.setAttribute("ms", (new Integer(mMaxFetchSize)).toString());
    }
    if(mFetchMode!=vdef.getFetchMode()){
      node.setAttribute("fm", (new Byte(mFetchMode)).toString());
    }
    if(mFetchSize!=vdef.getFetchSize()){
      node.setAttribute("fs", (new Short(mFetchSize)).toString());
    }
    // row management flag (manageRowsByXXX)
    if(mManageRowsByKey!=vdef.isManageRowsByKey()){
      node.setAttribute("mk", (new Boolean(mManageRowsByKey)).toString());
    }
    // write out the non-default row sets that have passivation enabled
    
    WeakVector rowSets = getRowSetsForIteration();
    for(int j = 0; j < rowSets.size(); j++) {
      ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(j);
      // Entries can be null. The default row set is excluded because it was written above.
      if (vrs!=null && vrs.isPassivationEnabled() && !vrs.isDefaultRS()) {
         XMLElement rsNode = (XMLElement)doc.createElement("RS");
         rsNode.setAttribute("Name", vrs.getName());
         doPassivateSettings(null, vrs, doc, rsNode, false);
         node.appendChild(rsNode);
       }
    }
    // custom user data
    customNode = (XMLElement)doc.createElement("cud");
    passivateState(doc, customNode);
    if (customNode.getChildNodes().getLength() > 0) {
        node.appendChild(customNode);
    }
    // dynamic attributes, current row state and new row trackers
    customNode = (XMLElement)doc.createElement("cd");
    passivateDynamicAttributes(doc, customNode);
    passivateState(currentRow, doc, customNode);
    if(mQCs!=null){
      for(Object obj: mQCs.keySet()){
        RowFilter rf = (RowFilter)obj;
        // Values are weak references, so a collection may already have been cleared. A null
        // referent is skipped.
        WeakReference qcRef = mQCs.get(rf);
        QueryCollection qc = null;
        if(qcRef!=null)
          qc = (QueryCollection)qcRef.get();
        // A tracker is saved only if its collection is still reachable and has a tracker. A
        // skip-query collection with no row set is left out. Only RowFilterKey filters can be
        // written.
        if(qc!=null && qc.getNewRowTracker()!=null && !(qc.isSkipQuery() && findRowSetForQueryCollection(qc, false, false) == null)) {
          if(rf instanceof RowFilterKey) {
            passivateNewRowTracker(qc, (RowFilterKey)rf, doc, customNode);
          }
        }
      }
    }
    if (customNode.getChildNodes().getLength() > 0) {
        node.appendChild(customNode);
    }
  }

  XMLElement passivateParamArray(XMLDocument doc, XMLElement node, String elemName, Object[] objs) {
    return (XMLElement) JboXMLUtil.passivateParamArray(doc, node, elemName, objs);
  }

  // Either rs or rsh describes the row set. If both are null, only RS="0" is written. Iterator
  // state comes from rsh when given, otherwise from rs.
  ViewRowImpl doPassivateSettings(RowSetStateHolder rsh, ViewRowSetImpl rs, XMLDocument doc, XMLElement node, boolean defRS) {
    ViewRowImpl currentRow = null;
    if (rs == null && rsh==null) {
      node.setAttribute("RS", "0");
      return currentRow;
    }
    IteratorStateHolder iteratorState = (rsh!=null ? rsh : getIteratorState(rs));
    RowSetStateHolder rowsetState = null;

    // RowSetImpl state
    if(rs!=null){
      rowsetState = rs.getRowSetStateHolder();
      // "ut" is the user parameter count, 0 when there are none.
      node.setAttribute("ut", ""+(rs.mUserParams==null? 0 : rs.mUserParams.size()));
      passivateParamArray(doc, node, "exFK", rs.mExecuteParamValues); 
      passivateParamArray(doc, node, "exArgs", (rs.mExecuteUserParams != null) ? rs.mExecuteUserParams.toArray():null);
      // Each filter parameter is stored as a [name, value] pair. A Variable is replaced by its
      // name so the XML holds a string.
      if (rs.mExecuteFilterParams != null) { // Save off execute filter parameters by variable name
        int paramSize = rs.mExecuteFilterParams.size();
        Object[] paramsArr = new Object[paramSize];
        for (int i = 0; i < paramSize; i++) {
          Object[] paramVal = (Object[]) rs.mExecuteFilterParams.get(i);
          String varName;
          if (paramVal[0] instanceof Variable) {
              varName = ((Variable) paramVal[0]).getName();
          } else {
              varName = (String) paramVal[0];
          }
          Object value = paramVal[1];
          paramsArr[i] = new Object[]{varName,value};
        }
        passivateParamArray(doc, node, "exFV", paramsArr); 
      }

      // Current parameters are written only when they differ from the executed ones. Otherwise
      // "da"="1" marks that they match.
      if(rs.hasParamsChanged()){
        if(Diagnostic.isOn()){
          Diagnostic.println(rs.getName()+" passivating with paramsChanged");
        }
        passivateParamArray(doc, node, "fk", rs.mParamValues);
        passivateParamArray(doc, node, "args",  rs.mUserParams.toArray());
      }
      else{
        node.setAttribute("da","1");
      }
      //Write the named-variable values to XML
      VariableValueManager vmgr = rs.getVariableManager();
      if (vmgr != null) {
        Element varElem = doc.createElement("rsvars");
        if (vmgr.writeVarsToXML(doc, varElem, true)) {
          node.appendChild(varElem); //Only append if any rs-vars have been written
        }
      }
      // passivate executed query, row match and sort criteria
      if (rs.getExecutedQuery() !=null) {
        appendCDATAElement(doc,node,"rsq", rs.getExecutedQuery());
      }
      if (rs.hasExecutedStateToPassivate()) {
        RowMatch rowMatch = rs.getExecutedRowMatch();
        if(rowMatch!=null){
          appendCDATAElement(doc,node,"rsrm", rowMatch.getWhereClause());
        }
      }
      String sortCriteria = rs.getExecutedSortCriteria();
      if(sortCriteria!=null && sortCriteria.length()>0){
        appendCDATAElement(doc,node,"exsc",sortCriteria);
      }
      // Written only when the row set has its own mode (greater than 0) that differs from the view
      // object's.
      if (rs.getQueryMode() > 0 && rs.getQueryMode() != mQueryMode) {
        node.setAttribute("exqm",(Integer.toString(rs.getQueryMode())));
      }
      if(!rs.isDefaultRS() && rs.isPassivationEnabled()){
        node.setAttribute("psv","1");
      }
      // A negative size is not written.
      if(rs.getQCSize()>=0){
        node.setAttribute("cs", Integer.toString(rs.getQCSize()));
      }
    }
    else{ // use rsh (queryparams,etc) with NULL rowset
      // currentRow is never set here
      if(Diagnostic.isOn()){
        Diagnostic.println(rsh.mRSName+" passivating with null ViewRowSetImpl (no user params)");
      }
      passivateParamArray(doc, node, "exFK", rsh.mExecuteKeyParams);
      passivateParamArray(doc, node, "exArgs", rsh.mExecuteWhereParams);
      passivateParamArray(doc, node, "exFV", rsh.mExecuteFilterParams);
      passivateParamArray(doc, node, "fk", rsh.mKeyParams);
      passivateParamArray(doc, node, "args",  rsh.mUserParams);
      // Write the named-variable values to XML
      if (rsh.mRowSet != null && rsh.mRowSet.ensureVariableManager() != null) {
        VariableValueManager vmgr = rsh.mRowSet.ensureVariableManager();
        Element varElem = doc.createElement("rsvars");
        if (vmgr.writeVarsToXML(doc, varElem, true)) {
          node.appendChild(varElem); //Only append if any rs-vars have been written
        }
      } else if (rsh.mVarsElem != null) { // copy the variables element kept in the state holder
        XMLElement varsElem = (XMLElement)doc.importNode(rsh.mVarsElem, true);
        node.appendChild(varsElem);
      }
      if(rsh.mExecuteQuery!=null){
        appendCDATAElement(doc,node,"rsq", rsh.mExecuteQuery);
      }
      if(rsh.mExecuteRowMatch!=null){
        appendCDATAElement(doc,node,"rsrm", rsh.mExecuteRowMatch.getWhereClause());
      }
      if(rsh.mExecuteSortCriteria!=null && rsh.mExecuteSortCriteria.length()>0){
        appendCDATAElement(doc,node,"exsc",rsh.mExecuteSortCriteria);
      }
      if(rsh.mDiffParamsFromXML){
        node.setAttribute("da","1");
      }
      if(rsh.mQueryMode >0){
        node.setAttribute("exqm",(Integer.toString(rsh.mQueryMode)));
      }
      if(rsh.mPassivate){
        node.setAttribute("psv","1");
      }
      if(rsh.mQCSize>=0){
        node.setAttribute("cs", Integer.toString(rsh.mQCSize));
      }
    }

    // current row key, if any
    String keyValue = null;

    // Write the current row key and range settings
    if(iteratorState!=null){
      node.setAttribute("It", "1");
      if(iteratorState.mCurrentRowKeyStr!=null){
        keyValue = iteratorState.mCurrentRowKeyStr;
      }
      // A range size of 1 and a start of -1 are defaults and are not written. For example, size 10
      // and start 20 give Sz="10" St="20".
      if(iteratorState.mRangeSize!=1){
        node.setAttribute("Sz", Integer.toString(iteratorState.mRangeSize));
      }
      if(iteratorState.mRangeStart>-1){
        node.setAttribute("St", Integer.toString(iteratorState.mRangeStart));
      }
      node.setAttribute("im",Integer.toString(iteratorState.mIterMode));
    }
    else if(rowsetState!=null){
      rowsetState.doPassivateSettings(doc,node);
      keyValue = rowsetState.mCurrentRowKeyStr;
    }
    else if(rs!=null && rs.mDefaultView != null){
      node.setAttribute("It", "1");
      // The casts go through Object because the declared types are otherwise unrelated. For an
      // entity row set, the current entity row is mapped to its view row through the default
      // iterator.
      if((Object)rs instanceof EntityRowSetImpl){
        EntityRowSetImpl ers = (EntityRowSetImpl)(Object)rs;
        EntityRowSetIteratorImpl eri = (EntityRowSetIteratorImpl)(Object)ers.getDefaultRowSetIterator();
        currentRow = (ViewRowImpl)eri.getViewRow(ers.getCurrentRow());
      }
      else{
        currentRow = (ViewRowImpl)rs.getCurrentRow();
      }
      if(currentRow!=null){
        Key k = currentRow.getKey();
        if(k!=null)keyValue = k.toStringFormat(k.isNull());
      }
      int val = rs.getRangeSize();
      if(val!=1){
        node.setAttribute("Sz", Integer.toString(val));
      }
      val = rs.getRangeStart();
      if(val>-1){
        node.setAttribute("St", Integer.toString(val));
      }
      val = rs.getIterMode();
      node.setAttribute("im",Integer.toString(val));
    }

    if(keyValue!=null){
      appendCDATAElement(doc,node,"Key", keyValue);
    }

    // Write the master key of this rs if any
    if (iteratorState!=null) {
      if(iteratorState.mMasterKey!=null){
        appendCDATAElement(doc,node,"mky", iteratorState.mMasterKey);
      }
    }
    else if(rs!=null){
      // Only the current row of the first master iterator supplies "mky". A detail with no master
      // current row gets no master key.
      boolean isDetail = (rs.mMasterViews!=null&&rs.mMasterViews.size()>0);
      if (isDetail) {
        Row masterRow = null;
        RowSetIterator[] masters = rs.getMasterRowSetIterators();
        if(masters != null && masters.length>0)
          masterRow = masters[0].getCurrentRow();
        if(masterRow!=null){
          Key masterKey = masterRow.getKey();
          if(masterKey!=null){
            String masterKeyValue = masterKey.toStringFormat(masterKey.isNull());
            if(masterKeyValue!=null){
              appendCDATAElement(doc,node,"mky", masterKeyValue);
            }
          }
        }
      }// end-if-isDetail

    }
    // forward-only, view link mode and executed state
    if(rsh!=null){
      if(rsh.mForwardOnly){
        node.setAttribute("fo", "1");
      }
      // View link mode 2 is the default and is not written.
      if(rsh.mViewLinkMode!=2){
        node.setAttribute("ac", new Byte(rsh.mViewLinkMode).toString());
      }

      if(rsh.isExecuted()){
        node.setAttribute("Ex",(rsh.isExecutedEmpty()?"empty":"1"));
      }
    }
    else{
      // rsh is null here, so rs is non-null because of the early return above.
      if(rs.isForwardOnly()){
        node.setAttribute("fo", "1");
      }
      if(rs.getViewLinkMode()!=2){
        node.setAttribute("ac", new Byte(rs.getViewLinkMode()).toString());
      }
      RowSetStateHolder rsHolder = iteratorState instanceof  RowSetStateHolder? (RowSetStateHolder)iteratorState:null;
      QueryCollection qc = rs.getQueryCollection();
      boolean isQueryExecuted = false;
      if(rowsetState!=null)
        isQueryExecuted = rowsetState.isExecuted();
      else
        isQueryExecuted = iteratorState==null && rs.isExecuted()
                        && qc!=null && qc.isExecuted();
      boolean isEmptyQuery = rsHolder!=null?rsHolder.isExecutedEmpty():rs.isExecutedEmpty();
      // && binds tighter than ||. This is executed when the holder reports non-empty execution,
      // or, with no iterator state, when both the row set and its collection are executed.
      if(rsHolder!=null && rsHolder.isExecutedNotEmpty() || isQueryExecuted){
        isQueryExecuted = true;
        //in case of nested VO (with pure-nested AM) the pfk should not be persisted
        if(((ApplicationModuleImpl)getApplicationModule()).getWorkingSetMarshaller()!=null && qc !=null && qc.getRowFilter()!=null && qc.getRowFilter().isNull()) {
          //a row set with master iterators is not marked as executed
          ArrayList al = rs.getMasterViewRowSetIteratorsList();
          if(al!=null && al.size()>0)
            isQueryExecuted=false;
        }
      }
      // "empty" takes precedence over "1".
      if(isEmptyQuery){
        node.setAttribute("Ex","empty");
      }
      else if(isQueryExecuted){
        node.setAttribute("Ex","1");
      }
    }
    return currentRow;
  }

  private void appendCDATAElement(XMLDocument doc, XMLElement node, String elem, String nodeValue) {
    Node pNode = doc.createElement(elem);
    // The section is created with the element name as placeholder text, then replaced by the real
    // value. CDATA keeps characters such as < and & in SQL fragments unescaped.
    Node qNode = doc.createCDATASection(elem);
    qNode.setNodeValue(nodeValue);
    pNode.appendChild(qNode);
    node.appendChild(pNode);
  }
}
