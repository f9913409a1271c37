package oracle.jbo.dt.objects;

/**
 * Design-time failure; carries the object it concerns and the exception that caused it, if any.
 */
public class JboException extends RuntimeException
{
  private Object mObject;
  private Throwable mBaseException;

  public JboException(String message)
  {
    this(message, null, null);
  }

  public JboException(String message, Object object, Throwable baseException)
  {
    // The base exception is also the cause, so stack traces show it.
    super(message, baseException);
    mObject = object;
    mBaseException = baseException;
  }

  public Object getObject()
  {
    return mObject;
  }

  public Throwable getBaseException()
  {
    return mBaseException;
  }

  /**
   * Always throws; it never returns.
   */
  public static void throwException(String message, Object object, Throwable baseException)
  {
    throw new JboException(message, object, baseException);
  }
}
