package oracle.adf.view.rich.remote;

import java.io.Serializable;

import java.util.HashMap;

/**
 * One task a remote application request asks for: the task handler's class name, its parameters
 * and the id its result is returned under.
 */
public class TaskInvocation implements Serializable
{
  public TaskInvocation(String taskHandler, Serializable params, String returnId)
  {
    _taskHandler = taskHandler;
    // Null parameters become an empty map, so a handler never sees null and MapTaskHandler's cast
    // holds.
    _params = (params == null) ? new HashMap<String, Serializable>() : params;
    _returnId = returnId;
  }

  public String getTaskHandler()
  {
    return _taskHandler;
  }

  public Serializable getParams()
  {
    return _params;
  }

  public String getReturnId()
  {
    return _returnId;
  }

  private final String _taskHandler;
  private final Serializable _params;
  private final String _returnId;

  private static final long serialVersionUID = 1L;
}
