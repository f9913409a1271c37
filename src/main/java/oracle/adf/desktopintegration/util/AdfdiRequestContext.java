package oracle.adf.desktopintegration.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import java.util.zip.DeflaterOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * The request and response of one call to the servlet, with the streams opened on them: the XML
 * reader over the request body, the XML writer and the output stream over the response body
 * (deflated when the client accepts it), all in UTF-8.
 */
public class AdfdiRequestContext
{
  public AdfdiRequestContext(HttpServletRequest request, HttpServletResponse response)
  {
    m_request = request;
    m_response = response;
  }

  public HttpServletRequest getRequest()
  {
    return m_request;
  }

  public HttpServletResponse getResponse()
  {
    return m_response;
  }

  public XMLStreamReader getXmlReader() throws XMLStreamException, IOException
  {
    // Made once. The body stream can be read only once, so later calls return the same reader.
    if (m_xmlReader == null)
    {
      m_input = m_request.getInputStream();
      // The body is read as UTF-8, whatever charset the request declares.
      m_xmlReader = _INPUT_FACTORY.createXMLStreamReader(m_input, "UTF-8");
    }
    return m_xmlReader;
  }

  public XMLStreamWriter getXmlWriter() throws XMLStreamException, IOException
  {
    if (m_xmlWriter == null)
      m_xmlWriter = _OUTPUT_FACTORY.createXMLStreamWriter(getOutputStream(), "UTF-8");
    return m_xmlWriter;
  }

  public OutputStream getOutputStream() throws IOException
  {
    if (m_output == null)
    {
      String accepted = m_request.getHeader("Accept-Encoding");
      if (accepted != null && accepted.toLowerCase().contains("deflate"))
      {
        // This header is set before any byte of the body is written, because headers cannot change
        // once the response is committed.
        m_response.setHeader("Content-Encoding", "deflate");
        m_output = new DeflaterOutputStream(m_response.getOutputStream());
      }
      else
        m_output = m_response.getOutputStream();
    }
    return m_output;
  }

  /**
   * Ends the XML streams and the output; safe to call more than once.
   */
  public void closeStreams() throws XMLStreamException, IOException
  {
    try
    {
      // The writer is closed before the deflater finishes, so its buffered text reaches the
      // stream. A StAX writer's close leaves the underlying stream open.
      if (m_xmlWriter != null)
        m_xmlWriter.close();
      if (m_xmlReader != null)
        m_xmlReader.close();
    }
    finally
    {
      // Cleared in finally blocks so a second call does nothing, even after a close has failed.
      m_xmlWriter = null;
      m_xmlReader = null;
      try
      {
        if (m_input != null)
          m_input.close();
        // finish writes the end of the deflate data. Without it the client gets a cut-off stream,
        // because the response stream is flushed here but not closed.
        if (m_output instanceof DeflaterOutputStream)
          ((DeflaterOutputStream) m_output).finish();
        if (m_output != null)
          m_output.flush();
      }
      finally
      {
        m_input = null;
        m_output = null;
      }
    }
  }

  private final HttpServletRequest m_request;
  private final HttpServletResponse m_response;
  private InputStream m_input;
  private OutputStream m_output;
  private XMLStreamReader m_xmlReader;
  private XMLStreamWriter m_xmlWriter;

  private static final XMLInputFactory _INPUT_FACTORY = XMLInputFactory.newInstance();
  private static final XMLOutputFactory _OUTPUT_FACTORY = XMLOutputFactory.newInstance();
  static
  {
    // the request body comes from the client: no DTDs or outside entities are read
    _INPUT_FACTORY.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
    _INPUT_FACTORY.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
  }
}
