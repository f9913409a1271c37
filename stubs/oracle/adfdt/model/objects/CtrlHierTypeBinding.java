// Stands in for the IDE's design-time object of a tree binding's node definition: its view definition,
// attributes and accessors.
package oracle.adfdt.model.objects;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CtrlHierTypeBinding
{
  private final Element _element;

  public CtrlHierTypeBinding(Element nodeDefinition)
  {
    _element = nodeDefinition;
  }

  public String getViewDefName()
  {
    String name = _element.getAttribute("DefName");
    return name.isEmpty() ? null : name;
  }

  public String[] getAttrNames()
  {
    return items("AttrNames").toArray(new String[0]);
  }

  public List<String> getAccessorNames()
  {
    return items("Accessors");
  }

  private List<String> items(String listName)
  {
    List<String> values = new ArrayList<String>();
    for (Node l = _element.getFirstChild(); l != null; l = l.getNextSibling())
      if (l instanceof Element && listName.equals(l.getLocalName()))
        for (Node i = l.getFirstChild(); i != null; i = i.getNextSibling())
          if (i instanceof Element)
            values.add(((Element) i).getAttribute("Value"));
    return values;
  }
}
