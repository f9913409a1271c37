package oracle.jbo;

/**
 * An attribute of a kind that is not allowed here.
 */
public class InvalidAttrKindException extends JboException
{
  private static final long serialVersionUID = 1L;

  public InvalidAttrKindException(String name)
  {
    // name is the only message parameter.
    super(CSMessageBundle.class, "25219", new Object[] { name });
  }
}
