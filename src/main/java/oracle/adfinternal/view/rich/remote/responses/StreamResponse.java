package oracle.adfinternal.view.rich.remote.responses;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

import java.util.Map;

import oracle.adf.view.rich.remote.RemoteApplicationInstance;

/**
 * The answer to a request that produced content: the content follows the serialized response, so
 * it is not part of it.
 */
public class StreamResponse extends ResponseBase
{
  public StreamResponse(
    RemoteApplicationInstance instance,
    Map<String, Serializable> taskResults,
    String                    contentType,
    byte[]                    content)
  {
    super(instance, taskResults);
    _contentType = contentType;
    // The array is kept as given, not copied.
    _content = content;
  }

  public String getContentType()
  {
    return _contentType;
  }

  public Status getResultStatus()
  {
    return Status.OK;
  }

  public Type getResultType()
  {
    return Type.STREAM;
  }

  public Object getResult()
  {
    // Returns a new stream on each call, each reading the same array from the start.
    return new ByteArrayInputStream(_content);
  }

  private final String _contentType;
  /**
   * Transient, because the content travels after the serialized response rather than inside it.
   */
  private final transient byte[] _content;

  private static final long serialVersionUID = 1L;
}
