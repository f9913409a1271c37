package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.gui.jdev.dependency.ExternalIdReference;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.DependencyContext;

import org.w3c.dom.Node;

/**
 * A reference by name from part of an XML node's value (start to end) to a declaration of the
 * kind decl, made in the file of declContext. Find-usages files it under its factory's index keys
 * and knows it by its full name.
 */
public class NameReference extends ExternalIdReference
{
  protected final int start;
  protected final int end;
  protected final XmlContext declContext;
  /** The kind of declaration the name refers to. */
  protected String decl;

  public NameReference(XmlContext xmlContext, Node node, int start, int end, XmlContext declContext)
  {
    super(xmlContext, node, null, null);
    this.start = start;
    this.end = end;
    this.declContext = declContext;
  }

  public String getDeclarationType()
  {
    return decl;
  }

  /** The referring part of the node's value. */
  protected String getValue(DependencyContext context)
  {
    Node node = getNode();
    // An attribute gives its value; any other node gives the text of all its descendants.
    String text = (node.getNodeType() == Node.ATTRIBUTE_NODE) ? node.getNodeValue() : node.getTextContent();
    // start and end must lie within the text, otherwise substring throws
    // StringIndexOutOfBoundsException.
    return text.substring(start, end);
  }

  /** The full name of what is referred to. */
  protected String getFullName(DependencyContext context)
  {
    return getValue(context);
  }

  public String getFullName()
  {
    // Built from the reference's own XML context.
    return getFullName(new DependencyContext(getXmlContext()));
  }

  @Override
  public String getDeclarationId()
  {
    // The full name serves as the declaration id, so find-usages matches it against the factory's
    // index value.
    return getFullName();
  }
}
