package oracle.adfinternal.view.rich.remote.handler.message;

import java.io.Serializable;

import javax.faces.application.FacesMessage;

/**
 * A faces message of a remote region's content, with the client id of its component (null for a
 * global message).
 */
public class FacesMessageBean implements Serializable
{
  /**
   * A null clientId marks a global message; FacesMessageHandlerResult sorts messages on it.
   */
  public FacesMessageBean(String clientId, FacesMessage message)
  {
    _clientId = clientId;
    _message = message;
  }

  public String getClientId()
  {
    return _clientId;
  }

  public FacesMessage getMessage()
  {
    return _message;
  }

  private final String _clientId;
  private final FacesMessage _message;
  private static final long serialVersionUID = 1L;
}
