package oracle.mds.internal.cache;

import java.util.List;

import oracle.mds.internal.core.MDSContext;
import oracle.mds.internal.model.ContentModelPipeline;
import oracle.mds.naming.DocumentName;

/**
 * Builds the keys cached data is stored under.
 */
public final class CacheKeyUtil
{
  private CacheKeyUtil()
  {
  }

  /**
   * @return the key of an MDX document's extended metadata: the document name and the stored
   *         keys of the pipeline's builders; null when the pipeline has no builder to key it by
   */
  public static String getMDXCacheKey(MDSContext context, DocumentName mdxName,
                                      ContentModelPipeline pipeline)
  {
    List builders = pipeline.getBuilderList();
    if (builders == null || builders.isEmpty())
      return null;
    StringBuilder key = new StringBuilder("MDX:").append(mdxName.getAbsoluteName());
    for (Object b : builders)
      key.append('|').append(((CacheKey)b).getStoredKey(context));
    return key.toString();
  }
}
