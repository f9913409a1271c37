package oracle.jbo;

/**
 * A SQL statement failed; the statement is a parameter of the message.
 */
public class SQLStmtException extends DMLException
{
  private static final long serialVersionUID = 1L;

  public SQLStmtException(Class resBundleClass, String errorCode, String statement, Exception cause)
  {
    // The statement is the message's only parameter, at index 0.
    super(resBundleClass, errorCode, new Object[] { statement }, cause);
  }
}
