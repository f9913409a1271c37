package oracle.jbo;

/**
 * The persistent collection of passivated state failed.
 */
public class PCollException extends JboException
{
  private static final long serialVersionUID = 1L;

  public PCollException(Class resBundleClass, String errorCode, Object[] params)
  {
    // The caller gives the bundle, code and parameters; there is no fixed message here.
    super(resBundleClass, errorCode, params);
  }
}
