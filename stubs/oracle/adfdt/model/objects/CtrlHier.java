// Stands in for the IDE's design-time object of a tree (hierarchy) binding of a page definition.
package oracle.adfdt.model.objects;

import org.w3c.dom.Element;

public class CtrlHier extends BaseElementObject
{
  public CtrlHier(Element tree)
  {
    super(tree.getNamespaceURI(), tree.getLocalName());
    initializeFromElement(null, tree);
  }

  public String getId()
  {
    return getElement().getAttribute("id");
  }

  @Override
  public String toString()
  {
    return getId();
  }
}
