package oracle.jbo.mom.xml;

/**
 * A node of a definition document: an element, an attribute or a piece of text.
 */
public interface DefNode
{
  /**
   * The element tag, the attribute name or the DOM name of a text node.
   */
  public String getNodeName();

  public String getNodeValue();
}
