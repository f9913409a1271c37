package oracle.jbo;

import java.util.ArrayList;

import oracle.jbo.common.SvcMsgRequestParams;
import oracle.jbo.common.ampool.AMStatistics;
import oracle.jbo.common.ampool.SessionCookie;

/**
 * The context of one service message of an application pool: the request it carries (its id,
 * type, parameters, session cookie and connection type) and what is returned (status, events,
 * passivation ids, client and session data, statistics).
 */
public interface ApplicationPoolSvcMsgContext
{
  /**
   * Identifies the message; the request and the returned values belong to this id.
   */
  public long getMessageId();

  /** The kind of message (a bit set: 1 connect, 2 disconnect, 16 release, ...). */
  public int getMessageType();

  public SvcMsgRequestParams getRequest();

  public void incrementRequestPointer();

  public SessionCookie getSessionCookie();

  /** How the application module gets its JDBC connection (0 and 1 pooled, 2 held). */
  public int getJDBCConnectionType();

  public boolean getIgnorePiggyback();

  public int getStatus();

  public void setStatus(int status);

  /**
   * Whether the session's state is to be kept after this message.
   */
  public boolean isRetainState();

  public void setRetainState(boolean retainState);

  public boolean isApplicationModuleConnected();

  public void setApplicationModuleConnected(boolean connected);

  /**
   * There is no setter for this flag here, unlike the connected flag.
   */
  public boolean isApplicationModuleRemoved();

  public void setAuthException(JboException ex);

  /**
   * The Rtn methods fill what is returned to the sender; added events are read back through
   * getRtnEventList.
   */
  public void addRtnEvent(int event);

  public ArrayList getRtnEventList();

  public void setRtnAMStatistics(AMStatistics statistics);

  public void setRtnClientData(byte[] clientData);

  public void setRtnConnectionMetadata(ConnectionMetadata metadata);

  public void setRtnMostRecentStackId(int stackId);

  public void setRtnPassivationId(int passivationId);

  public void setRtnReservedPassivationId(int passivationId);

  public void setRtnSessionData(SessionData sessionData);
}
