package oracle.jbo.common;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/**
 * A map whose values are worked out on demand from their (string) keys, as a lookup for
 * expressions; it cannot list its entries.
 */
public abstract class JboAbstractMap extends AbstractMap
{
  /** The value for the key, or null when there is none. */
  protected abstract Object internalGet(String key);

  public Object get(Object key)
  {
    return key == null ? null : internalGet(key.toString());
  }

  public boolean containsKey(Object key)
  {
    // A key that maps to null counts as absent.
    return get(key) != null;
  }

  public Set entrySet()
  {
    // Empty, so size, iteration and equals see no entries even though get finds values.
    return Collections.emptySet();
  }
}
