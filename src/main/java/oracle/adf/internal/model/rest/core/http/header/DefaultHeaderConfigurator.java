package oracle.adf.internal.model.rest.core.http.header;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Marks REST responses as not to be cached by clients or proxies, unless a header already says
 * otherwise.
 */
public class DefaultHeaderConfigurator implements HeaderConfigurator
{
  public void configure(Map<String, List<String>> headers)
  {
    // A Cache-Control entry already in the map is kept as it is; only a missing one gets the
    // no-store default.
    if (!headers.containsKey("Cache-Control"))
      headers.put("Cache-Control", Collections.singletonList("no-cache, no-store, must-revalidate"));
  }
}
