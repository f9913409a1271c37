package oracle.adf.view.rich.remote;

import java.io.Serializable;

import java.util.Map;

/**
 * The answer of a remote application to a request, as serialized Java data: its status, the type
 * and value of its result, the results of the tasks by return id, and the remote application
 * instance. A STREAM or RAW result follows the serialized response in the HTTP body.
 */
public abstract class RemoteApplicationResponse implements Serializable
{
  public enum Type
  {
    EMPTY,
    OBJECT,
    STREAM,
    RAW
  }

  public enum Status
  {
    OK,
    ERROR,
    TASK_ERROR,
    FAILED_VALIDATION,
    SESSION_INVALID,
    REDIRECT,
    VERSION_MISMATCH
  }

  /**
   * Task results by the return id addTask gave; the generated responses give an empty map.
   */
  public abstract Map<String, Serializable> getTaskResultMap();

  public abstract RemoteApplicationInstance getRemoteApplicationInstance();

  public abstract Status getResultStatus();

  public abstract Type getResultType();

  public abstract Object getResult();

  /**
   * The result of the task added under the id, or null.
   */
  public Serializable getTaskResult(String id)
  {
    // Null both for an id with no result and for a task that returned null. The map itself must
    // not be null.
    return getTaskResultMap().get(id);
  }

  private static final long serialVersionUID = 1L;
}
