/*
 * Listens to the monitor's logger through a handler that collects messages. It makes an unwatched
 * first request, then a second one made with 500, and expects a message naming the 300 ms limit
 * and that URI.
 */
package oracle.adf.internal.model.rest.core.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import oracle.adf.model.rest.services.StandaloneRestContextControllerTest;

import org.junit.jupiter.api.Test;

/**
 * The monitor of the requests in flight, with its default settings (logs a request still running
 * after 300 ms, does not interrupt it; the first request is not watched).
 */
public class RESTLifecycleMonitorTest
{
  @Test
  void requestsOverTheTimeLimitAreLogged()
  {
    // A concurrent list, because records may be published on a thread other than the test's.
    List<String> messages = new CopyOnWriteArrayList<String>();
    Handler handler = new Handler()
    {
      public void publish(LogRecord record)
      {
        messages.add(record.getMessage());
      }

      public void flush()
      {
      }

      public void close()
      {
      }
    };
    Logger logger = Logger.getLogger(RESTLifecycleMonitor.class.getName());
    logger.addHandler(handler);
    try
    {
      // The monitor does not watch the first request, so this one only primes it.
      StandaloneRestContextControllerTest.get("/default/en/latest/departments");
      String[] slow = StandaloneRestContextControllerTest.get("/default/en/latest/departments/20", 500);
      // slow[0] holds the status code as text.
      assertEquals("200", slow[0]);
      assertTrue(messages.stream().anyMatch(m -> m.contains("time limit (300 ms)") && m.contains("URI=/rest/default/en/latest/departments/20")),
                 messages.toString());
    }
    finally
    {
      // Removed in finally so the handler does not stay on the shared logger for other tests.
      logger.removeHandler(handler);
    }
  }
}
