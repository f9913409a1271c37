package oracle.adfinternal.view.faces.lifecycle;

import javax.faces.context.FacesContext;

/**
 * Told when a page's document starts and ends rendering its body (registered as a service:
 * META-INF/services/oracle.adfinternal.view.faces.lifecycle.PageRenderListener).
 */
public interface PageRenderListener
{
  public void renderingStart(FacesContext context);

  /**
   * Follows renderingStart for the same page, once its body has rendered.
   */
  public void renderingEnd(FacesContext context);
}
