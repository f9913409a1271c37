// Stands in for the XML editor framework's factory of the references an XML node's value makes.
package oracle.bali.xml.model.dependency;

import java.util.Collection;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

public interface ReferenceFactory
{
  /** The references the node's text makes (none: an empty collection). */
  Collection<Reference> getReferences(XmlContext context, Node node, String text);
}
