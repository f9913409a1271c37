package oracle.adf.view.rich.remote.result;

import java.io.Serializable;

/**
 * The result of a failed request: the error, and whether the consumer or the producer failed.
 */
public class ErrorResult implements Serializable
{
  public enum Source
  {
    CONSUMER,
    PRODUCER
  }

  /**
   * The cause may be null, as it is for a failed validation.
   */
  public ErrorResult(Throwable cause, Source source)
  {
    _cause = cause;
    _source = source;
  }

  public Throwable getCause()
  {
    return _cause;
  }

  public Source getSource()
  {
    return _source;
  }

  private final Throwable _cause;
  private final Source _source;
  private static final long serialVersionUID = 1L;
}
