// Stand-in for the distributed cache product's XML helper (com.tangosol.run.xml.XmlHelper):
// parses with the JDK's DOM parser.
package com.tangosol.run.xml;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XmlHelper
{
  /**
   * @return the document parsed from the XML text
   * @throws IllegalArgumentException when the text is not well-formed XML
   */
  public static XmlDocument loadXml(String xml)
  {
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      return new DomElement(factory.newDocumentBuilder()
                            .parse(new InputSource(new StringReader(xml)))
                            .getDocumentElement());
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException(e);
    }
  }

  private static final class DomElement
    implements XmlDocument
  {
    DomElement(Element element)
    {
      mElement = element;
    }

    public String getName()
    {
      return mElement.getLocalName() != null ? mElement.getLocalName() : mElement.getTagName();
    }

    public String getString()
    {
      // getTextContent joins the text of all descendants, while the real library keeps an
      // element's own value apart from its child elements.
      return mElement.getTextContent();
    }

    public void setString(String value)
    {
      // setTextContent also removes every child element, which the real library's setString does
      // not.
      mElement.setTextContent(value);
    }

    public String getSafeString(String childName)
    {
      XmlElement child = findElement(childName);
      return child == null ? "" : child.getString().trim();
    }

    public XmlElement findElement(String path)
    {
      XmlElement current = this;
      for (String name : path.split("/"))
      {
        XmlElement next = null;
        for (Object o : current.getElementList())
        {
          if (name.equals(((XmlElement)o).getName()))
          {
            next = (XmlElement)o;
            break;
          }
        }
        if (next == null)
          return null;
        current = next;
      }
      return current;
    }

    public List getElementList()
    {
      List<XmlElement> list = new ArrayList<XmlElement>();
      for (Node n = mElement.getFirstChild(); n != null; n = n.getNextSibling())
      {
        if (n instanceof Element)
          list.add(new DomElement((Element)n));
      }
      return list;
    }

    @Override
    public String toString()
    {
      try
      {
        StringWriter out = new StringWriter();
        javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        t.transform(new DOMSource(mElement), new StreamResult(out));
        return out.toString();
      }
      catch (Exception e)
      {
        return "<" + getName() + "/>";
      }
    }

    private final Element mElement;
  }
}
