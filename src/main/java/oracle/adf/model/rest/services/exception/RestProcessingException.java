package oracle.adf.model.rest.services.exception;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.internal.model.rest.core.http.StatusCode;
import oracle.jbo.JboException;

/**
 * Fails a REST request before its resources are processed; the request is answered with the
 * status code and the error of the cause.
 */
public class RestProcessingException extends JboException
{
  private final StatusCode statusCode;

  public RestProcessingException(JboException cause, StatusCode statusCode)
  {
    // The cause is kept as the wrapped exception, so its error is what the response reports.
    super(cause);
    this.statusCode = statusCode;
  }

  public StatusCode getStatusCode()
  {
    return statusCode;
  }

  /**
   * @return the exceptions that came with this one
   */
  public List<Exception> getDetailsList()
  {
    List<Exception> details = new ArrayList<Exception>();
    // Only Exceptions are kept; other throwables among getExceptions, such as Errors, are left
    // out. A new list is built on each call.
    for (Throwable t : getExceptions())
    {
      if (t instanceof Exception)
        details.add((Exception)t);
    }
    return details;
  }
}
