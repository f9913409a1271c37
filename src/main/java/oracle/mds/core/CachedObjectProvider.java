package oracle.mds.core;

/**
 * Gives the objects a content keeps cached; contents that cache nothing have none.
 */
public interface CachedObjectProvider
{
}
