/*
 * Unchecked exception that carries only a message, raised for a not-authorized failure.
 */
package oracle.adf.view.rich.remote;

/**
 * Not Authorized failure.
 */
public class NotAuthorizedException extends RuntimeException
{
  public NotAuthorizedException(String message)
  {
    super(message);
  }

  private static final long serialVersionUID = 1L;
}
