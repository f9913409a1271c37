package oracle.adfinternal.view.faces.renderkit.rich;

import javax.faces.context.FacesContext;

/**
 * Whether the show-one containers (accordions, tabs) render the content of every item, disclosed
 * or not, in the current request: set while a container's content must be complete, for example
 * when it is printed or exported.
 */
public final class ShowOneUtils
{
  private ShowOneUtils()
  {
  }

  public static boolean isForceRenderChildContainer(FacesContext context)
  {
    // An unset flag reads as false. The flag lives in the request map, so it lasts only for this
    // request.
    return Boolean.TRUE.equals(context.getExternalContext().getRequestMap().get(_FORCE_RENDER_KEY));
  }

  public static void setForceRenderChildContainer(FacesContext context, boolean force)
  {
    // Storing false reads the same as never setting the flag.
    context.getExternalContext().getRequestMap().put(_FORCE_RENDER_KEY, Boolean.valueOf(force));
  }

  private static final String _FORCE_RENDER_KEY = ShowOneUtils.class.getName() + ".FORCE_RENDER";
}
