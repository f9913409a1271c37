// Stands in for the IDE's design-time object of a page definition file: its document, transactions and context.
package oracle.adfdt.model.objects;

import java.util.ArrayList;

import oracle.adfdt.model.ModelDesignTimeContext;
import oracle.adfdt.model.TransactionManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PageDefinition extends BaseElementObject
{
  private final String _fullName;
  private final Document _document;
  private final TransactionManager _transactions = new TransactionManager();

  public PageDefinition(String fullName, Document document, ModelDesignTimeContext context)
  {
    super(document.getDocumentElement().getNamespaceURI(), document.getDocumentElement().getLocalName());
    _fullName = fullName;
    _document = document;
    initializeFromElement(_transactions, document.getDocumentElement());
    setDesigntimeContext(context);
  }

  /** The dotted name, such as "view.pageDefs.mainPageDef". */
  public String getFullName()
  {
    return _fullName;
  }

  public Document getDocument()
  {
    return _document;
  }

  private Object _nodeObject;

  /** The IDE's object that holds this object's file node, set when the file is opened. */
  public Object getNodeObjectAsObject()
  {
    return _nodeObject;
  }

  public void setNodeObject(Object nodeObject)
  {
    _nodeObject = nodeObject;
  }

  /** The executable of that id (a child of executables), or null. */
  public BaseElementObject findExecutable(String id)
  {
    Element e = child("executables", id);
    if (e == null)
      return null;
    BaseElementObject o = new BaseElementObject(e.getNamespaceURI(), e.getLocalName());
    o.initializeFromElement(getTransactionManager(), e);
    o.setDesigntimeContext(getDesigntimeContext());
    return o;
  }

  /** The control binding of that id (a child of bindings), or null. */
  public ControlBinding findControlBinding(String id)
  {
    Element e = child("bindings", id);
    if (e == null)
      return null;
    ControlBinding b = new ControlBinding(e.getNamespaceURI(), e.getLocalName());
    b.initializeFromElement(getTransactionManager(), e);
    b.setDesigntimeContext(getDesigntimeContext());
    b.setBindingContainer(this);
    return b;
  }

  /** The contextual events the bindings raise, in document order. */
  public ArrayList<EventDefinition> getBindingEventDefinitionList()
  {
    ArrayList<EventDefinition> list = new ArrayList<EventDefinition>();
    Element bindings = section("bindings");
    NodeList events = bindings == null ? null : bindings.getElementsByTagNameNS("*", "event");
    for (int i = 0; events != null && i < events.getLength(); i++)
      if ("events".equals(events.item(i).getParentNode().getLocalName()))
        list.add(new EventDefinition((Element) events.item(i)));
    return list;
  }

  /** The root's child element of that name, or null. */
  private Element section(String name)
  {
    for (Node s = getElement().getFirstChild(); s != null; s = s.getNextSibling())
      if (name.equals(s.getLocalName()))
        return (Element) s;
    return null;
  }

  /** The element of the root's section whose id is given, or null. */
  private Element child(String section, String id)
  {
    Element s = section(section);
    for (Node c = s == null ? null : s.getFirstChild(); c != null; c = c.getNextSibling())
      if (c instanceof Element && id.equals(((Element) c).getAttribute("id")))
        return (Element) c;
    return null;
  }
}
