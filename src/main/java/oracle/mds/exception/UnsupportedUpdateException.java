package oracle.mds.exception;

/**
 * The requested change of metadata is not supported.
 */
public class UnsupportedUpdateException
  extends MDSException
{
  public UnsupportedUpdateException(MDSExceptionKey messageKey, Object[] msgArgs)
  {
    // The key picks the text; the arguments fill it in.
    super(messageKey, msgArgs);
  }

  private static final long serialVersionUID = 1L;
}
