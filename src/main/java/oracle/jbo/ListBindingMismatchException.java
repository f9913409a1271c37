package oracle.jbo;

/**
 * A value does not match any entry of the list that an attribute's list binding gives.
 */
public class ListBindingMismatchException extends JboException
{
  private static final long serialVersionUID = 1L;

  public ListBindingMismatchException(Class resBundleClass, String errorCode, Object[] params)
  {
    // The caller gives the bundle, code and parameters; there is no fixed message here.
    super(resBundleClass, errorCode, params);
  }
}
