package oracle.adfinternal.view.faces.context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;

/**
 * Runs the tasks queued for before or after a phase of the current request (kept in its request
 * map), and remembers the last phase the request ran.
 */
public class RichPhaseListener implements PhaseListener
{
  public static void queueTaskForBeforePhase(FacesContext context, PhaseId phaseId, Runnable task)
  {
    _getTasks(context.getExternalContext(), _BEFORE_KEY, phaseId).add(task);
  }

  public static void queueTaskForAfterPhase(FacesContext context, PhaseId phaseId, Runnable task)
  {
    queueTaskForAfterPhase(context.getExternalContext(), phaseId, task);
  }

  /**
   * Queues a task before the request has a FacesContext.
   */
  public static void queueTaskForAfterPhase(ExternalContext external, PhaseId phaseId, Runnable task)
  {
    _getTasks(external, _AFTER_KEY, phaseId).add(task);
  }

  /**
   * The last phase that started in this request, or null before the first.
   */
  public static PhaseId getLastPhaseId(FacesContext context)
  {
    return (PhaseId) context.getAttributes().get(_LAST_PHASE_KEY);
  }

  /**
   * Records that the current request rendered its view to the end.
   */
  public static void renderSucceeded()
  {
    FacesContext.getCurrentInstance().getAttributes().put(_RENDER_SUCCEEDED_KEY, Boolean.TRUE);
  }

  public void beforePhase(PhaseEvent event)
  {
    FacesContext context = event.getFacesContext();
    context.getAttributes().put(_LAST_PHASE_KEY, event.getPhaseId());
    _runTasks(context, _BEFORE_KEY, event.getPhaseId());
  }

  public void afterPhase(PhaseEvent event)
  {
    _runTasks(event.getFacesContext(), _AFTER_KEY, event.getPhaseId());
  }

  public PhaseId getPhaseId()
  {
    return PhaseId.ANY_PHASE;
  }

  private static void _runTasks(FacesContext context, String key, PhaseId phaseId)
  {
    List<Runnable> tasks = _getTasks(context.getExternalContext(), key, phaseId);
    // a task may queue another for the same phase; that one runs too
    for (int i = 0; i < tasks.size(); i++)
      tasks.get(i).run();
    tasks.clear();
  }

  @SuppressWarnings("unchecked")
  private static List<Runnable> _getTasks(ExternalContext external, String key, PhaseId phaseId)
  {
    Map<String, Object> attributes = external.getRequestMap();
    Map<PhaseId, List<Runnable>> byPhase = (Map<PhaseId, List<Runnable>>) attributes.get(key);
    if (byPhase == null)
    {
      byPhase = new java.util.HashMap<PhaseId, List<Runnable>>();
      attributes.put(key, byPhase);
    }
    List<Runnable> tasks = byPhase.get(phaseId);
    if (tasks == null)
    {
      tasks = new ArrayList<Runnable>();
      byPhase.put(phaseId, tasks);
    }
    return tasks;
  }

  private static final String _BEFORE_KEY = RichPhaseListener.class.getName() + ".BEFORE";
  private static final String _AFTER_KEY = RichPhaseListener.class.getName() + ".AFTER";
  private static final String _LAST_PHASE_KEY = RichPhaseListener.class.getName() + ".LAST_PHASE";

  private static final long serialVersionUID = 1L;

  private static final String _RENDER_SUCCEEDED_KEY =
    RichPhaseListener.class.getName() + ".RENDER_SUCCEEDED";
}
