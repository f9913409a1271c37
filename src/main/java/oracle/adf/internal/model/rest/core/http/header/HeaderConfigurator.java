package oracle.adf.internal.model.rest.core.http.header;

import java.util.List;
import java.util.Map;

/**
 * Adds the headers every REST response carries.
 */
public interface HeaderConfigurator
{
  /**
   * Adds to the given map in place, so the map must be changeable.
   */
  void configure(Map<String, List<String>> headers);
}
