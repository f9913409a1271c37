// Stands in for the IDE's typed model of Java EE descriptors: an element of the descriptor, whose child elements
// are read and changed through live lists (adding to a list inserts the element in the document).
package oracle.jdeveloper.javaee.xml;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class XmlType
{
  private final Element _element;
  private final List<String> _order;

  /**
   * @param order the names of the children in the order the descriptor's schema gives them
   */
  protected XmlType(Element element, String... order)
  {
    _element = element;
    _order = java.util.Arrays.asList(order);
  }

  public Element getElement()
  {
    return _element;
  }

  /** A new element of the descriptor's namespace, not yet in the document. */
  protected Element create(String name)
  {
    Element e = _element.getOwnerDocument().createElementNS(_element.getNamespaceURI(), name);
    e.setPrefix(_element.getPrefix());
    return e;
  }

  private List<Element> elements(String name)
  {
    List<Element> list = new ArrayList<Element>();
    for (Node n = _element.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && name.equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName()))
        list.add((Element)n);
    return list;
  }

  protected Element child(String name)
  {
    List<Element> list = elements(name);
    return list.isEmpty() ? null : list.get(0);
  }

  /** Adds the element after the last child of its name, else before the first child the schema puts after it. */
  private void insert(Element e)
  {
    List<Element> same = elements(e.getLocalName());
    if (!same.isEmpty())
    {
      _element.insertBefore(e, same.get(same.size() - 1).getNextSibling());
      return;
    }
    int rank = _order.indexOf(e.getLocalName());
    Node before = null;
    for (Node n = _element.getFirstChild(); n != null && rank >= 0 && before == null; n = n.getNextSibling())
      if (n instanceof Element && _order.indexOf(n.getLocalName()) > rank)
        before = n;
    _element.insertBefore(e, before);
  }

  protected String text(String name)
  {
    Element e = child(name);
    return e == null ? null : e.getTextContent().trim();
  }

  protected void setText(String name, String value)
  {
    Element e = child(name);
    if (e == null)
    {
      e = create(name);
      insert(e);
    }
    e.setTextContent(value);
  }

  protected void unset(String name)
  {
    Element e = child(name);
    if (e != null)
      _element.removeChild(e);
  }

  protected void setChild(String name, XmlType value)
  {
    unset(name);
    insert(value.getElement());
  }

  /** The children of that name, as a list that changes the document. */
  protected <T> List<T> list(final String name, final Function<Element, T> wrap, final Function<T, Element> unwrap)
  {
    return new AbstractList<T>()
    {
      public T get(int index)
      {
        return wrap.apply(elements(name).get(index));
      }

      public int size()
      {
        return elements(name).size();
      }

      public void add(int index, T value)
      {
        List<Element> same = elements(name);
        Element e = unwrap.apply(value);
        if (index == same.size())
          insert(e);
        else
          _element.insertBefore(e, same.get(index));
      }

      public T remove(int index)
      {
        Element e = elements(name).get(index);
        _element.removeChild(e);
        return wrap.apply(e);
      }
    };
  }

  /** The children of that name as a list of their texts. */
  protected List<String> texts(final String name)
  {
    return list(name, e -> e.getTextContent().trim(), s -> {
      Element e = create(name);
      e.setTextContent(s);
      return e;
    });
  }

  protected <T extends XmlType> List<T> children(String name, Function<Element, T> wrap)
  {
    return list(name, wrap, XmlType::getElement);
  }

  @Override
  public boolean equals(Object o)
  {
    return o != null && o.getClass() == getClass() && ((XmlType)o)._element == _element;
  }

  @Override
  public int hashCode()
  {
    return _element.hashCode();
  }
}
