// Stands in for the IDE audit's location of an issue: a text range of an audited file.
package oracle.jdeveloper.audit.model;

import java.net.URL;

public class Location
{
  private final URL _url;
  private final int _offset;
  private final int _length;

  public Location(URL url, int offset, int length)
  {
    _url = url;
    _offset = offset;
    _length = length;
  }

  public URL getURL()
  {
    return _url;
  }

  public int getOffset()
  {
    return _offset;
  }

  public int getLength()
  {
    return _length;
  }

  @Override
  public String toString()
  {
    return _url + "@" + _offset + "+" + _length;
  }
}
