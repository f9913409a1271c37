package oracle.adfinternal.view.faces.context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.faces.component.ContextCallback;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;

import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adf.view.rich.util.TargetUtils;

/**
 * Runs the tasks queued for before or after a phase of the current request (kept in its request
 * map), and remembers the last phase the request ran before rendering. Before a postback's
 * components decode, it reads the client event the request posts and applies the property
 * changes the client posts.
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
   * The last phase this request's lifecycle ran before rendering its response (the phase it
   * renders after), or null before the first.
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
    // Render response is never recorded, so during and after rendering the key still names the
    // phase that ran before it; getLastPhaseId relies on this.
    if (event.getPhaseId() != PhaseId.RENDER_RESPONSE)
      context.getAttributes().put(_LAST_PHASE_KEY, event.getPhaseId());
    // Runs before this phase's queued tasks and before components decode, so renderers already
    // find the client event and the applied property changes.
    if (event.getPhaseId() == PhaseId.APPLY_REQUEST_VALUES)
      _decodeClientEvents(context);
    _runTasks(context, _BEFORE_KEY, event.getPhaseId());
  }

  /**
   * The event a form posts (parameter source: the component's client id, event: the event's type,
   * the event's properties as the other parameters) becomes the request's client event, read by
   * the renderers under its client id and type; the event's source re-renders the targets it
   * declares for the event. A property keeps the client's type: a number is a Double, true and
   * false are Booleans, a quoted text is the text within the quotes, and any other value is the
   * text as posted. The property changes posted for each client id go to its component.
   */
  private static void _decodeClientEvents(FacesContext context)
  {
    Map<String, String> params = context.getExternalContext().getRequestParameterMap();
    final String source = params.get(_SOURCE_PARAM);
    final String type = params.get(_EVENT_PARAM);
    if ((source != null) && (type != null))
    {
      Map<String, Object> properties = new HashMap<String, Object>();
      // Every request parameter is copied, form fields included; only source and event are taken
      // out below.
      for (Map.Entry<String, String> param : params.entrySet())
        properties.put(param.getKey(), _clientValue(param.getValue()));
      // Source and event address the event and are not its properties, so they are dropped after
      // the copy.
      properties.remove(_SOURCE_PARAM);
      properties.remove(_EVENT_PARAM);
      Map<String, ClientEvent> sourceEvents = new HashMap<String, ClientEvent>();
      sourceEvents.put(type, new ClientEvent(type, properties));
      Map<String, Map<String, ClientEvent>> events = new HashMap<String, Map<String, ClientEvent>>();
      events.put(source, sourceEvents);
      // Stored under the same key ClientEventUtils reads; the two strings must stay equal or the
      // event is never found.
      context.getExternalContext().getRequestMap().put(_CLIENT_EVENTS_KEY, events);
      // When no component has the source client id, the callback does not run and no targets are
      // added; the event stays stored.
      context.getViewRoot().invokeOnComponent(context, source, new ContextCallback()
      {
        public void invokeContextCallback(FacesContext context, UIComponent target)
        {
          TargetUtils.addRenderTargetsForEvent(type, target);
        }
      });
    }

    // Property changes are applied whether or not an event was posted.
    for (String clientId : RichRenderer.getClientIdsToDecode(context))
    {
      context.getViewRoot().invokeOnComponent(context, clientId, new ContextCallback()
      {
        public void invokeContextCallback(FacesContext context, UIComponent target)
        {
          RichRenderer.applyPropertyDeltas(context, target);
        }
      });
    }
  }

  private static Object _clientValue(String text)
  {
    // Checked before the number pattern, and quotes before numbers, so the posted text "12" in
    // quotes stays the text 12.
    if ("true".equals(text) || "false".equals(text))
      return Boolean.valueOf(text);
    // More than one character, so a lone quote is not taken as both opening and closing; two
    // quotes give the empty text.
    if ((text.length() > 1) && text.startsWith("\"") && text.endsWith("\""))
      return text.substring(1, text.length() - 1);
    // An optional minus, digits, an optional fraction and exponent: -1.5e3 gives -1500.0; +1, .5
    // and 1. stay text.
    if (_NUMBER.matcher(text).matches())
      return Double.valueOf(text);
    return text;
  }

  public void afterPhase(PhaseEvent event)
  {
    _runTasks(event.getFacesContext(), _AFTER_KEY, event.getPhaseId());
  }

  public PhaseId getPhaseId()
  {
    // ANY_PHASE, so beforePhase and afterPhase run around every phase, including render response.
    return PhaseId.ANY_PHASE;
  }

  private static void _runTasks(FacesContext context, String key, PhaseId phaseId)
  {
    List<Runnable> tasks = _getTasks(context.getExternalContext(), key, phaseId);
    // a task may queue another for the same phase; that one runs too
    for (int i = 0; i < tasks.size(); i++)
      tasks.get(i).run();
    // Cleared so a phase that runs again in the same request does not rerun its tasks. If a task
    // throws, the clear is skipped and the later tasks do not run.
    tasks.clear();
  }

  @SuppressWarnings("unchecked")
  private static List<Runnable> _getTasks(ExternalContext external, String key, PhaseId phaseId)
  {
    // Tasks live in the request map, so they last one request and can be queued through the
    // ExternalContext before a FacesContext exists.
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

  private static final Pattern _NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?");
  private static final String _SOURCE_PARAM = "source";
  private static final String _EVENT_PARAM = "event";
  // the request map key of the client events, a Map<String, Map<String, ClientEvent>> by client
  // id and then by event type
  private static final String _CLIENT_EVENTS_KEY = "oracle.adfinternal.view.faces.event.rich.ClientEvents";
  private static final String _BEFORE_KEY = RichPhaseListener.class.getName() + ".BEFORE";
  private static final String _AFTER_KEY = RichPhaseListener.class.getName() + ".AFTER";
  private static final String _LAST_PHASE_KEY = RichPhaseListener.class.getName() + ".LAST_PHASE";

  private static final long serialVersionUID = 1L;

  private static final String _RENDER_SUCCEEDED_KEY =
    RichPhaseListener.class.getName() + ".RENDER_SUCCEEDED";
}
