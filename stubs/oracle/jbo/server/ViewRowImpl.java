// Stand-in for the runtime view row.
package oracle.jbo.server;

import java.util.HashMap;
import oracle.xml.parser.v2.XMLElement;
import org.w3c.dom.Document;

import java.sql.ResultSet;
import oracle.jbo.Key;
import oracle.jbo.Row;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;

public class ViewRowImpl extends RowImpl
{

  public void callCreate(AttributeList attributeList, Object value, Object value2)
  {
  }

  /** The row's entity rows, one an entity usage of its definition. */
  public EntityImpl[] getEntities()
  {
    return mEntities;
  }

  /** Takes the entity rows into their transaction's caches: a row cached under the same key is used instead. */
  public void entityCacheAdd()
  {
    for (int i = 0; i < mEntities.length; i++)
    {
      if (mEntities[i] != null)
      {
        EntityImpl e = mEntities[i];
        mEntities[i] = ((DBTransactionImpl) e.getDBTransactionImpl()).findEntityCache(e.getEntityDef()).add(e);
      }
    }
  }


  public int getCollStorageAttrCount()
  {
    return 0;
  }

  public byte getPostState()
  {
    return 0;
  }

  public Object getHandle()
  {
    return null;
  }


  public java.util.ArrayList getListBindings()
  {
    return null;
  }

  public boolean isNotInMultiSetter()
  {
    return false;
  }

  public Object mAttrBeingSet;

  public void checkAndApplyListBindings(String[] strings)
  {
  }

  public void resetForwardAttributes(ViewAttributeDefImpl[] viewAttributeDefImpls, ArrayList<Object> arrayList)
  {
  }

  public void resetViewLinkAccessorResult(ViewAttributeDefImpl viewAttributeDefImpl)
  {
  }

  public EntityImpl getEntity(int index)
  {
    return mEntities[index];
  }

  public EntityImpl[] getEntitiesInternal()
  {
    return mEntities;
  }

  public EntityImpl getEntity(EntityReference entityReference)
  {
    return mEntities[entityReference.getOrderIndex()];
  }



  public AttributeDef[] getViewAttributeDefsForXMLFilter(Object value)
  {
    return null;
  }

  /**
   * Sets the row's updateable attributes to the values of their elements in the row's element
   * (those that have one); a row the row set does not hold is left alone.
   */
  public static Object updateRowFromXML(RowSetImpl rowSetImpl, int index, Element element, AttributeDef[] attributeDefs, boolean flag, ViewRowImpl viewRowImpl, boolean flag2, XmlDocumentReader xmlDocumentReader, boolean flag3)
  {
    for (int i = 0; viewRowImpl != null && i < attributeDefs.length; i++)
    {
      AttributeDefImpl ad = (AttributeDefImpl) attributeDefs[i];
      org.w3c.dom.NodeList nl = ((oracle.xml.parser.v2.XMLElement) element).getChildrenByTagName(ad.getXMLElementTag());
      if (nl.getLength() > 0 && ad.getUpdateableFlag() != AttributeDef.READONLY)
      {
        viewRowImpl.setAttribute(ad.getIndex(), ad.getXMLContentValue((Element) nl.item(0), false));
      }
    }
    return null;
  }

  public int getEffectiveDateMode()
  {
    return 0;
  }

  public static Key getEntityKeyFromViewRowKey(String keyName, Key key, int index, ViewObjectImpl viewObjectImpl)
  {
    return null;
  }

  public void usePersistentId(Long number)
  {
  }

  public void populateAttributeAsChanged(int index, Object value)
  {
  }

  public void initCustomData(Object value)
  {
  }

  public void activateSubtypeTransients(ViewObjectImpl viewObjectImpl, int index, Node node)
  {
  }

  public void setEffectiveDateMode(int index)
  {
  }

  public void checkAndAutoClearLOVAttributes(String[] strings, Object value, boolean flag)
  {
  }

  public Object getRowMatchBindValueNoVarMgr(String string)
  {
    return null;
  }

  public boolean hasRowMatchBindValueNoVarMgr(String string)
  {
    return false;
  }

  /** The hints of the named attribute on this row; null for a name the row lacks. */
  public ViewRowAttrHintsImpl getAttributeHints(String name)
  {
    AttributeDef def = getStructureDef().lookupAttributeDef(name);
    return def instanceof AttributeDefImpl ? createViewRowAttrHints((AttributeDefImpl) def) : null;
  }

  /** The hints of an attribute on this row: those of its definition. */
  protected ViewRowAttrHintsImpl createViewRowAttrHints(AttributeDefImpl attrDef)
  {
    return new ViewRowAttrHintsImpl(attrDef);
  }

  public static String getAccessorStructureDefNameStatic(ViewObjectImpl viewObjectImpl, Row row, String string, boolean flag)
  {
    return null;
  }


  public oracle.jbo.AttributeHints getAttributeHints(int index)
  {
    return null;
  }

  public int getNewRowState()
  {
    return 0;
  }



  public void setPostState(byte state)
  {
  }

  public void removeAndRetain()
  {
  }

  /** Removes the row's entity rows (deleted from their tables at commit) and the row from its collection. */
  public void remove()
  {
    for (EntityImpl e : mEntities)
    {
      if (e != null)
      {
        e.remove();
      }
    }
    int index = (mQC != null) ? mQC.indexOf(this) : -1;
    if (index >= 0)
    {
      mQC.removeRow(this, index, true, 0);
    }
  }

  public AttributeDefImpl[] getAttributeDefImpls()
  {
    return null;
  }

  public void setQueryCollection(Object value)
  {
  }

  public void removeFromCollectionIfEmptyViewRow()
  {
  }



  public int getEntityCount()
  {
    return mEntities.length;
  }

  public void updateReference(int index, Object value)
  {
  }

  public void initDefaults()
  {
  }


  public static HashMap validateVOAttrXMLRules(String string, HashMap hashMap)
  {
    return null;
  }

  public void appendXMLElementNodes(Document document, XMLElement xMLElement, int index, long number, AttributeDefImpl[] attributeDefImpls)
  {
  }

  public void renderTransientAttrs(ViewObjectImpl viewObjectImpl, AttributeDefImpl[] attributeDefImpls, Document document, Element element, boolean flag)
  {
  }

  public void setEntity(int index, EntityImpl entityImpl)
  {
    mEntities[index] = entityImpl;
  }

  public void readAttrsFromXML(Element element, AttributeDefImpl[] attributeDefImpls, int index, Object value, boolean flag)
  {
  }

  public void readAttributeFromXMLElement(Node node, AttributeDefImpl attributeDefImpl, Object value, boolean flag)
  {
  }

  public void removeReference(EntityImpl entityImpl)
  {
  }


  // The row's definition, the query collection it belongs to and its attribute values by index.
  private ViewDefImpl mViewDef;
  private QueryCollection mQC;
  private Object[] mValues = new Object[0];
  private EntityImpl[] mEntities = new EntityImpl[0];

  /** Sets the row up for the definition and collection, its values taken from initVals. */
  public ViewRowImpl init(int[] ints, EntityImpl[] entityImpls, ViewDefImpl viewDefImpl, QueryCollection queryCollection, ResultSet resultSet, AttributeList attributeList, boolean flag)
  {
    mViewDef = viewDefImpl;
    mQC = queryCollection;
    mValues = new Object[viewDefImpl.getAttributeCount()];
    EntityReference[] refs = viewDefImpl.getEntityUsages();
    mEntities = (entityImpls != null) ? entityImpls : new EntityImpl[refs == null ? 0 : refs.length];
    if (flag && entityImpls == null && queryCollection != null)
    {
      // A new row gets a new entity row of each usage, in its view object's transaction.
      DBTransactionImpl txn = queryCollection.getViewObjectImpl().getDBTransactionImpl();
      for (int i = 0; i < mEntities.length; i++)
      {
        mEntities[i] = refs[i].getEntityDef().createInstance2(txn, null);
      }
    }
    String[] names = (attributeList != null) ? attributeList.getAttributeNames() : new String[0];
    for (int i = 0; i < names.length; i++)
    {
      int index = viewDefImpl.getAttributeIndexOf(names[i]);
      if (index >= 0)
      {
        mValues[index] = attributeList.getAttribute(i);
      }
    }
    return this;
  }

  /**
   * Reads the values of the queried attributes from the current row of the result set; the values
   * of entity attributes go to a new entity row of each usage, unchanged (entityCacheAdd takes the
   * cached row of the same key instead).
   */
  public void populate(ResultSet resultSet)
  {
    DBTransactionImpl txn = (mQC != null) ? mQC.getViewObjectImpl().getDBTransactionImpl() : null;
    for (int i = 0; i < mValues.length; i++)
    {
      ViewAttributeDefImpl ad = (ViewAttributeDefImpl) mViewDef.getAttributeDef(i);
      if (ad.getAttributeKind() != ATTR_TRANSIENT_KIND)
      {
        mValues[i] = ad.loadFromResultSet(resultSet, i + 1, txn);
        EntityReference ref = ad.getEntityReference();
        if (ref != null)
        {
          EntityImpl e = mEntities[ref.getOrderIndex()];
          if (e == null)
          {
            e = mEntities[ref.getOrderIndex()] = ref.getEntityDef().createBlankInstance2(txn);
            e.setNewRowState(EntityImpl.STATUS_UNMODIFIED);
          }
          e.populateAttribute(ad.getEntityAttributeDef().getIndex(), mValues[i]);
        }
      }
    }
  }

  private EntityImpl entityOf(int index)
  {
    EntityReference ref = ((ViewAttributeDefImpl) mViewDef.getAttributeDef(index)).getEntityReference();
    return (ref == null) ? null : mEntities[ref.getOrderIndex()];
  }

  private static final byte ATTR_TRANSIENT_KIND = AttributeDef.ATTR_TRANSIENT;

  public void populateAttribute(int index, Object value)
  {
    mValues[index] = value;
  }

  /** The value of the attribute: that of its entity row when it has one. */
  protected Object getAttributeInternal(int index)
  {
    EntityImpl e = entityOf(index);
    return (e == null) ? mValues[index]
                       : e.getAttribute(((ViewAttributeDefImpl) mViewDef.getAttributeDef(index)).getEntityAttributeDef().getIndex());
  }

  public Object getAttribute(int index)
  {
    return getAttributeInternal(index);
  }

  /** The value of the named attribute; an unknown name gives the definition's NoDefException. */
  public Object getAttribute(String name)
  {
    return getAttributeInternal(mViewDef.findAttributeDef(name).getIndex());
  }

  /**
   * Sets the value (the value of an entity attribute on its entity row, which tells the view
   * objects over it) and tells the row sets of its collection.
   */
  public void setAttribute(int index, Object value)
  {
    mValues[index] = value;
    EntityImpl e = entityOf(index);
    if (e != null)
    {
      e.setAttribute(((ViewAttributeDefImpl) mViewDef.getAttributeDef(index)).getEntityAttributeDef().getIndex(), value);
    }
    if (mQC != null && e == null)
    {
      mQC.getViewObjectImpl().notifyRowUpdated(mQC, this, new int[] { index }, true);
    }
  }

  public void setAttribute(String name, Object value)
  {
    setAttribute(mViewDef.findAttributeDef(name).getIndex(), value);
  }

  public int getAttributeCount()
  {
    return mValues.length;
  }

  public int getAttributeIndexOf(String name)
  {
    return mViewDef.getAttributeIndexOf(name);
  }

  public Object[] getAttributeValues()
  {
    return mValues.clone();
  }

  public oracle.jbo.StructureDef getStructureDef()
  {
    return mViewDef;
  }

  /** The key of the row: the values of its definition's key attributes. */
  public oracle.jbo.Key getKey()
  {
    AttributeDef[] keyAttrs = getViewObject().getKeyAttributeDefs();
    Object[] vals = new Object[keyAttrs.length];
    for (int i = 0; i < keyAttrs.length; i++)
    {
      vals[i] = mValues[keyAttrs[i].getIndex()];
    }
    return new oracle.jbo.Key(vals);
  }

  public QueryCollection getQueryCollection()
  {
    return mQC;
  }

  public void initQueryCollection(QueryCollection queryCollection)
  {
    mQC = queryCollection;
  }

  public void setQueryCollection(QueryCollection queryCollection)
  {
    mQC = queryCollection;
  }

  public ViewObjectImpl getViewObject()
  {
    return (mQC != null) ? mQC.getViewObjectImpl() : null;
  }

  private final ViewRowStorage mStorage = new ViewRowStorage(this);

  public ViewRowStorage getRowStorage()
  {
    return mStorage;
  }

  public ViewRowStorage getRowStorageInternal()
  {
    return mStorage;
  }

  /**
   * @return the application module of this row's view object
   */
  public oracle.jbo.ApplicationModule getApplicationModule()
  {
    ViewObjectImpl vo = getViewObject();
    return vo == null ? null : vo.getApplicationModule();
  }

  /**
   * @return the attribute of this row's view object by name; null if there is none
   */
  public AttributeDef findAttributeDef(String name)
  {
    ViewObjectImpl vo = getViewObject();
    return vo == null ? null : vo.findAttributeDef(name);
  }
}
