package oracle.jbo.common.ampool;

import java.util.Hashtable;

import oracle.jbo.ApplicationModule;

/**
 * How an application module of a pool connects to its database, disconnects (keeping its state or
 * not) and reconnects, for the session of a cookie.
 */
public interface ConnectionStrategy
{
  public void connect(ApplicationModule appModule, SessionCookie cookie, Hashtable environment);

  /**
   * retainState says whether the module's state is kept across the disconnect.
   */
  public void disconnect(ApplicationModule appModule, boolean retainState, SessionCookie cookie);

  public void reconnect(ApplicationModule appModule, SessionCookie cookie, Hashtable environment);
}
