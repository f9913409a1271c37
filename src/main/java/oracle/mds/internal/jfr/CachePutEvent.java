package oracle.mds.internal.jfr;

import jdk.jfr.Label;
import jdk.jfr.Name;

/**
 * Flight recorder event: cache put of an entry of an MDS cache.
 */
@Name("oracle.mds.CachePut")
@Label("MDS Cache Put")
public class CachePutEvent
  extends CacheEntryEvent
{
}
