package oracle.jbo;

/**
 * The value of an attribute failed validation.
 */
public class AttrValException extends ValidationException
{
  private static final long serialVersionUID = 1L;

  public AttrValException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }
}
