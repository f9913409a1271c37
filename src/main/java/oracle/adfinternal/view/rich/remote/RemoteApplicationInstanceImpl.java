package oracle.adfinternal.view.rich.remote;

import oracle.adf.view.rich.remote.RemoteApplicationInstance;

/**
 * The producer's copy of the remote application instance a request names.
 */
public class RemoteApplicationInstanceImpl extends RemoteApplicationInstance
{
  public RemoteApplicationInstanceImpl(oracle.adf.view.rich.remote.RemoteApplication instance)
  {
    super(instance);
  }

  /**
   * Gives the instance the session it runs in from now on.
   */
  public void applyNewSessionId(String sessionId)
  {
    // Public access to the inherited setSessionId.
    setSessionId(sessionId);
  }

  private static final long serialVersionUID = 1L;
}
