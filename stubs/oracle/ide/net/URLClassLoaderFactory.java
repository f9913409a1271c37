// Stands in for the IDE's factory of class loaders over a URL path.
package oracle.ide.net;

import java.net.URLClassLoader;

public final class URLClassLoaderFactory
{
  private URLClassLoaderFactory()
  {
  }

  /** A loader of the path's entries, with the given parent (or the platform loader for null). */
  public static URLClassLoader newClassLoader(URLPath path, ClassLoader parent)
  {
    return new URLClassLoader(path.asArray(), parent != null ? parent : ClassLoader.getPlatformClassLoader());
  }
}
