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

  public EntityImpl[] getEntities()
  {
    return null;
  }

  public void entityCacheAdd()
  {
  }

  public void populateAttribute(int index, Object value)
  {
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

  public ViewRowStorage getRowStorage()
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
    return null;
  }

  public EntityImpl[] getEntitiesInternal()
  {
    return null;
  }

  public EntityImpl getEntity(EntityReference entityReference)
  {
    return null;
  }

  public QueryCollection getQueryCollection()
  {
    return null;
  }

  public ViewObjectImpl getViewObject()
  {
    return null;
  }

  public AttributeDef[] getViewAttributeDefsForXMLFilter(Object value)
  {
    return null;
  }

  public static Object updateRowFromXML(RowSetImpl rowSetImpl, int index, Element element, AttributeDef[] attributeDefs, boolean flag, ViewRowImpl viewRowImpl, boolean flag2, XmlDocumentReader xmlDocumentReader, boolean flag3)
  {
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

  public ViewRowAttrHintsImpl getAttributeHints(String string)
  {
    return null;
  }

  public static String getAccessorStructureDefNameStatic(ViewObjectImpl viewObjectImpl, Row row, String string, boolean flag)
  {
    return null;
  }

  public ViewRowStorage getRowStorageInternal()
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

  public void initQueryCollection(QueryCollection queryCollection)
  {
  }

  public void setQueryCollection(QueryCollection queryCollection)
  {
  }

  public void setPostState(byte state)
  {
  }

  public void removeAndRetain()
  {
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

  public Object getAttributeInternal(int index)
  {
    return null;
  }


  public int getEntityCount()
  {
    return 0;
  }

  public void updateReference(int index, Object value)
  {
  }

  public void initDefaults()
  {
  }

  public void populate(ResultSet resultSet)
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

  public ViewRowImpl init(int[] ints, EntityImpl[] entityImpls, ViewDefImpl viewDefImpl, QueryCollection queryCollection, ResultSet resultSet, AttributeList attributeList, boolean flag)
  {
    return null;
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
