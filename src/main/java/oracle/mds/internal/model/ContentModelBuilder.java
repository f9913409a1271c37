package oracle.mds.internal.model;

import oracle.mds.internal.cache.CacheKey;
import oracle.mds.internal.core.MDSContext;

/**
 * One step of building a metadata object's content: reading its base document, or applying a
 * customization or translation. A builder is also the key its result is cached under.
 */
public interface ContentModelBuilder
  extends CacheKey
{
  /**
   * @param modelDoc the model built by the steps before, null for the first
   * @return the model after this step
   */
  ModelDocument buildModel(MDSContext context, BuilderContext builderContext,
                           ModelFactory factory, ModelDocument modelDoc);
}
