package oracle.jbo.domain;

/**
 * Helpers for attributes of domain types.
 */
public class DomainAttributeDef
{
  /**
   * The node that holds the value in an XML document: its text, as a CDATA section when asked;
   * null for a null value. A serializer, when given, is not needed for the text form.
   */
  public static org.w3c.dom.Node getXMLContentNode(org.w3c.dom.Document doc, Object value,
                                                   boolean cdata, boolean text, Object serializer)
  {
    if (value == null)
    {
      return null;
    }
    // The node holds value.toString(), so a domain's text form decides what is written.
    String str = value.toString();
    // A CDATA section keeps characters such as < and & unescaped in the written XML.
    return cdata ? doc.createCDATASection(str) : doc.createTextNode(str);
  }
}
