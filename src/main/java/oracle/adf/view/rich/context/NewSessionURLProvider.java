package oracle.adf.view.rich.context;

import javax.faces.context.FacesContext;

/**
 * Gives the URL a browser goes to when its session has expired.
 */
public interface NewSessionURLProvider
{
  /**
   * Where to send a browser whose session expired, for this request.
   */
  public String getNewSessionURL(FacesContext context);
}
