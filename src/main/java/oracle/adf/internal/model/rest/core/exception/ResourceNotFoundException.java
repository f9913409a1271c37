/*
 * Reports a path that names no resource, with or without that path in the message.
 */
package oracle.adf.internal.model.rest.core.exception;

import oracle.adf.internal.model.rest.core.common.ResourceException;

/**
 * The path names no resource (404).
 */
public class ResourceNotFoundException extends ResourceException
{
  public ResourceNotFoundException()
  {
    super("The requested resource was not found.");
  }

  /**
   * The path is appended as given, after a colon; a null path prints as "null".
   */
  public ResourceNotFoundException(String resourcePath)
  {
    super("The requested resource was not found: " + resourcePath);
  }
}
