// Stand-in for the metadata services object type: makes the contents of metadata objects
// (cached, or chained to the content of the object they customize) and the objects over them.
package oracle.mds.core;

import oracle.mds.internal.core.MDSContext;
import oracle.mds.internal.model.ContentModelPipeline;
import oracle.mds.multitenancy.ServiceId;

public class MDSObjectType
{
  public MDSObjectContent createCachedContent(MDSInstance mds, MDSContext ctx, MOReference ref,
                                              ContentModelPipeline pipeline, boolean hasGuid,
                                              ServiceId loadingTenant)
  {
    return new CachedMOContent(mds, ctx, ref, pipeline, hasGuid, loadingTenant);
  }

  public MDSObjectContent createChainedContent(MDSInstance mds, MDSContext ctx, MOReference ref,
                                               ContentModelPipeline pipeline, MDSObject prior)
  {
    return new ChainedMOContent(mds, ctx, ref, pipeline, prior.getMOContent());
  }

  public MDSObject createMO(MDSObjectContent content, MDSObject baseMO)
  {
    return new MDSObject(content);
  }
}
