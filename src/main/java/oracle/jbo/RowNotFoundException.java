package oracle.jbo;

/**
 * A row that is looked for is not there.
 */
public class RowNotFoundException extends JboException
{
  private static final long serialVersionUID = 1L;

  /**
   * The parameters fill the message named by errorCode in resBundleClass.
   */
  public RowNotFoundException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }
}
