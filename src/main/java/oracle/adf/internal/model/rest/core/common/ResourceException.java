package oracle.adf.internal.model.rest.core.common;

import oracle.jbo.JboException;

/**
 * A failure in processing a REST resource.
 */
public class ResourceException extends JboException
{
  public ResourceException(String message)
  {
    super(message);
  }

  /**
   * Wraps a cause so it travels as a JboException through the REST layer.
   */
  public ResourceException(Throwable cause)
  {
    super(cause);
  }
}
