// Stand-in for the design time's error found when an object is validated.
package oracle.jbo.dt.objects;

public class JboValidateObjectException extends JboException
{
  public JboValidateObjectException(String message, Object object)
  {
    super(message, object, null);
  }
}
