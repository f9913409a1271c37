/*
 * Runs REST GETs in-process through StandaloneRestContextController, without a server. get builds
 * request data for a path under /rest and passes it to executeSync, together with a response
 * wrapper that records the status code and buffers the body in memory. It returns both as strings.
 * The delay overload sleeps before handing out the output stream, so a caller can make the
 * response write late. The test checks a department item's JSON, including its nested employees,
 * and a 404 for an unknown id.
 */
package oracle.adf.model.rest.services;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.adf.internal.model.rest.core.http.HttpRequestData;
import oracle.adf.internal.model.rest.core.http.RESTHttpResponseWrapper;
import oracle.adf.internal.model.rest.core.http.method.HttpMethod;

import org.junit.jupiter.api.Test;

/**
 * REST requests run in-process, over the application's resource registry (ResourceBindings.rpx).
 */
public class StandaloneRestContextControllerTest
{
  /** Runs a GET of the path in-process; gives its status and body. */
  public static String[] get(String pathInfo)
  {
    // A zero delay hands the stream out at once.
    return get(pathInfo, 0);
  }

  /** Runs a GET of the path in-process, its response written that much later; gives its status and body. */
  public static String[] get(String pathInfo, long writeDelayMillis)
  {
    HttpRequestData request =
      new HttpRequestData(null, "", "/rest", pathInfo, new HashMap<String, String[]>(), new HashMap<String, List<String>>(),
                          null, Locale.ENGLISH, HttpMethod.Type.GET, new HashMap<String, Object>(), null,
                          URI.create("/rest" + pathInfo));
    // A one-element array, because the anonymous wrapper can only capture effectively final locals
    // and the callback must fill it in.
    String[] status = new String[1];
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    new StandaloneRestContextController().executeSync(request, new RESTHttpResponseWrapper()
    {
      public void setupResponseHeaders(int code, Map<String, List<String>> headers)
      {
        status[0] = String.valueOf(code);
      }

      public OutputStream getOutputStream()
      {
        try
        {
          // Sleeps on every request for the stream, before returning it. An interrupt ends the
          // wait early and sets the thread's interrupt flag again, so the caller can still see it.
          Thread.sleep(writeDelayMillis);
        }
        catch (InterruptedException e)
        {
          Thread.currentThread().interrupt();
        }
        return body;
      }
    });
    // status[0] stays null if setupResponseHeaders was never called, and the buffered bytes are
    // decoded as UTF-8.
    return new String[] { status[0], body.toString(StandardCharsets.UTF_8) };
  }

  @Test
  void executeSyncRunsTheResourceLifecycle()
  {
    String[] item = get("/default/en/latest/departments/10");
    assertEquals("200", item[0]);
    assertEquals("{\"employees\":[{\"id\":200,\"name\":\"Whalen\"}],\"id\":10,\"name\":\"Administration\"}", item[1]);
    // Department 7 does not exist, so only the status is checked.
    assertEquals("404", get("/default/en/latest/departments/7")[0]);
  }
}
