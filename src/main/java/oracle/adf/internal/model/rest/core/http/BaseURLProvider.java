package oracle.adf.internal.model.rest.core.http;

import java.net.URL;

/**
 * Supplies the base URL (scheme, host, port and context path) links of REST responses start with.
 */
public interface BaseURLProvider
{
  URL getBaseURL();
}
