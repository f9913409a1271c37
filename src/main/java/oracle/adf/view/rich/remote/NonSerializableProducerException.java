package oracle.adf.view.rich.remote;

/**
 * Non Serializable Producer failure.
 */
public class NonSerializableProducerException extends RuntimeException
{
  public NonSerializableProducerException(String message)
  {
    super(message);
  }

  private static final long serialVersionUID = 1L;
}
