// Stands in for the IDE's design-time object of a page definition file: its document, transactions and context.
package oracle.adfdt.model.objects;

import oracle.adfdt.model.ModelDesignTimeContext;
import oracle.adfdt.model.TransactionManager;

import org.w3c.dom.Document;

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
}
