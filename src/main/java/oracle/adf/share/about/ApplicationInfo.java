package oracle.adf.share.about;

/**
 * The name of the running application, set when the application starts.
 */
public class ApplicationInfo
{
  /**
   * Volatile, so a name set at start is seen by other threads. Null until set.
   */
  private static volatile String sApplicationName;

  public static String getApplicationName()
  {
    return sApplicationName;
  }

  public static void setApplicationName(String name)
  {
    sApplicationName = name;
  }
}
