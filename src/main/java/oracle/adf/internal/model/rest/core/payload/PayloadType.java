package oracle.adf.internal.model.rest.core.payload;

/**
 * The formats of request payloads.
 */
public enum PayloadType
{
  JSON;

  /**
   * @return the payload type of the content type, or null when none reads it
   */
  public static PayloadType fromContentType(String contentType)
  {
    // Any content type containing "json", e.g. application/json, reads as JSON; the check is
    // case-sensitive, so "JSON" alone gives null.
    return contentType != null && contentType.contains("json") ? JSON : null;
  }
}
