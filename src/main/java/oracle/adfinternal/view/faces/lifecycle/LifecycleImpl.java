package oracle.adfinternal.view.faces.lifecycle;

import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.PostRestoreStateEvent;
import javax.faces.event.PhaseId;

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
    // JSF skips to render response once the current phase ends; the phase already running still
    // finishes.
    context.renderResponse();
  }

  /**
   * Whether the lifecycle of this request has run the phase: it is past it now.
   */
  public static boolean isPhaseExecuted(FacesContext context, PhaseId phase)
  {
    PhaseId current = context.getCurrentPhaseId();
    // Strictly past: during the phase itself this is false. Before the lifecycle sets a phase, the
    // current phase is null and the answer is false.
    return (current != null) && (current.getOrdinal() > phase.getOrdinal());
  }

  /**
   * The client ids of the components a short-circuited lifecycle processes, or null when the
   * lifecycle runs over the whole view.
   */
  @SuppressWarnings("unchecked")
  public static Set<String> getProcessRoots(FacesContext context)
  {
    // Null unless a set was put under this FacesContext attribute for the current request.
    return (Set<String>) context.getAttributes().get(_PROCESS_ROOTS_KEY);
  }

  private static final String _PROCESS_ROOTS_KEY = LifecycleImpl.class.getName() + ".PROCESS_ROOTS";

  /**
   * Tells a component put into the tree after the view was restored, and each of its descendants,
   * that its state is restored (as restoring the view tells the components it restores).
   */
  public static void deliverPostRestoreStateEvents(FacesContext context, UIComponent component)
  {
    // The parent gets its event before its facets and children, which follow depth first.
    component.processEvent(new PostRestoreStateEvent(component));
    java.util.Iterator<UIComponent> kids = component.getFacetsAndChildren();
    while (kids.hasNext())
      deliverPostRestoreStateEvents(context, kids.next());
  }
}
