// Stand-in for the distributed cache product's configurable cache factory
// (com.tangosol.net.ExtensibleConfigurableCacheFactory). It reads a cache configuration's
// caching-scheme-mapping and its local-scheme elements (service-name, high-units,
// unit-calculator class) and builds in-memory LocalCache caches from them.
package com.tangosol.net;

import com.tangosol.net.cache.ConfigurableCacheMap;
import com.tangosol.net.cache.LocalCache;
import com.tangosol.run.xml.XmlElement;
import com.tangosol.util.MapListener;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ExtensibleConfigurableCacheFactory
  implements ConfigurableCacheFactory
{
  public ExtensibleConfigurableCacheFactory(Dependencies dependencies)
  {
    mConfig = dependencies.getConfig();
  }

  public synchronized NamedCache ensureCache(String cacheName, ClassLoader loader)
  {
    Cache cache = mCaches.get(cacheName);
    if (cache != null && cache.mService.isRunning())
      return cache;

    // Only local-scheme elements are looked up here. The real cache library also builds
    // distributed, replicated and other scheme types from the same configuration.
    XmlElement scheme = findScheme(findSchemeName(cacheName));
    String serviceName = scheme.getSafeString("service-name");
    Service service = mServices.get(serviceName);
    if (service == null || !service.isRunning())
    {
      service = new Service(serviceName);
      mServices.put(serviceName, service);
    }
    LocalCache backing = new LocalCache(parseUnits(scheme.getSafeString("high-units")),
                                        createCalculator(scheme, loader));
    service.mManager.mBackingMaps.put(cacheName, backing);
    cache = new Cache(cacheName, service, backing);
    mCaches.put(cacheName, cache);
    return cache;
  }

  public synchronized void destroyCache(NamedCache cache)
  {
    mCaches.remove(cache.getCacheName());
    Service service = (Service)cache.getCacheService();
    Map backing = service.mManager.mBackingMaps.remove(cache.getCacheName());
    if (backing != null)
      ((Cache)cache).mBacking = null;
  }

  /**
   * @return the scheme-name of the first cache-mapping whose cache-name pattern matches
   */
  private String findSchemeName(String cacheName)
  {
    XmlElement mappings = mConfig.findElement("caching-scheme-mapping");
    if (mappings != null)
    {
      for (Object o : mappings.getElementList())
      {
        XmlElement mapping = (XmlElement)o;
        String pattern = mapping.getSafeString("cache-name");
        boolean match = pattern.endsWith("*") ?
          cacheName.startsWith(pattern.substring(0, pattern.length() - 1)) :
          cacheName.equals(pattern);
        // The first matching mapping in document order wins here, whereas the real library prefers
        // an exact cache-name over a wildcard one.
        if (match)
          return mapping.getSafeString("scheme-name");
      }
    }
    throw new IllegalArgumentException("No cache mapping for " + cacheName);
  }

  private XmlElement findScheme(String schemeName)
  {
    XmlElement schemes = mConfig.findElement("caching-schemes");
    for (Object o : schemes.getElementList())
    {
      XmlElement scheme = (XmlElement)o;
      if ("local-scheme".equals(scheme.getName())
          && schemeName.equals(scheme.getSafeString("scheme-name")))
        return scheme;
    }
    throw new IllegalArgumentException("No local-scheme named " + schemeName);
  }

  /**
   * A number, or a macro "{name default}" standing for its default.
   */
  private static int parseUnits(String value)
  {
    String v = value;
    if (v.startsWith("{") && v.endsWith("}"))
      v = v.substring(v.lastIndexOf(' ') + 1, v.length() - 1);
    long units = v.length() == 0 ? 0 : Long.parseLong(v);
    return (int)Math.min(units, Integer.MAX_VALUE);
  }

  private static ConfigurableCacheMap.UnitCalculator createCalculator(XmlElement scheme,
                                                                     ClassLoader loader)
  {
    XmlElement className = scheme.findElement("unit-calculator/class-scheme/class-name");
    // Without a class-scheme the calculator is null and each entry counts as one unit. A
    // calculator named by text, such as BINARY, is ignored here, unlike in the real library.
    if (className == null)
      return null;
    try
    {
      return (ConfigurableCacheMap.UnitCalculator)
        Class.forName(className.getString().trim(), true, loader).getDeclaredConstructor()
          .newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalArgumentException("Unit calculator " + className.getString(), e);
    }
  }

  /**
   * What the factory is built from: its cache configuration.
   */
  public interface Dependencies
  {
    XmlElement getConfig();
  }

  public static class DependenciesHelper
  {
    public static Dependencies newInstance(final XmlElement config)
    {
      return new Dependencies()
      {
        public XmlElement getConfig()
        {
          return config;
        }
      };
    }
  }

  /**
   * The backing map manager of the factory's services: it holds each cache's LocalCache.
   */
  public static class Manager
    implements BackingMapManager
  {
    public Map getBackingMap(String cacheName)
    {
      return mBackingMaps.get(cacheName);
    }

    private final Map<String, Map> mBackingMaps = new ConcurrentHashMap<String, Map>();
  }

  private static final class Service
    implements CacheService
  {
    Service(String name)
    {
      mName = name;
    }

    public String getServiceName()
    {
      return mName;
    }

    public BackingMapManager getBackingMapManager()
    {
      return mManager;
    }

    public boolean isRunning()
    {
      return mRunning;
    }

    public void shutdown()
    {
      mRunning = false;
      mManager.mBackingMaps.clear();
    }

    private final String mName;
    private final Manager mManager = new Manager();
    private volatile boolean mRunning = true;
  }

  /**
   * A named cache over its LocalCache; after destroy or shutdown every access fails with
   * IllegalStateException.
   */
  private static final class Cache
    extends AbstractMap
    implements NamedCache
  {
    Cache(String name, Service service, LocalCache backing)
    {
      mName = name;
      mService = service;
      mBacking = backing;
    }

    public String getCacheName()
    {
      return mName;
    }

    public CacheService getCacheService()
    {
      return mService;
    }

    @Override
    public Object get(Object key)
    {
      return backing().get(key);
    }

    @Override
    public Object put(Object key, Object value)
    {
      return backing().put(key, value);
    }

    @Override
    public Object remove(Object key)
    {
      return backing().remove(key);
    }

    @Override
    public void clear()
    {
      backing().clear();
    }

    @Override
    public int size()
    {
      return backing().size();
    }

    @Override
    public Set entrySet()
    {
      return backing().entrySet();
    }

    public void addMapListener(MapListener listener)
    {
      backing().addMapListener(listener);
    }

    public void removeMapListener(MapListener listener)
    {
      backing().removeMapListener(listener);
    }

    private LocalCache backing()
    {
      LocalCache backing = mBacking;
      if (backing == null || !mService.isRunning())
        throw new IllegalStateException("Cache " + mName + " has been released");
      return backing;
    }

    private final String mName;
    private final Service mService;
    private volatile LocalCache mBacking;
  }

  private final XmlElement mConfig;
  private final Map<String, Cache> mCaches = new ConcurrentHashMap<String, Cache>();
  private final Map<String, Service> mServices = new ConcurrentHashMap<String, Service>();
}
