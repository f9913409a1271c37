package oracle.adf.model.rest.services;

import oracle.adf.internal.model.rest.core.http.StatusCode;
import oracle.adf.model.rest.services.exception.RestProcessingException;
import oracle.jbo.JboException;

/**
 * A segment of a REST path that cannot be read.
 */
final class InvalidPathSegment
{
  private InvalidPathSegment()
  {
  }

  /**
   * @return the exception that answers the request with 400 (bad request)
   */
  static RestProcessingException createProcessingException(String segment)
  {
    // The segment goes into the message unchanged. The JboException is the cause whose error the
    // response carries.
    return new RestProcessingException(new JboException("Invalid path segment: " + segment), StatusCode.BAD_REQUEST);
  }
}
