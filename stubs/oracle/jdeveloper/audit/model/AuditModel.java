// Stands in for the IDE audit's model of the file being audited.
package oracle.jdeveloper.audit.model;

import java.net.URL;

public class AuditModel
{
  private final URL _url;

  public AuditModel(URL url)
  {
    _url = url;
  }

  public URL getURL()
  {
    return _url;
  }

  public Location getLocation(int offset, int length)
  {
    return new Location(_url, offset, length);
  }
}
