package oracle.adf.view.rich.remote;

/**
 * Non Serializable Producer failure.
 */
public class NonSerializableProducerException extends RuntimeException
{
  public NonSerializableProducerException(String message)
  {
    // With no original exception or id, both getters return null.
    this(message, null, null);
  }

  /**
   * The producer failed with an exception that could not be sent back: its class and message
   * (originalException) stand for it, with the id the producer logged it under.
   */
  public NonSerializableProducerException(String message, String originalException, String id)
  {
    super(message);
    _originalException = originalException;
    _id = id;
  }

  public String getOriginalException()
  {
    return _originalException;
  }

  public String getId()
  {
    return _id;
  }

  private final String _originalException;
  private final String _id;

  private static final long serialVersionUID = 1L;
}
