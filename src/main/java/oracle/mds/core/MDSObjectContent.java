package oracle.mds.core;

import oracle.mds.internal.core.MDSContext;
import oracle.mds.internal.model.ContentModelBuilder;
import oracle.mds.internal.model.ContentModelPipeline;
import oracle.mds.multitenancy.ServiceId;
import oracle.mds.naming.MOName;

/**
 * The content of an MDSObject as the metadata layer keeps it.
 */
public interface MDSObjectContent
  extends MOContent
{
  MDSInstance getMDSInstance();

  MOReference getMOReference();

  MOName getMOName();

  /**
   * @return the builders of this content only
   */
  ContentModelPipeline getPipeline();

  /**
   * Adds to this content's own pipeline, the one getPipeline gives; getWholePipeline also holds
   * the builders of chained contents.
   */
  void addContentModelBuilder(ContentModelBuilder builder);

  /**
   * @return a view of the content that works in the given context
   */
  MDSObjectContent createProxy(MDSContext mdsContext);

  /**
   * @return the content itself when this is a proxy of it
   */
  MDSObjectContent getRealContent();

  /**
   * Drops the content read so far; it is read again when next needed.
   */
  void clearContent();

  /**
   * @return when the content was read, 0 if it has not been read
   */
  long getContentFetchedTime();

  boolean hasGuid();

  /**
   * @return the tenant the content was loaded for
   */
  ServiceId getLoadingTenant();

  boolean isMutable();

  ExtendedMetadata getExtendedMetadata();
}
