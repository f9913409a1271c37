package oracle.jbo;

/**
 * A row could not be made.
 */
public class RowCreateException extends JboException
{
  private static final long serialVersionUID = 1L;

  /** forView tells whether the row is a view row (else an entity row) of the named object. */
  public RowCreateException(boolean forView, String name, Exception cause)
  {
    super(CSMessageBundle.class, forView ? "25017" : "25016", new Object[] { name });
    if (cause != null)
    {
      // The cause becomes both the Throwable cause and a detail, so getExceptions lists it.
      initCause(cause);
      addToExceptions(cause);
    }
  }
}
