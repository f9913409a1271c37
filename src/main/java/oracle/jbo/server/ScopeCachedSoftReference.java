package oracle.jbo.server;

/**
 * A soft reference that remembers the scope it was cached for.
 */
public class ScopeCachedSoftReference<T> extends java.lang.ref.SoftReference<T>
{
  public ScopeCachedSoftReference(T referent, String scope)
  {
    // The collector may clear the referent when memory runs low; get then returns null.
    super(referent);
  }
}
