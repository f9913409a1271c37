package oracle.adf.view.rich.context;

import javax.faces.context.FacesContext;

/**
 * A new session starts at the view the request was for.
 */
public class NewSessionURLProviderBase implements NewSessionURLProvider
{
  public String getNewSessionURL(FacesContext context)
  {
    // Without a view root, the root view id "/" is used.
    String viewId = (context.getViewRoot() == null) ? "/" : context.getViewRoot().getViewId();
    // The view handler turns the view id into an action URL.
    return context.getApplication().getViewHandler().getActionURL(context, viewId);
  }
}
