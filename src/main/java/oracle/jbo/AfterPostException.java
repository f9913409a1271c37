package oracle.jbo;

/**
 * Exceptions that listeners threw after the changes were posted.
 */
public class AfterPostException extends JboException
{
  private static final long serialVersionUID = 1L;

  public AfterPostException(Exception[] exceptions)
  {
    // Parameters are null; the listeners' exceptions are carried by setExceptions instead.
    super(CSMessageBundle.class, CSMessageBundle.EXC_AFTER_POST, null);
    setExceptions(exceptions);
  }
}
