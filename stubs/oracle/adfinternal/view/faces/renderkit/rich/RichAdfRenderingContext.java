// Stand-in for the rich render kit's rendering context of a request; it becomes the current
// rendering context when created.
package oracle.adfinternal.view.faces.renderkit.rich;

import oracle.adf.view.rich.render.RichRenderingContext;

public class RichAdfRenderingContext extends RichRenderingContext
{
  public RichAdfRenderingContext()
  {
  }
}
