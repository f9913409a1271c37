package oracle.jbo.dt.util;

/**
 * Thrown by an object that refuses a change another object announced (rename, delete, type
 * change); the listener, the object that announced the change and the reason.
 */
public class VetoException extends Exception
{
  private final Object mListener;
  private final Object mSource;

  public VetoException(Object listener, Object source, String message)
  {
    super(message);
    mListener = listener;
    mSource = source;
  }

  /** The object whose change was refused. */
  public Object getEventObject()
  {
    return mSource;
  }

  public String getVetoMessage()
  {
    return getMessage();
  }
}
