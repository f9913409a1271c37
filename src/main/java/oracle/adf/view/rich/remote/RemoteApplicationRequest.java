package oracle.adf.view.rich.remote;

import java.io.Serializable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.myfaces.trinidad.model.UploadedFile;

/**
 * A request a consumer sends to a remote application, as serialized Java data: the operation, the
 * remote application instance, the consumer's locales, the tasks to run and any uploaded files.
 * The HTTP headers it came with are added on the producer's side.
 */
public class RemoteApplicationRequest implements Serializable
{
  public enum Operation
  {
    INVOKE,
    EXECUTE,
    FETCH
  }

  public RemoteApplicationRequest(
    Operation                 operation,
    RemoteApplicationInstance remoteApplication,
    List<Locale>              locales,
    List<TaskInvocation>      taskInvocations)
  {
    _operation = operation;
    _remoteApplication = remoteApplication;
    _locales = (locales == null) ? new ArrayList<Locale>() : new ArrayList<Locale>(locales);
    _taskInvocations = (taskInvocations == null) ?
      new ArrayList<TaskInvocation>() : new ArrayList<TaskInvocation>(taskInvocations);
    _headers = Collections.emptyMap();
  }

  /**
   * A copy of a request with the HTTP headers it came with.
   */
  public RemoteApplicationRequest(RemoteApplicationRequest request, Map<String, List<String>> headers)
  {
    _operation = request._operation;
    _remoteApplication = request._remoteApplication;
    _locales = request._locales;
    _taskInvocations = request._taskInvocations;
    _uploadedFiles = request._uploadedFiles;
    _headers = new HashMap<String, List<String>>(headers);
  }

  public Operation getOperation()
  {
    return _operation;
  }

  public RemoteApplicationInstance getRemoteApplication()
  {
    return _remoteApplication;
  }

  public List<Locale> getLocales()
  {
    return _locales;
  }

  /**
   * Adds a task with no parameters and returns the id its result comes back under.
   */
  public String addTask(Class<? extends TaskHandler> taskHandler)
  {
    String returnId = "task" + _taskInvocations.size();
    _taskInvocations.add(new TaskInvocation(taskHandler.getName(), null, returnId));
    return returnId;
  }

  public List<TaskInvocation> getTaskInvocations()
  {
    return _taskInvocations;
  }

  public Map<String, List<String>> getHeaders()
  {
    return _headers;
  }

  public Map<String, List<UploadedFile>> getUploadedFileMap()
  {
    return (_uploadedFiles == null) ?
      Collections.<String, List<UploadedFile>>emptyMap() : _uploadedFiles;
  }

  public void setUploadedFileMap(Map<String, List<UploadedFile>> uploadedFiles)
  {
    _uploadedFiles = uploadedFiles;
  }

  private final Operation _operation;
  private final RemoteApplicationInstance _remoteApplication;
  private final List<Locale> _locales;
  private final List<TaskInvocation> _taskInvocations;
  private final Map<String, List<String>> _headers;
  private Map<String, List<UploadedFile>> _uploadedFiles;

  private static final long serialVersionUID = 1L;
}
