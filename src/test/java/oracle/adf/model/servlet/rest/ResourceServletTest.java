/*
 * Tests of the application's REST resources, over HTTP against a server that FacesServer starts
 * once before any test. Each test calls the private get helper or opens its own connection, then
 * checks status codes, the ETag header and exact JSON bodies or parts of them. The tests cover
 * item and collection payloads, unknown versions, resources and keys, version-2 error payloads,
 * describe metadata and paged child collections.
 */
package oracle.adf.model.servlet.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import oracle.adf.view.rich.FacesServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * REST resources of the started application: web.xml's ADFRestFilter in front of ResourceServlet,
 * over the application's resource registry (ResourceBindings.rpx).
 */
public class ResourceServletTest
{
  /**
   * Runs once for the class, so every test talks to the same server, whose port get reads from
   * FacesServer.port().
   */
  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  /** status, ETag and body of a GET */
  private static String[] get(String path) throws Exception
  {
    HttpURLConnection conn = (HttpURLConnection)new URL("http://localhost:" + FacesServer.port() + path).openConnection();
    // HttpURLConnection's getInputStream throws for statuses of 400 and above, so the status is
    // read first and picks the stream, and a 404 body can still be checked.
    int status = conn.getResponseCode();
    try (InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream())
    {
      // Index 0 holds the status as text (hence comparisons with "200"), 1 the ETag header or
      // null, 2 the body decoded as UTF-8.
      return new String[] { String.valueOf(status), conn.getHeaderField("ETag"),
                            new String(in.readAllBytes(), StandardCharsets.UTF_8) };
    }
  }

  @Test
  void getAnswersWithPayloadAndStateId() throws Exception
  {
    // Department 20 comes back with its employees nested under "employees".
    String[] item = get("/rest/default/en/latest/departments/20");
    assertEquals("200", item[0]);
    assertEquals("{\"employees\":[{\"id\":201,\"name\":\"Hartstein\"},{\"id\":202,\"name\":\"Fay\"}],\"id\":20,\"name\":\"Marketing\"}",
                 item[2]);
    // the state id is built from the row's change indicator (serialized, in hexadecimal)
    assertTrue(item[1].matches("\"ACED([0-9A-F]{2})+\""), item[1]);
    // The collection counts its three departments, 10 among them.
    String[] collection = get("/rest/default/en/latest/departments");
    assertTrue(collection[2].contains("\"count\":3"), collection[2]);
    // an item's link leads to the item
    assertTrue(collection[2].contains("\"href\":\"/rest/default/en/latest/departments/10\""), collection[2]);
    // The href taken from the collection is requested as is and answers 200.
    assertEquals("200", get("/rest/default/en/latest/departments/10")[0]);
  }

  @Test
  void unknownItemVersionOrResourceIsNotFound() throws Exception
  {
    // An unknown version segment is not found, and the error body names the requested path.
    String[] version = get("/rest/default/en/v9/departments");
    assertEquals("404", version[0]);
    assertTrue(version[2].contains("/v9/departments"), version[2]);
    // An unknown resource name and an unknown key (99) are both not found.
    assertEquals("404", get("/rest/default/en/latest/nothing")[0]);
    assertEquals("404", get("/rest/default/en/latest/departments/99")[0]);
  }

  @Test
  void errorPayloadItemsCarryTitleAndDetail() throws Exception
  {
    // clients of framework version 2 get errors as problem details
    HttpURLConnection conn = (HttpURLConnection)new URL("http://localhost:" + FacesServer.port() +
                                                        "/rest/default/en/latest/departments/99").openConnection();
    conn.setRequestProperty("REST-Framework-Version", "2");
    assertEquals(404, conn.getResponseCode());
    try (InputStream in = conn.getErrorStream())
    {
      // One error item sits under o:errorDetails, with the message in both title and detail and no
      // error code or path; the top-level status is a string.
      assertEquals("{\"title\":\"The requested resource was not found: departments/99\",\"status\":\"404\"," +
                   "\"o:errorDetails\":[{\"title\":\"The requested resource was not found: departments/99\"," +
                   "\"detail\":\"The requested resource was not found: departments/99\"}]}",
                   new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
  }

  @Test
  void describeListsAttributesAndChildCollections() throws Exception
  {
    // The same description is expected from the resource's describe and from the catalog, since
    // the registry holds only departments; employees has no children.
    String described = "{\"resources\":[{\"name\":\"departments\",\"attributes\":[{\"name\":\"id\",\"type\":\"int\"}," +
                       "{\"name\":\"name\",\"type\":\"java.lang.String\"}],\"children\":[{\"name\":\"employees\"," +
                       "\"attributes\":[{\"name\":\"id\",\"type\":\"int\"},{\"name\":\"name\",\"type\":\"java.lang.String\"}]," +
                       "\"children\":[]}]}]}";
    String[] resource = get("/rest/default/en/latest/departments/describe");
    assertEquals("200", resource[0]);
    assertEquals(described, resource[2]);
    // the catalog describes each resource of the registry
    assertEquals(described, get("/rest/default/en/latest/describe")[2]);
    // Describe on an unknown resource is not found.
    assertEquals("404", get("/rest/default/en/latest/nothing/describe")[0]);
  }

  @Test
  void childCollectionByPathIsPaged() throws Exception
  {
    // limit=1 returns only Hartstein of Marketing's two employees, so hasMore is true; offset is 0
    // when none is given.
    String[] employees = get("/rest/default/en/latest/departments/20/child/employees?limit=1");
    assertEquals("200", employees[0]);
    assertEquals("{\"items\":[{\"id\":201,\"name\":\"Hartstein\",\"href\":\"/rest/default/en/latest/departments/20/child/employees/201\"}]," +
                 "\"count\":1,\"hasMore\":true,\"limit\":1,\"offset\":0}", employees[2]);
    // a child item's link leads to the item
    assertEquals("{\"id\":201,\"name\":\"Hartstein\"}", get("/rest/default/en/latest/departments/20/child/employees/201")[2]);
    // An unknown child name under an existing item is not found.
    assertEquals("404", get("/rest/default/en/latest/departments/20/child/nothing")[0]);
  }
}
