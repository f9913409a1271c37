package oracle.jbo.server;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSetIterator;
import oracle.jbo.RowSetListener;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Of this class's methods, only findByKey and setSortBy are listed for untrusted script access.
 */
@AllowUntrustedScriptAccess(methodNames = { "findByKey", "setSortBy" })
public class ViewObjectImpl extends ComponentObjectImpl implements ViewObject, EntityListener, RowSetListener,
                                                                   TransactionListener, TransactionPostListener,
                                                                   WSRowSetMarshaller, WSRowSetIteratorMarshaller,
                                                                   ViewObjectDynAttr, ViewCriteriaManager,
                                                                   ViewCriteriaManagerOwner,
                                                                   RowMatchBindValueSupplier,
                                                                   ViewCriteriaClauseBuilder, CategoryManagerOwner,
                                                                   AttributeDependencyManager,
                                                                   RowOperationsSupplier, ExprScriptRunner,
                                                                   ExprValueSupplier, OperationsSupplier {
    // Weak references to query collections. Entries may be cleared and must be null-checked when
    // read.
    private QCList mQCList = new QCList();

    static final ADFLogger mLogger = ADFLogger.createADFLogger("oracle.adf.model.log.ViewObject");

    /**
     * Renders the transient attributes into XML element in the Txn DOM.
     *
     * @param currentRow   row that needs to be saved.
     * @param attrs        list of transient attributes
     * @param doc          the DOM for the Txn info.
     * @param parent       the parent element
     */
    protected void passivateTransients(ViewRowImpl currentRow, AttributeDefImpl[] attrs,
                                       Document doc, Element parent) {
        if (getDefaultRowSetInternal() != null) {
            passivateTransients(getDefaultRowSet(), currentRow, attrs, doc, parent);
        }
    }

    protected void passivateTransients(ViewRowSetImpl vrs, ViewRowImpl currentRow, AttributeDefImpl[] attrs,
                                       Document doc, Element parent) 
                                       {
        RowSetIterator rs = null;
        boolean bAllFetchedRows = false;
        QueryCollection qc = vrs.getQueryCollection();
        // With no query collection or no fetched rows, nothing is written.
        int fc = qc !=null?qc.getFetchedRowCount():0;
        if(fc>0) {
            int rowIndex = 0;
            ViewRowImpl vr;
            // A null current row means every fetched row of the row set is passivated.
            if (currentRow == null) {
                bAllFetchedRows = true;
                vr = (ViewRowImpl)vrs.getRow(rowIndex++);
            } else {
                vr = currentRow;
            }
            if (vr == null) return;
            do{
                Element transRowElt = null;
                transRowElt = doc.createElement("Tr");
                Element keyElt = doc.createElement("Ke");
                keyElt.appendChild(doc.createTextNode(vr.getKey().toStringFormat(false)));
                transRowElt.appendChild(keyElt);
                vr.renderTransientAttrs(this, attrs, doc, transRowElt, false);
                if (isEffectiveDated() && vr.getEffectiveDateMode() != -1) {
                    Element effDtMode = doc.createElement("Effm");
                    effDtMode.appendChild(doc.createTextNode(Integer.toString(vr.getEffectiveDateMode())));
                    transRowElt.appendChild(effDtMode);
                }
                // The row element always starts with its key element, so if the first and last
                // child are the same node, no transient value or date mode was written and the row
                // is left out of the output.
                if(!transRowElt.getFirstChild().equals(transRowElt.getLastChild())) {
                    parent.appendChild(transRowElt);
                }
                // With a given current row only that row is written. Otherwise rows are walked
                // from index 0 until the fetched count is reached or getRow returns null.
                if(!bAllFetchedRows||rowIndex>=fc) {
                    return;
                } else {
                    vr = (ViewRowImpl)vrs.getRow(rowIndex++);
                }
            }while(vr!=null);
        }
    }

    protected void activateNewRowTracker(Element parent) {
        activateNewRowTracker(getDefaultRowSet(), parent);
    }
    
    protected void activateNewRowTracker(ViewRowSetImpl vrs, Element parent) {
        try {
            ArrayList usedNullEOs = null;
            NodeList qcNodes = parent.getElementsByTagName("QC");
            int qcCount = qcNodes.getLength();
            if (qcCount == 0) return;
            
            AttributeDef[] keyAttrs = getKeyAttributeDefs();
            int keyAttrLength = keyAttrs.length;
            ViewDefImpl def = getViewDef(); // Constant across all collections
            EntityReference[] eRefs = def.getEntityReferences();
            int eRefSize =  eRefs!=null?eRefs.length:0;
            int[] eoIndices =  new int[eRefSize];
            EntityImpl[] eos = new EntityImpl[eRefSize];
            Key keyPartForEntity = null;
            boolean[] unMappedKeyAttrs = null;
            
            for (int i = 0; i < keyAttrLength; i++) {
                if  (((ViewAttributeDefImpl)keyAttrs[i]).mAttrDesc == null)  {
                    if (unMappedKeyAttrs == null) {
                        unMappedKeyAttrs = new boolean[keyAttrLength];
                    }
                    unMappedKeyAttrs[i] = true;
                }
            }
            
            // Parameters from this index onward are not user binds. They are the view-link values
            // later used to fill the foreign keys of new rows.
            int filterParamsSize = (vrs.mExecuteFilterParams == null)? 0 : vrs.mExecuteFilterParams.size();
            int noUserParams = vrs.getWhereClauseParams().length + filterParamsSize;
            String attr = parent.getAttribute("Ex");
            // The set is re-executed if the saved state marked it executed (any non-empty Ex
            // value) or it is already executed. Either "empty" in the XML or an empty execution on
            // the live set makes this an empty execution.
            if (attr.length() > 0 || vrs.isExecuted()) {
                boolean emptyExec = "empty".equals(attr) || vrs.isExecutedEmpty();
                byte oldAssocConsistent = vrs.getViewLinkMode();
                try {
                    // View link mode is forced to 0 for the activation query and restored in the
                    // finally block even if the query fails.
                    vrs.setViewLinkMode((byte)0);
                    executeQueryForActivation(vrs, emptyExec);
                } finally {
                    vrs.setViewLinkMode(oldAssocConsistent);
                    // Every query collection still reachable from mQCList takes the row set's
                    // association-consistent flag. Cleared weak references are skipped.
                    for (WeakReference qcRef : mQCList) {
                        QueryCollection qc = (QueryCollection)qcRef.get();
                        if (qc == null)
                            continue;
                        qc.setAssociationConsistent(vrs.isAssociationConsistent());
                    }                    
                }
            } else {
                vrs.ensureStorage();
            }
            QueryCollection qc = null;
            Object[] defParams = vrs.mParamValues;
            QueryCollection defQC = vrs.getQueryCollection();
        
            // The modified rows of each entity cache are cloned, so the removals below only narrow
            // this snapshot and never change the cache's own list.
            ArrayList[] modTxnEOs =  new ArrayList[eRefSize];
            DBTransactionImpl dbTxn = getDBTransactionImpl();
            int j;
            for (j = 0; j < eRefSize; j++) {
                EntityDefImpl eDef = eRefs[j].getEntityDef();
                EntityCache cache = dbTxn.getEntityCache(eDef);
                ArrayList al = cache.getModifiedRows();
                if  (al != null) {
                    modTxnEOs[j] = (ArrayList)al.clone();
                }
                // The identity mapping passes entity reference j to entity slot j of each new row.
                eoIndices[j] = j;
            }
            ArrayList viewLinkDstAttrs = null;
            boolean isDefVRS = vrs.isDefaultRS();
            for (int qcIdx = 0; qcIdx < qcCount; qcIdx++) {
                Element qcParent = (Element)qcNodes.item(qcIdx);
                Object[] params;
                /* Find the query collection associated with QC element */
                if (isDefVRS) {
                    // For the default row set, the first child of each QC element holds the
                    // streamed filter values that pick the collection the saved rows belong to.
                    Node keyNode = qcParent.getFirstChild();
                    params = RowFilterKey.streamStringToValues(keyNode.getFirstChild().getNodeValue());
                    RowFilter rowFilter = buildRowFilter(params);
                   
                    // A null filter means the rows belong to the default collection. Otherwise a
                    // cached collection is looked up, and a new one is built if none exists.
                    if (rowFilter.isNull()) {
                        qc = defQC;
                    } else {
                        qc = getCachedQueryCollection(rowFilter);
                    }
                    
                    if (qc == null) {
                        qc = getCachedQueryCollection(buildNewCollection(params));
                        qc.setAssociationConsistent(vrs.isAssociationConsistent());
                    }
                    
                    params = rowFilter.getWhereClauseParams();
                    
                    // The row set is pointed at this collection and its parameters only while its
                    // rows are activated. The defaults are restored at the end of each pass.
                    vrs.setParamValuesForActivation(params);
                    vrs.setQueryCollection(qc);
                    
                    attr = qcParent.getAttribute("Ex");
                    // Only a collection saved with Ex="1" is queried now. All others are marked so
                    // their query runs later.
                    if ("1".equals(attr)) {
                        byte oldAssocConsistent = qc.getViewLinkMode();
                        try {
                            qc.setViewLinkMode((byte)0);
                            qc.executeQuery(params, noUserParams);
                        } finally {
                            qc.setViewLinkMode(oldAssocConsistent);
                        }
                    } else {
                        // defer the query execution for this collection
                        qc.setNRTExecuteDeferred(true);
                    }
                } else {
                    qc = vrs.getQueryCollection();
                    params = defParams;
                }
            
                // Pending unposted rows are fetched before saved new rows are inserted.
                if (qc.getUnpostedRowCount() > 0) {
                    qc.fetchUnpostedRows();
                }            
                NodeList nl = qcParent.getElementsByTagName("NR");
                int size = nl.getLength();
                AttributeDefImpl[] voAttrs = getVOManagedAttributes();           
                boolean bInitState = false;                    
                for (int i = 0; i < size; i++) {
                    Element transRow = (Element)nl.item(i);
                    bInitState = "1".equals(transRow.getAttribute("New"));
                    boolean hasInitEntity = "1".equals(transRow.getAttribute("InitEOs"));

                    // The first child of each NR element carries the view row key in string form.
                    Key keyObj = new Key(transRow.getFirstChild().getFirstChild().getNodeValue(),keyAttrs);

                    NodeList entHdlList = transRow.getElementsByTagName("Ent");
                    Object[] entHdlRefs = null;
                    if (entHdlList.getLength() > 0) {
                        entHdlRefs = new Object[eRefSize];
                        for (int k = 0; k < entHdlList.getLength(); k++) {
                            Object handleValue = new Integer(entHdlList.item(k).getFirstChild().getNodeValue());
                            // find the referencing entity index
                            attr = ((XMLElement)entHdlList.item(k)).getAttribute("Idx");
                            // An Ent element without an Idx attribute is ignored. Idx names the
                            // entity reference slot its handle belongs to.
                            if (attr != null && attr.length() > 0) {
                                int entIndex = Integer.parseInt(attr);
                                entHdlRefs[entIndex] = handleValue;
                            }
                        }
                    }
                    boolean entityNotInCache = false;
                    Node rowNode = ((XMLElement)transRow).getChildrenByTagName("Row").item(0);
                    NodeList eoList = null;
                    Element attrsElem = null;
                    if ((rowNode != null) && (rowNode.getChildNodes().getLength() > 0)) {
                        eoList = rowNode.getChildNodes();
                        Element lastElem = (Element)eoList.item(eoList.getLength() - 1);
                        // A trailing Attrs element holds attribute values, not an entity key. If
                        // it is the only child, no entity keys are stored.
                        if ("Attrs".equals(lastElem.getTagName())) {
                            attrsElem = lastElem;
                            if (eoList.getLength() == 1) {
                                eoList = null;
                            }
                        }
                    }
                    for (j = 0; j < eRefSize; j++) {
                        // Initialized rows, rows with init entities and rows with no stored keys
                        // derive each entity key from the view row key. Otherwise the stored key
                        // text is used, and "%null%" means no key.
                        if (bInitState || eoList == null || hasInitEntity) {
                            // Initialized state or key is not in the NR element
                            keyPartForEntity = ViewRowImpl.getEntityKeyFromViewRowKey(null, keyObj, j, this);
                        } else {
                            if (eoList != null && eoList.item(j) != null) {
                                String keyStr = eoList.item(j).getFirstChild().getTextContent();
                                if ("%null%".equals(keyStr)) {
                                    keyPartForEntity = null;
                                } else {
                                    keyPartForEntity = new Key(keyStr, eRefs[j].getEntityDef().getPrimaryKeys());
                                }
                            }
                        }

                        try {
                            eos[j] = null;
                            // Without a key, the entity is taken from the snapshot of modified
                            // entities. With a saved handle, the entity with the same row handle
                            // is taken. Without one, each entity checked is dropped from the
                            // snapshot and the first one with a null key not yet given to another
                            // row is used.
                            if (keyPartForEntity == null) {
                                ArrayList al = modTxnEOs[j];
                                if  (al != null) {
                                    for (int x = 0; x < al.size(); x++) {
                                        EntityImpl eo = (EntityImpl)al.get(x);                                        
                                        if (entHdlRefs == null || entHdlRefs[j] == null) {
                                          // no entity handle, clean the mod EOs and assign the EO without key value
                                          al.remove(x);
                                          x--;
                                          // usedNullEOs spans all rows and collections of this
                                          // call, so one keyless entity is never given to two
                                          // rows.
                                          if (eo.getKey() == null && (usedNullEOs == null || !usedNullEOs.contains(eo))) {
                                            // pick the eo if not used and assign to the return row
                                            eos[j] = eo;
                                            if (usedNullEOs == null) {
                                                usedNullEOs = new ArrayList();
                                            }
                                            usedNullEOs.add(eo);
                                            break;
                                          }
                                        } else if (entHdlRefs[j].equals(eo.getRowHandle())) {                                            
                                          eos[j] = eo;
                                          al.remove(x);
                                          break;
                                        }
                                    }
                                    if (al.size() == 0) {
                                      modTxnEOs[j] = null;
                                    }
                                }
                            } else {
                                eos[j] = eRefs[j].getEntityDef().findByPKExtended(dbTxn, keyPartForEntity, true);
                            }
                        } catch (Exception e) {
                            if (Diagnostic.isOn()) {
                                Diagnostic.printStackTrace(e);
                            }
                            eos[j] = null;
                        }
                        // Set if any insert-participant entity could not be found.
                        if (eRefs[j].isInsertParticipant()) {
                            entityNotInCache = (entityNotInCache) ? true : eos[j] == null;
                        }
                        
                    }
                    // Stored discriminator values may select a different view definition for the
                    // row. If none matches, the base definition is used.
                    AttributeList nvp = def.activateDiscrVals(transRow);
                    ViewDefImpl vdForCreate = def;
                    if (nvp != null) {
                        vdForCreate = findViewDefFromDiscrVals(null, nvp);
                        if (vdForCreate == null)
                            vdForCreate = def;
                    }
                    if (Diagnostic.isOn()) {
                        Diagnostic.println("ActivateNewRowTracker: activating new row with:" + vdForCreate.getName());
                    }
                    ViewRowImpl row = activateNewRow(vdForCreate, eoIndices, eos, vrs, nvp, keyObj);                    
                    if( row != null) {
                        // The saved Hdl value becomes the row's persistent id.
                        row.usePersistentId(new Long(transRow.getAttribute("Hdl")));
                        int[] insertIdxs = getInsertParticipants();
                        // Key attributes not mapped to an entity get their values straight from
                        // the saved key.
                        if  (unMappedKeyAttrs != null) {
                            Object[] keyValues = keyObj.getKeyValues();
                            for (int index = 0; index < keyAttrs.length; index++) {
                                if (unMappedKeyAttrs[index]) {
                                    //  For unmapped transient attribute that are part of key, set the attribute as part of row creation.
                                    row.setAttribute(keyAttrs[index].getIndex(), keyValues[index]);
                                }
                            }
                        } else if (entityNotInCache) {                        
                            Object[] keyValues = keyObj.getKeyValues();
                            MapInfo[] maps = getMapInfo();
                            for (int index = 0; index < keyAttrs.length; index++) {
                                boolean populate = true;
                                MapInfo mapInfo = maps[keyAttrs[index].getIndex()];
                                // An attribute taken from entity slot above 0 is only populated
                                // when the row has that entity.
                                if  (mapInfo.getSourceIndex() > 0)  {
                                    populate = row.getEntity(mapInfo.getSourceIndex()) != null;
                                }
                                if  (populate)   {
                                    row.populateAttributeAsChanged(keyAttrs[index].getIndex(), keyValues[index]);
                                }
                            }
                        
                            EntityImpl[] ents = row.getEntities();
                            for (int eIdx = 0; eIdx < insertIdxs.length; eIdx++) {
                                if (ents[insertIdxs[eIdx]] != null) {
                                    // Found insert-participant entities are put in the cache as
                                    // initialized and marked invalid.
                                    ents[insertIdxs[eIdx]].addInitializedEntityToCache();
                                    ents[insertIdxs[eIdx]].setInvalid();
                                }
                            }
                        
                            // collect the bind variable values beyond the user parameters
                            // to initialize the view link foreign key values of the new row
                            AttributeListImpl atlist = new AttributeListImpl();
                            int bindingStyle = getBindingStyle();
                            for (j = noUserParams; j < params.length; j++) {
                                Object paramVal;
                                // With binding style 2 each parameter is a pair whose value is at
                                // index 1. For example, params of length 5 with 3 user params give
                                // attributes "3" and "4".
                                if (bindingStyle == 2) {
                                    paramVal = ((Object[])params[j])[1];
                                } else {
                                    paramVal = params[j];
                                }
                                atlist.setAttribute(new Integer(j).toString(), paramVal);
                            }                          
                            if (viewLinkDstAttrs == null) {
                                viewLinkDstAttrs = getViewLinkDestinationAttributes();
                            }
                            if (viewLinkDstAttrs != null) {
                                vrs.initForeignKeyValues(row, viewLinkDstAttrs, atlist);
                            }
                        } else {
                            EntityImpl[] ents = row.getEntities();
                            // A row with no entities and no mapped key cannot be rebuilt, so
                            // activation stops with an error.
                            if (ents == null) {
                                mLogger.severe("Activation of transient view row without key not supported: " + 
                                               getFullName());
                                throw new JboException("Activation of transient view row without key not supported: " + 
                                                       getFullName());
                            }
                            for(int eIdx=0;eIdx<ents.length;eIdx++) {
                                if (ents[eIdx]==null && eos[eIdx]!=null) {
                                    row.setEntity(eIdx, eos[eIdx]);
                                }
                            }
                            if (getViewDef().isManageRowsByKey()) {
                                row.getQueryCollection().updateReferencedEntities(row, true);
                            }
                        }
                        int index = new Integer(transRow.getAttribute("Idx" 
                        )).intValue();
                        // Integer.MIN_VALUE marks a row saved without a position. It is added as a
                        // new row rather than inserted at an index.
                        if (index == Integer.MIN_VALUE) {
                            qc.addNewRow(row);
                        } else {                              
                            if (eRefSize > 0) {
                                // Any row already in the collection with the same key is removed
                                // first, so the activated row does not show up twice.
                                ArrayList found = qc.findByKey(null,  keyObj, 1, null);
                                if (found.size() > 0) {
                                  Row rowFound =  (Row)found.get(0);
                                  rowFound.removeFromCollection();
                                }
                            }
                            j = qc.getFetchedRowCount();
                            // A saved index past the fetched count is lowered to the last count
                            // reached. For example, 10 fetched rows, Idx 25 and no more rows give
                            // index 10.
                            if (index > j) {                              
                                while (j < index && qc.hasMoreRow()) {
                                    j++;
                                }
                                index = j;
                            }
                            qc.add(index, row, false, true);
                            // Only rows in post state 0 or -1 are tracked as new.
                            if (row.getPostState() == 0 || row.getPostState() == -1) {
                              addNewRowTracker(qc, row, index, true);
                            }
                        }
                        // Missing insert-participant entities are filled from the transaction's
                        // initialized entities, keyed by the integer eoid attribute. "%null%"
                        // means none.
                        if (hasInitEntity && entityNotInCache) {
                            EntityImpl[] ents = row.getEntities();
                            for (int eIdx = 0; eIdx < insertIdxs.length; eIdx++) {                            
                                String eoId = ((XMLElement)eoList.item(eIdx)).getAttribute("eoid");                              
                                if (eoId != null &&  !"%null%".equals(eoId)) {
                                    int entIdx = insertIdxs[eIdx];
                                    if (ents[entIdx] == null) {
                                        ents[entIdx] = (EntityImpl)dbTxn.getInitializedEntities().get(Integer.valueOf(eoId));
                                    }                                    
                                }                              
                            }
                            for (int eIdx = 0; eIdx < insertIdxs.length; eIdx++) {
                                if (ents[insertIdxs[eIdx]] != null) {
                                    ents[insertIdxs[eIdx]].adjustContainershipForActivate();
                                }                          
                            }
                        }
                        // Initialized rows read their view-managed attributes from Attrs and are
                        // queued. They only get state -1 in a final pass after all rows are
                        // activated.
                        if (bInitState) {
                            if (voAttrs.length > 0 && attrsElem != null) {
                                row.readAttrsFromXML(attrsElem, voAttrs, 0, null, false);
                            }   
                            addActivatedRowToInitialize(row);
                        }
                    }
                }
                // Once the saved rows are in place, unposted rows are found and fetched again for
                // executed, association-consistent collections.
                if (vrs.isExecuted() && qc.isAssociationConsistent()) {
                    qc.findUnpostedRows(false, true);
                    qc.fetchUnpostedRows();
                }
                if (isDefVRS) {
                    vrs.setParamValuesForActivation(defParams);
                    vrs.setQueryCollection(defQC);
                }
            }            
        } catch (JboException je) {
            throw je;
        } catch (Exception e) {
            throw new JboException(e);
        }
    }

    protected ViewRowImpl activateNewRow(ViewDefImpl def, int[] eoIndices,
                                   EntityImpl[] eos, ViewRowSetImpl vrs, AttributeList nvp, Key keyObj) {
        // The new row is made by the given definition and its custom data is initialized with
        // null.
        ViewRowImpl row = def.newInstance(eoIndices, eos, this, vrs, nvp);
        row.initCustomData(null);
        return row;
    }
    
     @Deprecated
     @Concealed    
     protected void executeQueryForActivation(ViewRowSetImpl vrs, boolean isEmptyDetail) {
        vrs.executeQueryForActivation(isEmptyDetail);
    }
    
    /**
     * List of transient new rows. Needs to be collected during activation of
     * transient new rows and all of them have to be set to initialized state in a
     * final pass.
     */
    ArrayList mTransActivatedNewRows = null;

    void addActivatedRowToInitialize(Row r) {
        if (mTransActivatedNewRows == null)
            mTransActivatedNewRows = new ArrayList(5);
        mTransActivatedNewRows.add(r);
    }

    // Every queued row is set to state -1, and the list is dropped afterwards, so each batch is
    // initialized once.
    void initializeActivatedNewRows() {
        if (mTransActivatedNewRows != null) {
            for (int i = 0; i < mTransActivatedNewRows.size(); i++)
                ((Row)mTransActivatedNewRows.get(i)).setNewRowState((byte) -1);
        }
        mTransActivatedNewRows = null;
    }

    /**
     * Reports a row with the given key that could not be activated
     * and returns null.
     */
    protected ViewRowImpl handleActivatedRowNotFound(Key k) {
        if (Diagnostic.isOn()) {
            Diagnostic.println("Could not activate row with key " + k);
        }
        return null;
    }
    
    /**
     * Called during activation of transient data to read the value of the
     * given attribute for the row from the XML node.
     * @param row Row whose transient attributes are being activated
     * @param transRow Node in the XML input document representing the transient data
     * @param ad AttributeDef whose data has to be activated.
     */
    protected void activateTransientAttribute(ViewRowImpl row, Node transRow,
                                              AttributeDefImpl ad) {
        row.readAttributeFromXMLElement(transRow, ad, null, true);
    }

    /**
     * Called during activation of transient data to activate the given
     * transient attributes into the default row set.
     */
    protected void activateTransients(AttributeDefImpl[] attrs, Element parent) {
        activateTransients(getDefaultRowSet(), attrs, parent);
    }
}
