package oracle.adfinternal.view.faces.context;

import java.util.Map;

import javax.faces.context.FacesContext;

import oracle.adf.view.rich.context.ViewScopeProvider;

/**
 * The view scope is the view root's view map.
 */
public class ViewScopeProviderImpl implements ViewScopeProvider
{
  public Map<String, Object> getViewScope(FacesContext context)
  {
    // Needs the view root to be set; the map lasts as long as that view.
    return context.getViewRoot().getViewMap();
  }
}
