package oracle.adf.view.rich.remote;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import oracle.adf.view.rich.remote.result.ErrorResult;
import oracle.adf.view.rich.remote.result.TaskErrorResult;

/**
 * Makes the responses that are not the remote application's content: a general error, an error
 * of one task (on the producer, or on the consumer before or after the request ran), an empty
 * answer, a redirect and a version mismatch. An error's result is an ErrorResult.
 */
public final class RemoteApplicationResponseGenerator
{
  private RemoteApplicationResponseGenerator()
  {
  }

  /**
   * The producer failed.
   */
  public static RemoteApplicationResponse getErrorResponse(RemoteApplicationInstance instance, Throwable t)
  {
    // The producer's error goes through _serializable, so the response can be written even when
    // the error cannot be.
    return new GeneratedResponse(instance, RemoteApplicationResponse.Status.ERROR,
                                 new ErrorResult(_serializable(t), ErrorResult.Source.PRODUCER));
  }

  public static RemoteApplicationResponse getTaskErrorResponse(
    RemoteApplicationInstance instance,
    String                    taskHandler,
    String                    message,
    Throwable                 cause)
  {
    // Without a cause, the message becomes an IllegalStateException, so the result always holds a
    // throwable.
    Throwable error = (cause != null) ? cause : new IllegalStateException(message);
    return new GeneratedResponse(instance, RemoteApplicationResponse.Status.TASK_ERROR,
                                 new TaskErrorResult(taskHandler, _serializable(error)));
  }

  /**
   * The consumer failed (before the request ran, or reading its answer).
   */
  public static RemoteApplicationResponse getErrorResponse(Throwable t)
  {
    // A consumer error before the request ran has no instance to report.
    return getErrorResponse((RemoteApplicationInstance) null, t, ErrorResult.Source.CONSUMER);
  }

  public static RemoteApplicationResponse getErrorResponse(String message, Throwable t)
  {
    // The message and cause are wrapped in an IOException.
    return getErrorResponse(new IOException(message, t));
  }

  /**
   * The consumer failed on the answer of the request.
   */
  public static RemoteApplicationResponse getErrorResponse(RemoteApplicationResponse response,
                                                           Throwable t)
  {
    // Reports the error under the instance of the answer that failed.
    return getErrorResponse(response.getRemoteApplicationInstance(), t, ErrorResult.Source.CONSUMER);
  }

  /**
   * An answer without content (for a region no longer on the page).
   */
  public static RemoteApplicationResponse getEmptyResponse(RemoteApplicationInstance instance)
  {
    return new GeneratedResponse(instance, RemoteApplicationResponse.Status.OK, null);
  }

  static RemoteApplicationResponse getRedirectResponse(String location)
  {
    // A redirect and a version mismatch carry no instance, only a location or version string as
    // the result.
    return new GeneratedResponse(null, RemoteApplicationResponse.Status.REDIRECT, location);
  }

  /**
   * The producer runs another version of the framework (its version is the result).
   */
  static RemoteApplicationResponse getVersionMismatchResponse(String producerVersion)
  {
    return new GeneratedResponse(null, RemoteApplicationResponse.Status.VERSION_MISMATCH,
                                 producerVersion);
  }

  private static RemoteApplicationResponse getErrorResponse(
    RemoteApplicationInstance instance, Throwable t, ErrorResult.Source source)
  {
    return new GeneratedResponse(instance, RemoteApplicationResponse.Status.ERROR,
                                 new ErrorResult(t, source));
  }

  /**
   * The error as it can be sent to the consumer: itself, or when it cannot be serialized, its
   * class name and message under an id.
   */
  private static Throwable _serializable(Throwable t)
  {
    // Writing to a null stream only tests serialization and keeps nothing. Any IOException,
    // including one from a field deep inside the error, falls to the catch.
    try (ObjectOutputStream out = new ObjectOutputStream(OutputStream.nullOutputStream()))
    {
      out.writeObject(t);
      return t;
    }
    catch (IOException e)
    {
      // The error's message and toString (class name and message) are kept, with a new random id.
      return new NonSerializableProducerException(t.getMessage(), t.toString(),
                                                  UUID.randomUUID().toString());
    }
  }

  private static final class GeneratedResponse extends RemoteApplicationResponse
  {
    GeneratedResponse(RemoteApplicationInstance instance, Status status, Serializable result)
    {
      _instance = instance;
      _status = status;
      _result = result;
    }

    public Map<String, Serializable> getTaskResultMap()
    {
      // Generated responses carry no task results, so getTaskResult returns null for any id.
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
      // A null result gives EMPTY and any other OBJECT. A generated response is never STREAM or
      // RAW.
      return (_result == null) ? Type.EMPTY : Type.OBJECT;
    }

    public Object getResult()
    {
      return _result;
    }

    private final RemoteApplicationInstance _instance;
    private final Status _status;
    private final Serializable _result;
    private static final long serialVersionUID = 1L;
  }
}
