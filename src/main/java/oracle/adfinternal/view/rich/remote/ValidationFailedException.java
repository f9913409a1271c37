package oracle.adfinternal.view.rich.remote;

import java.io.Serializable;

import oracle.adf.view.rich.remote.TaskInvocation;

/**
 * A task of a remote application request refused to run: its validation returned a result.
 */
public class ValidationFailedException extends TaskFailedException
{
  public ValidationFailedException(TaskInvocation invocation, Serializable result)
  {
    // No cause, so getMessage() is null; the reason is carried by the result instead.
    super(invocation, null);
    _result = result;
  }

  public Serializable getResult()
  {
    return _result;
  }

  /**
   * Transient like the invocation, so a deserialized copy has a null result.
   */
  private final transient Serializable _result;

  private static final long serialVersionUID = 1L;
}
