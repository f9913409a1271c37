package oracle.adf.view.rich.context;

import javax.faces.context.FacesContext;

/**
 * Tracks whether the page has uncommitted changes.
 */
public interface DirtyPageHandler
{
  public boolean isDataDirty(FacesContext context);
}
