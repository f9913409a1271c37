// Stands in for the IDE's deployment options of an application: where deployment output goes
// (an absolute URL, or a folder relative to the workspace, "deploy" by default).
package oracle.jdeveloper.deploy;

import java.net.URL;

public class DeploymentOptions
{
  private URL _absoluteOutput;
  private String _relativeOutput = "deploy";

  /** The default options of the class (a new instance with its defaults). */
  public static <T extends DeploymentOptions> T getDefault(Class<T> type)
  {
    try
    {
      return type.getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalArgumentException(type.getName(), e);
    }
  }

  public URL getApplicationAbsoluteOutputURL()
  {
    return _absoluteOutput;
  }

  public void setApplicationAbsoluteOutputURL(URL url)
  {
    _absoluteOutput = url;
  }

  public String getApplicationRelativeOutputFolder()
  {
    return _relativeOutput;
  }

  public void setApplicationRelativeOutputFolder(String folder)
  {
    _relativeOutput = folder;
  }
}
