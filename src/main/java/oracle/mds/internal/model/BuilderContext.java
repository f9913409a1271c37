package oracle.mds.internal.model;

/**
 * Settings of one build of a content model.
 */
public class BuilderContext
{
  /**
   * @param useSAX true to build from SAX events rather than DOM documents
   */
  public BuilderContext(boolean useSAX)
  {
    // Fixed for the whole build, so every builder sees the same choice.
    mUseSAX = useSAX;
  }

  public boolean isUseSAX()
  {
    return mUseSAX;
  }

  private final boolean mUseSAX;
}
