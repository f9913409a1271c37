// Stands in for the XML editor framework's fixed key.
package oracle.bali.xml.metadata;

public final class ImmutableXmlKey implements XmlKey
{
  private final String _namespace;
  private final String _localName;

  private ImmutableXmlKey(String namespace, String localName)
  {
    _namespace = namespace;
    _localName = localName;
  }

  public static XmlKey createElementKey(String namespace, String localName)
  {
    return new ImmutableXmlKey(namespace, localName);
  }

  public String getNamespace()
  {
    return _namespace;
  }

  public String getLocalName()
  {
    return _localName;
  }
}
