package oracle.mds.internal.jfr;

import jdk.jfr.Label;
import jdk.jfr.Name;

/**
 * Flight recorder event: cache eviction of an entry of an MDS cache.
 */
@Name("oracle.mds.CacheEviction")
@Label("MDS Cache Eviction")
public class CacheEvictionEvent
  extends CacheEntryEvent
{
}
