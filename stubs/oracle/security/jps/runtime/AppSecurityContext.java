// Stand-in for the platform security's application context: the id of the application whose
// policies apply to the running thread.
package oracle.security.jps.runtime;

public final class AppSecurityContext
{
  private static final ThreadLocal<String> applicationID = new ThreadLocal<String>();

  private AppSecurityContext()
  {
  }

  public static void setApplicationID(String appID)
  {
    applicationID.set(appID);
  }

  public static String getApplicationID()
  {
    return applicationID.get();
  }
}
