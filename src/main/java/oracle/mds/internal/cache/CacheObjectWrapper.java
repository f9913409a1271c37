package oracle.mds.internal.cache;

/**
 * A cached object together with the size it is charged against the cache's limit.
 */
public class CacheObjectWrapper
{
  /**
   * The size is charged as given; MDSCoherenceUnitCalculator reports it unchanged as the entry's
   * units.
   */
  public CacheObjectWrapper(Object object, int size)
  {
    mObject = object;
    mSize = size;
  }

  public Object getObject()
  {
    return mObject;
  }

  public int getSize()
  {
    return mSize;
  }

  private final Object mObject;
  private final int mSize;
}
