package oracle.mds.internal.cache;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import oracle.mds.internal.core.MDSContext;
import oracle.mds.internal.util.MDSTracer;
import oracle.mds.internal.util.PartsKey;

/**
 * Information about a particular cache node, and support to access
 * the children of the node in an information scope independent way
 */
public class CacheNode
{
  private Object        mValue;
  private ValueProvider mValueProvider;
  private Cache         mCache;
  private long          mCacheNodeId;
  // map of direct child nodes
  private Map<Object, WeakReference<CacheNode>> mChildNodes;
  
  /**
   * an optimization for the case when a cache node has a single 
   * child: a single reference is used instead of the full Map
   * until a second child is added
   */
  private WeakReference<CacheNode> mOnlyChild;  // optimization for single child node case
  private Object                   mOnlyChildKey;
  
  /**
   * map of indirect child nodes ie entries whose keys refer to nodes in a different scope.
   * It is like the mChildNodes map, but the nodes it contains are child nodes of this node
   * held in a different cache, keyed by that cache.
   */
  private Map<Cache, Map<Object, WeakReference<CacheNode>>> mChildNodesInOtherCache;

  /**
   * time of the last time the cache chain was obtained by getMO
   */
  private long mLastCacheRetrieved;
  
  /** a class that represents a cache key and a dependent cache node.  This class
   * is used to create keys for Cache code. 
   */
  private static class CacheNodeKey extends PartsKey 
  {
    /**
     * constructor for a cache node key that takes a cacheNode and cache node 
     * partial key.
     * 
     * @param  cacheNode     the cacheNode that is the parent of the this cache script entry
     * @param  childKey      the cache node partial key for this clache script entry
     */
    CacheNodeKey( CacheNode cacheNode, Object childKey )
    {
      // Equality of the key depends on both the parent node and the child key, so the same child
      // key under two parents gives distinct cache entries.
      super( new Object[]{ cacheNode, childKey }); 
    }

    public String toString()
    {
      Object[] parts = getNameParts(); 
      assert parts.length == 2;
      
      // try to return the toString of the key in childCacheNodes 
      if( parts[1] instanceof StoredKey ) 
      {
        Object innerKey = (( StoredKey )parts[1]).getKey();
        if( innerKey != null )
        {
          // A StoredKey with a null inner key falls through to the parent node's text.
          return innerKey.toString();
        }
      }

      // if we got here, try to return the cacheNode    
      if( parts[0] == null )
      {
        return "<NULL>";
      }
      
      return parts[0].toString();
    }
  }

  /**
   * This constructor creates information for a cache node.  Note:
   * the value is not assoicated at construction time.
   * 
   * @param  cache   the cache that contains this node
   */
  CacheNode( Cache cache )
  {
    mCache       = cache;
    // The id is a millisecond timestamp, so two nodes created in the same millisecond share an id.
    mCacheNodeId = System.currentTimeMillis();  
  }
  

  /**
   * Returns the direct child nodes of this cache node.  The map
   * returned is a new Map and will not reflect further 
   * additions or depletions of the cache
   * @return a map of direct child nodes
   */
  public Map<Object, CacheNode> getChildNodes()
  {
    Map<Object, CacheNode> childNodes = new HashMap<Object, CacheNode>();
    for( Object key : getKeySet() )
    {
      // A child whose weak reference was collected is still listed, mapped to null.
      childNodes.put( key, getDirectChildNode(key) );
    }
    
    return childNodes;
  }

  
  /**
   * Gets the value associated with the node, or null if there is
   * none.
   * @return the value, or null
   */
  public Object getValue()
  {
    return mValue;
  }

  /**
   *
   * @return String rep of CacheNode
   */
  public String toString()
  {
    Object value = getValue();
    return "CacheNode<value=" + MDSTracer.getObjectIdString(value) + value + ">";
  }

  /**
   * Clears the value associated with this cache node, and all
   * descendant nodes.
   * 
   * @param  event   the event that is causing the clear
   */
  boolean clear( EventObject event )
  {
    // create a new cache node id
    long newCacheNodeId = System.currentTimeMillis();  
    // The new id is taken once here and passed down, so the whole cleared subtree shares one id.
    return clear( event, newCacheNodeId, false );
  }

  /**
   * Gets the child node for a specified key in a particular
   * cache.  If the cache is the same cache then the getDirectChildNode is
   * called, otherwise getIndirectChildnode is called.  In other words
   * if the cache matches the cache containing this cache node it is
   * retrieved directly from this cache otherwise it is retrieved from
   * one of the indirect cache node children.
   * If a child node is found, tickleCache is called, which may force the
   * cache to retrieve the parent's value again.
   * 
   * @param  childKey       the key of the child node
   * @param  cache          the cache that holds the child node
   * @param  context        current context being used
   */
  CacheNode getChildNode( Object childKey, Cache cache, MDSContext context )
  {
    Object key = childKey;
    CacheNode childNode = null;
    if (cache == mCache)
    {
      childNode = getDirectChildNode(key);
    }
    else
    {
      childNode =  getIndirectChildNode(key, cache);
    }
    
    if (childNode != null)
    {
      // Only called for a found child; a miss does not refresh anything.
      tickleCache( childNode, context, childKey, cache );
    }
    
    return childNode;

  }
  
  /**
   * Returns the set of keys of the direct child nodes of this 
   * cache node.  The Set returned is a new Set containing a snapshot
   * of the child node keys; the Set will not reflect further 
   * additions or depletions of the Cache.
   * @return a set of keys of direct child nodes
   */
  Set getKeySet()
  {
    if (mChildNodes != null)
    {
      // A copy is returned so callers such as clear() can remove children while iterating.
      return new HashSet<Object>(mChildNodes.keySet());
    } 
    else if (mOnlyChildKey == null)
    {
      return Collections.emptySet();
    }
    else
    {
      return Collections.singleton(mOnlyChildKey);
    }
  }
  
  /**
   * Returns the set of keys of the indirect child nodes in a particular link of the cache
   * chain.  These are entries in the this cache nodes children are indexed by some other
   * key forming a different part of the cache chain.
   * @param childCache the child cache 
   * @return a set of keys of direct child nodes that are in the link represented by childCache
   */
  Set getKeySet(Cache childCache) 
  {            
    // Throws NullPointerException if no indirect children were ever added, or none exist for
    // childCache; callers pass only caches from getChildCacheSet().
    Map<Object, WeakReference<CacheNode>> childMap = mChildNodesInOtherCache.get(childCache);
    return new HashSet<Object>(childMap.keySet());
  }

  /**
   * Returns whether or not there are entries for any child nodes.
   * @return true if there are child nodes, false otherwise
   */
  boolean hasChildNodes()
  {
    // Only direct children count; a node with indirect children alone reports false.
    return mChildNodes != null || mOnlyChild != null;
  }
  
  /**
   * Puts a child node for this node
   * @param  childKey  the key for the child node
   * @param  cache     the cache into which to put the child node
   * @param  node      the node to put
   */
  void putChildNode(Object    childKey, 
                    CacheNode node,
                    Cache     cache)
  {
    long now = System.currentTimeMillis();  
    
    // create a new cacheNodeKey that for the node being added
    PartsKey key = new CacheNodeKey(this, childKey);
    // The child takes the parent's id, tying it to the parent's current generation.
    node.mCacheNodeId = mCacheNodeId; 
    // The node is entered in the cache before it is linked from this parent; the parent holds only
    // a weak reference, so the cache entry keeps the node reachable.
    cache.put( key, node );
     
    node.setLastCacheRetrieved(now);
    
    if (cache == mCache)
{
      putDirectChildNode(childKey, node);
    }
    else
    {
      putIndirectChildNode(childKey, node, cache);
    }
  }

  /**
   * puts the cache script entry into this cache node.
   * 
   * @param  value     the value to put
   * @param  provider  the value provider to record 
   * @throws LayeredCacheException 
   */        
  void putValue(Object        value, 
                ValueProvider provider) 
       throws LayeredCacheException
  {
    mValue        = value;
    mValueProvider = provider; 
  }      
  
  /**
   * Clears the value associated with this cache node, and all
   * descendant nodes.
   * 
   * @param  event   the event that is causing the clear
   * @param  newCacheNodeId   the new unique value of the cacheNodeId to store
   * @param  parentWasCleared true is it is known that a parent of this CacheNode
   *         was cleared.  If only tickled, this flag is false.
   */
  private boolean clear( EventObject event, long newCacheNodeId, boolean parentWasCleared )
  { 
    boolean wasCleared = false;
    EventObject  childKeyList = event;
    
    // Set before children are visited so each child receives this new id in its recursive call.
    mCacheNodeId = newCacheNodeId;
    
    // if there is a valueProvider process it first
    if (mValueProvider != null && mValue != null)
    {
      // process the value provider
      ValueProvider valProv     = mValueProvider;
      // detach the value provider while it clears the value
      mValueProvider      = null;
      // The provider is detached during clearValue, so a nested clear reaching this node skips the
      // provider instead of running it again.
      wasCleared          = valProv.clearValue( mValue, event, parentWasCleared );

      if (wasCleared)
      {
        // clear the value
        mValue = null;
        // if the valueProvider returns true, we know all children of
        // this cache node must be cleared
        childKeyList = null;
      }
      else   // valueProvider does not know if children need to be cleared
      {
        // Value kept, so the provider is reattached and children receive the original event to
        // decide for themselves.
        mValueProvider = valProv;
      }
    }
      
    // recursively clear our children
    // first handle direct child nodes
    for( Object key : getKeySet() )
    { 
      CacheNode currNode = getDirectChildNode(key);
      
      boolean cleared = false;
      if( currNode != null )
      {
        // Passing a null event tells descendants their ancestor's value is gone; wasCleared tells
        // them a parent was cleared.
        cleared = currNode.clear(childKeyList, mCacheNodeId, wasCleared);
      }

      if( cleared )
      {
        removeDirectChildNode(key);
        PartsKey partsKey = new CacheNodeKey( this, key ); 
        // The cache entry is removed through the child's own cache, under the same parent-plus-key
        // shape used in putChildNode.
        currNode.mCache.remove(partsKey);
      }
    } 
    
    // now handle indirect child nodes
    // loop over the child caches in the chain
    for( Cache childCache : getChildCacheSet() )
    { 
      // loop over the keys into that cache
      for( Object key : getKeySet( childCache ) )
      { 
        CacheNode currNode = getIndirectChildNode( key, childCache );

        boolean cleared = false;
        if( currNode != null )
        {
          // Indirect children are cleared with the same event and flags as direct ones.
          cleared =  currNode.clear(childKeyList, mCacheNodeId, wasCleared);
        }

        if( cleared )
        {
          removeIndirectChildNode(key, childCache);
          PartsKey partsKey = new CacheNodeKey( this, key ); 
          childCache.remove(partsKey);
        }
      } 
    }
   
    // setting wasCleared.  This is how we determine whether or not
    // clear() will return true. clear() returns true if (a) the valueProvider
    // has cleared the value, or (b) this cacheNode has neither a cached
    // value nor any children left.
    if( !hasChildNodes() && mValue == null)
    {
      // A node with no value and no direct children reports cleared even if the provider kept
      // nothing, so the parent unlinks it; indirect children are not considered here.
      wasCleared = true;
    }
    
    return wasCleared; 
  }
   
  /**
   * Returns the set of xrefs for each child cache chain
   * from this cache node.  The Set returned is a new Set 
   * containing a snapshot
   * of the child Cache containing child node keys; the Set 
   * will not reflect further 
   * additions or depletions of the Cache.
   * 
   * @return a set of child Cache
   */
  private Set<Cache> getChildCacheSet() 
  {
    if (mChildNodesInOtherCache != null)
    {
      return new HashSet<Cache>(mChildNodesInOtherCache.keySet());
    }
    else
    {
      return Collections.emptySet();
    }
  }
  
  /**
   * Gets the direct child node with the specified key.
   * @param key the key of the child node
   * @return the child node
   */
  private CacheNode getDirectChildNode(Object key)
  {
    WeakReference<CacheNode> ret = null;
    if (mChildNodes != null)
    {
      ret = mChildNodes.get(key);
    }
    else if (mOnlyChildKey != null && mOnlyChildKey.equals(key))
    {
      ret = mOnlyChild;
    }
    
    if (ret != null)
    {
      // The referent may already be collected, in which case null is returned even though the key
      // is present.
      return ret.get();
    }
    else
    {
      return null;
    }

  }

  /**
   * get the indirect child node represented by the specified link of the cache chain.
   * 
   * @param key = the key (partial cacheNodeKey) for the cache node represented by this cache node.
   * @param  cache   the particular entry in the cache chain
   * @return the indirect child node
   */
  private CacheNode getIndirectChildNode(Object key, Cache cache) 
  {
    // If there are no child nodes in other chains, it won't be in the cache chain.
    if (mChildNodesInOtherCache == null) 
    {
      return null;
    }

    WeakReference<CacheNode>                ret      = null;
    Map<Object, WeakReference<CacheNode>>   childMap = mChildNodesInOtherCache.get(cache);
    
    if (childMap != null)
    {
      ret = childMap.get(key);
    }
      
    if (ret != null)
    {
      return ret.get();
    }
    return null;
  }
  
  /**
   * Gets the last time that the cache entry was retrieved via getMO.  
   * @return the last retrieval time
   */
  private long getLastCacheRetrieved()
  {
    return mLastCacheRetrieved;
  }

  /**
   * Adds a child node to this cache node.
   * @param childKey the key of the child node to add
   * @param child the child node to add
   */
  private void putDirectChildNode(Object        childKey,
                                  CacheNode     child)
  { 
    WeakReference<CacheNode> childRef = new WeakReference<CacheNode>(child);
    if (mChildNodes == null)
    {
      // optimized by putting in the single child map
      if (mOnlyChildKey == null)   // if we don't have one, use it
      {
        // A null childKey would be indistinguishable from an empty slot, so null keys do not work
        // in the single-child path.
        mOnlyChildKey = childKey;
        mOnlyChild    = childRef;
        
        // early exit, there is no more than one child
        return;
      }
      else  // already have a single child, promote
      {
        // create the mChildNodes
        if (mChildNodes == null )
        {
          // Keys are weakly held, so an entry vanishes once nothing else references its key.
          mChildNodes = new WeakHashMap<Object, WeakReference<CacheNode>>();
          // put in the old only child
          mChildNodes.put(mOnlyChildKey, mOnlyChild);
        }
        
        // clear the single child slot
        mOnlyChildKey = null;
        // After promotion the single-child slot stays empty while mChildNodes exists;
        // getDirectChildNode checks the map first.
        mOnlyChild    = null;
      }
    }

    // now put in the map
    mChildNodes.put(childKey, childRef);
  }

  /**
   * Adds an indirect child using the key represented
   * in a particular child cache in the chain.
   * Note: This method is used when the child node is held in a cache
   * other than the cache containing this cache node.
   * 
   * @param childKey the key (partial cacheNodeKey) of the child node to add, where the key
   *        is interpreted in the context of the cache parameter
   * @param child the child node to add
   * @param cache the child cache chain to add it to, the key is in cache key terms
   */
  private void putIndirectChildNode( Object    childKey, 
                                     CacheNode child, 
                                     Cache     cache ) 
  {
    Map<Object, WeakReference<CacheNode>> childMap;
    
    if (mChildNodesInOtherCache == null)
    {
      mChildNodesInOtherCache = new HashMap<Cache, Map<Object, WeakReference<CacheNode>>>();
    }
    
    childMap = mChildNodesInOtherCache.get(cache);
    if (childMap == null)
    {
      // Per-cache maps also hold keys weakly, like the direct child map.
      childMap = new WeakHashMap<Object, WeakReference<CacheNode>>();
      mChildNodesInOtherCache.put(cache, childMap);
    }
      
    WeakReference<CacheNode> childRef = new WeakReference<CacheNode>(child);
    childMap.put(childKey, childRef);
           
  }

  /**
   * Removes a direct child node of this cache node.
   * @param childKey the key of the child node to remove
   */
  private void removeDirectChildNode(Object childKey)
  {
    if (mOnlyChildKey != null && mOnlyChildKey.equals(childKey))
    {
      mOnlyChildKey = null;
      mOnlyChild    = null;
    }
    
    if (mChildNodes != null)
    {
      mChildNodes.remove(childKey);

      // drop the map once it no longer holds any entries
      if (mChildNodes.isEmpty())
      {
        // Returning to null keeps hasChildNodes() false once all children are gone; the
        // single-child slot is not reused until then.
        mChildNodes = null;
      }  
    }
  }

  /**
   * Removes an indirect child node from a particular child cache chain;
   * 
   * @param childKey  the key into the child cache (not guaranteed to be the key of the child node)
   * @param childCache the child in the cache chain from which to remove the entry
   */
  private void removeIndirectChildNode(Object childKey, Cache childCache)
  {
    if (mChildNodesInOtherCache == null)
    {
      return;
    }
    
    Map<Object, WeakReference<CacheNode>>   childMap = mChildNodesInOtherCache.get(childCache);
    if (childMap != null)
    {
      childMap.remove(childKey);
      
      // If the map is empty, remove it from the indirect childrent map
      if (childMap.isEmpty()) 
      {
        // Emptied per-cache maps are dropped, so getChildCacheSet() lists only caches with
        // entries.
        mChildNodesInOtherCache.remove(childCache);
      }
    }
  }

  /**
   * Stores new value for the time value of the cache
   * @param lastRetrieved the time the cache entry was last retrieved
   */
  private void setLastCacheRetrieved(long lastRetrieved) 
  {
    mLastCacheRetrieved = lastRetrieved;
  }

  // ---------------------------------------------------------------
  //      Other frequently used member functions
  // ---------------------------------------------------------------

  /**
   * This routine is called from getChildNode.  If the cache retrieval
   * information is in the context and the child node was last retrieved
   * before the cache retrieval time, then this will trigger a get
   * on the cache for the child's key and update the child node's
   * last retrieval time to the getMO time.
   * @param childNode the child node found
   * @param context current context being used
   * @param childKey the key of the child node
   * @param cache the cache that holds the child node
   */
  private void tickleCache(CacheNode childNode, MDSContext context, 
      Object childKey, Cache cache) 
  {
    CacheRetrievalInfo retrievalInfo = (CacheRetrievalInfo) context.getProperty("oracle.mds.cacheRefreshTime");
    long lastCacheRetrieved = childNode.getLastCacheRetrieved();
    if (retrievalInfo != null)
    {
      long retrievalTime = retrievalInfo.getCacheRetrievalTime();
      long getMOTime = retrievalInfo.getGetMOTime();
      // Example: child retrieved at 100 and refresh time 150 triggers a get; the child then takes
      // the getMO time, so it is skipped until the refresh time passes that.
      if (lastCacheRetrieved < retrievalTime )
      {
        // perform a cache.get for the child's entry;
        // the cacheNode key is parent's key + child key
        PartsKey key = new CacheNodeKey( this, childKey ); 
        // The result is not used; the get serves only to touch the child's entry in the cache.
        cache.get(key);
        // update the time this cache node was last retrieved
        childNode.setLastCacheRetrieved( getMOTime );
      }              
    }    
  }

}
