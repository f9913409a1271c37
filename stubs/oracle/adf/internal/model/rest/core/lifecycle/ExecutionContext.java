// Stand-in for the REST engine's execution context: one resource request on its way through the
// lifecycle, with the operation made for it and the errors and warnings it collects.
package oracle.adf.internal.model.rest.core.lifecycle;

import java.util.LinkedList;
import java.util.List;

import oracle.adf.internal.model.rest.core.common.Operation;
import oracle.adf.internal.model.rest.core.common.OperationType;
import oracle.adf.internal.model.rest.core.common.RESTError;

public final class ExecutionContext
{
  private final ResourceProcessingContext processingContext;
  private final OperationType operationType;
  private Operation operation;
  private RESTError error;
  private final List<RESTError> errors = new LinkedList<RESTError>();
  private final List<RESTError> warnings = new LinkedList<RESTError>();
  private List<RESTError> validationErrors;

  ExecutionContext(ResourceProcessingContext processingContext, OperationType operationType)
  {
    this.processingContext = processingContext;
    this.operationType = operationType;
  }

  ResourceProcessingContext getResourceProcessingContext()
  {
    return processingContext;
  }

  OperationType getOperationType()
  {
    return operationType;
  }

  Operation getOperation()
  {
    return operation;
  }

  void setOperation(Operation operation)
  {
    this.operation = operation;
  }

  /**
   * Sets the error that sums up the errors of this request.
   */
  void setError(RESTError error)
  {
    this.error = error;
  }

  boolean hasError()
  {
    return error != null || !errors.isEmpty();
  }

  void addError(RESTError error)
  {
    errors.add(error);
  }

  void addWarning(RESTError warning)
  {
    warnings.add(warning);
  }

  List<RESTError> getAllErrors()
  {
    return errors;
  }

  List<RESTError> getWarnings()
  {
    return warnings;
  }

  void setValidationErrors(List<RESTError> validationErrors)
  {
    this.validationErrors = validationErrors;
  }
}
