/*
 * Keeps the task invocation whose work failed next to the failure's cause, so a handler can tell
 * which task broke.
 */
package oracle.adfinternal.view.rich.remote;

import oracle.adf.view.rich.remote.TaskInvocation;

/**
 * A task of a remote application request failed.
 */
public class TaskFailedException extends Exception
{
  public TaskFailedException(TaskInvocation invocation, Throwable cause)
  {
    // A null cause, as validation failures pass, leaves both the message and the cause null.
    super(cause == null ? null : cause.getMessage(), cause);
    _invocation = invocation;
  }

  public TaskInvocation getTaskInvocation()
  {
    return _invocation;
  }

  private final transient TaskInvocation _invocation;

  private static final long serialVersionUID = 1L;
}
