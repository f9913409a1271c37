/*
 * Serves HTTP requests from desktop integration clients. GET either streams a known file resource,
 * answers 304 Not Modified for it, or returns an HTML welcome page. POST reads an XML request,
 * picks a handler by its root element and writes that handler's XML reply. beginRequest binds a
 * per-request context and the servlet-wide context through RequestHelper, and later helpers look
 * the context up there instead of taking it as an argument, so beginRequest must run first.
 * Failures go to handleException, which sends an HTML 500 page if the response is still
 * uncommitted, or to handleWriteXmlException, which appends an error element to XML already sent.
 */
package oracle.adf.desktopintegration.servlet;

import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.zip.DeflaterOutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import oracle.adf.desktopintegration.exception.AdfdiServletException;
import oracle.adf.desktopintegration.exception.DIRuntimeException;
import oracle.adf.desktopintegration.exception.InvalidSyncServletRequestXml;
import oracle.adf.desktopintegration.exception.ObjectUnavailable;
import oracle.adf.desktopintegration.requesthandler.AdfdiServletRequest;
import oracle.adf.desktopintegration.requesthandler.XmlRequestHandler;
import oracle.adf.desktopintegration.requesthandler.XmlRequestHandlerFactory;
import oracle.adf.desktopintegration.res.ServletErrorResources;
import oracle.adf.desktopintegration.util.AdfdiRequestContext;
import oracle.adf.desktopintegration.util.AdfdiServletContext;
import oracle.adf.desktopintegration.util.DIXmlUtils;
import oracle.adf.desktopintegration.util.RequestHelper;
import oracle.adf.desktopintegration.util.ResourceHelper;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;

/**
 * Acts as its own XmlRequestHandlerFactory, so getRequestHandler maps a root element to a handler
 * through the public createRequestHandler.
 */
public class DIRemoteServlet extends HttpServlet implements XmlRequestHandlerFactory 
{
  /*
   * Notes on XML streams and encoding:
   * get/post requests:    requests and responses in UTF-8
   */

  @Override
  public void init(ServletConfig config) throws ServletException {
    // Calling super.init keeps the config held by GenericServlet, so getServletConfig still works.
    super.init(config);
    // Built once here and handed to every request in beginRequest; the field is transient, so it
    // is not serialized with the servlet.
    m_servletContext = new AdfdiServletContext(config);
    String initMsg = ResourceHelper.getLoggableServletString("MSG_INITIALIZED_STATUS_1", new Object[]{getVersionBanner()});
    sLogger.info(initMsg);
  }
  
  @Override
  public void destroy() {
    super.destroy();
    sLogger.info(ResourceHelper.getLoggableServletString("MSG_TERMINATED_STATUS_1", new Object[]{getVersionBanner()}));
  }
  
  @Override
  public void doGet(HttpServletRequest request, HttpServletResponse response) 
    throws ServletException, IOException {
    sLogger.finer("ENTRY");
    RequestHelper.logDiagnosticNode("GET request", null);
    // Set before any stream is obtained, so the response body is encoded as UTF-8, as the notes
    // above require.
    response.setCharacterEncoding("UTF-8");
    AdfdiRequestContext ctx = new AdfdiRequestContext(request, response); 
    try {
      beginRequest(ctx);

      // check only for known download requests for file based resources,
      // otherwise send the welcome page
      FileDownloader fileDownloader = FileDownloader.createDownloader();
      // A null downloader means the request names no known file resource, so the welcome page is
      // sent instead.
      if (fileDownloader != null) {
        if (fileDownloader.shouldSendFile())
          fileDownloader.sendFile();
        else {
          sLogger.finer("Response unchanged from cached version, sending 'Not Modified'");
          // Gives status 304 with an empty body; sendHtmlResponse sets Content-Length 0 unless the
          // output stream compresses.
          sendHtmlResponse(HttpServletResponse.SC_NOT_MODIFIED, ""); // no body in response
        }
      } 
      else 
        sendWelcomePageResponse();
    } catch (Throwable ex) {
      // A null message key is passed; an HTML 500 page goes out only if the response is not yet
      // committed, otherwise the exception is rethrown.
      handleException(null, ex);
    } finally {
      closeStreams(ctx);
    }
    sLogger.finer("EXIT");
 }
  
  @Override
  public void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
    sLogger.finer("ENTRY");
    sLogger.finest("Received POST request");
    response.setCharacterEncoding("UTF-8");
    XmlRequestHandler requestHandler = null;

    AdfdiRequestContext ctx = new AdfdiRequestContext(request, response);
    try {
      // The inner try covers only context setup and request parsing; on failure an error page is
      // sent and the method returns early, while the outer finally still closes the streams.
      try {        
        beginRequest(ctx); 
        requestHandler = readPostRequestXml();
      } catch (Throwable ex) {
        handleException("ERROR_READING_XML_REQUEST", ex);
        sLogger.finer("EXIT");
        return;
      }
      sLogger.finest("doPost: got handler ok, read request ok");

      // Failures while writing are handled inside writePostResponseXml, so nothing here catches
      // them.
      writePostResponseXml(requestHandler);
      sLogger.finest("doPost: wrote response ok");
    } finally {
      closeStreams(ctx);
    }
    sLogger.finer("EXIT");
  }

  /**
   * Skips past the document start to the root element and uses its local name and its version
   * attribute to choose a handler. The reader is left on that root START_ELEMENT, so the handler's
   * readRequestXml starts from there. A throwable returned by verifyElementType is wrapped in
   * InvalidSyncServletRequestXml.
   */
  private XmlRequestHandler getRequestHandler() throws XMLStreamException, IOException {
    AdfdiRequestContext ctx = RequestHelper.getAdfdiRequestContext();
    XMLStreamReader reader = ctx.getXmlReader();
    int type = reader.getEventType();
    if (type == XMLStreamConstants.START_DOCUMENT) {
        type = reader.next();
    }
    Throwable th = DIXmlUtils.verifyElementType(XMLStreamConstants.START_ELEMENT, reader.getEventType());
    if (th != null)
        throw new InvalidSyncServletRequestXml(th);
    String elementName = reader.getLocalName();
    String version = reader.getAttributeValue(null, "version");
    return createRequestHandler(elementName, version);
  }

  /**
   * Each request needs a current ADFContext; without one, ObjectUnavailable stops the request
   * before any context is bound.
   */
  private void ensureADFContextAvailable() {
    if (!ADFContext.hasCurrent())
      throw new ObjectUnavailable("ADFContext");
  }

  /**
   * Formats the banner that is logged at init and destroy from a two-argument message resource.
   */
  public static String getVersionBanner() {
    return ResourceHelper.getLoggableServletString("MSG_VERSION_BANNER_2",
        new Object[]{"Oracle ADF Desktop Integration", "12.2.1.5.0 (5.0.5.21758)"});
  }

  /**
   * Binds both contexts so that parameterless helpers can find them, and marks the ADF environment
   * as non-Faces for this request.
   */
  private void beginRequest(AdfdiRequestContext ctx) {
    ensureADFContextAvailable();
    ADFContext.getCurrent().getEnvironment().setFacesEnvironment(false);
    RequestHelper.putAdfdiRequestContext(ctx);
    RequestHelper.putAdfdiServletContext(m_servletContext);
  }

  /**
   * Accepts only a root element named DIServletRequest; the version passed on is null when the
   * attribute is absent, as StAX getAttributeValue returns.
   */
  public XmlRequestHandler createRequestHandler(String elementName, String version) {
    Throwable th = DIXmlUtils.verifyElementName("DIServletRequest", elementName);
    if (th != null)
      throw new InvalidSyncServletRequestXml(th);
    return new AdfdiServletRequest(version);
  }

  /**
   * A declared content type must start with text/xml, so 'text/xml; charset=UTF-8' passes while
   * 'application/xml' fails; a request with no content type is let through.
   */
  private XmlRequestHandler readPostRequestXml() throws IOException, XMLStreamException {
    AdfdiRequestContext ctx = RequestHelper.getAdfdiRequestContext();
    HttpServletRequest request = ctx.getRequest();
    String contentType = request.getContentType();
    if (contentType != null && !contentType.startsWith("text/xml")) {
      String msg = ResourceHelper.getLoggableServletErrString("ERROR_UNEXPECTED_CONTENT_TYPE_1", new Object[]{contentType});
      sLogger.severe(msg);
      throw new InvalidSyncServletRequestXml();
    }
    try {
      XmlRequestHandler requestHandler = getRequestHandler();
      requestHandler.readRequestXml(ctx.getXmlReader());
      return requestHandler;
    } catch (Throwable ex) {
      // close streams before rethrowing
      sLogger.finer("exception during read", ex);
      // Closes the streams so a failed parse does not leave the reader open; doPost's finally also
      // calls closeStreams afterwards.
      ctx.closeStreams();
      // DIRuntimeException instances pass through unchanged; any other throwable, including
      // checked XML or IO errors, is wrapped in AdfdiServletException.
      throw ((ex instanceof DIRuntimeException) ? (DIRuntimeException) ex : new AdfdiServletException(ex));
    }
  }
  
  /**
   * Status and content type are set before the first write because they cannot change once the
   * response is committed. A handler failure becomes an error element through
   * handleWriteXmlException so the document can still be ended; only if that rethrows does
   * handleException try an HTML error page.
   */
  private void writePostResponseXml(XmlRequestHandler requestHandler) throws IOException, ServletException {
    AdfdiRequestContext ctx = RequestHelper.getAdfdiRequestContext();
    HttpServletResponse response = ctx.getResponse();
    response.setStatus(HttpServletResponse.SC_OK);
    response.setContentType("text/xml");

    RequestHelper.setPostResponseHeaders(response);
    try {
      XMLStreamReader xmlrequest = ctx.getXmlReader();
      XMLStreamWriter xmlresponse = ctx.getXmlWriter();
      xmlresponse.writeStartDocument();
      try {
        requestHandler.writeResponseXml(xmlrequest, xmlresponse);
      } catch (Throwable ex) {
        handleWriteXmlException(requestHandler.getSmallXml(), ex);
      }
      // Reached only when the handler succeeded or an Exception was written out as an error
      // element.
      xmlresponse.writeEndDocument();
    } catch (Throwable ex) {
      handleException("ERROR_WRITING_XML_RESPONSE", ex);
    }
  }


  /**
   * Logs the failure, then sends an HTML 500 page if the response is uncommitted. If the page goes
   * out, a non-Error exception is swallowed; otherwise an IOException is rethrown as is and
   * anything else is wrapped in ServletException. An Error is always rethrown, and an Error raised
   * while sending the page replaces an original Exception.
   */
  private void handleException(String msgKey, Throwable ex) throws IOException,ServletException {
    AdfdiRequestContext ctx = RequestHelper.getAdfdiRequestContext();
    boolean sentErrorResponse = false;
    try {
      RequestHelper.logException(ex, msgKey);
      HttpServletResponse response = ctx.getResponse();
      if (!response.isCommitted()) {
        sendError();
        sentErrorResponse = true;
      }
    } catch (Throwable ex2) {
      if (ex2 instanceof Error && ex instanceof Exception) {
        ex = ex2;
        sLogger.fine("Error during HttpServletResponse.sendError", ex2);

      } else {
        // just ignore this one
        sLogger.fine("ignoring HttpServletResponse.sendError exception", ex2);
      }
    } finally {
      if (ex instanceof Error)
        throw (Error)ex;
      else if (!sentErrorResponse) {
        if (ex instanceof IOException)
          throw (IOException)ex;
        else
          throw new ServletException(ex);
      }
    }
  }

  
  /**
   * Once the response is committed its status cannot change, so the failure is logged and written
   * as an error element into the XML stream. For an Error the document is ended here, because the
   * caller's own writeEndDocument is skipped when it is rethrown. An uncommitted response gets
   * only a severe log line, and the exception is rethrown so handleException can send an HTML
   * page.
   */
  private void handleWriteXmlException(boolean smallXml, Throwable ex) throws Throwable {
    AdfdiRequestContext ctx = RequestHelper.getAdfdiRequestContext();
    boolean wroteErrorElement = false;
    try {
      HttpServletResponse response = ctx.getResponse();
      if (response.isCommitted()) {
        RequestHelper.logException(ex, "ERROR_WRITING_XML_RESPONSE");
        sLogger.fine("unexpected exception occurred, adding exception XML element");
        XMLStreamWriter xmlresponse = ctx.getXmlWriter();
        DIXmlUtils.writeErrorElement(xmlresponse, smallXml, ex);
        if (ex instanceof Error)
          xmlresponse.writeEndDocument();
        wroteErrorElement = true;
      } else {
        sLogger.severe("exception while writing response: {0} {1}", new Object[]
                   { ex.getClass().getName(), ex.getLocalizedMessage() } );
      }
    } catch (Throwable ex2) {
      if (ex2 instanceof Error && ex instanceof Exception) {
        ex = ex2;
        sLogger.fine("Error during writeErrorElement", ex2);
      } else {
        // just ignore this one side effect
        sLogger.fine("ignoring writeErrorElement exception", ex2);
      }
    } finally {
      if (ex instanceof Error)
        throw ex;
      else if (!wroteErrorElement) {
        // no errElement created, so this "handleWriteXmlException" should throw the exception
        throw ex;
      }
    }
  }

  
  /**
   * The body is a fixed localized message in minimal HTML with status 500; no exception details
   * are included.
   */
  private void sendError() throws IOException {
    sLogger.fine("exception occurred, writing error html response");
    String error = ResourceHelper.getErrString(ServletErrorResources.class, "EXC_UNEXPECTED_SERVLET_FAILURE", new Object[0]); 
    String htmlError = MessageFormat.format("<html><body>{0}</body></html>", error);
    sendHtmlResponse(javax.servlet.http.HttpServletResponse.SC_INTERNAL_SERVER_ERROR, htmlError);
  }
  
  /**
   * Writes raw bytes rather than using a writer, so the encoding is fixed by getBytes with UTF-8.
   */
  private void sendHtmlResponse(int status, String htmlBody) throws IOException {
    AdfdiRequestContext ctx = RequestHelper.getAdfdiRequestContext();
    byte[] bodyBytes = htmlBody.getBytes("UTF-8");
    HttpServletResponse response = ctx.getResponse();
    response.setStatus(status);
    response.setContentType("text/html");
    RequestHelper.setHtmlResponseHeaders(response);
    // write the body directly to the output stream
    OutputStream output = ctx.getOutputStream();
    // A DeflaterOutputStream changes the byte count, so bodyBytes.length would be a wrong
    // Content-Length and it is left unset.
    if (!(output instanceof DeflaterOutputStream)) {
      response.setContentLength(bodyBytes.length);
    }
    output.write(bodyBytes);
    output.flush();
  }

  /**
   * Logged as a VersionCheck request; WelcomePage builds the HTML from the incoming request.
   */
  private void sendWelcomePageResponse() throws IOException {
    AdfdiRequestContext ctx = RequestHelper.getAdfdiRequestContext();
    sLogger.config(ResourceHelper.getLoggableServletString("MSG_PROCESSING_REQUEST_1", new Object[]{"VersionCheck"}));
    String htmlBody = new WelcomePage(ctx.getRequest()).getHtml();
    sendHtmlResponse(HttpServletResponse.SC_OK, htmlBody);
  }

  /**
   * Wraps an XMLStreamException thrown on close in ServletException to fit the doGet and doPost
   * signatures.
   */
  private void closeStreams(AdfdiRequestContext ctx) throws ServletException, IOException {
    try {
      ctx.closeStreams();
    } catch (XMLStreamException ex) {
      throw new ServletException(ex); 
    }
  }

  private static final ADFLogger sLogger = ADFLogger.createADFLogger(DIRemoteServlet.class);
  private static final long serialVersionUID = 2L;
  private transient AdfdiServletContext m_servletContext = null;
}
