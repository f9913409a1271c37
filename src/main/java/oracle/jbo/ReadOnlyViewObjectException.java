package oracle.jbo;

/**
 * A read-only view object is asked to change its rows.
 */
public class ReadOnlyViewObjectException extends JboException
{
  private static final long serialVersionUID = 1L;

  public ReadOnlyViewObjectException(String name)
  {
    // name is the view object's name and the only message parameter.
    super(CSMessageBundle.class, "27008", new Object[] { name });
  }
}
