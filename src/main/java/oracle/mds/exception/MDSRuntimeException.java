package oracle.mds.exception;

/**
 * Base class of the unchecked MDS exceptions. The message is the text of an MDSExceptionKey
 * formatted with the message arguments.
 */
public class MDSRuntimeException
  extends RuntimeException
{
  public MDSRuntimeException(MDSExceptionKey messageKey, Object[] msgArgs)
  {
    this(null, messageKey, msgArgs);
  }

  public MDSRuntimeException(Throwable cause, MDSExceptionKey messageKey, Object[] msgArgs)
  {
    super(cause);
    mKey = messageKey;
    mArgs = msgArgs;
  }

  public MDSExceptionKey getErrorMsgKey()
  {
    return mKey;
  }

  public Object[] getErrorMsgArgs()
  {
    return mArgs;
  }

  public String getErrorMessage()
  {
    // Uses the same formatting as MDSException, so a key and its arguments give the same text in
    // checked and unchecked exceptions.
    return MDSException.format(mKey, mArgs, getCause());
  }

  @Override
  public String getMessage()
  {
    return getErrorMessage();
  }

  private final MDSExceptionKey mKey;
  private final Object[] mArgs;

  private static final long serialVersionUID = 1L;
}
