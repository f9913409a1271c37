// Stand-in for the HTTP client library's name/value pair (headers, cookies, form fields).
package HTTPClient;

public final class NVPair
{
  private final String name;
  private final String value;

  public NVPair(String name, String value)
  {
    this.name = name;
    this.value = value;
  }

  public String getName()
  {
    return name;
  }

  public String getValue()
  {
    return value;
  }
}
