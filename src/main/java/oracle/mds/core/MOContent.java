package oracle.mds.core;

import oracle.mds.internal.core.MDSContext;
import oracle.mds.internal.model.ContentModelPipeline;

/**
 * The content of a metadata object: built by a pipeline of content model builders (base
 * document, customizations, translations) in a context.
 */
public interface MOContent
{
  /**
   * @return a pipeline with all builders that make up the content, including those of the
   *         contents it is chained to
   */
  ContentModelPipeline getWholePipeline();

  MDSContext getMDSContext();
}
