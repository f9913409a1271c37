// Stand-in for the REST engine's operation: what a request does with its resource, run phase by
// phase by the lifecycle.
package oracle.adf.internal.model.rest.core.common;

import java.io.OutputStream;

import oracle.adf.internal.model.rest.core.domain.Resource;
import oracle.adf.internal.model.rest.core.exception.PreconditionFailedException;
import oracle.adf.internal.model.rest.core.lifecycle.ResourceProcessingContext;
import oracle.adf.internal.model.rest.core.operation.OperationInfo;
import oracle.adf.internal.model.rest.core.payload.PayloadGenerator;

public abstract class Operation
{
  private final OperationType operationType;
  protected OperationConfig config;

  protected Operation(OperationType operationType)
  {
    this.operationType = operationType;
  }

  public OperationType getOperationType()
  {
    return operationType;
  }

  /**
   * @return the name the operation is authorized under
   */
  public String getSecurityName()
  {
    return operationType.name().toLowerCase();
  }

  public boolean isDependentOnResource()
  {
    return true;
  }

  public void init(ResourceProcessingContext context, OperationConfig config) throws Exception
  {
    this.config = config;
  }

  /**
   * Checks the request's condition against the state id of the current resource: If-Match fails
   * when the ids differ, If-None-Match ("not modified") when they are equal.
   */
  public void processPrecondition(ResourceProcessingContext context) throws Exception
  {
    Condition condition = context.getCondition();
    if (condition == null || !context.isResourceTreeAvailable())
      return;
    Resource resource = context.getResourceTree().getCurrentResource();
    String stateId = resource == null ? null : resource.getChangeIndicator();
    boolean equal = condition.getStateId().equals(stateId) || "*".equals(condition.getStateId());
    if (condition.isMatch() && !equal)
      throw new PreconditionFailedException(false);
    if (!condition.isMatch() && equal)
      throw new PreconditionFailedException(true);
  }

  public void applyInputValues(ResourceProcessingContext context) throws Exception
  {
  }

  public void validateInputValues(ResourceProcessingContext context) throws Exception
  {
  }

  public void execute(ResourceProcessingContext context) throws Exception
  {
  }

  public void prepareResponse(ResourceProcessingContext context)
  {
  }

  public boolean hasContentToGenerate()
  {
    return true;
  }

  public boolean isCommitNeeded()
  {
    return false;
  }

  public abstract OperationInfo getOperationInfo();

  public abstract void generateResponse(ResourceProcessingContext context, PayloadGenerator generator,
                                        OutputStream out) throws Exception;
}
