// Stands in for the IDE extension API's hook that keeps its manifest elements until a visitor asks for them.
package javax.ide.extension;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class DeferredElementVisitorHook
{
  private final ElementName _name;
  private final List<Element> _elements = new ArrayList<Element>();
  private final List<Extension> _extensions = new ArrayList<Extension>();
  private final List<ElementVisitor> _visitors = new ArrayList<ElementVisitor>();

  public DeferredElementVisitorHook(ElementName name)
  {
    _name = name;
  }

  public ElementName getElementName()
  {
    return _name;
  }

  /** Records one manifest element of this hook; visitors already attached see it at once. */
  public synchronized void addElement(Element element, Extension extension)
  {
    _elements.add(element);
    _extensions.add(extension);
    for (ElementVisitor v : _visitors)
      ElementVisitor.visit(element, extension, v);
  }

  /** Visits every recorded element (and the ones to come) with the visitor. */
  public synchronized void attachElementVisitor(ElementVisitor visitor)
  {
    _visitors.add(visitor);
    for (int i = 0; i < _elements.size(); i++)
      ElementVisitor.visit(_elements.get(i), _extensions.get(i), visitor);
  }
}
