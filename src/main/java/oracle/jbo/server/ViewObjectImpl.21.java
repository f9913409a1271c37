package oracle.jbo.server;
import java.util.ArrayList;
import java.util.HashMap;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.Key;
import oracle.jbo.ReadXMLException;
import oracle.jbo.Row;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowReadXMLException;
import oracle.jbo.RowSetListener;
import oracle.jbo.TooManyObjectsException;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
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
import oracle.xml.parser.v2.XSLStylesheet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.NodeIterator;

/**
 * A {@link oracle.jbo.ViewObject} implementation.
 * Some attributes on the view object are intended to be used programmatically, i.e. through inheritance in a strongly typed view row subclass.
 * 
 * 
 * @see oracle.jbo.RowIterator
 */

@AllowUntrustedScriptAccess(methodNames={"findByKey","setSortBy"})
public class ViewObjectImpl extends ComponentObjectImpl
  implements ViewObject, EntityListener, RowSetListener, 
  TransactionListener, TransactionPostListener, WSRowSetMarshaller, 
  WSRowSetIteratorMarshaller, ViewObjectDynAttr, 
  ViewCriteriaManager, ViewCriteriaManagerOwner, 
  RowMatchBindValueSupplier, 
  ViewCriteriaClauseBuilder, 
  CategoryManagerOwner, AttributeDependencyManager, 
  RowOperationsSupplier, 
  ExprScriptRunner, ExprValueSupplier, OperationsSupplier
{
  private CustInfo mCustInfo=null;     // any VO instance info that differs from its definition
  protected ViewDefImpl mViewDef;


  protected ViewAttributeDefImpl[] mAttrDefs = null;    // all attrs incld key
  protected ViewAttributeDefImpl[] mKeyAttrRefs = null;           // array for key attr - ( member for perf only )



  static final ADFLogger mLogger = ADFLogger.createADFLogger("oracle.adf.model.log.ViewObject");
  static final ADFLogger mXmlLogger = ADFLogger.createADFLogger("oracle.adf.model.log.XMLInteraction");

  // Pairs a new view row with an index. Both the row's key and handle and the index are written
  // when new rows are passivated.
  class NewRowTracker
  {
    int mIndex; ViewRowImpl mRow;
    NewRowTracker(int index, ViewRowImpl row)
    {
      mIndex = index;
      mRow = row;
    }
  }
  /**
   * The NodeFilter interface represents an object that a DocumentTraversal
   *   object  can use to find out whether or not a particular node
   *   is of interest. The DocumentTraversal.createTreeWalker and
   *   DocumentTraversal.createNodeIterator  methods allow the client
   *   to supply a NodeFilter which is then
   * applied during the traversal.
   */
  class RowNodeFilter implements NodeFilter
  {
    private Node mVoNode;
    private String mRowNodeName;

    RowNodeFilter(Node voNode, String rowNodeName){
        mVoNode = voNode;
        mRowNodeName = rowNodeName;
    }

    /**
     * Accepts only element nodes whose parent is the view object node, so only direct children are
     * treated as rows, whatever their tag. FILTER_SKIP still lets the iterator visit deeper nodes,
     * which are then refused because their parent differs.
     */
    public short acceptNode(Node n) {
        short action = NodeFilter.FILTER_SKIP;
        if (n.getNodeType() == Node.ELEMENT_NODE) {
            if  ( mVoNode.equals(((Element) n).getParentNode())) {
                action = NodeFilter.FILTER_ACCEPT;
            }
        }
        return action;
    }
 }

  // This overload passes voAttrMap through, while the one below passes null.
  protected void appendXMLElementNodes(RowSetImpl rs, Document xmlDoc,
                                       Node voNode, int depthCount,
                                       long options, HashMap voAttrMap)
  {
    rs.getXMLElementNode( xmlDoc, voNode, depthCount, options, voAttrMap);
  }

  protected void appendXMLElementNodes(RowSetImpl rs, Document xmlDoc,
                                       Node voNode, int depthCount,
                                       long options)
  {
    rs.getXMLElementNode( xmlDoc, voNode, depthCount, options, null);
  }

  /**
   * @see oracle.jbo.RowIterator#readXML
   */
  public final void readXML(Element elem, int depthCount, XSLStylesheet xslt)
  {
    JboXMLUtil.processAndReadXML(this, elem, depthCount, xslt);
  }

  /**
   * @see oracle.jbo.RowIterator#readXML
   */
  public final void readXML(Element elem, int depthCount)
  {
    ViewRowSetImpl vrs = getDefaultRowSet();
    // The default rowset is executed first so that rows in the XML can be matched by key against
    // queried rows.
    if (!vrs.isExecuted())
      vrs.executeQuery();
    updateRowSetFromXML(elem, depthCount, vrs);
  }

  /**
    * Reads rows and deleted rows of this view object from an XML document.
    * @param reader the document reader
    * @param el the element holding the rows
    */
  public void readFromXml(XmlDocumentReader reader, Element el)
  {
      ViewRowSetImpl vrs = getDefaultRowSet();
      if (!vrs.isExecuted())
        vrs.executeQuery();
      // The reader decides which elements under el are treated as rows.
      NodeIterator rowNodeIterator = reader.createRowNodeIterator(this, el);
      // process rows
      ArrayList exceptions = updateRowSetFromXML(el, -2, vrs, reader, rowNodeIterator, false);
      //process deleted rows
      NodeIterator deletedRowIter = reader.createDeletedRowNodeIterator(this, el);
      // set report action to remove on each row element.
      Element row;
      // Each deleted row element is marked with bc4j-action="remove", then the iterator is stepped
      // back to its start. Without the rewind, the second updateRowSetFromXML pass would get null
      // from nextNode and remove nothing.
      while( (row = (Element)deletedRowIter.nextNode())!=null) {
        row.setAttribute("bc4j-action", "remove");
      }
      // backup the iterator to process again
      while(deletedRowIter.previousNode()!=null)
      {}
      // Deleted rows are applied after the ordinary rows. Failures from both passes are gathered
      // into one ReadXMLException, so a failing row does not stop the remaining ones.
      ArrayList deleteExceptions = updateRowSetFromXML(el, -2, vrs, reader, deletedRowIter, false);
      if (deleteExceptions.size() > 0)
        exceptions.addAll(deleteExceptions);
      if (exceptions.size() > 0)
      {
        throw new ReadXMLException(el.getTagName(), exceptions);
      }

  }

  public String getXMLElementTag() {
    String theName = (String)getProperty("XML_ELEMENT");     // property overrides the definition's tag
    return theName != null ? theName : mViewDef.getXMLElementTag();
  }

  public String getXMLRowElementTag() {
    return mViewDef.getXMLRowElementTag();
  }

  // Update an existing rowset or view link from XML node
  protected void updateRowSetFromXML(Element node, int depthCount, RowSetImpl rs)
  {
    updateRowSetFromXML(node, depthCount, rs, false);
  }


  // Update an existing rowset or view link from XML node
  void updateRowSetFromXML(Element node, int depthCount, RowSetImpl rs, boolean bIsCopy)
  {
    // The owner document must implement DOM Traversal, otherwise the cast throws
    // ClassCastException.
    DocumentTraversal doc = (DocumentTraversal) node.getOwnerDocument();
    RowNodeFilter filter = new RowNodeFilter(node,getViewDef().getXMLRowElementTag());
    // The root node is visited too but skipped, since it is not its own parent. Entity references
    // are not expanded.
    NodeIterator rowNodes = doc.createNodeIterator(node, NodeFilter.SHOW_ELEMENT,
                                                   filter,false);
    ArrayList jboExceptions = updateRowSetFromXML(node, depthCount, rs, null,
                                                  rowNodes, bIsCopy);
    // Thrown only after all rows were processed, carrying every row failure.
    if  (jboExceptions.size() > 0)
    {
      throw new ReadXMLException( node.getTagName(), jboExceptions);
    }
  }

  // Applies every row element from rowNodes to rs and returns the collected RowReadXMLExceptions,
  // an empty list when all rows succeed. It does not throw for a single bad row, and the iterator
  // is detached before returning.
  ArrayList updateRowSetFromXML(Element node, int depthCount, RowSetImpl rs,
                                XmlDocumentReader documentReader,
                                NodeIterator rowNodes, boolean bIsCopy)
  {
    // find attrs that are in the key info
    AttributeDefImpl[] keyAttrDefs =
      (AttributeDefImpl[])getKeyAttributeDefs();
    Object[] defKeyVals = null;
    Element rowElt = (Element)rowNodes.nextNode();
    AttributeDefImpl[] allAttrs = getViewAttributeDefImpls();
    //
    // Process Rows from XML
    //
    ArrayList jboExceptions = new ArrayList(1);
    Key k = null;
    boolean isPolymorphicVO = isPolymorphicDefinition();
    String readXmlHeader =
        "Processing rows from XML for ViewObject : %s, rowset = %s";
    String readXmlRowKey = "Processing %s : key {%s}";
    String readXmlSkipped =
        "Attributes skipped during xml=read for all rows: %s";
    String nullValue = "null";    
    // Output format is <AttrName, attrvalue>;...<AttrNameN,attrValueN>;
    char semi = ';';
    char equalTo = '=';
    // The skipped-attribute list is built only when finer logging is on, since it walks all
    // attributes.
    if (mXmlLogger.isFiner())
    {
      mXmlLogger.finer(String.format(readXmlHeader, this.getFullName(), rs.getName()));
      StringBuilder attrsSkipped = new StringBuilder();
      for (AttributeDefImpl attr: allAttrs)
      {
        // Attributes whose updateable flag is 0 are listed as skipped for all rows.
        if (attr.getUpdateableFlag() == (byte)0)
          attrsSkipped.append(attr.getName()).append(semi);
      }
      if (attrsSkipped.length() > 0)
        mXmlLogger.finer(String.format(readXmlSkipped, attrsSkipped.toString()));
    }    
    while (rowElt != null)
    {
      Row[] rows = null;
    //
    // Determine Primary Key
    //
      Object[] keyVals = new Object[keyAttrDefs.length];
      // readKeyAttributes fills keyVals in keyAttrDefs order. Its result is passed on to
      // updateRowFromXML as oldKey.
      boolean oldKey = readKeyAttributes(documentReader, rowElt, keyAttrDefs,
                                         keyVals);
    //
    // Fill missing key values from row init values or defaults
    //    
      if (!bIsCopy && new Key(keyVals).isAnyNull()){
        // Missing key values are filled in this order: the rowset's row init values, then the view
        // attribute default, then the entity attribute default. Once one attribute has none of
        // these, later attributes skip the default lookup, and every key still null is taken from
        // getDefaultKeyValues.
        boolean createTmpRow = false;
        AttributeList vlValues =  ((ViewRowSetImpl)rs).getRowInitValues(null);
        for (int i=0;i<keyAttrDefs.length;i++){
          if (keyVals[i] == null){
            AttributeDefImpl voAttr = keyAttrDefs[i];
            if (vlValues!= null && vlValues.getAttributeIndexOf(voAttr.getName()) >= 0){
              keyVals[i] = vlValues.getAttribute(voAttr.getName());
            }
            else {
              if (!createTmpRow){
                Object defValue = voAttr.getDefaultValue();
                if (defValue == null){
                  AttributeDefImpl attr = ((ViewAttributeDefImpl)voAttr).getEntityAttributeDef();
                  if (attr != null)
                    defValue = attr.getDefaultValue();
                }
                if (defValue != null)
                  keyVals[i] = defValue;
                else
                  createTmpRow = true;
              }
            }
          }
        }
        if (createTmpRow ){
            // Computed at most once per call and reused for every later row of the same document.
            if (defKeyVals==null)
              defKeyVals = getDefaultKeyValues(rs);
            for (int i=0;i<keyAttrDefs.length;i++){
              if (keyVals[i] == null){
                keyVals[i] = defKeyVals[i];
              }
            }
        }    
      }
      // Key values are formatted only at finer level, and null values print as "null".
      if (mXmlLogger.isFiner())
      {
        StringBuilder keys = new StringBuilder();
        for (int i=0; i < keyAttrDefs.length; i++)
        {
          String val = keyVals[i] != null ? keyVals[i].toString() : nullValue;
          keys.append(keyAttrDefs[i].getName()).append(equalTo).append(val).append(semi);
        }
        mXmlLogger.finer(String.format(readXmlRowKey, rowElt.getNodeName(),keys.toString()));
      }
      k = new Key(keyVals);
      // A key with no values skips the lookup, so rows stays null and updateRowFromXML gets no
      // existing row. Asking for at most two matches is enough to tell a unique key from a
      // duplicate one.
      if (!k.isNull())
        rows = rs.findByKey(k, 2);

      // Two matches mean the key is not unique. The row is reported with TooManyObjectsException
      // and left unchanged, and the loop goes on.
      if (rows != null && rows.length > 1)
      {
        ArrayList vec = new ArrayList(1);
        vec.add(new TooManyObjectsException(getViewDef().getFullName(),k));
        jboExceptions.add(new RowReadXMLException(k, rowElt.getTagName(), vec));
      }
      else
      {
        Object ret;
        // for polymorphic viewobjects, get the definitions from the actual row found
        if (isPolymorphicVO) {
          // For polymorphic view objects the attribute list comes from the matched row, since it
          // may differ per row. With no match, null is passed.
          AttributeDef[] polyAttrsList = null;
          if (rows != null && rows.length > 0)
            polyAttrsList = ((ViewRowImpl)rows[0]).getViewAttributeDefsForXMLFilter(null);
          ret = ViewRowImpl.updateRowFromXML(rs, depthCount, rowElt, polyAttrsList, oldKey, (ViewRowImpl)(rows != null && rows.length > 0 ? (ViewRowImpl)rows[0] : null), true, documentReader, bIsCopy);
            } else {
        // update the row or create a new row
        ret = ViewRowImpl.updateRowFromXML(rs, depthCount, rowElt, allAttrs, oldKey, (ViewRowImpl)(rows != null && rows.length > 0 ? (ViewRowImpl)rows[0] : null), true, documentReader, bIsCopy);
        }
        // A non-null result is the row's RowReadXMLException. It gets a fresh Key built from this
        // row's key values.
        if (ret != null)
        {
          RowReadXMLException rex = (RowReadXMLException)ret;
          rex.setRowKey(new Key(k.getKeyValues()));
          jboExceptions.add(ret);
        }
      }
      // get next node
      rowElt = (Element)rowNodes.nextNode();
    }

    // The iterator must not be used after detach.
    rowNodes.detach();
    return jboExceptions ;
  }
  //
  // Transient attribute Passivation
  //


  protected boolean checkPassivateViewAttributes()
  {
    return getViewDef().isPassivateTransients();
  }

  /**
   * Returns true if this attribute def is passivatable at the VO level.
   * @param voAttr the attribute def on VO to check
   * @return true if this is a validated transient to passivate
   */
  protected final boolean isPassivatableTransientAttribute(ViewAttributeDefImpl voAttr)
  {
    return voAttr.isPassivatableTransientAttribute(this);
  }

  /**
   * Sets the class level passivate/activate flag - will only set if attr exists on VO
   * @param voAttr the attribute def on VO
   * @param flag the passivate flag to set
   */
  protected final void setPassivatableTransientAttribute(ViewAttributeDefImpl voAttr, boolean flag)
  {
    // The flag is set only when the def is the same instance this view object finds under that
    // name. A def from another view object with the same name is ignored.
    if (voAttr != null && findAttributeDef(voAttr.getName()) == voAttr)    // sanity check vs existing attr
      voAttr.mPassivate = flag;
  }

  /**
   * @param dal the attributedefimpls used to create the data
   * @param doc the document to append to
   * @param parent the parent element
   */
  @Concealed
  protected void passivateDynamicAttributeDef(ArrayList dal, Document doc, Element parent)
  {
    // write out the attr name and type
    // example of Dynamic def element
    // <da n="Comment" t="String"><![CDATA[Bonus.Comm.append("jo")]]></da>
      XMLElement dynElement = (XMLElement)doc.createElement("Dyn");
      // Writes one da element per attribute with its name and Java type name. The transient
      // expression is added as CDATA only when present.
      for (int i = 0; i < dal.size(); i++)
      {
        ViewAttributeDefImpl ad = (ViewAttributeDefImpl)dal.get(i);
        XMLElement dynAttrElement = (XMLElement)doc.createElement("da");
        dynAttrElement.setAttribute("n", ad.getName());
        dynAttrElement.setAttribute("t", ad.getJavaType().getName());
        String str = ad.getTransientExpression();
        if (str != null)
          dynAttrElement.appendChild(doc.createCDATASection(str));
        dynElement.appendChild(dynAttrElement);
      }
    parent.appendChild(dynElement);
  }

  /**
   * Write out any new vo checkpoint information to element node.
   * @param doc the document to append to
   * @param parent the parent element
   */
  protected void passivateState(Document doc, Element parent)
  {
  }


  /**
   * Write out any new row level checkpoint information to element node.
   * @param currentRow the current row - passed in for speed
   * @param doc the document to append to
   * @param parent the parent element
   */
  protected void passivateState(ViewRowImpl currentRow, Document doc, Element parent)
  {
    // only passivate if a default rowset exists, so that none is created lazily here
    if (getDefaultRowSetInternal() != null)
      passivateState(getDefaultRowSet(), currentRow, doc, parent);
  }

  /**
   * convenience method to figure out which of the vo managed attrs are transient - used for either transient state or key state
   * @return the passivatable transient attribute defs, or null if there are none
   */
  AttributeDefImpl[] getTransientAttrDefs()
  {
    // Returns null, not an empty array, when no attribute qualifies. Callers test for null.
    ViewAttributeDefImpl [] attrs = mAttrDefs;
    AttributeDefImpl[] attrArr = null;
    if (attrs != null)
    {
      int size = attrs.length;
      ArrayList al = null;
      for (int i = 0; i < size; i++)
      {
        if (isPassivatableTransientAttribute(attrs[i]))    // handles calculated && checkPassivate
        {
          byte attrKind = attrs[i].getAttributeKind();
          // Kinds 4 and 3 always count. Kind 1 counts only when it has no backing attribute def.
          if (attrKind == 4 ||
              attrKind == 3 ||
                  // include select transients if they are unbound
                  (attrKind == 1 && attrs[i].getAttributeDefImpl()==null))
          {
            if (al == null)
              al = new ArrayList<ViewAttributeDefImpl>(size);
            al.add(attrs[i]);
          }
        }
      }
      if (al != null)
        attrArr = (AttributeDefImpl[])al.toArray(new ViewAttributeDefImpl[al.size()]);
    }
    return attrArr;
  }

  /**
   * Write out any new checkpoint information (for rowset and vo ) to element node.
   * @param vrs the rowset
   * @param currentRow the current row
   * @param doc the document to append to
   * @param parent the parent element
   */
  protected void passivateState(ViewRowSetImpl vrs, ViewRowImpl currentRow, Document doc, Element parent)
  {
      AttributeDefImpl[] attrArr;

      // Only a cheap pre-check. The transient list is looked up only when this is true.
      boolean baseVOPassivateTrans = getCalculatedAttributeCount() > 0
                                     || getDynamicAttributeCount() > 0 // both table & function (vs calculated) are created at run time
                                     || isViewLinkAccessorRetained();

      boolean subclassHasTrans = (mCustInfo != null && mCustInfo.mTotalSubclassTransAttrs > 0);

      if (baseVOPassivateTrans || subclassHasTrans)
      {
        //
        // passivate transient VO state
        //
          attrArr = null;

          if (baseVOPassivateTrans) {
            attrArr = getTransientAttrDefs();    // only check for trans if we have evidence it may exist
            if (attrArr == null)
            {
              // No passivatable transients were found, so only subclass transients can still cause
              // passivation.
              baseVOPassivateTrans = false;         // if there are no transients managed by the VO, override to false
            }
          }

          // Nothing is written without a rowset. attrArr may still be null here when only subclass
          // transients exist.
          if ((baseVOPassivateTrans || subclassHasTrans) && vrs != null)
          {
              // A null mKeyAttrRefs skips the check. An empty one only produces a diagnostic, and
              // passivation still goes ahead.
              if (mKeyAttrRefs != null && mKeyAttrRefs.length == 0)
              {
                  // Report as a diagnostic only: the activation of persisted view rows
                  // cannot work properly if the view object has no key attributes.
                  if (Diagnostic.isOn())
                    Diagnostic.println("*** ViewObject:" + getName() + " with no Key Attribute will fail on activation! ***");
              }
              
              // The default rowset uses the row-level form of passivateTransients, while any other
              // rowset passes itself.
              if (vrs.isDefaultRS())
                passivateTransients(null, attrArr, doc, parent);    // keep ViewRowStateImpl def passivation
              else
                passivateTransients(vrs, null, attrArr, doc, parent);       // use new ViewRowSetStateImpl passivation
          }
      }
  }

  /**
   * Writes out the definitions of the passivatable dynamic attributes.
   * @param doc the document to append to
   * @param parent the parent element
   */
  protected void passivateDynamicAttributes(Document doc, Element parent)
  {
    int dynAttrCount = -1;
    if ((dynAttrCount = getDynamicAttributeCount()) > 0) {
      ViewAttributeDefImpl[] attrs = mAttrDefs;
      if (attrs != null) {
        ArrayList dal = new ArrayList(dynAttrCount);
        // Only attributes from the dynamic offset onward are scanned.
        for (int i = getDynamicAttributeOffset(); i < attrs.length; i++) {
          if (attrs[i].getAttributeKind() == 4) {
            if (isPassivatableTransientAttribute(attrs[i])) {
              dal.add(attrs[i]);
            } else {
              // Passivation WARNING: Attribute is selected (attr.value is cached) but cannot be restored post activation
              if (isAttributeSelected(attrs[i]) && Diagnostic.isOn())
              Diagnostic.println("Passivation Warning: Failed to passivate selected dynamic attribute " + attrs[i].getName() + " in ViewObject " + getFullName() + " since the attribute is not marked for passivation");
            }
          }
        }
        // The Dyn element is written only when at least one attribute qualifies.
        if( dal.size() > 0 )
          passivateDynamicAttributeDef(dal, doc, parent);
      }
    }
  }

  // Collects attributes of kind 1, 3 or 4 without checking passivation or binding. The result is
  // never null but may be empty.
  AttributeDefImpl[] getVOManagedAttributes()
  {
    AttributeDefImpl[] allAttrs = getViewAttributeDefImpls();
    ArrayList al = new ArrayList();
    for (int i = 0; i < allAttrs.length;i++)
    {
      switch (allAttrs[i].getAttributeKind())
      {
        case  1:
        case  3:
        case  4:
          al.add(allAttrs[i]);
      }
    }
    return (AttributeDefImpl[])al.toArray(new AttributeDefImpl[al.size()]);
  }

  /**
   * passivate new row state for view rows
   * @param qc the queryCollection that owns the vrs
   * @param rf RowFilterKey of qc
   * @param doc the document to append to
   * @param parent the parent element
   */
  protected void passivateNewRowTracker(QueryCollection qc, RowFilterKey rf, Document doc, Element parent)
  {
    // passivate only new entity bound view rows - db tx has already filled up the correct row positions and entity ids
    XMLElement qcTag = (XMLElement)doc.createElement("QC");

    if ( qc.isExecuted()) qcTag.setAttribute("Ex","1");


    Element keyElt = doc.createElement("Ke");
    keyElt.appendChild(doc.createTextNode(rf.streamToString()));
    qcTag.appendChild(keyElt);

    // Trackers are sorted and adjusted first when the collection asks for it, so they are written
    // in that order.
    if ( qc.IsNeedToSortNRTs() )
      NewRowTracker_sortAndAdjust(qc);

    // A null tracker list is treated as empty.
    ArrayList al = qc.getNewRowTracker();
    int size = al != null ? al.size() : 0;
    int [] insertIdxs = getInsertParticipants();
    AttributeDefImpl[] voAttrs = getVOManagedAttributes();

    // Trackers whose row has entities, but none of them NEW or INITIALIZED, are removed from the
    // list. i and size are stepped back so the next tracker is not skipped. Rows without entities
    // are always written.
    for ( int i=0 ; i<size ; i++ )
    {
      NewRowTracker newRowTracker = (NewRowTracker)al.get(i);
      ViewRowImpl vr = newRowTracker.mRow;
      byte postState = vr.getPostState();
      EntityImpl[] ents = vr.getEntities();
      
      // If no vr entity is new or initialized, we don't need to passivate a NewRowTracker
      // for this row.
      if (ents != null && ents.length > 0)
      {
        boolean hasNewEO = false;
        for (int j=0; j<ents.length; j++)
        {
          if (ents[j] != null)
          {
            byte eoState = ents[j].getEntityState();
            if ((eoState == EntityImpl.STATUS_NEW) ||
                (eoState == EntityImpl.STATUS_INITIALIZED))
            {
              hasNewEO = true;
              break;
            }
          }
        }
        if (!hasNewEO)
        { // We can remove this NewRowTracker from the list safely
          al.remove(i);
          --i;
          --size;
          continue;
        }
      }
      XMLElement transRowElt = (XMLElement)doc.createElement("NR");
      // passivate keys as strings
      keyElt = doc.createElement("Ke");
      keyElt.appendChild(doc.createTextNode(newRowTracker.mRow.getKey().toStringFormat(false))); // key data is not normalized
      transRowElt.appendChild(keyElt);

      // passivate the discriminator value if view row supports it
      getViewDef().passivateDiscrVals(newRowTracker.mRow, doc, transRowElt);

      // passivate the EntityImpl in a proper order
      if (ents!=null && ents.length>0) {
        for (int j=0; j<ents.length; j++)
        {
          // save the handle of each entity that has no key yet
          if (ents[j]!=null && ents[j].getKey() == null){
            XMLElement entHandleElt = (XMLElement)doc.createElement("Ent");
            entHandleElt.appendChild(doc.createTextNode(ents[j].getRowHandle().toString()));
            entHandleElt.setAttribute("Idx",Integer.toString(j));
            transRowElt.appendChild(entHandleElt);
          }
        }
      } else {
        // Add to log if the VO has no key attrs defined
        if (getKeyAttributeDefs().length == 0)
        {
          // Logged only: the activation of persisted view rows cannot work properly
          // if the view object has no key attributes.
          mLogger.severe("Passivating transient view row with no key will lead to activation failure: " + this.getFullName());
        }
      }

      XMLElement rowElt = null;
 //   Checking that no entity has been initialized
      boolean hasInitEntity = false;
      for (int eIdx = 0 ; eIdx < insertIdxs.length; ++ eIdx) {
          if (ents[insertIdxs[eIdx]]!= null && ents[insertIdxs[eIdx]].getPostState()==EntityImpl.STATUS_INITIALIZED) {
              hasInitEntity = true;
              break;
          }
      }
      // When neither the row nor any insert participant is INITIALIZED, entities are referenced by
      // primary key, and only when there is more than one insert participant. Otherwise no Row
      // element is written.
      if ( postState != EntityImpl.STATUS_INITIALIZED
           && !hasInitEntity
              )
        {

          // Reference existing Entities by their PK, not by handle.  
          // QC's created in the txn will not have any knowledge of the newRowTracker.
          // Use existing key if already assigned.
          
          if (insertIdxs.length > 1 ) {
              rowElt = (XMLElement)doc.createElement("Row");
              for (int j=0; j<ents.length;j++) {
                  XMLElement eNode = (XMLElement)doc.createElement("EO");
                  Element eoKeyElt = doc.createElement("Ke");
                  Key key = ents[j] != null ? ents[j].getPrimaryKey() : null;
                  if(key != null) 
                      eoKeyElt.appendChild(doc.createTextNode(key.toStringFormat(false)));
                  else {
                      // Placeholder for an entity without a primary key, keeping one EO element
                      // per entity position.
                      eoKeyElt.appendChild(doc.createTextNode("%null%")); //entity never had key
                  }
                  eNode.appendChild(eoKeyElt);
                  rowElt.appendChild(eNode);
              }
          } // e-o-multi-joined-eos
      } else {
        //
        // attach view row attributes, they were not mapped to an entity attribute
        // This could be a new view direct attr or an add'l sql one
        // ** We do not require that these are transient as they are possibly only populated but not mapped vs a 'write back attr'
        //
        rowElt = !hasInitEntity &&  voAttrs.length <= 0 ? null
                : (XMLElement)doc.createElement("Row");
      for ( int eIdx = 0 ; eIdx < insertIdxs.length; ++ eIdx )
      {
        if (ents[insertIdxs[eIdx]]==null)
        {
          XMLElement eNode =(XMLElement)doc.createElement("EO");
          eNode.setAttribute("eoid", "%null%");
          rowElt.appendChild(eNode);
        }
        else if (ents[insertIdxs[eIdx]].getPostState()==EntityImpl.STATUS_INITIALIZED) {
          XMLElement eNode =(XMLElement)doc.createElement("EO");
          // this a initialized EO.  We need to persist it for later use in the
          // activation phase.
          EntityImpl ent = ents[insertIdxs[eIdx]];
          // An initialized entity is registered with the transaction and referenced by the
          // returned id, so activation can find it again.
          Integer initEoId = getDBTransactionImpl().addInitializedEntity(ent,null);
          eNode.setAttribute("eoid",initEoId.toString());
          rowElt.appendChild(eNode);
        } else {

            // An entity that is neither null nor INITIALIZED only produces a diagnostic, and no EO
            // element is written for it.
            if (Diagnostic.isOn())
              Diagnostic.println("NewRowTracker Warning: '" + this.getFullName()+ "'" +
                                "\r" +
                                "Above view object is passivating a NewRowTracker " +
                                "that contains both NEW and INITIALIZED entities. " +
                                "This can lead to undesirable side effects during " +
                                "activation such as transient attributes not restoring values.");
        }
     }

        // View-managed attribute values are written only for INITIALIZED rows. The Attrs element
        // is kept only if something was written into it.
        if ( voAttrs.length > 0 && postState == EntityImpl.STATUS_INITIALIZED )
          {
            XMLElement eNode = (XMLElement)doc.createElement("Attrs");
            vr.appendXMLElementNodes( doc, eNode, 0, (long)0, voAttrs );
            if (eNode.getChildNodes().getLength() > 0)
              rowElt.appendChild( eNode );
          }

      // flag initialized view rows that hold initialized entities or have no insert participants
      if ( ( hasInitEntity
        || insertIdxs.length == 0
          ) && postState == EntityImpl.STATUS_INITIALIZED )
        {
          transRowElt.setAttribute("New","1");
        }
        if (hasInitEntity ){
           transRowElt.setAttribute("InitEOs","1");
        }
       
      } // EO process if no data or data capture if named via inserts
      if (rowElt!= null)
        transRowElt.appendChild(rowElt);


      // record the row handle
      transRowElt.setAttribute("Hdl", vr.getHandle().toString());


      // Idx here is the tracker's stored index, separate from the per-entity Idx written above.
      transRowElt.setAttribute("Idx", new Integer(newRowTracker.mIndex).toString());
      qcTag.appendChild(transRowElt);
    } // for each NewRowTracker

    // The QC element is appended only if at least one tracker was written, even when the
    // collection is executed.
    if ( size > 0 ) parent.appendChild(qcTag);


  }

}
