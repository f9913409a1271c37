package oracle.adfinternal.view.rich.remote;

/**
 * The remote session a request names is no longer the one of its HTTP session.
 */
public class SessionExpiredException extends Exception
{
  /**
   * Checked, so every caller on this path must handle an expired session explicitly.
   */
  public SessionExpiredException(String message)
  {
    super(message);
  }

  private static final long serialVersionUID = 1L;
}
