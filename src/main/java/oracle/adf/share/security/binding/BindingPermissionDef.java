package oracle.adf.share.security.binding;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The permission of a binding target, read from a definition's Permission element: its properties
 * (the element's attributes, such as target) and the privilege each operation requires (child
 * elements with operation and privilege attributes).
 */
public class BindingPermissionDef implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final Map<String, String> mProperties = new HashMap<String, String>();

  private final Map<String, String> mPrivileges = new HashMap<String, String>();

  public void retrieveFromXML(Node node)
  {
    // Nodes other than elements, such as text or document nodes, have no attributes and give null
    // here, which the loop condition allows for.
    NamedNodeMap attrs = node.getAttributes();
    for (int i = 0; attrs != null && i < attrs.getLength(); i++)
    {
      // Every attribute is kept, target among them, under its own name.
      mProperties.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
    }
    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      // Only element children count; text, comments and whitespace between the elements are
      // skipped.
      if (children.item(i) instanceof Element)
      {
        Element child = (Element) children.item(i);
        // A child without an operation attribute is ignored; a later child with the same operation
        // replaces the earlier one's privilege.
        if (child.hasAttribute("operation"))
        {
          mPrivileges.put(child.getAttribute("operation"), child.getAttribute("privilege"));
        }
      }
    }
  }

  /**
   * The live map, not a copy: changes made through it change the definition itself.
   */
  public Map<String, String> getPermissionProperties()
  {
    return mProperties;
  }

  public String getTarget()
  {
    return mProperties.get("target");
  }

  /**
   * @return the privilege that the operation requires, or null when none is mapped to it
   */
  public String findPrivilege(String operation)
  {
    return mPrivileges.get(operation);
  }

  /**
   * @return true when the definition maps at least one operation to a privilege
   */
  public boolean isValid()
  {
    return !mPrivileges.isEmpty();
  }
}
