package oracle.adf.view.rich.remote;

/**
 * Http failure.
 */
public class HttpException extends RuntimeException
{
  public HttpException(String message)
  {
    super(message);
  }

  private static final long serialVersionUID = 1L;
}
