// Stand-in for the rich render kit's rendering context of a request; it becomes the current
// rendering context when created.
package oracle.adfinternal.view.faces.renderkit.rich;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import oracle.adf.view.rich.render.RichRenderingContext;

public class RichAdfRenderingContext extends RichRenderingContext
{
  public RichAdfRenderingContext()
  {
  }

  /**
   * A skin style class the client looks up by its selector; the page hands the set to the client.
   */
  public void addClientStyleClass(String selector)
  {
    _clientStyleClasses.add(selector);
  }

  public Set<String> getClientStyleClasses()
  {
    return Collections.unmodifiableSet(_clientStyleClasses);
  }

  private final Set<String> _clientStyleClasses = new LinkedHashSet<String>();
}
