package oracle.jbo;

/**
 * An operation is not allowed to the current user.
 */
public class JboSecurityException extends JboException
{
  private static final long serialVersionUID = 1L;

  public JboSecurityException(Class resBundleClass, String errorCode, Object[] params)
  {
    // A message code from a bundle, as opposed to the plain text form below.
    super(resBundleClass, errorCode, params);
  }

  public JboSecurityException(String msg)
  {
    super(msg);
  }
}
