// Stands in for the IDE's veto of a change to its model (add, remove, rename).
package oracle.ide.exception;

public class ChangeVetoException extends Exception
{
  public ChangeVetoException(String message)
  {
    super(message);
  }
}
