package oracle.adf.view.rich.remote.result;

import java.io.Serializable;

/**
 * The result of a request one of whose tasks did not validate: the task (its handler's class
 * name) and what its validation answered.
 */
public class FailedValidationResult extends ErrorResult
{
  public FailedValidationResult(String task, Serializable response)
  {
    // There is no cause; the failure is the validation's answer, and the producer is its source.
    super(null, Source.PRODUCER);
    _task = task;
    _response = response;
  }

  public String getTask()
  {
    return _task;
  }

  public Serializable getResponse()
  {
    return _response;
  }

  private final String _task;
  private final Serializable _response;
  private static final long serialVersionUID = 1L;
}
