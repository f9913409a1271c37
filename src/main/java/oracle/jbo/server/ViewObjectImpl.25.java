package oracle.jbo.server;
import java.util.HashSet;
import java.util.Set;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.jbo.AttributeDef;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowMatch;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSetListener;
import oracle.jbo.TooManyObjectsException;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.JboXMLUtil;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.common.ViewObjectDynAttr;
import oracle.jbo.common.ws.WSRowSetIteratorMarshaller;
import oracle.jbo.common.ws.WSRowSetMarshaller;
import oracle.jbo.script.ExprScriptRunner;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.OperationsSupplier;
import oracle.jbo.script.RowOperationsSupplier;
import oracle.xml.parser.v2.XMLElement;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;

@AllowUntrustedScriptAccess(methodNames={"findByKey", "setSortBy"})
public class ViewObjectImpl extends ComponentObjectImpl implements ViewObject, EntityListener, RowSetListener, TransactionListener,
                                                                   TransactionPostListener, WSRowSetMarshaller, WSRowSetIteratorMarshaller, ViewObjectDynAttr,
                                                                   ViewCriteriaManager, ViewCriteriaManagerOwner,
                                                                   RowMatchBindValueSupplier, ViewCriteriaClauseBuilder,
                                                                   CategoryManagerOwner, AttributeDependencyManager,
                                                                   RowOperationsSupplier, ExprScriptRunner, ExprValueSupplier,
                                                                   OperationsSupplier {               
    private CustInfo mCustInfo = null;
    protected ViewDefImpl mViewDef;
    private int mViewObjectKind = 0;

    //Attribute Selection: Add Attributes & On Demand Support
    private HashSet<String> mNewSelectAttrNameSet = null;  //Keep the set of refreshable Attribute Names
    //For each newly selected attr, its EntityRef name is stored inside the set. 
    private Set<String> mNewSelectERefSet = null;
    private boolean mQueryChangedForRuntimeSQLGeneration = false;

    boolean bPassivate = true;

    private int mQueryMode = 4;
    private ViewCriteriaManagerImpl mCriteriaManager = null;

    // Bit flags. Activation only ORs more bits in.
    private int mQueryChanged = 0;

    private byte mFetchMode = 0;
    short mFetchSize = 1;

    private long mSignature = 0;

    private boolean mManageRowsByKey = false;

    // Reads passivated state back from the child elements of node in one fixed order: pcud, Attrs,
    // rm, vcrm, sc, So, Wh, Or, uq, vars, VC, sa or ea/nsa, RS, cud. Each optional section
    // advances index only when it is present, so the order must match the order in which the state
    // was written, or later sections are skipped.
    void doActivateSettings(XMLElement node, NodeList nl, int index, String masterViewName) {
        clearCache();

        //---------------- pcud
        Node child = nl.item(index);
        if (child != null && child.getNodeName() == "pcud") {
            prepareForActivation((Element)child);
            index++;
            child = nl.item(index);
        } else {
            prepareForActivation((Element) null);
        }

        //---------------- Attrs - key attribute indexes
        if (child != null && child.getNodeName() == "Attrs") {
            index++;
            NodeList keyList = child.getChildNodes();
            int count = keyList.getLength();
            int[] idx = new int[count];
            try {
                // Fills idx from the last child backwards. Each child's first text node must be an
                // integer attribute index, and a non-numeric one becomes a JboException.
                for (; count > 0;) {
                    --count;
                    idx[count] = Integer.valueOf(keyList.item(count).getFirstChild().getNodeValue()).intValue();
                }
                innerSetKeyAttributeDefs(idx);
            } catch (NumberFormatException e) {
                throw (new JboException(e));
            }
            child = nl.item(index);
        }

        //---------------- Match Criteria
        if (child != null && child.getNodeName() == "rm") {
            index++;
            String clause = child.getFirstChild().getNodeValue();
            setRowMatch(new RowMatch(clause, new ServerParserHelper()));
            child = nl.item(index);
        }

        //---------------- View Criteria based Match Criteria
        if (child != null && child.getNodeName() == "vcrm") {
            index++;
            String clause = child.getFirstChild().getNodeValue();
            setRowMatchFromViewCriteria(new RowMatch(clause, new ServerParserHelper()));
            child = nl.item(index);
        }

    //---------------- Sort Criteria
    if (child != null && child.getNodeName() == "sc") {
      index++;
      String clause = child.getFirstChild().getNodeValue();
        if (clause != null && clause.length() > 0) {
            setSortCriteria(JboEnvUtil.parseSortBy(clause));
        }
      child = nl.item(index);
    }

        //---------------- SortBy
        if (child != null && child.getNodeName() == "So") {
            index++;
            setSortBy(child.getFirstChild().getNodeValue());
            child = nl.item(index);
        }

        //---------------- WhereClause
        if (child != null && child.getNodeName() == "Wh") {
            if (Diagnostic.isOn()) {
                Diagnostic.println(getName() + " activating where clause");
            }
            index++;
            setWhereClause(child.getFirstChild().getNodeValue());
            child = nl.item(index);
        }

        //---------------- OrderByClause
        if (child != null && child.getNodeName() == "Or") {
            index++;
            setOrderByClause(child.getFirstChild().getNodeValue());
            child = nl.item(index);
        }

        //---------------- UserQuery
        if (child != null && child.getNodeName() == "uq") {
            index++;
            setQuery(child.getFirstChild().getNodeValue());
            child = nl.item(index);
        }
        
        //---------------- SubclassHasTransientAttributes - subclass has transient attrs or not
            boolean subclassHasTrans = false;
            // fsm and tsa are node attributes, not child elements, so reading them does not move
            // index.
            String attr = node.getAttribute("fsm");
            if (attr != null && attr.length() > 0) {
                setFullSqlMode(Integer.valueOf(attr));
            }
            // The flag from an earlier activation is reset only when mCustInfo already exists. It
            // is set again only when tsa is greater than zero.
            if (mCustInfo != null) {
                mCustInfo.mHasSubclassTransAttrsFromPass = false;
            }
            attr = node.getAttribute("tsa");
            if (attr != null && attr.length() > 0 && Integer.valueOf(attr).intValue() > 0) {
                subclassHasTrans = true;
                getCustInfo().mHasSubclassTransAttrsFromPass = true;
            }

        //---------------- VarMaps
        if (child != null && child.getNodeName() == "vars") {
            if (Diagnostic.isOn()) {
                Diagnostic.println(getName() + " activating variables");
            }
            index++;
            VariableValueManager vmgr = ensureVariableManager();
            vmgr.readVarsFromXML((Element)child);
            child = nl.item(index);
        }

        //---------------- ViewCriteria - view criteria
        while (child != null && child.getNodeName() == "VC") {
            index++;
            ViewCriteria vc = createViewCriteria(); 
            vc.activate((XMLElement)child);
            if (Diagnostic.isOn()) {
                Diagnostic.println(getName() + " activated view criteria " + vc.getName());
            }
            putViewCriteria(vc.getName(), vc);
            child = nl.item(index);
        }

        // Dynamic attribute definitions come from the node's last child, not from the index walk.
        // This step runs before the sa/ea sections, so attribute indexes and names in those
        // sections are resolved after the dynamic definitions are activated.
        Node cdNode = node.getLastChild();
        if (cdNode != null && "cd".equals(cdNode.getNodeName())) {
            Node dynNode = cdNode.getFirstChild();
            if (dynNode != null && "Dyn".equals(dynNode.getNodeName())) {
                activateDynamicAttributeDefs(dynNode);
            }
        }

        //---------------- sa
        if (child != null && child.getNodeName() == "sa") {
            index++;
            NodeList attrList = child.getChildNodes();
            int count = attrList.getLength();
            int[] idx = new int[count];
            try {
                for (; count > 0;) {
                    --count;
                    idx[count] = Integer.valueOf(attrList.item(count).getFirstChild().getNodeValue()).intValue();
                }
                resetSelectedAttributeDefs();
                clearSelectListForActivation();
                selectAttributeDefs(idx);
                processNewSelectSetSimple();
            } catch (NumberFormatException e) {
                throw (new JboException(e));
            }
            child = nl.item(index);
        }
        //---------------- ea
        else {
            if (child != null && child.getNodeName() == "ea") {
                index++;
                NodeList attrList = child.getChildNodes();
                int count = attrList.getLength();
                String[] executedAttrList = new String[count];
                for (; count > 0;) {
                    --count;
                    executedAttrList[count] = attrList.item(count).getFirstChild().getNodeValue();
                }
                resetSelectedAttributeDefs();
                clearSelectListForActivation();
                selectAttributeDefs(executedAttrList);
                processNewSelectSetSimple();
                child = nl.item(index);
                //---------------- nsa
                if (child != null && child.getNodeName() == "nsa") {
                    index++;
                    NodeList newAttrList = child.getChildNodes();
                    int countChild = newAttrList.getLength();
                    mNewSelectAttrNameSet.clear();
                    // The entity reference names are collected in a fresh set and assigned only
                    // after the loop. The attribute name set is cleared and refilled in place.
                    Set<String> newSelectERefSet = new HashSet<String>();
                    while (countChild > 0) {
                        --countChild;
                        String attrName = newAttrList.item(countChild).getFirstChild().getNodeValue();
                        ViewAttributeDefImpl vAttrDefInstance= (ViewAttributeDefImpl)findAttributeDef(attrName);
                        EntityReference eRef = vAttrDefInstance.getEntityReference();
                        mNewSelectAttrNameSet.add(newAttrList.item(countChild).getFirstChild().getNodeValue());
                        if(eRef!=null) {
                          newSelectERefSet.add(eRef.getName());
                        }
                    }
                    child = nl.item(index);
                    mNewSelectERefSet = newSelectERefSet;
                }
                //---------------- no nsa
                else {
                    // Without nsa, both new-select sets are dropped and the query is flagged for
                    // runtime SQL generation.
                    mNewSelectAttrNameSet = null;
                    mNewSelectERefSet = null;
                    mQueryChangedForRuntimeSQLGeneration = true;
                } // end nsa
            } // end ea
        } //end if child 

        attr = node.getAttribute("fo");
        if (attr.length() > 0) {
            setForwardOnly("1".equals(attr));
        }

        //automatic view criterion use, has to be after view criteria activation
        attr = node.getAttribute("avcs");
            if (attr!=null && attr.length()>0) {
            String[] appVCNames = JboXMLUtil.deserializeStrings(attr);
            setApplyViewCriteriaNames(appVCNames);
            // Runs after the applied view criteria names are set.
            mCriteriaManager.setPartiallyResolvedInternal();
            }

        // All numeric node attributes are parsed in one block. Any malformed value surfaces as a
        // JboException wrapping the NumberFormatException. An empty attribute leaves the current
        // field value unchanged.
        try {
            attr = node.getAttribute("sig");
            if (attr.length() > 0) {
                mSignature = Long.valueOf(attr).longValue();
            }

            attr = node.getAttribute("vok");
            if (attr.length() > 0) {
                mViewObjectKind = Integer.valueOf(attr);
            }

            attr = node.getAttribute("qf");
            if (attr.length() > 0) {
                int flag = Integer.valueOf(attr).intValue();
                // Bits are OR-ed into any already set, so activation never clears a query-changed
                // flag. For example, a current value of 1 with qf="2" gives 3.
                mQueryChanged |= flag;
            }
            attr = node.getAttribute("qm");
            if (attr.length() > 0) {
                mQueryMode = Integer.parseInt(attr);
            }

            attr = node.getAttribute("ms");
            if (attr != null && attr.length() > 0) {
                setMaxFetchSize(Integer.valueOf(attr));
            }

            attr = node.getAttribute("acr");
            if (attr.length() > 0) {
                setViewLinkAccessorRetained(Boolean.valueOf(attr));
            }

            attr = node.getAttribute("fm");
            if (attr.length() > 0) {
                mFetchMode = Byte.valueOf(attr);
            }

            attr = node.getAttribute("fs");
            if (attr.length() > 0) {
                mFetchSize = Short.valueOf(attr);
            }

          attr = node.getAttribute("mk");
          if (attr.length() > 0) {
            mManageRowsByKey = Boolean.valueOf(attr).booleanValue();
          }
        } catch (NumberFormatException nfe) {
            throw (new JboException(nfe));
        }

        //---------------- RowSets
        if (Diagnostic.isOn()) {
            Diagnostic.println(getName() + " activating RowSetStateHolders");
        }
        RowSetStateHolder rsHolder = null;
        // When RS is absent, the helper consumes the default row set's child sections starting at
        // child and returns the index of the first section it did not consume.
        if ((attr = node.getAttribute("RS")).length() == 0) {
            //no RS attribute: the default row set's state is stored on this node
            rsHolder = new RowSetStateHolder(getDefaultRowSet());
            index = doActivateSettings(rsHolder, node, nl, child, index, masterViewName);
        }

        if (index > 0) {
            child = nl.item(index);
        }
        // Zero or more RS elements, each for one named row set, which is created if not found.
        // Each is parsed from its own children starting at 0 with no master view name. The outer
        // index moves by one per RS element.
        while (child != null && child.getNodeName() == "RS") {
            String name = ((XMLElement)child).getAttribute("Name");
            ViewRowSetImpl rs = (ViewRowSetImpl)findRowSet(name);
            if (rs == null) {
                rs = (ViewRowSetImpl)createRowSet(name);
            }
            NodeList rsNodes = child.getChildNodes();
            doActivateSettings(new RowSetStateHolder(rs), (XMLElement)child, rsNodes, rsNodes.item(0), 0, null);
            index++;
            child = nl.item(index);
        }

        //---------------- CustomData
        if (child != null && child.getNodeName() == "cud") {
            activateState((Element) child);
            index++;
            child = nl.item(index);
        } else {
            
            activateState((Element) null);
        }
    }


    /*
     * Sets the select flag of an attribute instance, transiently.
     * The view definition's own attribute must not be changed.
     */    
    private void setAttributeSelectedTransient(ViewAttributeDefImpl attr, boolean b) {
        ViewAttributeDefImpl vAttrDefUniversal = (ViewAttributeDefImpl)mViewDef.lookupAttributeDef(attr.getName());
        if (attr == vAttrDefUniversal) {
            throw new JboException("ViewDef attribute's select flag should not be changed.");    
        }
        attr.setSelectedTransient(b);
    }

    // clear select bits before applying XML activation
    private void clearSelectListForActivation() {
        synchronized (getSyncLock()) {
            AttributeDef[] attrs = getAttributeDefs();
            if (attrs != null) {
                boolean isVOManagedAttrSelection = JboEnvUtil.Compatibility.ViewObject_AttributeSelectionType.isOn(this);
                for (int i = 0; i < attrs.length; i++) {
                    if (isAttributeSelected(attrs[i])) {
                        // Clone the viewdef attr before changing its selection
                        if (!isVOManagedAttrSelection) {
                            attrs[i] = ensureCloned((ViewAttributeDefImpl)attrs[i]);
                        }
                        performAttributeSelection((ViewAttributeDefImpl)attrs[i], 2, false);
                    }
                }
                mNewSelectAttrNameSet.clear();
            }
        }
    }

    static Object[] activateParams(XMLElement child) {
        return JboXMLUtil.activateParams(child);
    }

    // Applies one row set's passivated state to rsHolder. A node attribute that is empty leaves
    // the holder's value as is, except ut, which becomes -1.
    static int doActivateSettings(RowSetStateHolder rsHolder, XMLElement node, NodeList nl, Node child, int index, String masterViewName) {
        String attr = node.getAttribute("fo");
        if (attr.length() > 0) {
            rsHolder.mForwardOnly = "1".equals(attr);
        }

        attr = node.getAttribute("ac");
        if (attr.length() > 0) {
            rsHolder.mViewLinkMode = new Byte(attr);
        }

        attr = node.getAttribute("Ex");
        if (attr.length() > 0) {
            // Any Ex value other than "empty" is taken as all.
            rsHolder.mExecuted = "empty".equals(attr) ? ViewRowSetImpl.ExecuteState.empty : ViewRowSetImpl.ExecuteState.all;
        }

        attr = node.getAttribute("exqm");
        if (attr.length() > 0) {
            rsHolder.mQueryMode = Integer.parseInt(attr);
        }

        attr = node.getAttribute("psv");
        if (attr.length() > 0) {
            rsHolder.mPassivate = "1".equals(attr);
        }

        attr = node.getAttribute("ut");
        if (attr.length() > 0) {
            rsHolder.mUserParamCount = new Integer(attr);
        } else {
            // A count of -1 marks that no ut attribute was stored.
            rsHolder.mUserParamCount = -1; // no value found
        }

        //---------------- exFK
        if (child != null && child.getNodeName() == "exFK") {
            index++;
            Object[] objs = activateParams((XMLElement)child);
            rsHolder.mExecuteKeyParams = objs;
            child = nl.item(index);
        }

        //---------------- exArgs
        if (child != null && child.getNodeName() == "exArgs") {
            index++;
            Object[] objs = activateParams((XMLElement)child);
            rsHolder.mExecuteWhereParams = objs;
            child = nl.item(index);
        }
        
        //---------------- exFV
        if (child != null && child.getNodeName() == "exFV") {
            index++;
            Object[] objs = activateParams((XMLElement)child);
            rsHolder.mExecuteFilterParams = objs;
            child = nl.item(index);
        }


        //---------------- fk
        if (child != null && child.getNodeName() == "fk") {
            index++;
            Object[] objs = activateParams((XMLElement)child);
            rsHolder.mKeyParams = objs;
            rsHolder.mDiffParams = true;
            child = nl.item(index);
        } else {
            attr = node.getAttribute("da");
            if (attr.length() != 0) {
                rsHolder.mDiffParamsFromXML =  true;
            } else if (rsHolder.mExecuteKeyParams != null && rsHolder.mExecuteKeyParams.length > 0) {
                rsHolder.mDiffParams = true;
            }
        }

        //---------------- args
        if (child != null && child.getNodeName() == "args") {
            index++;
            Object[] objs = activateParams((XMLElement)child);
            rsHolder.mUserParams = objs;
            rsHolder.mDiffParams = true;
            child = nl.item(index);
        } else {
            attr = node.getAttribute("da");
            if (attr.length() != 0) {
                rsHolder.mDiffParamsFromXML = true;
            } else if (rsHolder.mExecuteKeyParams != null && rsHolder.mExecuteKeyParams.length > 0) {
                rsHolder.mDiffParams = true;
            }
        }

        //---------------- rsvars
        Element varsElem = null;
        // The rsvars element is kept until the end and is then applied to the row set, or stored
        // in the holder if there is none.
        if (child != null && child.getNodeName() == "rsvars") {
            index++;
            varsElem = (Element)child;
            child = nl.item(index);
        }

        //---------------- rsq
        if (child != null && child.getNodeName() == "rsq") {
            index++;
            rsHolder.mExecuteQuery = child.getFirstChild().getNodeValue();
            child = nl.item(index);
        }

        //---------------- rsrm
        if (child != null && child.getNodeName() == "rsrm") {
            index++;
            attr = child.getFirstChild().getNodeValue();
                rsHolder.mExecuteRowMatch = new RowMatch(attr, new ServerParserHelper());
            child = nl.item(index);
        }
        
        //---------------- exsc
        if (child != null && child.getNodeName() == "exsc") {
          index++;
          rsHolder.mExecuteSortCriteria = child.getFirstChild().getNodeValue();
          child = nl.item(index);
        }

        rsHolder.mMasterViewName = masterViewName;
        // Key
        attr = node.getAttribute("It");
        // With It present, the current key, master key and range settings are read. Without it,
        // range state is derived unless the system property jbo.deriveRangeSizeOnActivation is
        // exactly "false".
        if (attr.length() > 0) {
            ViewRowImpl r = null;
            String keyStr = null;
            if (child != null && child.getNodeName() == "Key") {
                index++;
                rsHolder.mCurrentRowKeyStr = child.getFirstChild().getNodeValue();
                child = nl.item(index);
            }
            if (child != null && child.getNodeName() == "mky") {
                index++;
                rsHolder.mMasterKey = child.getFirstChild().getNodeValue();
                child = nl.item(index);
            }
            attr = node.getAttribute("Sz");
            if (attr.length() > 0) {
                rsHolder.mRangeSize = new Integer(attr);
            }
            attr = node.getAttribute("St");
            if (attr.length() > 0) {
                rsHolder.mRangeStart = new Integer(attr);
            }
            attr = node.getAttribute("im");
            if (attr.length() > 0) {
                rsHolder.mIterMode = Integer.valueOf(attr).intValue();
            }
            attr = node.getAttribute("cs");
            if (attr.length() > 0) {
                rsHolder.mQCSize = new Integer(attr);
            }
        } 
        else if (!"false".equals(System.getProperty("jbo.deriveRangeSizeOnActivation"))) {
            rsHolder.initStateForActivation();
        }
        //Activate the row set states
        if (rsHolder.mRowSet != null) {
            rsHolder.activateRowSet(rsHolder.mRowSet, varsElem);
        } else {
            // no row set yet: keep the activated vars in the holder
            rsHolder.saveVariables(varsElem);
        }
        // The caller continues reading at this index.
        return index;
    }

    protected void resetSession() {
    }

    // lets you turn off passivation
    public void setPassivationEnabled(boolean enabled) {
        // Checked as bPassivate; false turns passivation off for this view object.
        bPassivate = enabled;
    }
    public boolean isPassivationEnabled() { return bPassivate;  }

    // Maps entity key positions to view key positions by matching each view key attribute's
    // reference attribute against the entity's primary keys by identity. Unmatched positions stay
    // null. For example, view keys [A, B] referencing entity keys at positions 1 and 0 give
    // [entityKey[1], entityKey[0]].
    Key getKeyFromEntityKey(String entityDefName, Key entityKey) {
        if (entityKey == null) {
            return null;
        }

        AttributeDef[] voKeys = getKeyAttributeDefs();
        int voKeyCount = voKeys.length;
        Object[] voKeyVals = new Object[voKeyCount];

        EntityDefImpl eDef = EntityDefImpl.findDefObject(entityDefName);
        AttributeDefImpl[] eDefKeys = eDef.getPrimaryKeys();
        int eDefKeyCount = eDefKeys.length;
        
        for (int i = 0; i < voKeyCount; i++) {
            voKeyVals[i] = null;
            ViewAttributeDefImpl voAttr = (ViewAttributeDefImpl) voKeys[i];
            for (int j = 0; j < eDefKeyCount; j++) {
                if (voAttr.getReferenceAttribute() == eDefKeys[j]) {
                    voKeyVals[i] = entityKey.getAttribute(j);
                }
            }
        }

        return new Key(voKeyVals);
    }


    // True when there are no entity references, only one, or fewer than two insert participants.
    // The loop stops counting at the second participant.
    boolean hasSingleUpdateParticipant() {
        boolean retval = true;
        EntityReference[] refs = mViewDef.getEntityReferences();
        if (refs != null) {
            if (refs.length > 1) {
                int size = 0;
                for (int i = 0; i < refs.length && size < 2; i++) {
                    if (refs[i].isInsertParticipant()) {
                        size++;
                    }
                }
                retval = size<2;
            }
        }
        return retval;
    }

    // delegate to vo.default rowset 
    public Row[] getFilteredRows(RowQualifier qualifier) {
        return getDefaultRowSet().getFilteredRows(qualifier);
    }

    public Row[] getFilteredRowsInRange(RowQualifier qualifier) {
        return getDefaultRowSet().getFilteredRowsInRange(qualifier);
    }

    @Override
    public Row[] getFilteredRows(String attrName, Object attrValue) {
        return getDefaultRowSet().getFilteredRows(attrName, attrValue);
    }

    @Override
    public Row[] getFilteredRowsInRange(String attrName, Object attrValue) {
        return getDefaultRowSet().getFilteredRowsInRange(attrName, attrValue);
    }

    // Accepts only element nodes whose parent is mVoNode. Other nodes get FILTER_SKIP, so in a
    // tree walk their children are still visited.
    class RowNodeFilter implements NodeFilter {
        private Node mVoNode;
        private String mRowNodeName;

        RowNodeFilter(Node voNode, String rowNodeName) {
            mVoNode = voNode;
            mRowNodeName = rowNodeName;
        }

        @Override
        public short acceptNode(Node n) {
            short action = NodeFilter.FILTER_SKIP;
            if (n.getNodeType() == Node.ELEMENT_NODE && (mVoNode.equals(n.getParentNode()))) {
                action = NodeFilter.FILTER_ACCEPT;
            }
            return action;
        }
    }

    // Reads default key values by creating a temporary row and removing it again. If creation
    // throws TooManyObjectsException, or no values are obtained, an all-null array sized to the
    // key attribute count is returned.
    private Object[] getDefaultKeyValues(RowSetImpl rs){
      AttributeDefImpl[] keyAttrDefs = (AttributeDefImpl[])getKeyAttributeDefs();
      Object[] defKeyVals = null;
      try {      
         // Get key from new row
        Row initRow = rs.createRow();
        defKeyVals = initRow.getKey().getKeyValues();
        initRow.remove();
      } catch (TooManyObjectsException je) {
          // temporary row could not be created; fall back to empty key values
          Diagnostic.println("ViewObject.updateRowSetFromXML - temp. row create failed!"); 
      }
      if(defKeyVals==null){
        defKeyVals = new Object[keyAttrDefs.length];
      }
      return defKeyVals;        
    }
}
