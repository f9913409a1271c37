// Stand-in for the metadata services chained content: cached content that adds its builders
// (further customizations) to those of the content it is chained to.
package oracle.mds.core;

import oracle.mds.internal.core.MDSContext;
import oracle.mds.internal.model.ContentModelPipeline;

public class ChainedMOContent
  extends CachedMOContent
{
  ChainedMOContent(MDSInstance mds, MDSContext ctx, MOReference ref,
                   ContentModelPipeline pipeline, MDSObjectContent prior)
  {
    super(mds, ctx, ref, pipeline, prior.hasGuid(), prior.getLoadingTenant());
    mPrior = (MDSObjectContentImpl)prior.getRealContent();
  }

  @Override
  public void appendBuilders(ContentModelPipeline pipeline)
  {
    mPrior.appendBuilders(pipeline);
    super.appendBuilders(pipeline);
  }

  private final MDSObjectContentImpl mPrior;
}
