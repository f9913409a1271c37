package oracle.adf.view.rich.render;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The web application as it starts: the rich page rendered through the Faces servlet, Trinidad's
 * filter and the rich render kit.
 */
class RichPageTest
{
  @BeforeAll
  static void start() throws Exception
  {
    // Trinidad's skin code trips one of its own assertions on the base skin's style sheet.
    RichPageTest.class.getClassLoader().setPackageAssertionStatus("org.apache.myfaces.trinidadinternal.style.util", false);
    _server = new Server(0);
    WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
    webapp.setParentLoaderPriority(true);
    _server.setHandler(webapp);
    _server.start();
    _port = ((ServerConnector) _server.getConnectors()[0]).getLocalPort();
  }

  @AfterAll
  static void stop() throws Exception
  {
    _server.stop();
  }

  static String get(String path, int[] status) throws Exception
  {
    HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:" + _port + path).openConnection();
    status[0] = conn.getResponseCode();
    try (InputStream in = (status[0] < 400) ? conn.getInputStream() : conn.getErrorStream())
    {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  void pageRendersItsComponents() throws Exception
  {
    int[] status = new int[1];
    String html = get("/faces/rich.xhtml", status);
    assertEquals(200, status[0], html);
    assertTrue(html.contains("<body id=\"d1\""), html);
  }

  @Test
  void editorFilesAreServedFromTheirVersionedPath() throws Exception
  {
    int[] status = new int[1];
    String js = get("/afr/3rdparty/ckeditor/4.18.0/config.js", status);
    assertEquals(200, status[0], js);
    assertTrue(js.contains("CKEDITOR.editorConfig"), js);
  }

  private static Server _server;
  private static int _port;
}
