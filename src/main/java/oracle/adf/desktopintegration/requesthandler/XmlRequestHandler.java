package oracle.adf.desktopintegration.requesthandler;

import java.io.IOException;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * Handles one XML request posted to the servlet: reads the request document from its root
 * element on, then writes the response document's content.
 */
public interface XmlRequestHandler
{
  /**
   * Called first, because writeResponseXml answers what this read and getSmallXml reports what
   * this found.
   */
  void readRequestXml(XMLStreamReader reader) throws XMLStreamException, IOException;

  void writeResponseXml(XMLStreamReader request, XMLStreamWriter response)
    throws XMLStreamException, IOException;

  /**
   * Whether the client asked for the compact form of the response.
   */
  boolean getSmallXml();
}
