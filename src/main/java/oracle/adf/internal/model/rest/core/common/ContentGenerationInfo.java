package oracle.adf.internal.model.rest.core.common;

/**
 * Whether a response carries a payload, and whether that payload must be XML.
 */
public final class ContentGenerationInfo
{
  private final boolean includePayload;
  private final boolean forceXMLPayload;

  /**
   * Both flags are fixed at construction, so an instance can be shared by several responses.
   */
  public ContentGenerationInfo(boolean includePayload, boolean forceXMLPayload)
  {
    this.includePayload = includePayload;
    this.forceXMLPayload = forceXMLPayload;
  }

  public boolean isIncludingPayload()
  {
    return includePayload;
  }

  public boolean isForcingXMLPayload()
  {
    return forceXMLPayload;
  }
}
