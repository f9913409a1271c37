package oracle.adf.internal.model.rest.core.common;

import java.util.Locale;

/**
 * What an operation learns, when it is made, of the request it runs for.
 */
public interface OperationConfig
{
  /**
   * Whether the operation runs for a whole request or for one batch part.
   */
  ResourceContextProvider.Mode getMode();

  Locale getLocale();

  /**
   * @return the path the resource paths of the request start from
   */
  String getBasePath();
}
