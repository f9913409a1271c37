package oracle.adfinternal.view.faces.event.rich;

/**
 * A remote region's producer answered with an HTTP error status.
 */
public class RemoteRegionHttpErrorEventImpl extends RemoteRegionErrorEventImpl
{
  public RemoteRegionHttpErrorEventImpl(String producerURL, String viewId, int statusCode)
  {
    // The type is always HTTP_ERROR; the status code is stored unchecked, so any int is accepted.
    super(producerURL, viewId, Type.HTTP_ERROR);
    _statusCode = statusCode;
  }

  public int getStatusCode()
  {
    return _statusCode;
  }

  private final int _statusCode;
}
