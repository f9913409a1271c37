package oracle.adf.view.rich.remote;

import java.io.Serializable;

import java.util.Collections;
import java.util.Map;

/**
 * One task a remote application request asks for: the task handler's class name, its parameters
 * and the id its result is returned under.
 */
public class TaskInvocation implements Serializable
{
  public TaskInvocation(String taskHandler, Map<String, Serializable> params, String returnId)
  {
    _taskHandler = taskHandler;
    _params = (params == null) ? Collections.<String, Serializable>emptyMap() : params;
    _returnId = returnId;
  }

  public String getTaskHandler()
  {
    return _taskHandler;
  }

  public Map<String, Serializable> getParams()
  {
    return _params;
  }

  public String getReturnId()
  {
    return _returnId;
  }

  private final String _taskHandler;
  private final Map<String, Serializable> _params;
  private final String _returnId;

  private static final long serialVersionUID = 1L;
}
