package oracle.adf.internal.model.rest.core.common;

/**
 * Versions of the REST framework's behaviour a client can ask for (request header
 * REST-Framework-Version); later versions add features such as warnings in payloads.
 */
public enum FrameworkVersion
{
  V1("1"),
  V2("2"),
  V3("3");

  /**
   * ResponseHandler starts with this version until one is set.
   */
  public static final FrameworkVersion DEFAULT = V1;

  private final String headerValue;

  FrameworkVersion(String headerValue)
  {
    this.headerValue = headerValue;
  }

  /**
   * @return the version of the header value, or null when no version has it
   */
  public static FrameworkVersion fromHeaderValue(String value)
  {
    // Exact, case-sensitive match; null or an unknown value such as "4" gives null.
    for (FrameworkVersion v : values())
    {
      if (v.headerValue.equals(value))
        return v;
    }
    return null;
  }

  /**
   * Compares by declaration order, so later versions must be declared after V3, in ascending
   * order.
   */
  public boolean isAtLeast(FrameworkVersion other)
  {
    return compareTo(other) >= 0;
  }
}
