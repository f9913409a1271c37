/*
 * Wraps a bundle-coded message for a failure to save or restore state, adding no fields of its
 * own.
 */
package oracle.jbo;

/**
 * Passivating or activating state failed.
 */
public class JboSerializationException extends JboException
{
  private static final long serialVersionUID = 1L;

  public JboSerializationException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }
}
