package oracle.jbo;

/**
 * A definition that may not be changed is changed.
 */
public class ReadOnlyDefObjectException extends JboException
{
  private static final long serialVersionUID = 1L;

  public ReadOnlyDefObjectException(Class resBundleClass, String errorCode, Object[] params)
  {
    // The caller gives the bundle, code and parameters; there is no fixed message here.
    super(resBundleClass, errorCode, params);
  }
}
