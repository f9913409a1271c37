package oracle.adf.share;

import java.util.Map;

/**
 * A scope of the framework's context (application, session or request): a map of named values.
 * A value put as transient stays in the scope for its lifetime but is not kept when the scope
 * is saved (for instance when a session is passivated or moved to another server).
 */
public interface ADFScope extends Map
{
  /**
   * Returns the previous value, as Map.put does. Each scope decides how the value is kept out of a
   * save.
   */
  Object putTransient(Object key, Object value);
}
