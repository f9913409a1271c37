// Stands in for the XML editor framework's factory of the references an XML node's value makes, and
// of the index keys its references are filed under for find-usages.
package oracle.bali.xml.model.dependency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

public abstract class ReferenceFactory
{
  /** The references the node's text makes (none: an empty collection). */
  public abstract Collection<Reference> getReferences(XmlContext context, Node node, String text);

  /** The keys the references are filed under in the index; none when each reference carries its own. */
  protected List<String> getIndexKeys()
  {
    return new ArrayList<String>();
  }
}
