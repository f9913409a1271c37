package oracle.adf.view.rich.remote;

import java.io.Serializable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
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
    RemoteApplication         remoteApplication,
    List<Locale>              locales,
    List<TaskInvocation>      taskInvocations)
  {
    _operation = operation;
    _remoteApplication = remoteApplication;
    // Both lists are copied, so adding tasks or locales never changes the caller's lists. Null
    // gives an empty list.
    _locales = (locales == null) ? new ArrayList<Locale>() : new ArrayList<Locale>(locales);
    _taskInvocations = (taskInvocations == null) ?
      new ArrayList<TaskInvocation>() : new ArrayList<TaskInvocation>(taskInvocations);
    // No headers until the copy constructor adds those the request came with. This empty map
    // cannot be added to.
    _headers = Collections.emptyMap();
  }

  /**
   * A consumer's request to the application (a plain access point on the first request, the
   * instance the application gave after), starting from the bootstrap (the path of the view the
   * application shows first, relative to its URI).
   */
  public RemoteApplicationRequest(
    RemoteApplication remoteApplication,
    Operation         operation,
    String            bootstrap,
    Iterator<Locale>  locales)
  {
    // Locales start empty here and are then filled from the iterator; a null iterator leaves the
    // list empty.
    this(operation, remoteApplication, null, null);
    _bootstrap = bootstrap;
    while (locales != null && locales.hasNext())
      _locales.add(locales.next());
  }

  /**
   * A copy of a request with the HTTP headers it came with.
   */
  public RemoteApplicationRequest(RemoteApplicationRequest request, Map<String, List<String>> headers)
  {
    _operation = request._operation;
    _remoteApplication = request._remoteApplication;
    // Shares the original's lists and maps rather than copying them, so adding a task or header
    // through either request changes both. Only the given headers map is copied.
    _locales = request._locales;
    _taskInvocations = request._taskInvocations;
    _uploadedFiles = request._uploadedFiles;
    _headers = new HashMap<String, List<String>>(headers);
    _bootstrap = request._bootstrap;
    _method = request._method;
    _parameters = request._parameters;
    _requestHeaders = request._requestHeaders;
  }

  public Operation getOperation()
  {
    return _operation;
  }

  public RemoteApplication getRemoteApplication()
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
    // The id follows the task's position: the first task gets task0 and the third task2. Ids stay
    // unique only while no task is removed from the list.
    String returnId = "task" + _taskInvocations.size();
    _taskInvocations.add(new TaskInvocation(taskHandler.getName(), null, returnId));
    return returnId;
  }

  /**
   * Adds a task with its parameters and returns the id its result comes back under.
   */
  public String addTask(Class<? extends TaskHandler> taskHandler, Serializable params)
  {
    String returnId = "task" + _taskInvocations.size();
    _taskInvocations.add(new TaskInvocation(taskHandler.getName(), params, returnId));
    return returnId;
  }

  /**
   * Adds the values (none when null) of an HTTP header the request is sent with.
   */
  public void addHeaders(String name, String[] values)
  {
    // Null values add nothing. A header added more than once keeps all its values, in the order
    // they were added.
    if (values == null)
      return;
    List<String> list = _requestHeaders.get(name);
    if (list == null)
    {
      list = new ArrayList<String>();
      _requestHeaders.put(name, list);
    }
    list.addAll(Arrays.asList(values));
  }

  public void addHeader(String name, String value)
  {
    // A null value adds nothing.
    if (value != null)
      addHeaders(name, new String[] { value });
  }

  /**
   * The HTTP headers the consumer sends the request with.
   */
  public Map<String, List<String>> getRequestHeaders()
  {
    // The live map, with headers in the order they were first added.
    return _requestHeaders;
  }

  /**
   * The parameters of the consumer's request, which the application's page gets.
   */
  public Map<String, String[]> getParameterMap()
  {
    return _parameters;
  }

  /**
   * The HTTP method the application's page runs as (GET on a first fetch).
   */
  public String getMethod()
  {
    return _method;
  }

  public void setMethod(String method)
  {
    _method = method;
  }

  public String getBootstrap()
  {
    return _bootstrap;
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
    // Never null: with no files set, an empty map that cannot be added to.
    return (_uploadedFiles == null) ?
      Collections.<String, List<UploadedFile>>emptyMap() : _uploadedFiles;
  }

  public void setUploadedFileMap(Map<String, List<UploadedFile>> uploadedFiles)
  {
    _uploadedFiles = uploadedFiles;
  }

  private final Operation _operation;
  private final RemoteApplication _remoteApplication;
  private final List<Locale> _locales;
  private final List<TaskInvocation> _taskInvocations;
  private final Map<String, List<String>> _headers;
  private Map<String, List<UploadedFile>> _uploadedFiles;
  private String _bootstrap;
  /**
   * POST unless setMethod changes it.
   */
  private String _method = "POST";
  private HashMap<String, String[]> _parameters = new HashMap<String, String[]>();
  private LinkedHashMap<String, List<String>> _requestHeaders =
    new LinkedHashMap<String, List<String>>();

  private static final long serialVersionUID = 1L;
}
