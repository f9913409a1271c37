package oracle.adfinternal.view.rich.remote.responses;

import java.io.Serializable;

import oracle.adf.view.rich.remote.RemoteApplicationInstance;
import oracle.adf.view.rich.remote.result.FailedValidationResult;
import oracle.adfinternal.view.rich.remote.ValidationFailedException;

/**
 * The answer to a request one of whose tasks failed validation: the result holds the task and what
 * its validation returned.
 */
public class TaskFailedValidationResponse extends ResponseBase
{
  public TaskFailedValidationResponse(RemoteApplicationInstance instance, ValidationFailedException e)
  {
    // A failed validation carries no task results, so the map is empty.
    super(instance, null);
    _result = e.getResult();
    // Read now because the exception's invocation is transient and would be lost once the
    // exception is serialized.
    _taskHandler = e.getTaskInvocation().getTaskHandler();
  }

  public String getTaskHandler()
  {
    return _taskHandler;
  }

  public Status getResultStatus()
  {
    return Status.FAILED_VALIDATION;
  }

  public Type getResultType()
  {
    return Type.OBJECT;
  }

  public Object getResult()
  {
    // A new result object on each call.
    return new FailedValidationResult(_taskHandler, _result);
  }

  private final Serializable _result;
  private final String _taskHandler;

  private static final long serialVersionUID = 1L;
}
