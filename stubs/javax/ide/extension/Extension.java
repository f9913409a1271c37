// Stands in for the IDE extension API's description of one loaded extension (its manifest and loader).
package javax.ide.extension;

import java.net.URL;

public class Extension
{
  private final String _id;
  private final String _version;
  private final URL _manifest;
  private final ClassLoader _loader;
  private volatile boolean _fullyLoaded;

  public Extension(String id, String version, URL manifest, ClassLoader loader)
  {
    _id = id;
    _version = version;
    _manifest = manifest;
    _loader = loader;
  }

  public String getID()
  {
    return _id;
  }

  public String getVersion()
  {
    return _version;
  }

  public URL getManifestURL()
  {
    return _manifest;
  }

  public ClassLoader getClassLoader()
  {
    return _loader;
  }

  public boolean isFullyLoaded()
  {
    return _fullyLoaded;
  }

  public void setFullyLoaded(boolean loaded)
  {
    _fullyLoaded = loaded;
  }

  @Override
  public String toString()
  {
    return _id + " " + _version;
  }
}
