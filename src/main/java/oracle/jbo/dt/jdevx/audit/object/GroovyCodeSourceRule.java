package oracle.jbo.dt.jdevx.audit.object;

import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboScriptExpression;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The Groovy expressions of a business-components object's XML definition: the elements that hold
 * one (transient attribute and recalculation expressions, validation and trigger conditions) and
 * the expression each holds.
 */
public final class GroovyCodeSourceRule
{
  /** Elements whose text is a Groovy expression. */
  private static final String[] GROOVY_ELEMENTS = { "TransientExpression", "RecalcCondition", "OnCondition",
                                                    "Expression", "ExpressionValidationBean", "Script" };

  /** The attribute that makes an expression a reference to a method of the object's script file. */
  public static final String CODE_SOURCE_ATTR = "CodeSourceName";

  private GroovyCodeSourceRule()
  {
  }

  public static boolean isGroovyElement(Element element)
  {
    // An exact, case-sensitive match on the local name, or on the tag name without namespaces.
    String name = element.getLocalName() != null ? element.getLocalName() : element.getTagName();
    for (String g : GROOVY_ELEMENTS)
    {
      if (g.equals(name))
        return true;
    }
    return false;
  }

  /**
   * Whether the element's expression is to be checked: it has text, and (when bInlineOnly) it is
   * written inline rather than as a reference to a method of the script file.
   */
  public static boolean hasIssue2(JboBaseObject baseObj, Element element, boolean bInlineOnly)
  {
    // With bInlineOnly, a CodeSourceName attribute skips the element even when it has text.
    if (bInlineOnly && element.hasAttribute(CODE_SOURCE_ATTR))
      return false;
    return readExpression(element) != null;
  }

  /** The element's expression: its text (and CDATA) trimmed; null when empty. */
  public static String readExpression(Element element)
  {
    StringBuilder sb = new StringBuilder();
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
    {
      // Only direct text and CDATA children count; text inside nested elements and comments is
      // ignored.
      if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
        sb.append(n.getNodeValue());
    }
    String text = sb.toString().trim();
    // Whitespace-only text gives null.
    return text.length() == 0 ? null : text;
  }

  /**
   * The expression of the element as a design-time expression of the object (or of its
   * attribute that the element's parent names), named after the element; the object holds it, so
   * that it is found by its full name.
   */
  public static JboScriptExpression getGroovyFromElement(JboBaseObject baseObj, Element element, String expr)
  {
    JboNamedObject owner = baseObj;
    Node parent = element.getParentNode();
    // Falls back to the object itself when the parent has no Name or no contained object has that
    // name.
    if (parent instanceof Element && ((Element) parent).hasAttribute("Name") && baseObj != null)
    {
      JboNamedObject sub = baseObj.findContainedObjectByName(((Element) parent).getAttribute("Name"));
      if (sub != null)
        owner = sub;
    }
    JboScriptExpression e = new JboScriptExpression(owner, expr);
    e.setName(element.getLocalName() != null ? element.getLocalName() : element.getTagName());
    // Set whenever the attribute is present, even with an empty value.
    e.setCodeSource(element.hasAttribute(CODE_SOURCE_ATTR));
    // Every call adds a new expression to the object, also when the owner is a contained object.
    if (baseObj != null)
      baseObj.addScriptExpression(e);
    return e;
  }
}
