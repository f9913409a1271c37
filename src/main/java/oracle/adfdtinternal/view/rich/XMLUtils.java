package oracle.adfdtinternal.view.rich;

import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.model.AbstractModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Names of the Faces and HTML elements of a page, and the search for them.
 */
public class XMLUtils
{
  public static final String FACES_HTML_NAMESPACE = "http://java.sun.com/jsf/html";
  public static final String ADF_FACES_NAMESPACE = "http://xmlns.oracle.com/adf/faces/rich";
  public static final String XHTML_NAMESPACE = "http://www.w3.org/1999/xhtml";

  public static QualifiedName createFacesHtmlQualifedName(String name)
  {
    return QualifiedName.getQualifiedName(FACES_HTML_NAMESPACE, name);
  }

  public static QualifiedName createADFFacesQualifedName(String name)
  {
    return QualifiedName.getQualifiedName(ADF_FACES_NAMESPACE, name);
  }

  /** The HTML element's name in the page: in the XHTML namespace when the page's root uses it. */
  public static QualifiedName createHTMLNamespacedQualifiedName(String name, AbstractModel model)
  {
    Element root = model.getDocument().getDocumentElement();
    // XHTML when the root is in that namespace or declares it as the default; otherwise the name
    // has no namespace.
    boolean xhtml = XHTML_NAMESPACE.equals(root.getNamespaceURI()) || XHTML_NAMESPACE.equals(root.lookupNamespaceURI(null));
    return QualifiedName.getQualifiedName(xhtml ? XHTML_NAMESPACE : null, name);
  }

  /** The first element below root (root included), in document order, that has one of the names. */
  public static Element findAnyElement(TreeTraversal traversal, Element root, QualifiedName[] names)
  {
    // Document order wins over the order of names: the first node matching any of them is
    // returned.
    for (Node n : traversal.allNodes(root))
      for (QualifiedName q : names)
        if (q.matches(n))
          return (Element) n;
    // null when nothing from root down matches.
    return null;
  }
}
