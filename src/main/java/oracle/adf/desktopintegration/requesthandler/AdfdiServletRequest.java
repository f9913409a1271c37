/*
 * Reads a DIServletRequest document's Method children into a list, then answers each listed method
 * inside a DIServletResponse element. readRequestXml must run first, with the reader on the root's
 * start element, because it reads smallXml there and fills the list that writeResponseXml walks.
 * The version comes from the constructor and is echoed on the response. GetServerInformation is
 * the only method accepted; each occurrence writes the server's items as name and value pairs.
 */
package oracle.adf.desktopintegration.requesthandler;

import java.io.IOException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import oracle.adf.desktopintegration.exception.DIRuntimeException;
import oracle.adf.desktopintegration.exception.InvalidSyncServletRequestXml;
import oracle.adf.desktopintegration.util.DIXmlUtils;
import oracle.adf.share.logging.ADFLogger;

/**
 * The servlet's own request, root element DIServletRequest: each Method child names a call;
 * GetServerInformation answers with the server's version and settings. The optional smallXml
 * attribute asks for compact error elements.
 *
 * <pre>
 * &lt;DIServletRequest version="1.0"&gt;&lt;Method&gt;GetServerInformation&lt;/Method&gt;&lt;/DIServletRequest&gt;
 * </pre>
 */
public class AdfdiServletRequest implements XmlRequestHandler
{
  public AdfdiServletRequest(String version)
  {
    m_version = version;
  }

  public void readRequestXml(XMLStreamReader reader) throws XMLStreamException, IOException
  {
    // A missing attribute gives null, which parseBoolean reads as false; only true, in any letter
    // case, turns compact errors on.
    m_smallXml = Boolean.parseBoolean(reader.getAttributeValue(null, "smallXml"));
    while (true)
    {
      int type = reader.next();
      if (type == XMLStreamConstants.END_DOCUMENT)
        throw new InvalidSyncServletRequestXml(
          new DIRuntimeException("EXC_UNEXPECTED_END_OF_FILE", null, null));
      // The first end element reached at this level is the root's own, because getElementText has
      // already consumed each Method's end tag.
      if (type == XMLStreamConstants.END_ELEMENT)
        break;
      // Text, comments and whitespace between the children are skipped.
      if (type != XMLStreamConstants.START_ELEMENT)
        continue;
      Throwable th = DIXmlUtils.verifyElementName(METHOD_ELEMENT, reader.getLocalName());
      if (th != null)
        throw new InvalidSyncServletRequestXml(th);
      // getElementText throws if Method holds a child element; whitespace around the name is
      // trimmed before it is matched.
      String method = reader.getElementText().trim();
      if (!GET_SERVER_INFORMATION.equals(method))
        throw new InvalidSyncServletRequestXml(
          new DIRuntimeException("EXC_INVALID_SYNCSERVLET_METHOD_1", new Object[]{method}, null));
      // Repeats are kept, so a method named twice is answered twice.
      m_methods.add(method);
    }
    sLogger.finer("read DIServletRequest version {0}, methods {1}", new Object[]{m_version, m_methods});
  }

  public void writeResponseXml(XMLStreamReader request, XMLStreamWriter response)
    throws XMLStreamException, IOException
  {
    response.writeStartElement("DIServletResponse");
    if (m_version != null)
      response.writeAttribute("version", m_version);
    for (String method : m_methods)
    {
      if (GET_SERVER_INFORMATION.equals(method))
      {
        ServerInformation info = new ServerInformation();
        info.logItems();
        response.writeStartElement("ServerInformation");
        for (Map.Entry<String, Object> item : info)
        {
          response.writeStartElement("Item");
          response.writeAttribute("name", item.getKey());
          // A null item value is written as the text null.
          response.writeCharacters(String.valueOf(item.getValue()));
          response.writeEndElement();
        }
        response.writeEndElement();
      }
    }
    response.writeEndElement();
  }

  public boolean getSmallXml()
  {
    return m_smallXml;
  }

  private final String m_version;
  private final List<String> m_methods = new ArrayList<String>();
  private boolean m_smallXml;

  private static final String METHOD_ELEMENT = "Method";
  private static final String GET_SERVER_INFORMATION = "GetServerInformation";

  private static final ADFLogger sLogger = ADFLogger.createADFLogger(AdfdiServletRequest.class);
}
