package oracle.adf.view.rich.remote;

import java.io.Serializable;

import java.util.Collections;
import java.util.Map;

/**
 * Makes the responses that tell a consumer a request failed: a general error, or an error of one
 * task. The result is the error's message.
 */
public final class RemoteApplicationResponseGenerator
{
  private RemoteApplicationResponseGenerator()
  {
  }

  public static RemoteApplicationResponse getErrorResponse(RemoteApplicationInstance instance, Throwable t)
  {
    return new ErrorResponse(instance, RemoteApplicationResponse.Status.ERROR, _message(null, t));
  }

  public static RemoteApplicationResponse getTaskErrorResponse(
    RemoteApplicationInstance instance,
    String                    taskHandler,
    String                    message,
    Throwable                 cause)
  {
    return new ErrorResponse(instance, RemoteApplicationResponse.Status.TASK_ERROR,
                             taskHandler + ": " + _message(message, cause));
  }

  private static String _message(String message, Throwable t)
  {
    if (t == null)
      return message;
    String causeMessage = (t.getMessage() == null) ? t.getClass().getName() : t.getMessage();
    return (message == null) ? causeMessage : message + " (" + causeMessage + ")";
  }

  private static final class ErrorResponse extends RemoteApplicationResponse
  {
    ErrorResponse(RemoteApplicationInstance instance, Status status, String message)
    {
      _instance = instance;
      _status = status;
      _message = message;
    }

    public Map<String, Serializable> getTaskResultMap()
    {
      return Collections.emptyMap();
    }

    public RemoteApplicationInstance getRemoteApplicationInstance()
    {
      return _instance;
    }

    public Status getResultStatus()
    {
      return _status;
    }

    public Type getResultType()
    {
      return Type.OBJECT;
    }

    public Object getResult()
    {
      return _message;
    }

    private final RemoteApplicationInstance _instance;
    private final Status _status;
    private final String _message;

    private static final long serialVersionUID = 1L;
  }
}
