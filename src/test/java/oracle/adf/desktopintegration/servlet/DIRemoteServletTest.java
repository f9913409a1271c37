/*
 * Starts one embedded Jetty server for the whole class, with the remote servlet, a small servlet
 * on *.xlsx, and the download filter mapped both by URL pattern and by servlet name. The tests
 * talk to it through plain HttpURLConnection requests against base. The helpers get (builds a
 * request), body (sends it and reads the reply) and post (writes an XML or other body) share that
 * base. The checks cover the localized and compressed welcome page, ETag caching of downloads, the
 * manifest, the POST protocol and the headers the filter adds.
 */
package oracle.adf.desktopintegration.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.Map;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.desktopintegration.filter.DIExcelDownloadFilter;
import oracle.adf.desktopintegration.util.BuildInfo;
import oracle.adf.share.ADFContext;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The remote servlet and the download filter over an embedded server, joined as web.xml joins
 * them: the filter in front of the servlet and of workbook (*.xlsx) downloads.
 */
class DIRemoteServletTest
{
  static Server server;
  static String base;

  /** Stands for a workbook download behind the filter: reports what the filter bound. */
  public static class WorkbookServlet extends HttpServlet
  {
    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
      // Reads the context bound for the current request. A non-null value under the key means the
      // filter ran before this servlet.
      Map scope = ADFContext.findCurrent().getRequestScope();
      resp.getWriter().print("config=" + (scope.get("_adfdi_download_filter_config") != null));
    }
  }

  @BeforeAll
  static void start() throws Exception
  {
    server = new Server();
    // No port is set, so Jetty binds a free port when the server starts.
    ServerConnector connector = new ServerConnector(server);
    connector.setHost("localhost");
    server.addConnector(connector);
    ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
    ServletHolder servlet = new ServletHolder("adfdiRemote", DIRemoteServlet.class);
    // Comes back as VersionCheckPrecision 2 in the server-information reply.
    servlet.setInitParameter("ClientServerVersionCheck.Precision", "2");
    // Becomes the leading "/faces" of InputListOfValuesPickerPath in the same reply.
    servlet.setInitParameter("InputListOfValues.FacesServletPrefix", "/faces");
    context.addServlet(servlet, "/adfdiRemoteServlet");
    context.addServlet(WorkbookServlet.class, "*.xlsx");
    FilterHolder filter = new FilterHolder(DIExcelDownloadFilter.class);
    // Runs only on REQUEST dispatches, so forwards and includes to *.xlsx skip the filter.
    context.getServletHandler().addFilterWithMapping(filter, "*.xlsx", EnumSet.of(DispatcherType.REQUEST));
    // A second mapping, by servlet name, puts the same filter in front of the remote servlet;
    // filterSetsCacheControlAndBindsTheContext checks its header there.
    org.eclipse.jetty.servlet.FilterMapping toServlet = new org.eclipse.jetty.servlet.FilterMapping();
    toServlet.setFilterName(filter.getName());
    toServlet.setServletName("adfdiRemote");
    context.getServletHandler().addFilterMapping(toServlet);
    server.setHandler(context);
    server.start();
    // Read only after start, since the port is assigned then.
    base = "http://localhost:" + connector.getLocalPort();
  }

  @AfterAll
  static void stop() throws Exception
  {
    server.stop();
  }

  /**
   * Headers come as name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException. The
   * connection is not yet opened, so callers can still set properties.
   */
  static HttpURLConnection get(String path, String... headers) throws IOException
  {
    HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
    for (int i = 0; i < headers.length; i += 2)
      c.setRequestProperty(headers[i], headers[i + 1]);
    return c;
  }

  static String body(HttpURLConnection c) throws IOException
  {
    // getResponseCode sends the request. For 400 and above getInputStream throws IOException, so
    // the body comes from the error stream.
    InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    in.transferTo(out);
    return out.toString(StandardCharsets.UTF_8);
  }

  @Test
  void welcomePageInTheRequestLocale() throws IOException
  {
    // Asks for German, and the page must show the German heading with no "@@" left in it.
    HttpURLConnection c = get("/adfdiRemoteServlet", "Accept-Language", "de-DE");
    String html = body(c);
    assertEquals(200, c.getResponseCode());
    assertTrue(html.contains("<title>" + BuildInfo.ADFDI_PRODUCT_NAME + "</title>"), html);
    assertTrue(html.contains("Version: 12.2.1.5.0 (5.0.5.21758)"), html);
    assertTrue(html.contains("Info zu ADF Desktop Integration"), html);
    assertTrue(html.contains("Copyright &copy; 1997, 2020"), html);
    assertFalse(html.contains("@@"), html);
    // the office scripts only for the web add-in's ping
    assertFalse(html.contains("office.js"));
    // Only a request with web-addin-ping=1 gets the page that sets up Office.initialize.
    assertTrue(body(get("/adfdiRemoteServlet?web-addin-ping=1")).contains("Office.initialize"));
  }

  @Test
  void deflatedForAClientThatAcceptsIt() throws IOException
  {
    // HttpURLConnection does not decode the body. InflaterInputStream expects the zlib-wrapped
    // form, so that is the form the servlet must send.
    HttpURLConnection c = get("/adfdiRemoteServlet", "Accept-Encoding", "deflate");
    assertEquals("deflate", c.getHeaderField("Content-Encoding"));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new java.util.zip.InflaterInputStream(c.getInputStream()).transferTo(out);
    assertTrue(out.toString(StandardCharsets.UTF_8).endsWith("</html>\n"));
  }

  @Test
  void downloadsCarryTheVersionETag() throws IOException
  {
    // Each row holds the query name, the expected attachment file name and a text the body must
    // contain.
    String[][] downloads = {
      {"excel-addin-installer", "adfdi-excel-addin-installer.exe", "per user"},
      {"excel-addin-installer-all-users", "adfdi-excel-addin-installer-all-users.msi", "all users"},
      {"excel-addin-health-check", "ClientHealthCheck.exe", "health check"},
    };
    for (String[] d : downloads)
    {
      HttpURLConnection c = get("/adfdiRemoteServlet?" + d[0]);
      assertTrue(body(c).contains(d[2]), d[0]);
      assertEquals("\"12.2.1.5.0 (5.0.5.21758)\"", c.getHeaderField("ETag"));
      assertEquals("attachment; filename=" + d[1], c.getHeaderField("Content-Disposition"));
      // Sending the received ETag back as If-None-Match must yield 304 Not Modified for each
      // download.
      HttpURLConnection cached = get("/adfdiRemoteServlet?" + d[0], "If-None-Match", c.getHeaderField("ETag"));
      assertEquals(304, cached.getResponseCode(), d[0]);
    }
    // A different tag gets the full download with 200.
    assertEquals(200, get("/adfdiRemoteServlet?excel-addin-installer", "If-None-Match", "\"1.0\"").getResponseCode());
  }

  @Test
  void manifestIsBuiltFromItsTemplateOnEachRequest() throws IOException
  {
    // Even with the matching ETag the manifest answers 200, and its SourceLocation holds this
    // server's own base URL.
    HttpURLConnection c = get("/adfdiRemoteServlet?excel-web-addin-manifest",
                              "If-None-Match", "\"12.2.1.5.0 (5.0.5.21758)\"");
    String xml = body(c);
    assertEquals(200, c.getResponseCode());
    assertEquals("\"12.2.1.5.0 (5.0.5.21758)\"", c.getHeaderField("ETag"));
    assertTrue(xml.contains("<SourceLocation DefaultValue=\"" + base + "/adfdiRemoteServlet\"/>"), xml);
    assertTrue(xml.contains("Copyright (c) 1997, 2020"), xml);
    assertFalse(xml.contains("@@"), xml);
  }

  static HttpURLConnection post(String contentType, String body) throws IOException
  {
    // HttpURLConnection switches the method from GET to POST when the output stream is opened with
    // doOutput set.
    HttpURLConnection c = get("/adfdiRemoteServlet");
    c.setDoOutput(true);
    c.setRequestProperty("Content-Type", contentType);
    // Closing the stream completes the request body before the response is read.
    try (OutputStream out = c.getOutputStream())
    {
      out.write(body.getBytes(StandardCharsets.UTF_8));
    }
    return c;
  }

  @Test
  void postAnswersWithTheServerInformation() throws IOException
  {
    HttpURLConnection c = post("text/xml; charset=UTF-8",
      "<DIServletRequest version=\"1.0\"><Method>GetServerInformation</Method></DIServletRequest>");
    String xml = body(c);
    assertEquals(200, c.getResponseCode());
    assertTrue(xml.contains("<DIServletResponse version=\"1.0\"><ServerInformation>"), xml);
    assertTrue(xml.contains("<Item name=\"BuildNum\">21758</Item>"), xml);
    assertTrue(xml.contains("<Item name=\"AdfdiVersion\">5.0.5.21758</Item>"), xml);
    // the init parameter, and the defaults of those not set
    assertTrue(xml.contains("<Item name=\"VersionCheckPrecision\">2</Item>"), xml);
    // ClientUpgradePromptEnabled is not set as an init parameter, so its default is reported.
    assertTrue(xml.contains("<Item name=\"ClientUpgradePromptEnabled\">true</Item>"), xml);
    assertTrue(xml.contains("<Item name=\"InputListOfValuesPickerPath\">/faces/oracle/adf/desktopintegration/internal/view/InputListOfValuesPicker.jspx</Item>"), xml);
  }

  @Test
  void postOfAnotherKindGetsTheErrorPage() throws IOException
  {
    // A JSON body, an XML body with the wrong root element and an unknown method each get 500 with
    // the fixed error page.
    HttpURLConnection json = post("application/json", "{}");
    assertEquals(500, json.getResponseCode());
    assertEquals("<html><body>Unexpected servlet failure</body></html>", body(json));
    HttpURLConnection wrongRoot = post("text/xml", "<Other/>");
    assertEquals(500, wrongRoot.getResponseCode());
    HttpURLConnection wrongMethod = post("text/xml", "<DIServletRequest><Method>Drop</Method></DIServletRequest>");
    assertEquals(500, wrongMethod.getResponseCode());
  }

  @Test
  void filterSetsCacheControlAndBindsTheContext() throws IOException
  {
    // The URL mapping covers *.xlsx and the name mapping covers the servlet; both responses carry
    // "private, max-age=0".
    HttpURLConnection c = get("/book.xlsx");
    assertEquals("config=true", body(c));
    assertEquals("private, max-age=0", c.getHeaderField("Cache-Control"));
    assertEquals("private, max-age=0", get("/adfdiRemoteServlet").getHeaderField("Cache-Control"));
  }
}
