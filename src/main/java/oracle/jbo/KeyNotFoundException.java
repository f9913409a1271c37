package oracle.jbo;

/**
 * An object has no key definition where one is needed.
 */
public class KeyNotFoundException extends JboException
{
  private static final long serialVersionUID = 1L;

  public KeyNotFoundException(String name)
  {
    // name is the object that lacks a key definition.
    super(CSMessageBundle.class, "25033", new Object[] { name });
  }
}
