package oracle.jbo;

/**
 * More than one row has a key that must be unique.
 */
public class TooManyObjectsException extends JboException
{
  private static final long serialVersionUID = 1L;

  public TooManyObjectsException(String name, Key key)
  {
    // The name and the duplicated key are message parameters 0 and 1.
    super(CSMessageBundle.class, CSMessageBundle.EXC_TOO_MANY_OBJECTS, new Object[] { name, key });
  }
}
