package oracle.jbo.dt.dependency.xdf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.bali.xml.gui.jdev.dependency.ExternalReferenceProvider;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.ReferenceFactory;
import oracle.ide.Context;
import oracle.ide.dependency.Declaration;
import oracle.ide.dependency.IdDeclaration;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * References of an attribute name written in a business-components XML file: the value names an
 * attribute declared in the same file. As the manifest's xml-reference-provider it has find-usages
 * look up an attribute's references, by its full name, under the first of its index keys.
 */
public class AttributeReferenceFactory extends ReferenceFactory implements ExternalReferenceProvider
{
  public Collection<Reference> getReferences(XmlContext xmlContext, Node node, String string)
  {
    Collection<Reference> references = new ArrayList<Reference>();
    // A null or empty value gives an empty collection, never null.
    if (string != null && string.length() > 0)
    {
      // One reference spans the whole value, and the declaration context is this file itself.
      NameReference ref = new NameReference(xmlContext, node, 0, string.length(), xmlContext);
      ref.decl = "ADF_BC_ATTRIBUTE";
      references.add(ref);
    }
    return references;
  }

  /**
   * Whether the value names an attribute declared in the node's file (an element with that Name
   * whose tag ends in "Attribute"), rather than another kind of name.
   */
  protected boolean isAttrRef(XmlContext xmlContext, Node node, String string)
  {
    if (string == null || node.getOwnerDocument() == null)
      return false;
    // Walks every element of the document on each call, so the cost grows with the file.
    NodeList all = node.getOwnerDocument().getElementsByTagName("*");
    for (int i = 0; i < all.getLength(); i++)
    {
      Element e = (Element) all.item(i);
      // Uses the local name under a namespace-aware DOM and the tag name otherwise.
      String tag = e.getLocalName() != null ? e.getLocalName() : e.getTagName();
      if (tag.endsWith("Attribute") && string.equals(e.getAttribute("Name")))
        return true;
    }
    return false;
  }

  public boolean isReferenceFor(Declaration declaration)
  {
    return declaration instanceof IdDeclaration;
  }

  public String getIndexKey()
  {
    // Always the first key, so keep the order of getIndexKeys if more keys are added.
    return getIndexKeys().get(0);
  }

  public String getIndexValue(Context context, String declarationId)
  {
    // The index value is the declaration id itself, which NameReference sets to its full name.
    return declarationId;
  }

  /** The keys under which the references are indexed for find-usages. */
  @Override
  protected List<String> getIndexKeys()
  {
    // A new list on every call.
    List<String> keys = new ArrayList<String>();
    keys.add("ADF_BC_ATTRIBUTE_REF");
    return keys;
  }
}
