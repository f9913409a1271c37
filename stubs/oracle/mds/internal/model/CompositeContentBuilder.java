// Stand-in for the metadata content model machinery: a builder made of two builders run one
// after the other (such as a customization and its translation), keyed by both.
package oracle.mds.internal.model;

import oracle.mds.cust.CacheHint;
import oracle.mds.internal.core.MDSContext;
import oracle.mds.internal.util.PartsKey;

public class CompositeContentBuilder
  implements ContentModelBuilder
{
  public CompositeContentBuilder(ContentModelBuilder primary, ContentModelBuilder secondary)
  {
    mPrimary = primary;
    mSecondary = secondary;
  }

  public ContentModelBuilder getPrimaryBuilder()
  {
    return mPrimary;
  }

  public ContentModelBuilder getSecondaryBuilder()
  {
    return mSecondary;
  }

  public CacheHint getCacheHint()
  {
    return mPrimary.getCacheHint();
  }

  public Object getLookupKey(MDSContext context)
  {
    return new PartsKey(new Object[] { mPrimary.getLookupKey(context),
                                       mSecondary.getLookupKey(context) });
  }

  public Object getStoredKey(MDSContext context)
  {
    return new PartsKey(new Object[] { mPrimary.getStoredKey(context),
                                       mSecondary.getStoredKey(context) });
  }

  public ModelDocument buildModel(MDSContext context, BuilderContext builderContext,
                                  ModelFactory factory, ModelDocument modelDoc)
  {
    return mSecondary.buildModel(context, builderContext, factory,
                                 mPrimary.buildModel(context, builderContext, factory, modelDoc));
  }

  private final ContentModelBuilder mPrimary;
  private final ContentModelBuilder mSecondary;
}
