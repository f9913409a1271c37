/*
 * Holds a remote region failure's producer URL, view id and error type in final fields set once by
 * the constructor; the HTTP error subclass adds a status code and always passes HTTP_ERROR.
 */
package oracle.adfinternal.view.faces.event.rich;

import oracle.adf.view.rich.model.RemoteRegionErrorEvent;

/**
 * A remote region's error, by its kind, producer and view.
 */
public class RemoteRegionErrorEventImpl extends RemoteRegionErrorEvent
{
  public RemoteRegionErrorEventImpl(String producerURL, String viewId, Type type)
  {
    _producerURL = producerURL;
    _viewId = viewId;
    _type = type;
  }

  public Type getType()
  {
    return _type;
  }

  public String getProducerURL()
  {
    return _producerURL;
  }

  public String getViewId()
  {
    return _viewId;
  }

  private final String _producerURL;
  private final String _viewId;
  private final Type _type;
}
