package oracle.jbo.server;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSetListener;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboXMLUtil;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.common.PropertiesHelper;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.common.ViewObjectDynAttr;
import oracle.jbo.common.ws.WSRowSetIteratorMarshaller;
import oracle.jbo.common.ws.WSRowSetMarshaller;
import oracle.jbo.domain.NullValue;
import oracle.jbo.script.ExprScriptRunner;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.OperationsSupplier;
import oracle.jbo.script.RowOperationsSupplier;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XSLStylesheet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@AllowUntrustedScriptAccess(methodNames = {"findByKey", "setSortBy"})
public class ViewObjectImpl
  extends ComponentObjectImpl
  implements ViewObject, EntityListener, RowSetListener, TransactionListener, 
             TransactionPostListener, WSRowSetMarshaller, WSRowSetIteratorMarshaller, 
             ViewObjectDynAttr, ViewCriteriaManager, ViewCriteriaManagerOwner, 
             RowMatchBindValueSupplier, ViewCriteriaClauseBuilder, 
             CategoryManagerOwner, AttributeDependencyManager, RowOperationsSupplier, 
             ExprScriptRunner, ExprValueSupplier, OperationsSupplier
{
  // Restores passivated transient values for a non-default row set. Each "Tr" element holds its
  // row key as the text of its first grandchild. A row that cannot be found even through
  // handleActivatedRowNotFound is skipped.
  protected void activateTransients(ViewRowSetImpl vrs, 
           AttributeDefImpl[] baseTransAttrs,
                  Element parent)
  {
    if (parent == null)
      return;

    try
    {
      NodeList nl = parent.getElementsByTagName("Tr");
      int attrCount = baseTransAttrs != null ? baseTransAttrs.length : 0;
      int[] attrIndices = new int[attrCount];
      String[] attrNames = new String[attrCount];
      for (int i = 0; i < attrCount; i++) 
      {
        attrIndices[i] = baseTransAttrs[i].getIndex();
        attrNames[i] = baseTransAttrs[i].getName();
      }
      AttributeDef[] keyAttrs = getKeyAttributeDefs();
      for (int i = 0; i < nl.getLength(); i++)
      {
        Node transRow = nl.item(i);
        Key k = new Key(transRow.getFirstChild().getFirstChild().getNodeValue(), keyAttrs);
        ViewRowImpl row = (ViewRowImpl)vrs.getRow(k);
        if (row == null)
          row = handleActivatedRowNotFound(k);
        if (row != null)
        {
          StructureDef structDef = row.getStructureDef();
          AttributeDef[] rowAttrDefs = structDef.getAttributeDefs();
          ViewDefImpl baseViewDef = getViewDef();
          // -1 means the row's definition is this view object, so every base transient applies.
          // Otherwise the row is of a subtype, and only indices below the base attribute count are
          // handled here.
          int upperIndexLim = this == structDef ? -1 : baseViewDef.getAttributeCount();
          for (int j = 0; j < attrCount; j++) 
          {     
            int attrIndex = baseTransAttrs[j].getIndex();
            // Stops at the first attribute at or past the base count. Any entries after it in the
            // array are not visited either.
            if (upperIndexLim >= 0 && attrIndex >= upperIndexLim)
              break;
            ViewAttributeDefImpl vad = (ViewAttributeDefImpl)
                (structDef != this ? rowAttrDefs[attrIndex] : baseTransAttrs[j]);
            activateTransientAttribute(row, transRow, vad);
          }
          if (upperIndexLim >= 0)
            row.activateSubtypeTransients(this, upperIndexLim, transRow);
          
           if (isEffectiveDated())
            {
                NodeList effDtNl = ((XMLElement)transRow).getChildrenByTagName("Effm");
                if ((effDtNl != null) && (effDtNl.getLength() > 0))
                {
                    Node effDtNode = JboXMLUtil.getFirstChildByType((XMLElement) effDtNl.item(0), Node.TEXT_NODE);
                    if (effDtNode != null)
                    {
                        // A non-numeric value throws NumberFormatException, which the catch below
                        // wraps in a JboException.
                        row.setEffectiveDateMode(Integer.parseInt(effDtNode.getNodeValue()));  
                    }                    
                }
            } // end of if(isEffectiveDated())
           
          row.checkAndAutoClearLOVAttributes(attrNames, null, false);        
          // Listeners receive all base transient indices, even when a subtype row broke out of the
          // loop early.
          notifyRowUpdated(row.getQueryCollection(), row, attrIndices, null);
        }
      }
    } // end of try
    catch (JboException je)
    {
      // Rethrown unchanged so it is not wrapped a second time by the generic catch.
      throw je;
    } 
    catch (Exception e)
    {
        throw new JboException(e);
    }
  }
  
  
  protected void activateState(Element parent)
  {
  }
    
  
  protected void activateState(ViewRowImpl currentRow, Element parent)
  {
    activateState(getDefaultRowSet(), currentRow, parent);
  }
  
  
  // Each child must carry an "n" name and a "t" type attribute. A name that already resolves to an
  // attribute is kept as it is, not redefined.
  protected void activateDynamicAttributeDefs(Node dyns)
  {
    NodeList nl = dyns.getChildNodes();
    for(int i = 0; i < nl.getLength(); i++)
    {
      Node dyn = nl.item(i);
      NamedNodeMap amap = dyn.getAttributes();
      
      String str = dyn.getFirstChild() != null ? dyn.getFirstChild().getTextContent() : null;
      String name = amap.getNamedItem("n").getTextContent();
      
      if(getAttributeIndexOf(name) >= 0)
      {
        if(Diagnostic.isOn())
        {
          Diagnostic.println("Using existing dynamic attribute:"+name+" after activation.");
        }
        // NOP
      }
      else
      {
        // Newly added dynamic attributes are flagged so their values are passivated again later.
        AttributeDef ad = addDynamicAttributeWithType(name, amap.getNamedItem("t").getTextContent(), str);
        if (ad instanceof PropertiesHelper)
        {
          ((PropertiesHelper) ad).setProperty("PASSIVATE_TRANSIENT_VALUE", Boolean.TRUE.toString());
        }
        else if (ad instanceof NamedObjectImpl)
        {
          ((NamedObjectImpl) ad).setProperty("PASSIVATE_TRANSIENT_VALUE", Boolean.TRUE.toString());
        }          
      }
    }      
  }
  
  
  protected void activateState(ViewRowSetImpl vrs, ViewRowImpl currentRow, Element parent)
  {
    if (mAttrDefs == null)
      initViewAttributeDefImpls();

    // The base view object has transient state to restore only when it has calculated attributes,
    // dynamic attributes or retained view link accessors.
    boolean baseVOActivateTrans = getCalculatedAttributeCount() > 0 || 
                              getDynamicAttributeCount() > 0 || 
                              isViewLinkAccessorRetained();    
    boolean subclassHasTrans = mCustInfo != null ? mCustInfo.mHasSubclassTransAttrsFromPass: false;
    
    //Only transient values are activated
    if (baseVOActivateTrans || subclassHasTrans)
    {
      AttributeDefImpl[] attrArr = null;      
      if (baseVOActivateTrans)
      {
        attrArr = getTransientAttrDefs();
        // Without transient definitions, only the subclass transients can still trigger
        // activation.
        if (attrArr == null)
          baseVOActivateTrans = false;
      }
      
      if ((baseVOActivateTrans || subclassHasTrans) && vrs != null)
      {
        // An empty key array, as opposed to null, fails activation because transient rows are
        // matched by key.
        if (mKeyAttrRefs != null && mKeyAttrRefs.length == 0)
        {
          if (Diagnostic.isOn())
            Diagnostic.println("*** ViewObject:"+getName()+" with no Key Attribute found on activation! ***");
          throw new JboException(CSMessageBundle.class, "25052",
                                 new Object[] {getName() });  
        }
  
        // The default row set uses the overload without a row set argument.
        if (vrs.isDefaultRS())
          activateTransients(attrArr, parent);
        else
          activateTransients(vrs, attrArr, parent);
      }
    }
  }
  
  // Builds the lookup key from the key attributes, preferring each "-Old" element. Finding any of
  // them marks the row as identified by its original key. An absent element leaves that key part
  // null.
  public void readRowXML(Element rowElt, int depthCount)
  {    
    boolean oldKey = false;
    ViewObjectImpl vo = (ViewObjectImpl)getViewObject();
    AttributeDefImpl[] keyAttrs = (AttributeDefImpl[]) vo.getKeyAttributeDefs();    
    Object[] values = new Object[keyAttrs.length];    
    for (int i = 0; i < keyAttrs.length; i++)
    {
      Object val = null;
      NodeList nl = ((XMLElement)rowElt).getChildrenByTagName(keyAttrs[i].getXMLElementTag() + "-Old");
      if (nl.getLength() > 0)
      {
        oldKey = true;
        val = keyAttrs[i].getXMLContentValue((Element) nl.item(0), false);
        // An element with no content becomes a typed NullValue, so it stays distinct from an
        // absent element.
        val = val == null ? new NullValue(keyAttrs[i].getSQLType()): val;
      }
      else
      {
        nl = ((XMLElement)rowElt).getChildrenByTagName(keyAttrs[i].getXMLElementTag());
        if (nl.getLength() > 0)
        {
          val = keyAttrs[i].getXMLContentValue((Element) nl.item(0), false);
          val = val == null ? new NullValue(keyAttrs[i].getSQLType()): val;
        }
      }
      values[i] = val;
    }
    Row[] rows = findByKey(new Key(values), 1);
    Object ex = ViewRowImpl.updateRowFromXML(getDefaultRowSetInternal(),
                                                depthCount, rowElt, (AttributeDefImpl[]) mAttrDefs, oldKey, 
                                                (ViewRowImpl) (rows.length > 0 ? rows[0] : null), false, null, false);    
    // Only a JboException is rethrown. Any other returned object is ignored.
    if (ex instanceof JboException)
      throw (JboException)ex;
  }

  @Override
  public void readRowXML(Element elem, int depthCount, XSLStylesheet xslt)
  {
    if (xslt != null)
    {
      XMLDocument doc = new XMLDocument();
      // Detaches the element from its caller's document before moving it into a fresh one for the
      // transform.
      elem.getParentNode().removeChild(elem);
      try
      {
        doc.appendChild(elem);
      }
      catch (Exception ex)
      {
        //The element could not be appended directly, so adopt it into the new document
        doc.appendChild(doc.adoptNode(elem));
      }
      doc = JboXMLUtil.processXSL(doc, xslt);
      elem = doc.getDocumentElement();
    }
    readRowXML(elem, depthCount);
  }

  @Override
  public void setQueryOptimizerHint(String hintText)
  {
    setQueryHint(hintText);
  }

  public String getQueryOptimizerHint()
  {
    return getQueryHint();
  }

  public void dumpQCs()
  {
    System.out.println("!!! ViewObject "+getName());
    for (WeakReference qcRef : qcs())
    {
      QueryCollection qc = (QueryCollection)qcRef.get();
      if (qc == null) continue;
      RowFilter rowFilter = qc.getRowFilter();
      System.out.println("%%%%%%% qc.rowFilter "+rowFilter);
    }
  }

  // The row handle is read only when the key is null, and it must then be an Integer. Lookup
  // order: the cached query collection by key, then its tracked new rows, then a key retrieval.
  public Row findRowInQCs(Object[] rowFilterValues, Key key, Object rowHandle)
  {
    RowFilter rowFilter = buildRowFilter(rowFilterValues);
    QueryCollection qc = getCachedQueryCollection(rowFilter);
    ArrayList rowArr = null;
    Row row = null;
    if (qc != null)
    {
      if (key.isNull())
      {
        ViewRowStorage rowStorage = qc.getRowStorageFromId(((Integer)rowHandle).intValue());
        if (rowStorage != null)
          return rowStorage.getRowImpl();
      }
      else
      {
        //See if the row can be found in the cached QueryCollection
        rowArr = qc.findByKey(null, key, 1, null);
        
        if ((rowArr == null || rowArr.size() == 0) && qc != null) {
          // Still no rows.. check the tracked new rows
          row = NewRowTracker_findRow(qc, key);
          if (row != null) {
            return row;
          }
        }
      }
    }
    if (rowArr != null && rowArr.size() != 0)
    {
      row = (Row)rowArr.get(0);
    }
    else
    {
      //Row not found in the cached QueryCollection.. fall back to a lookup by key.
      ViewRowSetImpl vrs = qc == null ? getDefaultRowSet() : qc.getRowSetImpl();
      
      Row[] rows = retrieveByKey(vrs, key, 1, true);
      
      // Use the first match, if any
      if (rows != null && rows.length > 0)
        row = rows[0];
    }
    return row;
  }

  // A null array returns every attribute. Unknown names are skipped, the result follows the order
  // of the names, and duplicates are kept.
  ViewAttributeDefImpl[] getViewAttrDefsFromNames(String[] names)
  {
    ViewAttributeDefImpl[] allAttrs = getViewAttributeDefImpls();
    
    if (names == null)
    {
      return allAttrs;
    }
    ArrayList al = new ArrayList(names.length);
    for (int i=0; i<names.length; i++)
    {
      String name = names[i].intern();
      for (int j=0; j<allAttrs.length; j++)
      {
        if (allAttrs[j].getName().equals(name))
        {
          al.add(allAttrs[j]);
          break;
        }
      }
    }
    
    return (ViewAttributeDefImpl[])al.toArray(new ViewAttributeDefImpl[al.size()]);
  }

  public void activateIteratorState(Element node, boolean clearIteratorState)
  {
    getDefaultRowSet().activateIteratorState(node, clearIteratorState);
  }
  
  protected ViewRowImpl activateCurrentRow(ViewRowSetIteratorImpl vrsi, ViewRowSetImpl vrs,  Key key)
  {
    ViewRowImpl r = null;
    AttributeDef[] keyDefs = getKeyAttributeDefs();
    // Under range paging, only rows in the current range are searched. With no key attributes, the
    // first row in the range is returned.
    if (vrs.isRangePaging())
    {
      Row[] rows = vrsi.getAllRowsInRange();
      if (keyDefs == null || keyDefs.length == 0)
        key = null;
      for (int j = 0; j < rows.length; j++)
      {
        if (key == null || rows[j].getKey().equals(key))
          return (ViewRowImpl)rows[j];
      }
      
      return null;
    }
    else
    {
      if (keyDefs == null || keyDefs.length == 0)
      //No key attributes: look up the row without a key
      return (ViewRowImpl)vrs.getRow(null);
    
      // Stays -1 unless the passivated collection held fewer rows than the row limit. In that case
      // the search is bounded by that size, e.g. 40 rows under a limit of 100 gives 40.
      int rowLimit = -1;
      if (mRowLimit != -1)
      {
        int size = vrsi.getPassivatedQCSize();
        if (size >= 0 && size < mRowLimit)
          rowLimit = size;
      }
      r = (ViewRowImpl)vrs.getRow(key, rowLimit);
      if (r == null)
      {
        // A failed fallback lookup is only logged and leaves currency unset (null).
        try
        {
          Row[] rows = vrs.findByKey(null,key, 1, true, false);
          if (rows.length == 1)
            r = (ViewRowImpl)rows[0];
          else if (Diagnostic.isOn())
            Diagnostic.println("Activation Warning: Failed to reset currency to row with key:"+key);
        }
        catch (JboException e)
        {
          if (Diagnostic.isOn())
            Diagnostic.println("Activation Warning: Ignoring exception from findByKey during activateCurrentRow");
        }
      }
    }
    return r;
  }
  
  private IteratorStateHolder getIteratorState(ViewRowSetImpl vrs)
  {
    IteratorStateHolder iteratorState = null;
    if (vrs!= null)
    {
      iteratorState = vrs.getIteratorState();
    }
    return iteratorState;
  }
  
   class NewRowTracker {
     int mIndex;
     ViewRowImpl mRow;

     NewRowTracker(int index, ViewRowImpl row) {
       mIndex = index;
       mRow = row;
     }
   }

  // Walks from the newest tracker. Until the row is found, trackers at or after the removed index
  // shift down by one, but never below 0. An emptied list is cleared to null.
  void NewRowTracker_removeAndAdjust(QueryCollection qc, ViewRowImpl row,
                                     int index) {
    ArrayList al = qc.getNewRowTracker();
    int size = al.size();
    boolean notFound = true;
    for (int i = size - 1; i >= 0; --i) {
      NewRowTracker newRowTracker = (NewRowTracker) al.get(i);
      if (newRowTracker.mRow == row) {
        notFound = false;
        al.remove(i);
        if (al.size() == 0) {
          qc.setNewRowTracker(null);
        }
      } else {
        // Trackers positioned in the list before the removed row are not adjusted.
        if (index <= newRowTracker.mIndex && notFound) {
          if (newRowTracker.mIndex > 0) {
            --newRowTracker.mIndex;
          }
        }
      }
    }
  }

  void NewRowTracker_sortAndAdjust(QueryCollection qc) {

      ArrayList al = qc.getNewRowTracker();
      if(al == null){
        return;
       }
      int size = al.size(); 
      for (int i = 0; i < size; ++i) {
        NewRowTracker newRowTracker = (NewRowTracker) al.get(i);
        // Indices are refreshed from current positions, so sorting then orders trackers by row
        // position.
        newRowTracker.mIndex = qc.indexOf(newRowTracker.mRow);
       }
 
      Collections.sort(al, new Comparator() {
        @Override
        public int compare(Object o1, Object o2){
          // Subtraction is safe here because indices are small non-negative positions, or -1 when
          // a row is absent.
          return ((NewRowTracker)o1).mIndex-((NewRowTracker)o2).mIndex;   
        }
      });           
    qc.resetSortNRTsFlag();
   

  }

  // Returns the most recently listed tracked row whose key matches, or null when none is tracked.
  ViewRowImpl NewRowTracker_findRow(QueryCollection qc, Key key) {

    ArrayList al = qc.getNewRowTracker();
    if (al == null || al.size() == 0) {
      return null;
    }
    
    int size = al.size(); 
    boolean notFound = true;
    for (int i = size - 1; i >= 0; --i) {
      NewRowTracker newRowTracker = (NewRowTracker) al.get(i);
      if (newRowTracker.mRow.getKey().equals(key)) {
          return newRowTracker.mRow;     
   }
  }
    return null;
  }
  
    
  
      // Both name tokens map to the object name. Handled tokens are removed so the view definition
      // only sees the rest.
      void getLogInfo(HashSet<String> tokens, HashMap<String, String> logMap)
      {
        if(tokens.contains("View object name"))
        {
          logMap.put("View object name", mObjName);
          tokens.remove("View object name");
        }
        if (tokens.contains("Accessor view object name"))
        {
          logMap.put("Accessor view object name", mObjName);
          tokens.remove("Accessor view object name");
        }
        if (tokens.size() > 0 && mViewDef != null)
        {
          mViewDef.getLogInfo(tokens, logMap);
        }
      }
      
    XMLElement passivateDynamicInfo(XMLDocument doc)
    {
        XMLElement node = (XMLElement)doc.createElement("Dyn");
        ViewDefImpl vd = getViewDef();
        // A full-SQL definition stores one query, the user-defined one taking precedence.
        // Otherwise the entity, select, from, where and order-by parts are stored separately.
        if( vd.isFullSql() )
        {
            Node pNode = doc.createElement("Se");
            Node qNode = doc.createCDATASection("Se");
            String queryStr = getUserDefinedQuery();
            if( queryStr == null )
                queryStr = vd.getQuery();
            qNode.setNodeValue( queryStr );
            pNode.appendChild(qNode);
            node.appendChild(pNode);
        } else{
            Node pNode = doc.createElement("EO");
            Node qNode;
            EntityReference firstERef;
            if( (firstERef = vd.getEntityReference(0)) != null )
                qNode = doc.createCDATASection( firstERef.getEntityDef().getFullName());
            else
                qNode = doc.createCDATASection("%null%");

            pNode.appendChild(qNode);
            node.appendChild(pNode);
            pNode = doc.createElement("Se");
            qNode = doc.createCDATASection("Se");
            // The CDATA text passed at creation is replaced here by the real clause.
            qNode.setNodeValue(vd.mSelect != null ? vd.mSelect : "%null%");

            pNode.appendChild(qNode);
            node.appendChild(pNode);
            pNode = doc.createElement("Fr");
            qNode = doc.createCDATASection("Fr");
            qNode.setNodeValue(vd.mFrom != null ? vd.mFrom : "%null%");

            pNode.appendChild(qNode);
            node.appendChild(pNode);
            pNode = doc.createElement("Wh");
            qNode = doc.createCDATASection("Wh");
            qNode.setNodeValue( vd.mWhere != null ? vd.mWhere : "%null%");

            pNode.appendChild(qNode);
            node.appendChild(pNode);
            pNode = doc.createElement("Or");
            qNode = doc.createCDATASection("Or");
            qNode.setNodeValue(vd.getOrderByClause() != null ? vd.getOrderByClause() : "%null%");

            pNode.appendChild(qNode);
            node.appendChild(pNode);
        }
        return node;
    }    
    
  protected void prepareForActivation(Element amNode)
  {    
  }
  
  protected void prepareForPassivation(Document out, Element parent)
  {    
  }  
  
  protected ViewDefImpl mViewDef;
  protected ViewAttributeDefImpl[] mAttrDefs = null;
  protected ViewAttributeDefImpl[] mKeyAttrRefs = null;
  private long mRowLimit = -1;
  private CustInfo mCustInfo = null;

}
