// Stands in for the IDE's ordered list of URLs (a source or class path).
package oracle.ide.net;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class URLPath implements Iterable<URL>
{
  private final List<URL> _entries = new ArrayList<URL>();

  public URLPath()
  {
  }

  public URLPath(URL... entries)
  {
    for (URL u : entries)
      add(u);
  }

  public void add(URL url)
  {
    if (url != null && !_entries.contains(url))
      _entries.add(url);
  }

  public List<URL> asList()
  {
    return new ArrayList<URL>(_entries);
  }

  public URL[] asArray()
  {
    return _entries.toArray(new URL[0]);
  }

  public URL getFirstEntry()
  {
    return _entries.isEmpty() ? null : _entries.get(0);
  }

  @Override
  public Iterator<URL> iterator()
  {
    return asList().iterator();
  }

  public int size()
  {
    return _entries.size();
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (URL u : _entries)
    {
      if (sb.length() > 0)
        sb.append(File.pathSeparatorChar);
      sb.append(URLFileSystem.getPlatformPathName(u));
    }
    return sb.toString();
  }
}
