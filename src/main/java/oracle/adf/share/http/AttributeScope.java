/*
 * Adapts a servlet object's attribute store to a scope map: subclasses supply the four attribute
 * operations, and every map call turns its key into a string with String.valueOf and reads through
 * get, which unwraps transient holders. A value put with putTransient is wrapped in
 * TransientValue; because that field is transient, a holder that is serialized and restored comes
 * back with a null value, so get then returns null.
 */
package oracle.adf.share.http;

import java.io.Serializable;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.ADFScope;

/**
 * A scope over the attributes of a servlet object. A transient value is stored in a holder
 * whose value field is not serialized, so it stays out of a saved session.
 */
abstract class AttributeScope extends AbstractMap implements ADFScope
{
  protected abstract Object getAttribute(String key);

  protected abstract void setAttribute(String key, Object value);

  protected abstract void removeAttribute(String key);

  protected abstract Enumeration<String> getAttributeNames();

  @Override
  public Object get(Object key)
  {
    // A null key is looked up as the attribute named "null".
    return _unwrap(getAttribute(String.valueOf(key)));
  }

  @Override
  public boolean containsKey(Object key)
  {
    return getAttribute(String.valueOf(key)) != null;
  }

  @Override
  public Object put(Object key, Object value)
  {
    // The previous value is read first so it can be returned, unwrapped if it was stored as
    // transient.
    Object old = get(key);
    setAttribute(String.valueOf(key), value);
    return old;
  }

  public Object putTransient(Object key, Object value)
  {
    Object old = get(key);
    setAttribute(String.valueOf(key), new TransientValue(value));
    return old;
  }

  @Override
  public Object remove(Object key)
  {
    Object old = get(key);
    removeAttribute(String.valueOf(key));
    return old;
  }

  @Override
  public Set entrySet()
  {
    return new AbstractSet()
    {
      public Iterator iterator()
      {
        // The names are copied into a list when iteration starts, so removing attributes during
        // the loop does not disturb the enumeration.
        final Iterator<String> names = Collections.list(getAttributeNames()).iterator();
        return new Iterator()
        {
          public boolean hasNext()
          {
            return names.hasNext();
          }

          public Object next()
          {
            mKey = names.next();
            return new SimpleEntry(mKey, get(mKey))
            {
              public Object setValue(Object value)
              {
                // Writing through an entry stores a plain, not transient, value in the attribute,
                // then updates the entry itself.
                put(getKey(), value);
                return super.setValue(value);
              }
            };
          }

          public void remove()
          {
            // Removes the attribute whose name next returned last.
            removeAttribute(mKey);
          }

          private String mKey;
        };
      }

      public int size()
      {
        // Counted afresh from the attribute names on each call.
        return Collections.list(getAttributeNames()).size();
      }
    };
  }

  private static Object _unwrap(Object value)
  {
    return value instanceof TransientValue ? ((TransientValue) value).mValue : value;
  }

  private static final class TransientValue implements Serializable
  {
    TransientValue(Object value)
    {
      mValue = value;
    }

    private final transient Object mValue;
    private static final long serialVersionUID = 1L;
  }
}
