package oracle.adfdt.view.common.binding.utils;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Helpers of data binding on the IDE's XML files.
 */
public class JDevBindingUtils
{
  /** Whether the file knows the namespace's tags: it declares the namespace or has an element in it. */
  public static boolean containsGrammarForNamespace(XmlContext xmlContext, String namespace)
  {
    // Walks every node under the root element and stops at the first match.
    for (Node n : xmlContext.getModel().getTreeTraversal().allNodes(xmlContext.getModel().getDocument().getDocumentElement()))
    {
      if (namespace.equals(n.getNamespaceURI()))
        return true;
      NamedNodeMap attrs = n.getAttributes();
      // Only element nodes have attributes; for other nodes getAttributes returns null. Namespace
      // declarations are attributes in the xmlns namespace, and their value is the declared URI.
      for (int i = 0; attrs != null && i < attrs.getLength(); i++)
        if ("http://www.w3.org/2000/xmlns/".equals(attrs.item(i).getNamespaceURI())
            && namespace.equals(attrs.item(i).getNodeValue()))
          return true;
    }
    return false;
  }
}
