// Stand-in for the metadata services cached content: content kept in the metadata cache, read
// through its pipeline once and kept until cleared; it is handed out through proxies that carry
// the reader's context.
package oracle.mds.core;

import java.lang.reflect.Proxy;

import oracle.mds.internal.core.InternalMOContent;
import oracle.mds.internal.core.MDSContext;
import oracle.mds.internal.melement.MElementModelFactory;
import oracle.mds.internal.model.BuilderContext;
import oracle.mds.internal.model.ContentModelPipeline;
import oracle.mds.internal.model.ModelDocument;
import oracle.mds.multitenancy.ServiceId;

import org.w3c.dom.Document;

public class CachedMOContent
  extends MDSObjectContentImpl
{
  CachedMOContent(MDSInstance mds, MDSContext ctx, MOReference ref,
                  ContentModelPipeline pipeline, boolean hasGuid, ServiceId loadingTenant)
  {
    super(mds, ctx, ref, pipeline);
    mHasGuid = hasGuid;
    mLoadingTenant = loadingTenant;
  }

  @Override
  public MDSObjectContent createProxy(MDSContext mdsContext)
  {
    return (MDSObjectContent)Proxy.newProxyInstance(
      MDSObjectContent.class.getClassLoader(),
      new Class[] { MDSObjectContent.class, InternalMOContent.class },
      new MDSContextInvocationHandler(this, mdsContext));
  }

  /**
   * @param context the context of the read
   * @return the content's document, built by the whole pipeline on first use
   */
  public synchronized Document getDocument(MDSContext context)
  {
    if (mDocument == null)
    {
      ModelDocument model = getWholePipeline().processPipeline(
        context, new BuilderContext(false), MElementModelFactory.sharedInstance(), null);
      mDocument = model == null ? null : (Document)model.getContentModel();
      mFetchedTime = System.currentTimeMillis();
    }
    return mDocument;
  }

  @Override
  public synchronized void clearContent()
  {
    mDocument = null;
    mFetchedTime = 0;
  }

  public synchronized long getContentFetchedTime()
  {
    return mFetchedTime;
  }

  public boolean hasGuid()
  {
    return mHasGuid;
  }

  public ServiceId getLoadingTenant()
  {
    return mLoadingTenant;
  }

  public boolean isMutable()
  {
    return false;
  }

  private final boolean mHasGuid;
  private final ServiceId mLoadingTenant;
  private Document mDocument;
  private long mFetchedTime;
}
