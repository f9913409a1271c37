package oracle.adf.internal.model.rest.core.exception;

import oracle.adf.internal.model.rest.core.common.ResourceException;

/**
 * The resource does not meet the request's precondition: it has changed since the state id the
 * client sent (If-Match, 412), or it has not changed (If-None-Match, "not modified", 304).
 */
public class PreconditionFailedException extends ResourceException
{
  private final boolean notModified;

  /**
   * true is the If-None-Match case (304), false the If-Match case (412); the message follows the
   * flag.
   */
  public PreconditionFailedException(boolean notModified)
  {
    super(notModified ? "The resource has not been modified." : "The resource has been modified.");
    this.notModified = notModified;
  }

  public boolean isNotModified()
  {
    return notModified;
  }
}
