package oracle.jbo;

/**
 * A validation failed.
 */
public class ValidationException extends JboException
{
  private static final long serialVersionUID = 1L;

  public ValidationException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  public ValidationException(String msg)
  {
    super(msg);
  }

  /**
   * Throws one exception for the validation exceptions in list: the only one when bundled mode
   * is off or there is just one, else a new exception of code errorCode holding all of them.
   */
  public static void raise(Class resBundleClass, String errorCode, Object[] params,
                           java.util.List list, boolean bundledMode, boolean rowLevel)
  {
    // A null or empty list throws nothing, and the method returns normally.
    if (list == null || list.isEmpty())
    {
      return;
    }
    // The first entry is thrown as is only when it is a RuntimeException. Otherwise the code falls
    // through and wraps it.
    if (!bundledMode || list.size() == 1)
    {
      Object first = list.get(0);
      if (first instanceof RuntimeException)
      {
        throw (RuntimeException) first;
      }
    }
    // Reached in bundled mode with more than one entry, or with a lone entry that is not a
    // RuntimeException. Every entry becomes a detail of one new exception.
    ValidationException ex = new ValidationException(resBundleClass, errorCode, params);
    for (Object o : list)
    {
      ex.addToDetails(o);
    }
    throw ex;
  }
}
