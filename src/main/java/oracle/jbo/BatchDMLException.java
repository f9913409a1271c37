/*
 * Gathers the failures of posting several rows into one exception, built from an array or from a
 * list.
 */
package oracle.jbo;

/**
 * The exceptions of posting several rows.
 */
public class BatchDMLException extends JboException
{
  private static final long serialVersionUID = 1L;

  public BatchDMLException(Exception[] exceptions)
  {
    super(CSMessageBundle.class, CSMessageBundle.EXC_BATCH_DML, null);
    setExceptions(exceptions);
  }

  public BatchDMLException(java.util.ArrayList exceptions)
  {
    // Copies the list into an array of its size; an element that is not an Exception makes toArray
    // throw ArrayStoreException.
    this((Exception[]) exceptions.toArray(new Exception[exceptions.size()]));
  }
}
