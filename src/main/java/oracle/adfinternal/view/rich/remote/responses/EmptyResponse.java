package oracle.adfinternal.view.rich.remote.responses;

import java.io.Serializable;

import java.util.Map;

import oracle.adf.view.rich.remote.RemoteApplicationInstance;

/**
 * The answer to a request that produced no content: only the task results.
 */
public class EmptyResponse extends ResponseBase
{
  public EmptyResponse(RemoteApplicationInstance instance, Map<String, Serializable> taskResults)
  {
    super(instance, taskResults);
  }

  /**
   * OK with type EMPTY: the request succeeded, the result is null, and only the task results carry
   * data.
   */
  public Status getResultStatus()
  {
    return Status.OK;
  }

  public Type getResultType()
  {
    return Type.EMPTY;
  }

  public Object getResult()
  {
    return null;
  }

  private static final long serialVersionUID = 1L;
}
