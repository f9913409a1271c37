package oracle.adfinternal.view.faces.lifecycle;

import javax.faces.context.FacesContext;

/**
 * Helpers: lifecycle impl.
 */
public final class LifecycleImpl
{
  private LifecycleImpl()
  {
  }

  /**
   * Cuts the lifecycle short after a component answered a request that only asks for its content
   * (a fetch): the remaining phases are skipped and the response is rendered. The component has
   * added itself as a partial target, so the partial response holds it.
   */
  public static void shortcircuitLifecycle(FacesContext context, String clientId)
  {
    context.renderResponse();
  }
}
