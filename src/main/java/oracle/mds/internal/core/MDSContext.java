package oracle.mds.internal.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.mds.persistence.PContext;

/**
 * The context metadata is read in: the persistence context and named properties set for the
 * reads (such as "oracle.mds.cacheRefreshTime").
 */
public class MDSContext
{
  public MDSContext(PContext pContext)
  {
    mPContext = pContext;
  }

  /**
   * @return the persistence context, null for RO_CONTEXT
   */
  public PContext getPContext()
  {
    return mPContext;
  }

  public Object getProperty(String name)
  {
    return mProperties.get(name);
  }

  public void setProperty(String name, Object value)
  {
    // A null value removes the property, because ConcurrentHashMap rejects null values.
    if (value == null)
      mProperties.remove(name);
    else
      mProperties.put(name, value);
  }

  /**
   * The context of reads that need no session, such as reads of the shared cache.
   */
  public static final MDSContext RO_CONTEXT = new MDSContext(null);

  private final PContext mPContext;
  /**
   * A concurrent map, so properties may be set and read from several threads.
   */
  private final Map<String, Object> mProperties = new ConcurrentHashMap<String, Object>();
}
