// Stands in for the XML editor framework's key of an element or attribute kind.
package oracle.bali.xml.metadata;

public interface XmlKey
{
  String getNamespace();

  String getLocalName();
}
