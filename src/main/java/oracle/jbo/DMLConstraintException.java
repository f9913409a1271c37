package oracle.jbo;

/**
 * A database constraint refused a change that was posted.
 */
public class DMLConstraintException extends DMLException
{
  private static final long serialVersionUID = 1L;

  public DMLConstraintException(Class resBundleClass, String errorCode, Object[] params, Exception cause)
  {
    // Same handling as DMLException: a non-null cause is recorded.
    super(resBundleClass, errorCode, params, cause);
  }
}
