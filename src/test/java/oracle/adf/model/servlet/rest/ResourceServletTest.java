package oracle.adf.model.servlet.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import oracle.adf.view.rich.FacesServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * REST resources of the started application: web.xml's ADFRestFilter in front of ResourceServlet,
 * over the tests' resource registry (ResourceBindings.rpx).
 */
public class ResourceServletTest
{
  /** The bean of the "items" data control; reading its items takes delayMillis. */
  public static class Catalog
  {
    public static volatile long delayMillis;

    public List<Map<String, Object>> getItems() throws InterruptedException
    {
      Thread.sleep(delayMillis);
      return List.of(Map.of("id", 1, "name", "Pen"), Map.of("id", 2, "name", "Ink"));
    }
  }

  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  /** status, ETag and body of a GET */
  private static String[] get(String path) throws Exception
  {
    HttpURLConnection conn = (HttpURLConnection)new URL("http://localhost:" + FacesServer.port() + path).openConnection();
    int status = conn.getResponseCode();
    try (InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream())
    {
      return new String[] { String.valueOf(status), conn.getHeaderField("ETag"),
                            new String(in.readAllBytes(), StandardCharsets.UTF_8) };
    }
  }

  @Test
  void getAnswersWithPayloadAndStateId() throws Exception
  {
    String[] item = get("/rest/default/en/latest/items/2");
    assertEquals("200", item[0]);
    assertEquals("{\"id\":2,\"name\":\"Ink\"}", item[2]);
    assertNotNull(item[1]);
    String[] collection = get("/rest/default/en/latest/items");
    assertTrue(collection[2].contains("\"count\":2"), collection[2]);
    // an item's link leads to the item
    assertTrue(collection[2].contains("\"href\":\"/rest/default/en/latest/items/1\""), collection[2]);
    assertEquals("200", get("/rest/default/en/latest/items/1")[0]);
  }

  @Test
  void unknownVersionOrResourceIsNotFound() throws Exception
  {
    String[] version = get("/rest/default/en/v9/items");
    assertEquals("404", version[0]);
    assertTrue(version[2].contains("/v9/items"), version[2]);
    assertEquals("404", get("/rest/default/en/latest/nothing")[0]);
  }
}
