package oracle.jbo.domain;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;

/**
 * A domain value could not be made from a database value of the named class.
 */
public class DataCreationException extends JboException
{
  private static final long serialVersionUID = 1L;

  public DataCreationException(String className, Exception cause)
  {
    // Message 25041 of CSMessageBundle, with the class name as its one parameter.
    super(CSMessageBundle.class, "25041", new Object[] { className });
    // With a null cause the exception has neither cause nor nested exceptions.
    if (cause != null)
    {
      initCause(cause);
      addToExceptions(cause);
    }
  }
}
