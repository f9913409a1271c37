/*
 * Keeps the instance and task results that every response subclass shares; each subclass supplies
 * its own status, type and result.
 */
package oracle.adfinternal.view.rich.remote.responses;

import java.io.Serializable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.adf.view.rich.remote.RemoteApplicationInstance;
import oracle.adf.view.rich.remote.RemoteApplicationResponse;

/**
 * A response with no streamed content: an instance, a status, an object result and the task
 * results.
 */
abstract class ResponseBase extends RemoteApplicationResponse
{
  ResponseBase(RemoteApplicationInstance instance, Map<String, Serializable> taskResults)
  {
    _instance = instance;
    // A null map becomes an immutable empty map and any other map is copied, so later changes to
    // the caller's map don't show here.
    _taskResults = (taskResults == null) ?
      Collections.<String, Serializable>emptyMap() : new HashMap<String, Serializable>(taskResults);
  }

  public Map<String, Serializable> getTaskResultMap()
  {
    return _taskResults;
  }

  public RemoteApplicationInstance getRemoteApplicationInstance()
  {
    return _instance;
  }

  private final RemoteApplicationInstance _instance;
  private final Map<String, Serializable> _taskResults;

  private static final long serialVersionUID = 1L;
}
