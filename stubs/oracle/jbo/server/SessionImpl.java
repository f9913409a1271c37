// Stand-in for the runtime's user session of an application module.
package oracle.jbo.server;

public class SessionImpl implements oracle.jbo.Session
{
  private final java.util.Hashtable mEnvironment = new java.util.Hashtable();
  private oracle.jbo.LocaleContext mLocaleContext;

  public java.util.Hashtable getEnvironment()
  {
    return mEnvironment;
  }

  public oracle.jbo.LocaleContext getLocaleContext()
  {
    return mLocaleContext;
  }

  public java.util.Locale getLocale()
  {
    return mLocaleContext != null ? mLocaleContext.getLocale() : java.util.Locale.getDefault();
  }
}
