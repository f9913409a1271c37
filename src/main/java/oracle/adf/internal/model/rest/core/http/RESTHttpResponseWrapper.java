package oracle.adf.internal.model.rest.core.http;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * The response a REST request is answered on: the status and headers are set once, then the body
 * is written.
 */
public interface RESTHttpResponseWrapper
{
  /**
   * Called before getOutputStream; headers map each name to all its values.
   */
  void setupResponseHeaders(int status, Map<String, List<String>> headers);

  OutputStream getOutputStream() throws IOException;
}
