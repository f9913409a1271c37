package oracle.jbo.script;

import oracle.jbo.JboSecurityException;

/**
 * An expression tried a call or a property that its security policy does not allow.
 */
public class ExprSecurityException extends JboSecurityException
{
  private static final long serialVersionUID = 1L;

  public ExprSecurityException(Class resBundleClass, String errorCode, Object... params)
  {
    // The parameters fill the message of the error code in the bundle, in order.
    super(resBundleClass, errorCode, params);
  }
}
