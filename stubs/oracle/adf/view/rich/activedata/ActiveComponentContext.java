// Stand-in for the active data service's per-request context: whether the component being rendered
// may receive pushed (active) data.
package oracle.adf.view.rich.activedata;

import javax.faces.context.FacesContext;

public final class ActiveComponentContext
{
  public static ActiveComponentContext getActiveComponentContext()
  {
    FacesContext context = FacesContext.getCurrentInstance();
    if (context == null)
      return new ActiveComponentContext();

    ActiveComponentContext active = (ActiveComponentContext)
      context.getAttributes().get(_KEY);
    if (active == null)
    {
      active = new ActiveComponentContext();
      context.getAttributes().put(_KEY, active);
    }
    return active;
  }

  /**
   * Only components bound to an active data model may have active data; with no active data
   * model started in this request, none has.
   */
  public boolean mayHaveActiveData()
  {
    return _activeModels > 0;
  }

  private int _activeModels;

  private static final String _KEY = ActiveComponentContext.class.getName();
}
