package oracle.adfinternal.view.faces.context;

import javax.faces.context.ExternalContext;

import oracle.adf.view.rich.context.WindowIdProvider;

/**
 * The window id of a request is the one its window manager set in the request map.
 */
public class WindowIdProviderImpl implements WindowIdProvider
{
  public String getCurrentWindowId(ExternalContext external)
  {
    // Null until something puts a String under WINDOW_ID_KEY for this request.
    return (String) external.getRequestMap().get(WINDOW_ID_KEY);
  }

  public static final String WINDOW_ID_KEY = "oracle.adfinternal.view.faces.context.WindowId";
}
