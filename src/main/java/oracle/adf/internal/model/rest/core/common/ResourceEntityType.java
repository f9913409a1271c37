package oracle.adf.internal.model.rest.core.common;

/**
 * The kinds of entity a REST response carries, with their media types (errors as problem
 * details).
 */
public enum ResourceEntityType
{
  RESOURCE_CATALOG("application/json"),
  RESOURCE_COLLECTION("application/json"),
  RESOURCE_ITEM("application/json"),
  DESCRIPTION("application/json"),
  /**
   * Errors use the problem-details type, so an Accept of only application/json does not match them
   * in EntityContentMapping.
   */
  ERROR("application/problem+json"),
  EXCEPTION_DETAIL("application/problem+json"),
  BATCH("application/json");

  private final String mediaType;

  ResourceEntityType(String mediaType)
  {
    this.mediaType = mediaType;
  }

  public String getMediaType()
  {
    return mediaType;
  }
}
