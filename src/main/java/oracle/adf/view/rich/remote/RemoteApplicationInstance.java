package oracle.adf.view.rich.remote;

import java.net.URI;

import java.util.UUID;

/**
 * An instance of a remote application as its consumer sees it: the URI it is reached at, the
 * session it runs in there and the cookie that carries that session.
 */
public class RemoteApplicationInstance extends RemoteApplication
{
  public RemoteApplicationInstance(URI uri)
  {
    _uri = uri;
    // A random id is made per new instance; the same id is also its sub-session id.
    _instanceId = UUID.randomUUID().toString();
  }

  /**
   * A copy of another instance, with the same id; for a plain access point, a new instance of
   * its application.
   */
  protected RemoteApplicationInstance(RemoteApplication other)
  {
    _uri = other.getURI();
    // A copy keeps the id, session id and cookie. An access point has none of these, so a new id
    // is made and session and cookie stay null.
    if (other instanceof RemoteApplicationInstance)
    {
      RemoteApplicationInstance instance = (RemoteApplicationInstance) other;
      _instanceId = instance._instanceId;
      _sessionId = instance._sessionId;
      _sessionCookie = instance._sessionCookie;
    }
    else
    {
      _instanceId = UUID.randomUUID().toString();
    }
  }

  public URI getURI()
  {
    return _uri;
  }

  public String getInstanceId()
  {
    return _instanceId;
  }

  public String getSessionId()
  {
    return _sessionId;
  }

  public void setSessionId(String sessionId)
  {
    // Set once the producer gives the consumer a session.
    _sessionId = sessionId;
  }

  /**
   * The id of the instance's own part of the session: its instance id within the session.
   */
  public String getSubSessionId()
  {
    return _instanceId;
  }

  public CookieWrapper getSessionCookie()
  {
    return _sessionCookie;
  }

  public void setSessionCookie(CookieWrapper sessionCookie)
  {
    _sessionCookie = sessionCookie;
  }

  private final URI _uri;
  private final String _instanceId;
  private String _sessionId;
  private CookieWrapper _sessionCookie;

  private static final long serialVersionUID = 1L;
}
