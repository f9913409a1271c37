package oracle.mds.core;

/**
 * Marks cached content of large streamed objects; like cached metadata content it may only give
 * out its context through a proxy.
 */
public interface CachedLSOContent
{
}
