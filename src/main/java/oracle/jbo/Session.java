package oracle.jbo;

import java.util.Hashtable;

/**
 * The session of an application module: its environment and locale.
 */
public interface Session
{
  /**
   * The environment is a raw Hashtable, so its keys and values are not typed.
   */
  public Hashtable getEnvironment();
  public LocaleContext getLocaleContext();
  public java.util.Locale getLocale();
  public void invalidateSession();
}
