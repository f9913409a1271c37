// Stands in for the IDE's design-time object of a data-binding file element (a binding, an executable).
package oracle.adfdt.model.objects;

import oracle.adfdt.model.ModelDesignTimeContext;
import oracle.adfdt.model.TransactionManager;

import org.w3c.dom.Element;

public class BaseElementObject
{
  private final String _namespace;
  private final String _tag;
  private Element _element;
  private TransactionManager _transactions;
  private ModelDesignTimeContext _dtContext;

  public BaseElementObject(String namespace, String tag)
  {
    _namespace = namespace;
    _tag = tag;
  }

  public String getNameSpaceUrl()
  {
    return _namespace;
  }

  public String getXMLElementTag()
  {
    return _tag;
  }

  public Element getElement()
  {
    return _element;
  }

  /** Binds the object to its element, edited under the transaction manager. */
  public void initializeFromElement(TransactionManager transactions, Element element)
  {
    _transactions = transactions;
    _element = element;
  }

  public TransactionManager getTransactionManager()
  {
    return _transactions;
  }

  public ModelDesignTimeContext getDesigntimeContext()
  {
    return _dtContext;
  }

  public void setDesigntimeContext(ModelDesignTimeContext context)
  {
    _dtContext = context;
  }
}
