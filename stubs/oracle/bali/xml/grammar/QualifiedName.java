// Stands in for the XML editor framework's qualified name (namespace and local name).
package oracle.bali.xml.grammar;

import java.util.Objects;

import org.w3c.dom.Node;

public final class QualifiedName
{
  private final String _namespace;
  private final String _localName;

  private QualifiedName(String namespace, String localName)
  {
    _namespace = namespace;
    _localName = localName;
  }

  public static QualifiedName getQualifiedName(String namespace, String localName)
  {
    return new QualifiedName(namespace, localName);
  }

  public String getNamespace()
  {
    return _namespace;
  }

  public String getName()
  {
    return _localName;
  }

  /** Whether the node is an element of this name. */
  public boolean matches(Node node)
  {
    return node.getNodeType() == Node.ELEMENT_NODE && Objects.equals(_namespace, node.getNamespaceURI())
      && _localName.equals(node.getLocalName() != null ? node.getLocalName() : node.getNodeName());
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof QualifiedName && Objects.equals(_namespace, ((QualifiedName) o)._namespace)
      && _localName.equals(((QualifiedName) o)._localName);
  }

  @Override
  public int hashCode()
  {
    return _localName.hashCode();
  }

  @Override
  public String toString()
  {
    return "{" + _namespace + "}" + _localName;
  }
}
