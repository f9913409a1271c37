package oracle.adf.internal.model.rest.core.common;

/**
 * The media type a request asked for in its Accept header, which the response entities get.
 */
public final class EntityContentMapping
{
  private final String acceptedMediaType;

  public EntityContentMapping(String acceptedMediaType)
  {
    this.acceptedMediaType = acceptedMediaType;
  }

  /**
   * @return whether the client accepts the media type of the entity type
   */
  public boolean accepts(ResourceEntityType type)
  {
    return acceptedMediaType == null || acceptedMediaType.contains("*/*") ||
           acceptedMediaType.contains(type.getMediaType());
  }
}
