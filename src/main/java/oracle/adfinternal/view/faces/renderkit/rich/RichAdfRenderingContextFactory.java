package oracle.adfinternal.view.faces.renderkit.rich;

import javax.faces.context.FacesContext;

/**
 * Creates the rendering context of a request rendered by the rich render kit.
 */
public class RichAdfRenderingContextFactory
{
  public RichAdfRenderingContext createRenderingContext(FacesContext context)
  {
    // Every call makes a new rendering context; none is shared between requests.
    return new RichAdfRenderingContext();
  }
}
