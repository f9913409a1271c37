// Stand-in for the design time's refusal of a proposed change (removing or renaming an object that
// another object still uses): the object that refuses, the object of the change and the reason.
package oracle.jbo.dt.util;

public class VetoException extends Exception
{
  private final Object mVetoer;
  private final Object mChanged;

  public VetoException(Object vetoer, Object changed, String message)
  {
    super(message);
    mVetoer = vetoer;
    mChanged = changed;
  }

  public Object getVetoer()
  {
    return mVetoer;
  }

  public Object getChangedObject()
  {
    return mChanged;
  }

  /** The object that refused the change. */
  public Object getEventObject()
  {
    return mVetoer;
  }

  public String getVetoMessage()
  {
    return getMessage();
  }
}
