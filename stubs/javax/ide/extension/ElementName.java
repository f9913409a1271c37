// Stands in for the IDE extension API's qualified element name (namespace and local name).
package javax.ide.extension;

public final class ElementName
{
  private final String _namespace;
  private final String _localName;

  public ElementName(String namespaceURI, String localName)
  {
    _namespace = namespaceURI;
    _localName = localName;
  }

  public String getNamespaceURI()
  {
    return _namespace;
  }

  public String getLocalName()
  {
    return _localName;
  }

  /**
   * Names are equal when their local names are, and their namespaces are, or one of them has none:
   * the plain manifest writes its elements without a namespace.
   */
  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof ElementName))
      return false;
    ElementName other = (ElementName) o;
    return _localName.equals(other._localName)
      && (_namespace == null || other._namespace == null || _namespace.equals(other._namespace));
  }

  @Override
  public int hashCode()
  {
    return _localName.hashCode();
  }

  @Override
  public String toString()
  {
    return _namespace == null ? _localName : "{" + _namespace + "}" + _localName;
  }
}
