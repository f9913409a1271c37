// Stands in for the IDE's archive entry: a path in the archive and the URL its content comes from (or none).
package oracle.jdeveloper.deploy;

import java.net.URL;

public class ArchiveEntry
{
  private final String _path;
  private final URL _source;

  public ArchiveEntry(String path, URL source)
  {
    _path = path;
    _source = source;
  }

  public String getPath()
  {
    return _path;
  }

  public URL getSource()
  {
    return _source;
  }
}
