package oracle.adfinternal.view.faces.context;

import javax.faces.context.FacesContext;

import oracle.adf.view.rich.context.DirtyPageHandler;

/**
 * With no data layer to ask, a page is never dirty.
 */
public class DefaultDirtyPageHandler implements DirtyPageHandler
{
  public boolean isDataDirty(FacesContext context)
  {
    return false;
  }
}
