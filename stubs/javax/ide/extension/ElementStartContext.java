// Stands in for the IDE extension API's context of a manifest element being visited.
package javax.ide.extension;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class ElementStartContext
{
  private final Element _element;
  private final Extension _extension;
  private final Map<ElementName, ElementVisitor> _childVisitors =
    new LinkedHashMap<ElementName, ElementVisitor>();

  public ElementStartContext(Element element, Extension extension)
  {
    _element = element;
    _extension = extension;
  }

  public ElementName getElementName()
  {
    return new ElementName(_element.getNamespaceURI(),
      _element.getLocalName() != null ? _element.getLocalName() : _element.getTagName());
  }

  /** The attribute's value, or null when the element does not carry it. */
  public String getAttributeValue(String name)
  {
    return _element.hasAttribute(name) ? _element.getAttribute(name) : null;
  }

  public String getText()
  {
    return _element.getTextContent();
  }

  public Extension getExtension()
  {
    return _extension;
  }

  /** Visits the children with this name by the visitor. */
  public void registerChildVisitor(ElementName name, ElementVisitor visitor)
  {
    _childVisitors.put(name, visitor);
  }

  ElementVisitor childVisitor(ElementName name)
  {
    for (Map.Entry<ElementName, ElementVisitor> e : _childVisitors.entrySet())
      if (e.getKey().equals(name))
        return e.getValue();
    return null;
  }

  Element element()
  {
    return _element;
  }
}
