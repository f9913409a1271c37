package oracle.jbo;

/**
 * A row that was removed is used.
 */
public class RowAlreadyDeletedException extends JboException
{
  private static final long serialVersionUID = 1L;

  public RowAlreadyDeletedException(Class resBundleClass, String errorCode, Object[] params)
  {
    // The caller gives the bundle, code and parameters; there is no fixed message here.
    super(resBundleClass, errorCode, params);
  }
}
