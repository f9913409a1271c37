/*
 * Reports a row changed by someone else; the Key constructor passes the key object itself as the
 * only message parameter.
 */
package oracle.jbo;

/**
 * Another user changed the row.
 */
public class RowInconsistentException extends JboException
{
  private static final long serialVersionUID = 1L;

  public RowInconsistentException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  public RowInconsistentException(Key key)
  {
    super(CSMessageBundle.class, CSMessageBundle.EXC_ROW_INCONSISTENT, new Object[] { key });
  }
}
