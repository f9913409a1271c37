// Stands in for the IDE's container of child elements.
package oracle.ide.model;

import java.util.Iterator;

public interface DataContainer extends Element
{
  Iterator<Element> getChildren();

  boolean containsChild(Element child);

  boolean add(Element child);

  boolean remove(Element child);

  int size();
}
