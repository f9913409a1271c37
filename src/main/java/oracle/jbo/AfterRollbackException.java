package oracle.jbo;

/**
 * Exceptions that listeners threw after the rollback.
 */
public class AfterRollbackException extends JboException
{
  private static final long serialVersionUID = 1L;

  public AfterRollbackException(Exception[] exceptions)
  {
    // The message takes no parameters; the details are in the exceptions array.
    super(CSMessageBundle.class, CSMessageBundle.EXC_AFTER_ROLLBACK, null);
    setExceptions(exceptions);
  }
}
