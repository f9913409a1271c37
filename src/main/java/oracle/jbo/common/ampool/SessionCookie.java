package oracle.jbo.common.ampool;

import java.util.Hashtable;

import oracle.jbo.ApplicationPoolSvcMsgContext;

/**
 * A client session's handle on an application module of a pool: its id, environment and user
 * data, when it was last used, and the service message it is handling.
 */
public interface SessionCookie
{
  public String getSessionId();

  public Hashtable getEnvironment();

  public Object getUserData();

  /** When the cookie was last used, in milliseconds. */
  public long getLastUpdateLong();

  /**
   * The service message context the cookie's session is handling.
   */
  public void setMessageContext(ApplicationPoolSvcMsgContext ctx);
}
