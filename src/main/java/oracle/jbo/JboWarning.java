package oracle.jbo;

/**
 * A message that is told but does not stop the operation.
 */
public class JboWarning extends JboException
{
  private static final long serialVersionUID = 1L;

  public JboWarning(String msg)
  {
    super(msg);
    // Set after super, so it overrides the severity the helper started with.
    setSeverity(SEVERITY_WARNING);
  }

  public JboWarning(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
    setSeverity(SEVERITY_WARNING);
  }

  /**
   * Resolves the message now, when eager processing of messages is on.
   */
  public void processHelper()
  {
    // The returned helper takes the place of the old one.
    setHelper(getHelper().processHelper());
  }
}
