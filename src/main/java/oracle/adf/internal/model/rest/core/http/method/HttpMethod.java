package oracle.adf.internal.model.rest.core.http.method;

/**
 * HTTP methods of REST requests.
 */
public final class HttpMethod
{
  public enum Type
  {
    GET, HEAD, POST, PUT, PATCH, DELETE, OPTIONS;

    /**
     * @return the type of the method name (case ignored), or null for an unknown method
     */
    public static Type fromName(String name)
    {
      for (Type t : values())
      {
        // equalsIgnoreCase is false for null, so a null name gives null.
        if (t.name().equalsIgnoreCase(name))
          return t;
      }
      return null;
    }
  }

  private HttpMethod()
  {
  }
}
