package oracle.mds.exception;

import java.util.Locale;

/**
 * Base class of the checked MDS exceptions. The message is the text of an MDSExceptionKey
 * formatted with the message arguments.
 */
public class MDSException
  extends Exception
{
  public MDSException(MDSExceptionKey messageKey)
  {
    // No cause and no message arguments.
    this(null, messageKey, (Object[])null);
  }

  public MDSException(MDSExceptionKey messageKey, Object[] msgArgs)
  {
    this(null, messageKey, msgArgs);
  }

  public MDSException(Throwable cause, MDSExceptionKey messageKey, Object[] msgArgs)
  {
    super(cause);
    mKey = messageKey;
    mArgs = msgArgs;
  }

  /**
   * Up to three single message arguments; trailing nulls are not passed on as arguments.
   */
  public MDSException(Throwable cause, MDSExceptionKey messageKey,
                      Object arg0, Object arg1, Object arg2)
  {
    // Example: (a, null, null) gives { a }; (null, b, null) gives { null, b }, because only
    // trailing nulls are dropped.
    this(cause, messageKey, trimArgs(new Object[] { arg0, arg1, arg2 }));
  }

  /**
   * Wraps another MDS exception, keeping its key and arguments.
   */
  public MDSException(MDSException cause)
  {
    // Keeps the key and arguments, so the message is the same as the wrapped exception's; a null
    // cause throws.
    this(cause, cause.getErrorMsgKey(), cause.getErrorMsgArgs());
  }

  public MDSExceptionKey getErrorMsgKey()
  {
    return mKey;
  }

  public Object[] getErrorMsgArgs()
  {
    return mArgs;
  }

  /**
   * @return the message id of the key, such as MDS-00174, or null
   */
  public String getMessageId()
  {
    return mKey == null ? null : mKey.getMessageId();
  }

  /**
   * @return the formatted message of the key
   */
  public String getErrorMessage()
  {
    return format(mKey, mArgs, getCause());
  }

  @Override
  public String getMessage()
  {
    // The message is the formatted key text, not the message Throwable would keep.
    return getErrorMessage();
  }

  static String format(MDSExceptionKey key, Object[] args, Throwable cause)
  {
    if (key == null)
    {
      // With no key the cause's message is used, or null when there is no cause.
      return cause == null ? null : cause.getMessage();
    }
    // Formats in the JVM's default locale, not in the locale of the request.
    return key.getMessage(args, Locale.getDefault());
  }

  static Object[] trimArgs(Object[] args)
  {
    int n = args.length;
    // Counts back from the end to the last non-null; all nulls give an empty array.
    while (n > 0 && args[n - 1] == null)
    {
      n--;
    }
    Object[] trimmed = new Object[n];
    System.arraycopy(args, 0, trimmed, 0, n);
    return trimmed;
  }

  private final MDSExceptionKey mKey;
  private final Object[] mArgs;

  private static final long serialVersionUID = 1L;
}
