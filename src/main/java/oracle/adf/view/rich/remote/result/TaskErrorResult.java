package oracle.adf.view.rich.remote.result;

/**
 * The result of a request one of whose tasks failed: the task (its handler's class name) and its
 * error; the producer failed.
 */
public class TaskErrorResult extends ErrorResult
{
  public TaskErrorResult(String task, Throwable cause)
  {
    // A task's failure is always counted against the producer.
    super(cause, Source.PRODUCER);
    _task = task;
  }

  public String getTask()
  {
    return _task;
  }

  private final String _task;
  private static final long serialVersionUID = 1L;
}
