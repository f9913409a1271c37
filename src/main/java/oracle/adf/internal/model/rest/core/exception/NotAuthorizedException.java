package oracle.adf.internal.model.rest.core.exception;

import oracle.adf.internal.model.rest.core.common.ResourceException;

/**
 * The user may not run the operation on the resource (403).
 */
public class NotAuthorizedException extends ResourceException
{
  /**
   * The message is what the client reads as the error detail.
   */
  public NotAuthorizedException(String message)
  {
    super(message);
  }
}
