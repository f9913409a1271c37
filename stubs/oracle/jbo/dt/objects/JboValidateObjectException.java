// Stand-in for the design time's error found when an object is validated.
package oracle.jbo.dt.objects;

public class JboValidateObjectException extends JboException
{
  protected boolean bWarning;

  /** A problem of the object; a warning (bWarning) does not stop the object from being used. */
  public JboValidateObjectException(Object object, String message, boolean bWarning)
  {
    super(message, object, null);
    this.bWarning = bWarning;
  }

  public boolean isWarning()
  {
    return bWarning;
  }

  public JboValidateObjectException(String message, Object object)
  {
    super(message, object, null);
  }
}
