package oracle.adf.model.caching;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.adf.model.config.AdfmConfig;

/**
 * The model layer's caches by name. A cache is enabled by the data binding custom property
 * "&lt;name&gt;.enabled" set to true.
 */
public final class CacheFactory {
    private static final CacheFactory INSTANCE = new CacheFactory();
    private final Map<String, Cache> mCaches = new ConcurrentHashMap<String, Cache>();

    private CacheFactory() {
    }

    public static CacheFactory getInstance() {
        return INSTANCE;
    }

    public static boolean isCacheEnabled(String name) {
        // Only the exact String "true" enables a cache; "TRUE" or a Boolean does not.
        return "true".equals(AdfmConfig.getCustomProperty(name + ".enabled"));
    }

    /** The cache of that name, made on first use; null when it is not enabled. */
    public Cache getCache(String name) {
        // Checked on every call. Once the property is off, null is returned even though the cache
        // already made stays in the map.
        if (!isCacheEnabled(name))
            return null;
        // computeIfAbsent makes at most one cache per name, even when first calls race.
        return mCaches.computeIfAbsent(name, n -> new Cache() {
            // Backed by a ConcurrentHashMap, so null keys or values throw NullPointerException.
            private final Map<Object, Object> mEntries = new ConcurrentHashMap<Object, Object>();

            public Object get(Object key) {
                return mEntries.get(key);
            }

            public void put(Object key, Object value) {
                mEntries.put(key, value);
            }
        });
    }
}
