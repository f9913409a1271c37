// Stands in for the IDE's design-time object of a tree (hierarchy) binding of a page definition: its node
// definitions (<nodeDefinition DefName><AttrNames><Item Value/>...</AttrNames><Accessors>...</Accessors>), the
// first one being the root.
package oracle.adfdt.model.objects;

import java.util.ArrayList;

import oracle.binding.meta.DefinitionContainer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CtrlHier extends ControlBinding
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

  public ArrayList<CtrlHierTypeBinding> getTypeBindings()
  {
    ArrayList<CtrlHierTypeBinding> list = new ArrayList<CtrlHierTypeBinding>();
    for (Node n = getElement().getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && "nodeDefinition".equals(n.getLocalName()))
        list.add(new CtrlHierTypeBinding((Element) n));
    return list;
  }

  public CtrlHierTypeBinding getRootNode()
  {
    ArrayList<CtrlHierTypeBinding> list = getTypeBindings();
    return list.isEmpty() ? null : list.get(0);
  }

  /** The root node's attributes. */
  public String[] getAttrNames()
  {
    CtrlHierTypeBinding root = getRootNode();
    return root == null ? new String[0] : root.getAttrNames();
  }

  /** The accessor definitions of the iterator's structure: the stand-in has no data control structures. */
  public DefinitionContainer getChildAccessors()
  {
    return null;
  }

  @Override
  public String toString()
  {
    return getId();
  }
}
