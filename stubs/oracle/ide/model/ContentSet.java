// Stands in for the IDE's content set: the root folders of a kind of project content.
package oracle.ide.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFilter;
import oracle.ide.net.URLPath;

public class ContentSet
{
  private final URLPath _roots;

  public ContentSet(URLPath roots)
  {
    _roots = roots;
  }

  public URLPath getURLPath()
  {
    return _roots;
  }

  /** The URL of the relative path under the first root that holds it, or null when none does. */
  public URL toQualifiedURL(String relativePath)
  {
    for (URL root : _roots)
    {
      URL url = URLFactory.newURL(root, relativePath);
      if (URLFileSystem.exists(url))
        return url;
    }
    return null;
  }

  /** Every file below the roots that the filter accepts. */
  public List<URL> listFiles(URLFilter filter)
  {
    List<URL> files = new ArrayList<URL>();
    for (URL root : _roots)
      collect(root, filter, files);
    return files;
  }

  private static void collect(URL dir, URLFilter filter, List<URL> files)
  {
    for (URL u : URLFileSystem.list(dir))
    {
      if (URLFileSystem.isDirectoryPath(u))
        collect(u, filter, files);
      else if (filter == null || filter.accept(u))
        files.add(u);
    }
  }
}
