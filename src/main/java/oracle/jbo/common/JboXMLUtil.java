package oracle.jbo.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import oracle.jbo.JboException;
import oracle.jbo.XMLInterface;
import oracle.jbo.mom.xml.DefElement;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XSLStylesheet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helpers that read and write values of definitions and passivated state as XML, and run
 * stylesheets over what objects write and read.
 */
public class JboXMLUtil
{
  /** Puts the element's attribute of the name into the table (when it has one). */
  public static void readXMLString(DefElement elem, String name, HashMap valueTab)
  {
    String v = elem.readString(name);
    if (v != null)
    {
      // An absent attribute leaves any value already in the table for that name.
      valueTab.put(name, v);
    }
  }

  /** Puts the element's boolean attribute of the name into the table (when it has one). */
  public static void readXMLBoolean(DefElement elem, String name, HashMap valueTab)
  {
    String v = elem.readString(name);
    if (v != null)
    {
      // Boolean.valueOf is true only for "true" in any case; any other text is stored as false.
      valueTab.put(name, Boolean.valueOf(v));
    }
  }

  /** The names of a comma separated list ("A,B" gives {"A", "B"}). */
  public static String[] deserializeStrings(String s)
  {
    if (s == null || s.length() == 0)
    {
      // Empty input gives an empty array rather than one empty name.
      return new String[0];
    }
    // Parts are not trimmed, so "A, B" gives "A" and " B"; split drops trailing empty parts, so
    // "A,," gives {"A"}.
    return s.split(",");
  }

  /** The first child node of the type (Node.TEXT_NODE, ...), or null. */
  public static Node getFirstChildByType(XMLElement elem, short nodeType)
  {
    for (Node n = elem.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() == nodeType)
      {
        return n;
      }
    }
    return null;
  }

  /** The document the stylesheet makes of the document. */
  public static XMLDocument processXSL(XMLDocument doc, XSLStylesheet xslt)
  {
    try
    {
      DOMResult result = new DOMResult();
      // A new Transformer is made from the templates on each call.
      xslt.getTemplates().newTransformer().transform(new DOMSource(doc), result);
      return new XMLDocument((Document) result.getNode());
    }
    catch (TransformerException ex)
    {
      // Transform failures are rethrown as JboException.
      throw new JboException(ex);
    }
  }

  /** What the object writes (depthCount levels of detail), run through the stylesheet if one is given. */
  public static Node writeAndProcessXML(XMLInterface src, int depthCount, long options, XSLStylesheet xslt)
  {
    return process(src.writeXML(depthCount, options), xslt);
  }

  /** What the object writes (the attributes the map names), run through the stylesheet if one is given. */
  public static Node writeAndProcessXML(XMLInterface src, long options, HashMap voAttrMap, XSLStylesheet xslt)
  {
    return process(src.writeXML(options, voAttrMap), xslt);
  }

  /** Runs the element through the stylesheet (if one is given) and has the object read the result. */
  public static void processAndReadXML(XMLInterface dst, Element elem, int depthCount, XSLStylesheet xslt)
  {
    if (xslt != null)
    {
      // The element is copied into a new document first, so the stylesheet runs on it alone and
      // the caller's element is left unchanged.
      XMLDocument doc = new XMLDocument();
      doc.appendChild(doc.importNode(elem, true));
      // dst then reads the root of the transformed document, not the element passed in.
      elem = processXSL(doc, xslt).getDocumentElement();
    }
    dst.readXML(elem, depthCount);
  }

  private static Node process(Node node, XSLStylesheet xslt)
  {
    // A null node is returned as it is, without running the stylesheet.
    if (xslt == null || node == null)
    {
      return node;
    }
    XMLDocument doc = new XMLDocument();
    doc.appendChild(doc.importNode(node, true));
    return processXSL(doc, xslt).getDocumentElement();
  }

  /**
   * Writes the values as the child element elemName of node: one &lt;P&gt; a value, with its class
   * (attribute t) and its text; a null value is &lt;P n="1"/&gt;, an array of values (a {name,
   * value} pair) &lt;P a="1"&gt; holding its values likewise. No values (null) write nothing.
   */
  public static Element passivateParamArray(XMLDocument doc, XMLElement node, String elemName, Object[] objs)
  {
    if (objs == null)
    {
      // Null appends nothing and returns null; an empty array instead writes an empty elemName
      // element.
      return null;
    }
    Element e = doc.createElement(elemName);
    for (Object o : objs)
    {
      Element p = doc.createElement("P");
      if (o == null)
      {
        p.setAttribute("n", "1");
      }
      else if (o instanceof Object[])
      {
        p = passivateParamArray(doc, (XMLElement) doc.createElement("P"), "P", (Object[]) o);
        p.setAttribute("a", "1");
      }
      else
      {
        // Only the class name and toString are kept; activateParams rebuilds the value through a
        // constructor taking that String.
        p.setAttribute("t", o.getClass().getName());
        p.appendChild(doc.createTextNode(o.toString()));
      }
      e.appendChild(p);
    }
    node.appendChild(e);
    return e;
  }

  /** The values passivateParamArray wrote, each made again from its class and text. */
  public static Object[] activateParams(XMLElement elem)
  {
    List<Object> values = new ArrayList<Object>();
    NodeList nl = elem.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++)
    {
      // Text, whitespace and other child nodes are skipped; only P elements hold values.
      if (!(nl.item(i) instanceof Element) || !"P".equals(nl.item(i).getNodeName()))
      {
        continue;
      }
      Element p = (Element) nl.item(i);
      // getAttribute gives "" when the attribute is absent, so only "1" marks a null value.
      if ("1".equals(p.getAttribute("n")))
      {
        values.add(null);
        continue;
      }
      if ("1".equals(p.getAttribute("a")))
      {
        values.add(activateParams((XMLElement) p));
        continue;
      }
      String text = p.getTextContent();
      String type = p.getAttribute("t");
      try
      {
        Class cls = JBOClass.forName(type);
        // A String is taken from the text as it is; every other class needs a public constructor
        // that takes one String.
        values.add(cls == String.class ? text : cls.getConstructor(String.class).newInstance(text));
      }
      catch (ReflectiveOperationException ex)
      {
        // A missing class or constructor, or a constructor that throws, ends activation with a
        // JboException.
        throw new JboException(ex);
      }
    }
    return values.toArray();
  }
}
