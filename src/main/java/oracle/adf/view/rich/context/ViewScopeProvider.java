package oracle.adf.view.rich.context;

import java.util.Map;

import javax.faces.context.FacesContext;

/**
 * Gives the scope that lives as long as the current view.
 */
public interface ViewScopeProvider
{
  /**
   * The values kept for the view of the given request.
   */
  public Map<String, Object> getViewScope(FacesContext context);
}
