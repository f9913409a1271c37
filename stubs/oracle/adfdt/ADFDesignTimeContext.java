// Stands in for the IDE's data-binding design-time context of a page.
package oracle.adfdt;

import org.w3c.dom.Element;

public class ADFDesignTimeContext
{
  /** Readies a new element for the parent: it takes the prefix the document has for its namespace. */
  public void prepareAppendElement(Element parent, Element child)
  {
    String ns = child.getNamespaceURI();
    if (ns == null)
      return;
    String prefix = parent.lookupPrefix(ns);
    if (prefix != null)
      child.setPrefix(prefix);
  }
}
