package oracle.jbo;

/**
 * A class named in a definition or setting is not found.
 */
public class CustomClassNotFoundException extends JboException
{
  private static final long serialVersionUID = 1L;

  public CustomClassNotFoundException(String className, Exception cause)
  {
    super(CSMessageBundle.class, CSMessageBundle.EXC_CUSTOM_CLASS_NOT_FOUND, new Object[] { className });
    // A null cause is allowed and simply adds no detail exception.
    if (cause != null)
    {
      addToExceptions(cause);
    }
  }
}
