package oracle.jbo;

/**
 * Told when view objects clear their caches.
 */
public interface ViewClearCacheListener extends java.util.EventListener
{
}
