package oracle.adfdt.view.common.binding.creator;

/**
 * Thrown when the creation of bindings is given up: by the user, or because a template could not
 * be processed.
 */
public class CancelCreationException extends RuntimeException
{
  public CancelCreationException(String message)
  {
    // Unchecked, so it can pass through binders, whose methods declare no exceptions.
    super(message);
  }
}
