package oracle.adf.controller.internal;

import javax.faces.context.FacesContext;

/**
 * The page flow controller's context of the current request, as the framework's own code sees it:
 * its current view port.
 */
public abstract class ControllerContextFwk
{
  /** The controller's context of the current faces request; null outside one. */
  public static ControllerContextFwk getInstanceFwk()
  {
    // No faces request means no controller context, so callers get null and must check for it.
    if (FacesContext.getCurrentInstance() == null)
      return null;
    // Each call makes a new context, but they all return the one shared root view port.
    return new ControllerContextFwk()
    {
      public ViewPortContextFwk getCurrentViewPortFwk()
      {
        return _ROOT;
      }
    };
  }

  public abstract ViewPortContextFwk getCurrentViewPortFwk();

  /**
   * The view ports of this controller are browser windows only (regions have none of their own),
   * and view ids are the paths of their page files.
   */
  private static final ViewPortContextFwk _ROOT = new ViewPortContextFwk()
  {
    public ViewPortContextFwk getRootViewPort()
    {
      return this;
    }

    public String getPhysicalURI(String pagePath)
    {
      // View ids are already file paths, so the path comes back unchanged.
      return pagePath;
    }
  };
}
