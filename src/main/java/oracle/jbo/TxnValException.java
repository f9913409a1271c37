package oracle.jbo;

/**
 * The validation of a transaction failed; the row exceptions are its details.
 */
public class TxnValException extends ValidationException
{
  private static final long serialVersionUID = 1L;

  public TxnValException(java.util.List details)
  {
    // There are no message parameters; the row exceptions in details carry the specifics. Null
    // details add none.
    super(CSMessageBundle.class, CSMessageBundle.EXC_TXN_VAL, null);
    if (details != null)
    {
      for (Object o : details)
      {
        addToDetails(o);
      }
    }
  }
}
