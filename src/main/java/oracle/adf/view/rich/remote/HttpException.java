package oracle.adf.view.rich.remote;

/**
 * Http failure.
 */
public class HttpException extends RuntimeException
{
  public HttpException(String message)
  {
    // -1 marks a failure that has no HTTP status.
    this(-1, message);
  }

  /**
   * The remote application answered with the HTTP error status.
   */
  public HttpException(int statusCode, String message)
  {
    super(message);
    _statusCode = statusCode;
  }

  public int getStatusCode()
  {
    return _statusCode;
  }

  private final int _statusCode;

  private static final long serialVersionUID = 1L;
}
