// Stands in for the IDE's transaction manager of the data-binding files: edits are made inside one
// named transaction at a time.
package oracle.adfdt.model;

public class TransactionManager
{
  private String _current;

  public synchronized void begin(String name)
  {
    if (_current != null)
      throw new IllegalStateException("Transaction " + _current + " is open");
    _current = name;
  }

  public synchronized void end()
  {
    _current = null;
  }

  public synchronized String getCurrentTransaction()
  {
    return _current;
  }
}
