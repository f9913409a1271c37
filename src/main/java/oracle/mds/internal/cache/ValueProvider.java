package oracle.mds.internal.cache;

import java.util.EventObject;

import oracle.mds.core.MetadataObject;

/**
 * Supplies and clears the values held by cache nodes; RootNode uses it to reject values that are
 * not the base tip.
 */
public abstract class ValueProvider
{
  
  /**
   *    Clears the value of an entry in the cache.
   *
   *    @param   value       The value whose entry is to be cleared
   *    @param   event       Optional event, if for example this call is 
   *                         due to a Change Event
   *    @param   softAction  when true does not do anything with 
   *                         the value
   *    @return  true        if the record should be cleared, false otherwise.
   *    
   */
  abstract public boolean clearValue(Object     value, 
                                     EventObject event,
                                     boolean    softAction) ;

  /**
   * 
   * returns the value the ValueProvider holds for the given key
   * 
   * @param key
   *
   * @param forWriting 
   *        
   * @param getAction a qualifier on what kind of value to seek, such as 
   *        construction parameters supplied to the request.
   *        
   * @param tipOnly
   *        
   * @return the value to be return back to the caller of the LayeredCache
   *        
   * @throws LayeredCacheException
   */
  abstract public Object getValue(CacheKey key, 
                                  boolean forWriting,
                                  Object getAction,
                                  boolean tipOnly) throws LayeredCacheException;

  /**
   * When this returns false for a MetadataObject stored in a RootNode, putValue throws a
   * LayeredCacheException with ROOT_NODE_IS_NON_TIP.
   */
  abstract public boolean isBaseTip( MetadataObject mo);


  /**   
   * returns if this ValueProvider will be tracking changes for this root cacheKey
   */
  abstract public boolean willMakeChanges( CacheKey cacheKey);


}
