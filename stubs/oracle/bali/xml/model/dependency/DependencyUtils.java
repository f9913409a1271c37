// Stands in for the XML editor framework's reference lookup: the reference factories the manifests
// name (xml-reference-factory elements, with the local name of the attributes or elements they read)
// are asked for the references of a node.
package oracle.bali.xml.model.dependency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.bali.xml.model.XmlContext;
import oracle.ide.ExtensionRegistry;
import oracle.ide.IdeHost;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class DependencyUtils
{
  public static final String ELEMENT = "xml-reference-factory";

  private DependencyUtils()
  {
  }

  /** The references of the node (an attribute, or an element's text) from the factories for its name. */
  public static Collection<Reference> getReferences(XmlContext context, Node node)
  {
    return getReferences(context, node, null);
  }

  /** The references of the node from the factories for its name that file them under the index key (null: all). */
  public static Collection<Reference> getReferences(XmlContext context, Node node, String indexKey)
  {
    List<Reference> refs = new ArrayList<Reference>();
    String name = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
    for (Element e : ExtensionRegistry.getExtensionRegistry().getHookElements())
    {
      Object factory = IdeHost.getInstance(e);
      if (!ELEMENT.equals(e.getLocalName()) || factory == null || !name.equals(e.getAttribute("node"))
          || indexKey != null && !((ReferenceFactory) factory).getIndexKeys().contains(indexKey))
        continue;
      String text = node.getNodeType() == Node.ATTRIBUTE_NODE ? node.getNodeValue() : node.getTextContent();
      refs.addAll(((ReferenceFactory) factory).getReferences(context, node, text));
    }
    return refs;
  }
}
