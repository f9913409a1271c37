package oracle.adf.internal.model.rest.core.exception;

import oracle.adf.internal.model.rest.core.common.ResourceException;

/**
 * An operation has no content to write for the resource.
 */
public class CannotGenerateContentException extends ResourceException
{
  /**
   * Carries a message only; no cause is kept.
   */
  public CannotGenerateContentException(String message)
  {
    super(message);
  }
}
