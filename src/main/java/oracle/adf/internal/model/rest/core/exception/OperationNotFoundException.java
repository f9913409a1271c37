/*
 * Reports an operation a resource does not support, with a message built from both names.
 */
package oracle.adf.internal.model.rest.core.exception;

import oracle.adf.internal.model.rest.core.common.ResourceException;

/**
 * The resource does not support the operation (405).
 */
public class OperationNotFoundException extends ResourceException
{
  public OperationNotFoundException(String resourceType, String operationType)
  {
    // The operation is named first although it is the second argument: ("collection", "DELETION")
    // gives "Operation DELETION is not supported on collection.".
    super("Operation " + operationType + " is not supported on " + resourceType + ".");
  }
}
