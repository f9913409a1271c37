package oracle.mds.internal.jfr;

import jdk.jfr.Label;
import jdk.jfr.Name;

/**
 * Flight recorder event: cache remove of an entry of an MDS cache.
 */
@Name("oracle.mds.CacheRemove")
@Label("MDS Cache Remove")
public class CacheRemoveEvent
  extends CacheEntryEvent
{
}
