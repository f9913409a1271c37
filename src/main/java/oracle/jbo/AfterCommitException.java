package oracle.jbo;

/**
 * Exceptions that listeners threw after the commit.
 */
public class AfterCommitException extends JboException
{
  private static final long serialVersionUID = 1L;

  public AfterCommitException(Exception[] exceptions)
  {
    // Message parameters are null, so the EXC_AFTER_COMMIT text must not use placeholders.
    super(CSMessageBundle.class, CSMessageBundle.EXC_AFTER_COMMIT, null);
    setExceptions(exceptions);
  }
}
