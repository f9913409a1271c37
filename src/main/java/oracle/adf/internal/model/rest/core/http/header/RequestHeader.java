/*
 * Names the request headers the REST layer reads; each constant holds the exact header spelling,
 * since constant names such as IfMatch differ from it, and the class cannot be instantiated.
 */
package oracle.adf.internal.model.rest.core.http.header;

/**
 * HTTP request headers the REST layer reads.
 */
public final class RequestHeader
{
  public enum Type
  {
    ContentType("Content-Type"),
    Accept("Accept"),
    IfMatch("If-Match"),
    IfNoneMatch("If-None-Match"),
    MetadataContext("Metadata-Context");

    private final String name;

    Type(String name)
    {
      this.name = name;
    }

    public String getName()
    {
      return name;
    }
  }

  private RequestHeader()
  {
  }
}
