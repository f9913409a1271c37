package oracle.jbo.service.errors;

import oracle.jbo.JboException;

/**
 * A failure of a service call or of converting its data.
 */
public class ServiceException extends JboException
{
  /**
   * The serial version stays fixed while the serialized form is unchanged.
   */
  private static final long serialVersionUID = 1L;

  public ServiceException(Throwable cause)
  {
    super(cause);
  }

  public ServiceException(String msg)
  {
    super(msg);
  }
}
