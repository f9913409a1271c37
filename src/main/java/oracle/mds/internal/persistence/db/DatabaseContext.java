package oracle.mds.internal.persistence.db;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.mds.persistence.stores.db.DBContext;

/**
 * A database context with named properties, such as the connection manager made for it.
 */
public abstract class DatabaseContext
  implements DBContext
{
  public Object getProperty(String name)
  {
    return mProperties.get(name);
  }

  public void setProperty(String name, Object value)
  {
    // ConcurrentHashMap rejects null values, so a null value throws NullPointerException.
    mProperties.put(name, value);
  }

  /**
   * @param details true to name where the database is, for messages
   */
  public abstract String toString(boolean details);

  @Override
  public String toString()
  {
    // The plain form leaves details out, so everyday messages name only the URL.
    return toString(false);
  }

  /** The property holding the context's ConnectionManager. */
  public static final String CONNECTION_MANAGER_INSTANCE = "oracle.mds.connectionManager";

  private final Map<String, Object> mProperties = new ConcurrentHashMap<String, Object>();
}
