// Stands in for the IDE's failure to lock an index in time.
package oracle.ide.index;

public class LockFailedException extends Exception
{
  public LockFailedException(String message)
  {
    super(message);
  }
}
