package oracle.adf.share;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A scope held in memory only: nothing of it is ever saved, so a transient value is a plain one.
 */
class DefaultScope extends ConcurrentHashMap implements ADFScope
{
  public Object putTransient(Object key, Object value)
  {
    // As a ConcurrentHashMap, a null key or value throws NullPointerException.
    return put(key, value);
  }

  private static final long serialVersionUID = 1L;
}
