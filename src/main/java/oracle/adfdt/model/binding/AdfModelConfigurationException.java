package oracle.adfdt.model.binding;

/**
 * Thrown when the data-binding configuration of a project cannot be read or is inconsistent.
 */
public class AdfModelConfigurationException extends RuntimeException
{
  public AdfModelConfigurationException(String message)
  {
    super(message);
  }

  /** The message, for a user. */
  public String getDescription()
  {
    // Returns the same text as getMessage, which is null when the exception was built with a null
    // message.
    return getMessage();
  }
}
