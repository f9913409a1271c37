package oracle.adfdtinternal.view.rich.binding;

import oracle.bali.xml.model.AbstractModel;

import org.w3c.dom.Node;

/**
 * Helpers of Faces data binding on the IDE's pages.
 */
public class JDevFacesBindingUtils
{
  public static final String JSF_CORE_NAMESPACE = "http://java.sun.com/jsf/core";

  /** Whether the page is a JSF page: it has an element of the JSF core or the rich components. */
  public static boolean supportsJSFDatabinding(AbstractModel model)
  {
    for (Node n : model.getTreeTraversal().allNodes(model.getDocument().getDocumentElement()))
    {
      String ns = n.getNamespaceURI();
      // Stops at the first match; elements only in the JSF HTML namespace do not count, and nodes
      // without a namespace give null, which matches neither.
      if (JSF_CORE_NAMESPACE.equals(ns) || FacesBindingUtils.RICH_NAMESPACE.equals(ns))
        return true;
    }
    return false;
  }
}
