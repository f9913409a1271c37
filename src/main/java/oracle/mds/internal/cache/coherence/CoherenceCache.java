/*
 * Puts a Coherence local cache behind the MDS Cache interface, building it for each instance from
 * the in-memory XML template CONFIGURATION. The constructor settles the size in bytes (through CMM
 * when enabled), makes a unique cache name and parses the template, then initNamedCache patches
 * high-units and service-name, creates a factory, ensures the named cache and attaches a
 * CacheMapListener. Values are stored inside CoherenceObjectWrapper with a size and unwrapped on
 * get and in listener callbacks. The listener turns Coherence update and delete events into
 * CacheListener calls, and records eviction events only for deletions that remove() did not flag.
 * release tears the cache down, while clear and a forced shrink release and rebuild it and keep
 * the registered listeners.
 */
package oracle.mds.internal.cache.coherence;

import com.tangosol.net.CacheService;
import com.tangosol.net.ConfigurableCacheFactory;
import com.tangosol.net.ExtensibleConfigurableCacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.net.cache.CacheMap;
import com.tangosol.net.cache.LocalCache;
import com.tangosol.run.xml.XmlDocument;
import com.tangosol.run.xml.XmlElement;
import com.tangosol.run.xml.XmlHelper;
import com.tangosol.util.MapEvent;
import com.tangosol.util.MapListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.mds.exception.MDSExceptionKey;
import oracle.mds.exception.MDSRuntimeException;
import oracle.mds.internal.cache.CMMUtils;
import oracle.mds.internal.cache.Cache;
import oracle.mds.internal.cache.CacheListener;
import oracle.mds.internal.cache.CacheObjectWrapper;
import oracle.mds.internal.cache.LookupKey;
import oracle.mds.internal.cache.StoredKey;
import oracle.mds.internal.jfr.CacheEvictionEvent;
import oracle.mds.internal.jfr.CachePutEvent;
import oracle.mds.internal.jfr.CacheRemoveEvent;
import oracle.mds.internal.jfr.CreateCoreCacheEvent;
import oracle.mds.internal.jfr.JFRHelper;
import oracle.mds.internal.jfr.ReleaseCoreCacheEvent;
import oracle.mds.internal.util.MDSDebugLogLevel;
import oracle.mds.internal.util.MDSLogLevel;
import oracle.mds.internal.util.MDSLogger;
import oracle.mds.internal.util.MDSTracer;

/**
 *  This is a custom implementation of the Cache wrapping the ConfigurableCacheFactory class
 */
public class CoherenceCache implements Cache
{
  /**
   * mMaxBytes, mCacheName and mConfig must all be set before initNamedCache runs, because it reads
   * each of them.
   */
  public CoherenceCache(final String cacheName, final long maxBytes, final int secondsToLive) throws MDSRuntimeException
  {
    // A maxBytes of zero never registers with CMM and is stored unchanged; when CMM is used, the
    // size it returns replaces the requested one.
    if (maxBytes != 0 && CMMUtils.isCMMEnabled())
    {
      mCMMEnabled = true;
      //register the cache with the CMM to be notified when size changes are needed
      mMaxBytes = CMMUtils.registerCacheForCMMEvents(this, (int) maxBytes);
    }
    else
    {
      //set the cache size
      mMaxBytes = maxBytes;
    }

    mListeners = new ArrayList<CacheListener>(1);

    // The generated name starts with the same prefix as the cache-name wildcard in CONFIGURATION,
    // so ensureCache maps it to the local scheme.
    mCacheName = generateCacheName(cacheName);

    // The document is parsed once per instance and then edited in place by every initNamedCache
    // call.
    mConfig = XmlHelper.loadXml(CONFIGURATION);

    initNamedCache();
  }

  /* (non-Javadoc)
   * @see oracle.mds.internal.cache.Cache#addCacheListener(oracle.mds.internal.cache.CacheListener)
   */
  public synchronized  void addCacheListener(CacheListener cacheListener)
  {
    // Null listeners are ignored, but duplicates are not, so a listener added twice is called
    // twice per event.
    if(cacheListener != null)
    {
      mListeners.add(cacheListener);
    }
  }

  /* (non-Javadoc)
   * @see oracle.mds.internal.cache.Cache#clear()
   */
  public synchronized void clear()
  {
    if (MDSTracer.COHERENCE_CACHE.willTrace())
      MDSTracer.COHERENCE_CACHE.trace(NOUN_NAME + ".clear() " + mCacheName);

    // release() replaces mListeners with an empty list, so the reference is kept here and put back
    // after the rebuild; an empty saved list is not restored.
    List<CacheListener> listeners = mListeners;

    release();

    if (listeners != null && listeners.size() > 0)
      mListeners = listeners;

    // A new factory and named cache are built, so every entry is gone after clear().
    initNamedCache();

    resetStats();
  }
  
  /* (non-Javadoc)
   * @see oracle.mds.internal.cache.Cache#get(java.lang.Object)
   */
  public Object get(Object key)
  {
    boolean tracing = MDSTracer.COHERENCE_CACHE.willTrace();
    if (tracing)
      MDSTracer.COHERENCE_CACHE.trace(NOUN_NAME + ".get()" + traceInfo(key));

    Object obj = null;
    try
    {
      // An IllegalStateException from Coherence is treated as a miss, and the call is still
      // counted as a get.
      obj = unwrap(mCoherenceCache.get(key));
    }
    catch(IllegalStateException ise)
    {
      if (tracing)
      {
        MDSTracer.COHERENCE_CACHE.trace(NOUN_NAME + ".get()" + traceInfo(key) + " Caught IllegalStateException");
        MDSTracer.COHERENCE_CACHE.trace(NOUN_NAME + ".get()", ise);
      }
    }

    // Hits and gets give the hit ratio; for example, 10 gets where 7 return non-null give gets=10
    // and hits=7, and a stored null value counts as a miss.
    mGets.incrementAndGet();

    if (obj != null)
      mHits.incrementAndGet();

    if (tracing)
    {
      if (obj != null)
        MDSTracer.COHERENCE_CACHE.trace(NOUN_NAME + ".get()" + traceInfo(key) + " hit");
      else
        MDSTracer.COHERENCE_CACHE.trace(NOUN_NAME + ".get()" + traceInfo(key) + " miss");
    }


    return obj;
  }
  /* (non-Javadoc)
   * @see oracle.mds.internal.cache.Cache#getCacheStatus()
   */
  @SuppressWarnings("unchecked")
  public synchronized Object getCacheStatus()
  {
    // The counters are copied into the status and then zeroed, so each call reports only the
    // activity since the previous status call, clear or resize.
    CoherenceCacheStatus status =
      new CoherenceCacheStatus(mCacheName, mCoherenceCache, 
        mGets.intValue(), mPuts.intValue(), mHits.intValue(), 
        mCacheFull.intValue(), mCollisions.intValue(), mInvalidates.intValue());

    resetStats();

    return status;
  }

  /* (non-Javadoc)
   * @see oracle.mds.internal.cache.Cache#put(java.lang.Object, java.lang.Object)
   */
  public void put(Object key, Object value)
  {
    // Callers that give no size are charged a default of 256 units.
    put(key, value, 256);
  }

  /* (non-Javadoc)
   * @see oracle.mds.internal.cache.Cache#put(java.lang.Object, java.lang.Object, int)
   */
  public synchronized void put(Object key, Object value, int sizeValue)
  {
    boolean tracing = MDSTracer.COHERENCE_CACHE.willTrace();
    if (tracing)
      MDSTracer.COHERENCE_CACHE.trace(NOUN_NAME + ".put()" + traceInfo(key) + " sizeValue = " + sizeValue);

    mPuts.incrementAndGet();

    // Look up any previous value so that a replacement is counted as a collision
    Object oldValue = mCoherenceCache.get(key);

    // The wrapper carries sizeValue so remove() and entryDeleted can report it later; replacing an
    // existing key makes Coherence fire entryUpdated on the listener.
    mCoherenceCache.put(key, wrap(value, sizeValue));

    // JFR Cache Put Event
    CachePutEvent cachePutEvent = JFRHelper.instance().initCachePutEvent();
    if (cachePutEvent != null && cachePutEvent.shouldRecord())
    {
      cachePutEvent.setKey(key);
      cachePutEvent.setName(mCacheName);
      cachePutEvent.setSize(sizeValue);
      cachePutEvent.setObject(value);
      cachePutEvent.record();
    }

    // A collision is counted when the key already held a value; for example, putting key A twice
    // gives puts=2 and collisions=1.
    if (oldValue != null)
    {
      mCollisions.incrementAndGet();
    }
  }

  /* (non-Javadoc)
   * @see oracle.mds.internal.cache.Cache#remove(java.lang.Object)
   */
  public synchronized void remove(Object key)
  {
    boolean tracing = MDSTracer.COHERENCE_CACHE.willTrace();
    if (tracing)
      MDSTracer.COHERENCE_CACHE.trace(NOUN_NAME + ".remove()" + traceInfo(key));

    // The raw wrapper is looked up, not the unwrapped value, so that it can be flagged before
    // removal.
    Object object = mCoherenceCache.get(key);

    // JFR Cache Remove Event
    CacheRemoveEvent cacheRemoveEvent = JFRHelper.instance().initCacheRemoveEvent();
    boolean recordEvent = (cacheRemoveEvent != null && cacheRemoveEvent.shouldRecord());

    if (object instanceof CoherenceObjectWrapper)
    {
      CoherenceObjectWrapper wrapper = (CoherenceObjectWrapper)object;

      // Mark the object as explicitly removed, so the eviction listener can tell
      // explicit removals apart from entries evicted by Coherence.
      wrapper.setExplicitRemove();

      if (recordEvent)
      {
        cacheRemoveEvent.setSize(wrapper.getSize());
        // The payload is unwrapped only when the event is recorded; otherwise the wrapper is left
        // as it was.
        object = wrapper.getObject();
      }
    }

    if (recordEvent)
    {
      cacheRemoveEvent.setName(mCacheName);
      cacheRemoveEvent.setObject(object);
      cacheRemoveEvent.setKey(key);
      cacheRemoveEvent.record();
    }
    // The remove runs whether or not the key was present, and the flag set above must be in place
    // by then so entryDeleted skips recording an eviction.
    mCoherenceCache.remove(key);
  }

  /**
   * Not synchronized itself; clear() and the forced shrink call it while holding the instance
   * lock.
   */
  public void release()
  {
    boolean tracing = MDSTracer.COHERENCE_CACHE.willTrace();
    // JFR Release Core Cache Event
    ReleaseCoreCacheEvent releaseCacheEvent = JFRHelper.instance().initReleaseCoreCacheEvent();
    if(tracing) MDSTracer.COHERENCE_CACHE.trace(NOUN_NAME + ".release() " + mCacheName);
    try
    {
      // Listeners are dropped and the map listener disabled before the cache is destroyed, so
      // events fired during teardown reach no CacheListener.
      mListeners = Collections.emptyList();
      if (mCacheEventListener != null)
      {
        mCacheEventListener.disableListeners();
        mCacheEventListener = null;
      }
      // The destroy and shutdown use the factory and service made by the last initNamedCache; each
      // cache gets a service name containing its own cache name, so this shutdown targets that
      // cache's own service.
      if(mCoherenceCache instanceof NamedCache)
      {
        mFactory.destroyCache((NamedCache)mCoherenceCache);
        CacheService service = ((NamedCache)mCoherenceCache).getCacheService();
        service.shutdown();
      }
    }
    finally
    {
      // The release event is recorded in finally, so it is logged even if destroying or shutting
      // down throws.
      if (releaseCacheEvent != null && releaseCacheEvent.shouldRecord())
      {
        releaseCacheEvent.setName(mCacheName);
        releaseCacheEvent.record();
      }
    }
  }
  /* (non-Javadoc)
   * @see oracle.mds.internal.cache.Cache#resetCacheSize(int)
   */
  public synchronized void resetCacheSize(int maxCacheSizeKB)
  {
    //if using the CMM then the CMM calculates the size
    if (mCMMEnabled)
      maxCacheSizeKB = CMMUtils.calculateSize(this, maxCacheSizeKB * 1024) / 1024;

    // With CMM the size goes to CMM in bytes and comes back in KB; for example, 2048 KB is passed
    // as 2097152 bytes and the result is divided by 1024. The non-forced path is always taken
    // here.
    resetCacheSize(maxCacheSizeKB, false);
  }

  /**
   * force matters only when the size shrinks; growing always adjusts the existing backing map.
   */
  public synchronized void resetCacheSize(int maxCacheSizeKB, boolean force)
  {
    if (MDSTracer.COHERENCE_CACHE.willTrace())
      MDSTracer.COHERENCE_CACHE.trace(NOUN_NAME + "resetCacheSize() " + mCacheName + ", size=" + maxCacheSizeKB);

    long previousMaxBytes = mMaxBytes;
    // Any negative size falls back to DEFAULT_SIZE (10485760 bytes, that is 10240 KB), while zero
    // gives zero bytes.
    if (maxCacheSizeKB < 0)
    {
      mMaxBytes = DEFAULT_SIZE;
    }
    else
    {
      // The long multiply avoids int overflow; for example, 3000000 KB becomes 3072000000 bytes,
      // which is above Integer.MAX_VALUE and leads to the resize error when growing.
      mMaxBytes = maxCacheSizeKB * 1024L;
    }
    // An unchanged size returns early, so the statistics are not reset.
    if (previousMaxBytes == mMaxBytes)
      return;

    // When growing, the new size must fit in an int before the backing map's
    // high units are raised.
    if (previousMaxBytes < mMaxBytes)
    {
      CacheService cacheService = ((NamedCache)mCoherenceCache).getCacheService();
      if (mMaxBytes > Integer.MAX_VALUE)
      {
        MDSRuntimeException mre = new MDSRuntimeException(MDSExceptionKey.JOCCACHE_RESIZE_ERROR, 
                                                          new Object[] { Integer.toString(maxCacheSizeKB) });
        MDSLogger.throwing(MDSLogLevel.ERROR, NOUN_NAME, "resetCacheSize", mre);
        throw mre;
      }
      // The casts rely on the local-scheme configuration, whose backing map manager gives a
      // LocalCache for this cache name; raising high units in place keeps the current entries.
      ExtensibleConfigurableCacheFactory.Manager mgr =
          (ExtensibleConfigurableCacheFactory.Manager) cacheService.getBackingMapManager();
      LocalCache backingMap = 
          (LocalCache) mgr.getBackingMap(mCacheName);
      backingMap.setHighUnits((int)mMaxBytes);
    }
    else
    {
      // if we are forcing a reset, then shrink the cache by brute
      // force (i.e., call release w/o notifying the CMM)
      // see resetCacheSize(int size) w/ 1 parameter ...
      if(force)
      {
        // Shrinking by rebuilding drops every entry. release() empties mListeners and disables the
        // event listener, so registered CacheListeners are kept and restored here, as in
        // clear().
        List<CacheListener> listeners = mListeners;

        // The rebuild reads the new mMaxBytes, so the new cache starts at the smaller limit with
        // no entries.
        release();

        if (listeners != null && listeners.size() > 0)
          mListeners = listeners;

        initNamedCache();
      }
      else
      {
        CacheService cacheService = ((NamedCache)mCoherenceCache).getCacheService();
        ExtensibleConfigurableCacheFactory.Manager mgr =
            (ExtensibleConfigurableCacheFactory.Manager) cacheService.getBackingMapManager();
  
  
        // Unlike the forced path, this lowers the limit on the existing map instead of rebuilding
        // it.
        LocalCache backingMap = (LocalCache)mgr.getBackingMap(mCacheName);
  
        // Lower the HighUnits of the existing backing map
        backingMap.setHighUnits((int)mMaxBytes);
      }
    }

    // Reset the stats for the LocalCache
    resetStats();
  }

  /**
   * Entry expiry is not applied by this cache, so this call has no effect.
   */
  public  void resetSecondsToLive(int secondsToLive)
  {
    //Does nothing
  }
  
  /**
   * Reporting true tells callers that the sizeValue given to put is used.
   */
  public boolean usesObjectSize()
  {
    //give back yes, we do in fact look at the size of the objects
    return true;
  }

  /**
   * Example: cacheName "docs" on the third call in this class's loader, with a loader identity
   * hash of 12345, gives "ORA-MDS-local-cache_docs_3_12345". The counter separates instances
   * within one loader, and the loader hash separates copies of the class loaded by different
   * loaders, each with its own counter.
   */
  private String generateCacheName(String cacheName)
  {
    StringBuilder nameBuilder = new StringBuilder("ORA-MDS-local-cache_");
    nameBuilder.append(cacheName);
    nameBuilder.append("_");
    nameBuilder.append(Integer.toString(sNameSuffix.incrementAndGet()));
    nameBuilder.append("_");
    nameBuilder.append(Integer.toString(System.identityHashCode(this.getClass().getClassLoader())));

    return nameBuilder.toString();
  }
  
  private void incrementInvalidateEventCount()
  {
    mInvalidates.incrementAndGet();
  }

  /**
   * Selects which CacheListener callback handleEvent makes.
   */
  private enum EventType {UPDATE, INVALIDATE};

  /**
   * Writes mMaxBytes into the template's high-units and a per-cache service name, then builds a
   * factory from the edited document; later calls overwrite the same elements, so a rebuild picks
   * up the current size.
   */
  private void initNamedCache()
  {
    boolean tracing = MDSTracer.COHERENCE_CACHE.willTrace();
    // JFR Create Core Cache Event
    CreateCoreCacheEvent createCacheEvent = JFRHelper.instance().initCreateCoreCacheEvent();
    try
    {
      XmlElement cachingSchemes = mConfig.findElement("caching-schemes");
      XmlElement localScheme = cachingSchemes.findElement("local-scheme");
      XmlElement highUnits = localScheme.findElement("high-units");
      highUnits.setString(Long.toString(mMaxBytes));

      // the cache name is appended to make the service name unique per cache
      String serviceNameStr = "oracle.mds.localcache.scope" + mCacheName;
      XmlElement serviceName = localScheme.findElement("service-name");
      serviceName.setString(serviceNameStr);

      if (tracing)
      {
        String message = NOUN_NAME + ".initNamedCache() " + ": " + mCacheName + "\nExtensibleConfigurableCacheFactory initialized with the following config: \n" + mConfig.toString();
        MDSTracer.COHERENCE_CACHE.trace(message);
      }

      // Dependencies are taken from the edited document, so the size and service name written
      // above apply to the new factory.
      ExtensibleConfigurableCacheFactory.Dependencies deps =
          ExtensibleConfigurableCacheFactory.DependenciesHelper.newInstance(mConfig);

      // The factory is kept because release() must destroy the cache through the same factory.
      mFactory = new ExtensibleConfigurableCacheFactory(deps);
      try
      {
        mCoherenceCache = mFactory.ensureCache(mCacheName, this.getClass().getClassLoader());
        // A fresh listener is made on every build, because release() leaves the previous one
        // disabled.
        mCacheEventListener = new CacheMapListener();
        mCoherenceCache.addMapListener(mCacheEventListener);
      }
      catch(Throwable e)
      {
        // Any failure creating the cache or adding the listener is rethrown unchecked, and the
        // create event is still recorded by the finally block.
        throw new RuntimeException(e);
      }
    }
    finally
    {
      if (createCacheEvent != null && createCacheEvent.shouldRecord())
      {
        createCacheEvent.setName(mCacheName);
        createCacheEvent.setMaxBytes(mMaxBytes);
        createCacheEvent.record();
      }
    }
    if(tracing) MDSTracer.COHERENCE_CACHE.trace(NOUN_NAME + ".initNamedCache():" + mCacheName + " should now be available.");
  }

  /**
   * Each counter is zeroed on its own; the six are not reset as a single atomic step.
   */
  private void resetStats()
  {
    mCacheFull.set(0);
    mCollisions.set(0);
    mGets.set(0);
    mHits.set(0);
    mPuts.set(0);
    mInvalidates.set(0);
  }

  /**
   * Builds the key part of trace messages, listing the parts of LookupKey and StoredKey keys and
   * the class and toString of any other key, each followed by its hash code.
   */
  private String traceInfo(Object key)
  {
    String traceInfo = mCacheName + " ";
    if (key instanceof LookupKey) 
    {
      LookupKey l = (LookupKey)key;
      traceInfo = traceInfo + "LookupKey(" + l.getKey() + "," + l.getLabel() + "," + l.getSandboxKey() + ")"
       + ", hash - " + key.hashCode();
    }
    else if (key instanceof StoredKey) 
    {
      StoredKey s = (StoredKey)key;
      traceInfo = traceInfo + " StoredKey(" + s.getKey() + ",labelset," + s.getSandboxKey() + ")"
       + ", hash - " + key.hashCode();
    }
    else 
      traceInfo = traceInfo + " " + key.getClass().getName() + " " + key
         + " hash - " + key.hashCode();
    return traceInfo;
  }
  
  /**
   * Values that are not wrappers, null included, are returned unchanged.
   */
  private Object unwrap(Object object)
  {
    if(object instanceof CoherenceObjectWrapper)
    {
      return ((CoherenceObjectWrapper)object).getObject();
    }
    return object;
  }

  private Object wrap(Object object, int size)
  {
    return new CoherenceObjectWrapper(object, size);
  }

  /**
   * An inner class, so it reads the enclosing cache's current mListeners and mCacheName each time
   * an event arrives.
   */
  class CacheMapListener implements MapListener
  {
    /**
     * Listener interface implementation.
     *
     * @param mapEvent MapEvent fired when an object is inserted into the LocalCache
     */
    public void entryInserted(MapEvent mapEvent)
    {
      // Inserts are not propagated to the listeners
    }
  
    /**
     * Fired when put replaces an existing key; listeners receive the new value unwrapped.
     */
    public void entryUpdated(MapEvent mapEvent)
    {
      handleEvent(mapEvent, EventType.UPDATE);
    }
  
    /**
     * Fired both for remove() and for entries that Coherence evicts by itself; the explicit-remove
     * flag on the old wrapper tells the two apart.
     */
    public void entryDeleted(MapEvent mapEvent)
    {
      // JFR Cache Eviction Event
      CacheEvictionEvent cacheEvictionEvent = JFRHelper.instance().initCacheEvictionEvent();
      if (cacheEvictionEvent != null && cacheEvictionEvent.shouldRecord())
      {
        // The old entry still holds the wrapper, including any flag set by remove().
        final Map.Entry entry = mapEvent.getOldEntry();
        Object key = entry.getKey();
        Object object = entry.getValue();

        boolean explicitRemove;
        if (object instanceof CoherenceObjectWrapper)
          explicitRemove = ((CoherenceObjectWrapper)object).getExplicitRemove();
        else
          explicitRemove = false;

        // only commit these events if the entry was not explicitly removed.
        if (!explicitRemove)
        {
          // Explicit removals were already recorded as remove events in remove(), so skipping them
          // here avoids recording the same deletion twice.
          cacheEvictionEvent.setName(mCacheName);
          cacheEvictionEvent.setKey(key);

          if (object instanceof CoherenceObjectWrapper)
          {
            int size = ((CacheObjectWrapper)object).getSize();
            cacheEvictionEvent.setSize(size);
            object = ((CacheObjectWrapper)object).getObject();
          }

          cacheEvictionEvent.setObject(object);
          cacheEvictionEvent.record();
        }
      }

      // Increment the invalidate count here so as to keep track of cached objects
      // that are evicted directly by Coherence as well as those entries that we
      // remove and invalidate explicitly.
      incrementInvalidateEventCount();
      // Every deletion is counted and passed on as an invalidation, whether or not an eviction
      // event was recorded.
      handleEvent(mapEvent, EventType.INVALIDATE);
    }
  
    /**
     * Stops propagating events to the cache listeners; used when the cache
     * is released.
     */
    synchronized void disableListeners()
    {
      // Set by release(); it keeps late Coherence events from reaching listeners after teardown.
      mListenersEnabled = false;
    }
  
    synchronized boolean listenersAreEnabled()
    {
      return mListenersEnabled;
    }
  
    private boolean mListenersEnabled = true;
  
    /**
     * Propagate a CacheEvent to all internal listeners
     *
     * @param mapEvent, the event to handle
     */
    private void handleEvent(MapEvent mapEvent, EventType eventType)
    {
      // The flag is checked once per event, before looping over the listeners.
      if (listenersAreEnabled())
      {
         Object key = mapEvent.getKey();
  
        try
        {
          // The loop runs over whatever list mListeners holds at that moment, without the cache's
          // instance lock.
          for(CacheListener cl : mListeners)
          {
            if (eventType == EventType.UPDATE)
            {
              cl.objectUpdated(key, unwrap(mapEvent.getNewValue()));
            }
            else if (eventType == EventType.INVALIDATE)
            {
              if (MDSTracer.COHERENCE_CACHE.willTrace())
              {
                MDSTracer.COHERENCE_CACHE.trace(NOUN_NAME + 
                                                ".CacheMapListener.handleEvent() " + 
                                                key + " invalidated");
              }
              cl.objectInvalidated(key, unwrap(mapEvent.getOldValue()));
            }
          }
        }
        catch(Throwable throwable)
        {
          // An exception from any listener ends delivery of this event to the remaining listeners
          // and is only logged, so it never propagates back into Coherence's event dispatch.
          MDSLogger.throwing(MDSDebugLogLevel.TRACE_FINER, NOUN_NAME + ".CacheMapListener", "handleEvent", throwable);
        }
      }
    }
  }
  /**
   * Replaced by every initNamedCache call; holds CoherenceObjectWrapper values.
   */
  private CacheMap mCoherenceCache;
  private ConfigurableCacheFactory mFactory;
  private XmlDocument mConfig;
  
  private String mCacheName;
  /**
   * Limit in bytes, written into high-units and compared on each resize.
   */
  private long mMaxBytes;
  /**
   * Set to Collections.emptyList() by release() and restored by clear() and forced shrinks when it
   * was non-empty.
   */
  private List<CacheListener> mListeners;

  private CacheMapListener mCacheEventListener;
  private AtomicInteger mGets = new AtomicInteger();
  private AtomicInteger mPuts = new AtomicInteger();
  private AtomicInteger mHits = new AtomicInteger();
  private AtomicInteger mCacheFull = new AtomicInteger();
  private AtomicInteger mCollisions = new AtomicInteger();
  private AtomicInteger mInvalidates = new AtomicInteger();
  // The static suffix to append to the core cache name in order to make it unique for
  // the life of the JVM.
  @CodeSharingSafe("MutableStaticField")
  private static AtomicInteger sNameSuffix = new AtomicInteger(0);
  /**
   * The template's cache-name wildcard matches the generated names, and its high-units and
   * service-name values are overwritten for each cache, along with LRU eviction and a
   * unit-calculator class.
   */
  @CodeSharingSafe("MutableStaticField")
  public static final String CONFIGURATION =
    "<cache-config xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
      "xmlns=\"http://xmlns.oracle.com/coherence/coherence-cache-config\" " +
      "xsi:schemaLocation=" +
      "\"http://xmlns.oracle.com/coherence/coherence-cache-config coherence-cache-config.xsd\">" +
      "  <scope-name>oracle.mds.localcache.scope  </scope-name>" +
      "  <caching-scheme-mapping>" +
      "    <cache-mapping>" +
      "      <cache-name>ORA-MDS-local-cache_*      </cache-name>" +
      "      <scheme-name>oracle-mds-coherence-backing-map</scheme-name>" +
      "    </cache-mapping>" +
      "  </caching-scheme-mapping>" +
      "  <caching-schemes>" +
      "    <local-scheme>" +
      "      <scheme-name>oracle-mds-coherence-backing-map</scheme-name>" +
      "      <service-name>oracle-mds-coherence-cache-service" +
      "      </service-name>" +
      "      <eviction-policy>LRU</eviction-policy>" +
      "      <high-units>{back-size-limit 0}</high-units>" +
      "      <unit-calculator>" +
      "        <class-scheme>" +
      "          <class-name>" + MDSCoherenceUnitCalculator.class.getName() + 
      "          </class-name>" +
      "        </class-scheme>" +
      "      </unit-calculator>" +
      "    </local-scheme>" +
      "  </caching-schemes>" +
      "</cache-config>";

  /* Cache size in bytes used when a negative size is requested */
  static final long DEFAULT_SIZE = 10485760;
  /**
   * Prefix used in every trace and log message from this class.
   */
  private static final String NOUN_NAME = "/oracle/mds/internal/cache/coherence/CoherenceCache";

  /**
   * Set only by the constructor; when true, resetCacheSize(int) asks CMM for the size.
   */
  private boolean mCMMEnabled = false;
  
}
