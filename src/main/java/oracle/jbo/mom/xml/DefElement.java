package oracle.jbo.mom.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.JboException;
import oracle.jbo.common.JBOClass;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An element of a definition document. A definition keeps its settings as attributes
 * (Name="DeptView"), its string lists as &lt;AttrArray Name="..."&gt; of &lt;Item Value="..."/&gt;,
 * its text (a query, an expression) as the text of a child element, and its parts as child
 * elements.
 */
public class DefElement implements DefNode
{
  /** Node-type mask of getChildrenList(int): the text and CDATA children. */
  public static final int NODETYPES_TEXT_CDATA = (1 << Node.TEXT_NODE) | (1 << Node.CDATA_SECTION_NODE);

  private final Element mElement;

  public DefElement(Element element)
  {
    mElement = element;
  }

  public Element getElement()
  {
    return mElement;
  }

  public String getNodeName()
  {
    return mElement.getNodeName();
  }

  public String getNodeValue()
  {
    return mElement.getTextContent();
  }

  /** Definitions are read from XML here, not from JSON. */
  public boolean isJSON()
  {
    return false;
  }

  /** The attribute's value, or null when it is not there. */
  public String getAttribute(String name)
  {
    // DOM getAttribute returns "" for a missing attribute. The hasAttribute check keeps missing
    // (null) apart from empty ("").
    return mElement.hasAttribute(name) ? mElement.getAttribute(name) : null;
  }

  public String readString(String name)
  {
    return getAttribute(name);
  }

  public String readString(String name, String defaultValue)
  {
    String s = getAttribute(name);
    return s != null ? s : defaultValue;
  }

  /** True only for the attribute value "true" (any case). */
  public boolean readBoolean(String name)
  {
    return readBoolean(name, false);
  }

  public boolean readBoolean(String name, boolean defaultValue)
  {
    String s = getAttribute(name);
    // The value is trimmed. Anything but "true" in any case is false, and a missing attribute
    // gives the default.
    return s == null ? defaultValue : Boolean.parseBoolean(s.trim());
  }

  /** The attribute as a number; 0 when it is not there. */
  public int readInt(String name)
  {
    String s = getAttribute(name);
    // A blank value gives 0. A value that is not an integer throws NumberFormatException.
    return s == null || s.trim().length() == 0 ? 0 : Integer.parseInt(s.trim());
  }

  /** The class that the attribute names, or null when it is not there. */
  public Class readClassName(String name)
  {
    String s = getAttribute(name);
    if (s == null || s.length() == 0)
    {
      return null;
    }
    try
    {
      return JBOClass.forName(s);
    }
    catch (ClassNotFoundException ex)
    {
      // A class that cannot be found surfaces as a JboException wrapping the cause.
      throw new JboException(ex);
    }
  }

  /** The Item values of the child &lt;AttrArray Name=name&gt;, empty when there is none (callers read its size). */
  public ArrayList readStringArrayList(String name)
  {
    for (DefElement child : elements())
    {
      // Only direct children are searched, and the first matching AttrArray wins.
      if ("AttrArray".equals(child.getNodeName()) && name.equals(child.getAttribute("Name")))
      {
        return child.itemValues();
      }
    }
    return new ArrayList();
  }

  /** The Item values of the child element called name, or null when there is none. */
  public List readStringArrayListElement(String name)
  {
    DefElement child = findChildElement(name);
    return child == null ? null : child.itemValues();
  }

  private ArrayList itemValues()
  {
    ArrayList list = new ArrayList();
    for (DefElement item : elements())
    {
      if ("Item".equals(item.getNodeName()))
      {
        // An Item without a Value adds null, so the list keeps one entry for each Item.
        list.add(item.getAttribute("Value"));
      }
    }
    return list;
  }

  /** The text of the child element called name (a query or an expression), or null. */
  public String readUserObject(String name)
  {
    DefElement child = findChildElement(name);
    return child == null ? null : child.mElement.getTextContent();
  }

  public DefElement findChildElement(String name)
  {
    for (DefElement child : elements())
    {
      // Only direct child elements are searched; the first one with the name is returned.
      if (child.getNodeName().equals(name))
      {
        return child;
      }
    }
    return null;
  }

  /** All child elements, in order. */
  public ArrayList getChildrenList()
  {
    // A copy: changing the list does not change the document.
    return new ArrayList(elements());
  }

  /** The child elements called name, in order. */
  public ArrayList getChildrenList(String name)
  {
    ArrayList list = new ArrayList();
    for (DefElement child : elements())
    {
      if (child.getNodeName().equals(name))
      {
        list.add(child);
      }
    }
    return list;
  }

  /** The children whose node type is in the mask (1 &lt;&lt; node type), as DefNodes. */
  public ArrayList getChildrenList(int nodeTypes)
  {
    ArrayList list = new ArrayList();
    NodeList nl = mElement.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++)
    {
      final Node n = nl.item(i);
      // A node is kept when its type's bit is set in the mask. Nodes that are not elements are
      // wrapped live, so their values are read when asked for.
      if ((nodeTypes & (1 << n.getNodeType())) != 0)
      {
        list.add(n instanceof Element ? new DefElement((Element) n) : new DefNode()
        {
          public String getNodeName()
          {
            return n.getNodeName();
          }

          public String getNodeValue()
          {
            return n.getNodeValue();
          }
        });
      }
    }
    return list;
  }

  /** The child elements of the same kind, called name. */
  public ArrayList getSimilarChildrenList(String name)
  {
    return getChildrenList(name);
  }

  /** The attributes of this element as DefNodes (name and value). */
  public List getAttrsList()
  {
    List list = new ArrayList();
    NamedNodeMap attrs = mElement.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++)
    {
      final Attr a = (Attr) attrs.item(i);
      list.add(new DefNode()
      {
        public String getNodeName()
        {
          return a.getName();
        }

        public String getNodeValue()
        {
          return a.getValue();
        }
      });
    }
    return list;
  }

  /**
   * The properties of the definition: under the child &lt;Properties&gt;, each
   * &lt;Property Name Value/&gt; and each element of &lt;SchemaBasedProperties&gt; (its tag as the name,
   * its Value attribute as the value).
   */
  public Map loadPropertiesMap()
  {
    Map map = new HashMap();
    DefElement props = findChildElement("Properties");
    if (props == null)
    {
      return map;
    }
    for (DefElement group : props.elements())
    {
      // A direct Property child is read by Name and Value. Any other child is taken as a group.
      if ("Property".equals(group.getNodeName()))
      {
        map.put(group.getAttribute("Name"), group.getAttribute("Value"));
        continue;
      }
      for (DefElement p : group.elements())
      {
        // Inside a group, a Property is read by Name and Value, and any other element uses its tag
        // as the name. A later duplicate name overwrites an earlier one.
        if ("Property".equals(p.getNodeName()))
        {
          map.put(p.getAttribute("Name"), p.getAttribute("Value"));
        }
        else
        {
          map.put(p.getNodeName(), p.getAttribute("Value"));
        }
      }
    }
    return map;
  }

  private List<DefElement> elements()
  {
    List<DefElement> list = new ArrayList<>();
    // Only direct children that are elements are listed; text and comments are skipped. Each call
    // makes new wrappers.
    for (Node n = mElement.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element)
      {
        list.add(new DefElement((Element) n));
      }
    }
    return list;
  }

  public String toString()
  {
    return "<" + getNodeName() + " Name=\"" + getAttribute("Name") + "\">";
  }
}
