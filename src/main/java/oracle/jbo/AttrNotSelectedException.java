package oracle.jbo;

/**
 * An attribute that the query did not select is read.
 */
public class AttrNotSelectedException extends JboException
{
  private static final long serialVersionUID = 1L;

  public AttrNotSelectedException(Class resBundleClass, String errorCode, Object[] params)
  {
    // The caller chooses the bundle and the code; nothing here fixes the message.
    super(resBundleClass, errorCode, params);
  }
}
