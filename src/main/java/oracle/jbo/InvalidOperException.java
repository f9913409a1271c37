package oracle.jbo;

/**
 * An operation that is not valid here.
 */
public class InvalidOperException extends JboException
{
  private static final long serialVersionUID = 1L;

  public InvalidOperException(Class resBundleClass, String errorCode, Object[] params)
  {
    // A message code from a bundle, as opposed to the plain text form below.
    super(resBundleClass, errorCode, params);
  }

  public InvalidOperException(String msg)
  {
    super(msg);
  }
}
