/*
 * Connects the page-definition editor to the IDE debugger for binding breakpoints. It builds
 * breakpoint objects from page-definition XML elements and registers them with one of two debugger
 * extender callbacks. It also looks up existing breakpoints by binding full name and by project or
 * workspace scope, and prunes breakpoints whose page definition or binding has disappeared. Event
 * breakpoints are added through the CEF callback and other kinds through the main callback, while
 * lookups merge the breakpoints of both. Each callback sits in a static field filled by a
 * package-private setter, and listeners in a static list hear of additions, deletions, updates and
 * reloads. The singleton also keeps a current breakpoint and evaluator, which
 * selectSourceForCurrentBreakpoint uses to locate and select the matching element in the editor.
 */
package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import oracle.adfdt.model.ModelDesignTimeContext;
import oracle.adfdt.model.objects.BaseElementObject;
import oracle.adfdt.model.objects.EventDefinition;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdtinternal.model.ide.jdev.ContextFactory;
import oracle.adfdtinternal.model.ide.jdev.JdevUtils;
import oracle.adfdtinternal.model.ide.managers.PageDefinitionManager;
import oracle.adfdtinternal.model.ide.navigator.nodes.BindingContainerXmlNode;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.task.NonDomMutationTransactionTask;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.runner.DebuggeeData;
import oracle.ide.runner.Debugger;
import oracle.ide.runner.DebuggerBreakpoint;
import oracle.ide.runner.DebuggerEvaluator;
import oracle.ide.runner.DebuggerExtenderCallback;
import oracle.ide.runner.DebuggerMethodBreakpoint;

import org.w3c.dom.Element;

public class BreakpointMediator {
  /**
   * Created on the first getInstance call; the private constructor leaves getInstance as the only
   * way to obtain it.
   */
  private static BreakpointMediator _instance;
  /**
   * Main extender callback, static and shared by all callers; it stays null until
   * setDebuggerExtenderCallback stores a value.
   */
  private static DebuggerExtenderCallback _extenderCallback;
  /**
   * Second callback, used for event breakpoints and searched alongside the main one; it stays null
   * until setCEFDebuggerExtenderCallback stores a value.
   */
  private static DebuggerExtenderCallback _cefExtenderCallback;
  /**
   * Static, so the listeners are shared by every caller; the notify methods walk them in
   * registration order.
   */
  private static ArrayList<BreakpointMediatorListener> _breakpointlisteners = 
    new ArrayList<BreakpointMediatorListener>();
  /**
   * Breakpoint last passed to setCurrentBreakpoint; selectSourceForCurrentBreakpoint reads it.
   */
  private DebuggerBreakpoint _currentBreakpoint = null;
  /**
   * Evaluator that runs expressions in the debuggee for selectSourceForCurrentBreakpoint, which
   * returns false while it is null.
   */
  private DebuggerEvaluator _currentEvaluator;

  private BreakpointMediator() {
  }

  public static BreakpointMediator getInstance() {
    if (_instance == null) {
      _instance = new BreakpointMediator();
    }

    return _instance;
  }

  /**
   * Package-private, so only classes in this package can install the callback; getExtenderCallback
   * then returns it without registering a declarator.
   */
  void setDebuggerExtenderCallback(DebuggerExtenderCallback callback) {
    _extenderCallback = callback;
  }

  void setCEFDebuggerExtenderCallback(DebuggerExtenderCallback callback) {
    _cefExtenderCallback = callback;
  }

  /**
   * Asks the main callback for its default scope kind and resolves that kind against the context;
   * returns null when no main callback is available.
   */
  public URL getDefaultScope(Context context) {
    if (getExtenderCallback() == null) {
      return null;
    }

    DebuggerBreakpoint.BreakpointScope breakpointScope =
      getExtenderCallback().getDefaultBreakpointScope();
    return resolveBreakpointScope(context, breakpointScope);
  }

  /**
   * Maps a scope kind to a concrete URL taken from the context, which findBreakpointsInContext
   * later compares with a breakpoint's stored scope.
   */
  private URL resolveBreakpointScope(Context context,
                                     DebuggerBreakpoint.BreakpointScope breakpointScope) {
    switch (breakpointScope) {
    case WORKSPACE:
      Workspace workspace = context.getWorkspace();
      if (workspace != null) {
        return workspace.getURL();
      }
      break;
    case PROJECT:
      Project project = context.getProject();
      if (project != null) {
        return project.getURL();
      }
      break;
    }
    // Reached for any scope other than WORKSPACE and PROJECT, and when the context has no
    // workspace or project.
    return null;
  }

  /**
   * When the field is empty, registers a new declarator with the debugger and then re-reads the
   * field. A setter call made during that registration is therefore picked up; if none happened,
   * null is returned and the next call registers again.
   */
  private static DebuggerExtenderCallback getExtenderCallback() {
    if (_extenderCallback == null) {
      Debugger.getDebugger().addDebuggerExtender(new ADFMBreakpointDebuggerExtenderDeclarator());
    }
    return _extenderCallback;
  }

  /**
   * Same lazy pattern as getExtenderCallback, but for the CEF callback and its own declarator.
   */
  private static DebuggerExtenderCallback getCefExtenderCallback() {
    if (_cefExtenderCallback == null) {
      Debugger.getDebugger().addDebuggerExtender(new ADFMCEFBreakpointDebuggerExtenderDeclarator());
    }
    return _cefExtenderCallback;
  }

  /**
   * Turns the element into its binding full name through BreakpointUtils, then delegates to the
   * string overload.
   */
  public List<DebuggerBreakpoint>  findBreakpointsInContext(Context context, final Element element) {
    return findBreakpointsInContext(context, BreakpointUtils.generateBindingFullName(element));
  }

  /**
   * Returns the before-breakpoints for bpName that apply in the context's project or workspace,
   * building a new list instead of changing the result of findBreakpoints.
   */
  public List<DebuggerBreakpoint>  findBreakpointsInContext(Context context, final String bpName) {
    final List<DebuggerBreakpoint> bplist = findBreakpoints(bpName);
    List<DebuggerBreakpoint> newlist = new ArrayList<DebuggerBreakpoint>();
    Project project = context.getProject();
    Workspace workspace = context.getWorkspace();

    // A breakpoint is kept if it has no scope, or if its scope URL equals the project URL or the
    // workspace URL; a missing project or workspace only skips that comparison. For example, a
    // breakpoint scoped to project B, viewed from project A in the same workspace, matches neither
    // URL and is dropped.
    for (Iterator<DebuggerBreakpoint> iter = bplist.iterator(); iter.hasNext();) {
      DebuggerBreakpoint bp = iter.next();
      if (bp.getScope() == null) {
        newlist.add(bp);
      } else if (project != null &&
                 bp.getScope().equals(project.getURL())) {
        newlist.add(bp);
      } else if (workspace != null &&
                 bp.getScope().equals(workspace.getURL())) {
        newlist.add(bp);
      }
    }
    return newlist;
  }

  /**
   * Applies the same scope filter to findAllBreakpoints, so before and after breakpoints are both
   * returned; only an Element overload exists.
   */
  public List<DebuggerBreakpoint>  findAllBreakpointsInContext(Context context, final Element element) {
    final List<DebuggerBreakpoint> bplist = findAllBreakpoints(element);
    List<DebuggerBreakpoint> newlist = new ArrayList<DebuggerBreakpoint>();
    Project project = context.getProject();
    Workspace workspace = context.getWorkspace();

    for (Iterator<DebuggerBreakpoint> iter = bplist.iterator(); iter.hasNext();) {
      DebuggerBreakpoint bp = iter.next();
      if (bp.getScope() == null) {
        newlist.add(bp);
      } else if (project != null &&
                 bp.getScope().equals(project.getURL())) {
        newlist.add(bp);
      } else if (workspace != null &&
                 bp.getScope().equals(workspace.getURL())) {
        newlist.add(bp);
      }
    }
    return newlist;
  }


  /**
   * Converts the element to its binding full name and delegates to the string overload.
   */
  public List<DebuggerBreakpoint>  findAfterBreakpointsInContext(Context context, final Element element) {
    return findAfterBreakpointsInContext(context, BreakpointUtils.generateBindingFullName(element));
  }

  /**
   * Applies the same scope filter as findBreakpointsInContext, but to after-breakpoints only.
   */
  public List<DebuggerBreakpoint>  findAfterBreakpointsInContext(Context context, final String bpName) {
    final List<DebuggerBreakpoint> bplist = findAfterBreakpoints(bpName);
    List<DebuggerBreakpoint> newlist = new ArrayList<DebuggerBreakpoint>();
    Project project = context.getProject();
    Workspace workspace = context.getWorkspace();

    for (Iterator<DebuggerBreakpoint> iter = bplist.iterator(); iter.hasNext();) {
      DebuggerBreakpoint bp = iter.next();
      if (bp.getScope() == null) {
        newlist.add(bp);
      } else if (project != null &&
                 bp.getScope().equals(project.getURL())) {
        newlist.add(bp);
      } else if (workspace != null &&
                 bp.getScope().equals(workspace.getURL())) {
        newlist.add(bp);
      }
    }
    return newlist;
  }

  /**
   * Converts the element to its binding full name and delegates to the string overload.
   */
  public List<DebuggerBreakpoint>  findBreakpoints(final Element element) {
    return findBreakpoints(BreakpointUtils.generateBindingFullName(element));
  }

  /**
   * Collects the method breakpoints not marked as after-breakpoints whose binding full name
   * matches bpName, taking main-callback results first and CEF results after them.
   */
  public List<DebuggerBreakpoint> findBreakpoints(final String bpName) {
    final ArrayList<DebuggerBreakpoint> list = new ArrayList<DebuggerBreakpoint>();

    // If there is no main callback, nothing is searched and an empty mutable list is returned,
    // even when a CEF callback exists.
    if (getExtenderCallback() == null) {
      return list;
    }

    DebuggerExtenderCallback callback = getExtenderCallback();
    List<? extends DebuggerBreakpoint> breakpoints = callback.getBreakpoints();

    // The CEF callback is optional: without it only the main list is searched.
    DebuggerExtenderCallback cefCallback = getCefExtenderCallback();
    List<? extends DebuggerBreakpoint> cefBreakpoints = null;
    if (cefCallback != null) {
      cefBreakpoints = cefCallback.getBreakpoints();
    }

    if (breakpoints == null && cefBreakpoints == null) {
      return list;
    }

    // From the main callback, a breakpoint counts only when its binding full name equals bpName
    // exactly.
    for (DebuggerBreakpoint bp : breakpoints) {
      if (bp.getKind() == DebuggerBreakpoint.BreakpointKind.METHOD &&
          !BreakpointUtils.isAfterBreakpoint(bp)) {
        // The cast relies on the METHOD kind check above.
        DebuggerMethodBreakpoint methodbp = (DebuggerMethodBreakpoint)bp;
        final String bindingFullName = BreakpointUtils.getBindingFullName(bp);
        if (bindingFullName != null &&
            bindingFullName.equals(bpName)) {
          list.add(methodbp);
        }
      }
    }
    if (cefBreakpoints == null) {
      return list;
    }
    for (DebuggerBreakpoint bp : cefBreakpoints) {
      if (bp.getKind() == DebuggerBreakpoint.BreakpointKind.METHOD &&
          !BreakpointUtils.isAfterBreakpoint(bp)) {
        DebuggerMethodBreakpoint methodbp = (DebuggerMethodBreakpoint)bp;
        final String bindingFullName = BreakpointUtils.getBindingFullName(bp);
        // CEF breakpoints also match by suffix when their stored name begins with a dot. For
        // example, with bpName "a.b.c" a stored ".c" matches and ".b" does not. A stored name
        // without a leading dot must equal bpName exactly.
        if (bindingFullName != null &&
            (bpName.equals(bindingFullName) ||
             (bindingFullName.startsWith(".") && (bpName.endsWith(bindingFullName))))) {
          list.add(methodbp);
        }
      }
    }
    return list;
  }

  public List<DebuggerBreakpoint>  findAfterBreakpoints(final Element element) {
    return findAfterBreakpoints(BreakpointUtils.generateBindingFullName(element));
  }

  /**
   * Mirror of findBreakpoints that keeps only breakpoints marked as after-breakpoints, using the
   * same exact and dot-suffix matching rules.
   */
  public List<DebuggerBreakpoint> findAfterBreakpoints(final String bpName) {
    final ArrayList<DebuggerBreakpoint> list = new ArrayList<DebuggerBreakpoint>();

    if (getExtenderCallback() == null) {
      // This early exit returns the immutable Collections.emptyList, while the other exit returns
      // a fresh ArrayList, so callers must not add to the result.
      return Collections.emptyList();
    }

    DebuggerExtenderCallback callback = getExtenderCallback();
    List<? extends DebuggerBreakpoint> breakpoints = callback.getBreakpoints();

    DebuggerExtenderCallback cefCallback = getCefExtenderCallback();
    List<? extends DebuggerBreakpoint> cefBreakpoints = null;
    if (cefCallback != null) {
      cefBreakpoints = cefCallback.getBreakpoints();
    }

    if (breakpoints == null && cefBreakpoints == null) {
      return list;
    }


    for (DebuggerBreakpoint bp : breakpoints) {
      if (bp.getKind() == DebuggerBreakpoint.BreakpointKind.METHOD && BreakpointUtils.isAfterBreakpoint(bp)) {
        DebuggerMethodBreakpoint methodbp = (DebuggerMethodBreakpoint)bp;
        final String bindingFullName = BreakpointUtils.getBindingFullName(bp);
        if (bindingFullName != null &&
            bindingFullName.equals(bpName)) {
          list.add(methodbp);
        }
      }
    }

    // With no CEF callback, or when it returns a null list, only the main-callback matches are
    // returned.
    if (cefBreakpoints == null) {
      return list;
    }
    for (DebuggerBreakpoint bp : cefBreakpoints) {
      if (bp.getKind() == DebuggerBreakpoint.BreakpointKind.METHOD &&
          BreakpointUtils.isAfterBreakpoint(bp)) {
        DebuggerMethodBreakpoint methodbp = (DebuggerMethodBreakpoint)bp;

        final String bindingFullName = BreakpointUtils.getBindingFullName(bp);
        if (bindingFullName != null &&
            (bpName.equals(bindingFullName) || (bindingFullName.startsWith(".") && (bpName.endsWith(bindingFullName))))) {
          list.add(methodbp);
        }
      }
    }
    return list;
  }

  /**
   * Opens the page definition named by the breakpoint in its default editor and selects the
   * binding or event the breakpoint refers to. Returns false when the page definition node cannot
   * be found or when any step throws.
   */
  public boolean selectSourceForBreakpoint(Project project,
                                           DebuggerBreakpoint breakpoint) {
    try {
      String sPageDef = BreakpointUtils.getPagedefFullName(breakpoint);
      // A missing or empty page-definition name means there is nothing to open.
      if (sPageDef == null || "".equals(sPageDef)) {
        return false;
      }
      PageDefinition pageDef = PageDefinitionManager.findPageDefinition(project, sPageDef);
      BindingContainerXmlNode pageDefNode =
        JdevUtils.getPageDefinitionNode(pageDef);
      if (pageDefNode == null) {
        return false;
      }

      Object target = null;

      // The "id" property names an executable or a control binding. Executables are searched
      // first, so an id used by both resolves to the executable.
      String sId = (String)breakpoint.getProperties().get("id");
      if (sId != null && !sId.equals("")) {

        target = pageDef.findExecutable(sId);
        if (target == null) {
          target = pageDef.findControlBinding(sId);
        }


      } else {
        // In this case, we should assume we are dealing with event
        String bpCEtype = DebuggerResources.getString(26);
        // Without an id, the breakpoint is treated as an event breakpoint only when its custom
        // type string equals the one read from DebuggerResources; any other type leaves target
        // null.
        if (bpCEtype.equals(breakpoint.getCustomTypeString())) {
          String eventName = (String)breakpoint.getProperties().get("name");
          if (eventName != null && !eventName.equals("")) {
            ArrayList<EventDefinition> events =
              pageDef.getBindingEventDefinitionList();
            // The first event definition whose name equals the breakpoint's "name" property is
            // chosen.
            for (EventDefinition event : events) {
              if (eventName.equals(event.getEventName())) {
                target = event;
                break;
              }
            }
          }
        }
      }

      // Copied into a final local so the anonymous task below can use it.
      final Object selectedTarget = target;

      // The editor is opened before the selection changes, so the page definition is shown even
      // when no target was found.
      EditorManager.getEditorManager().openDefaultEditorInFrame(pageDefNode.getURL());

      XmlModel model = pageDefNode.getModel(pageDefNode.getProject());

      // The selection update runs as a task on the node's XML model, so it goes through the
      // model's transaction handling.
      new NonDomMutationTransactionTask() {

        protected void performTask(AbstractModel model) throws XmlCommitException {

          // Clearing first means that, when no target was found, the editor is left with nothing
          // selected instead of an earlier selection.
          model.getSelection().clear();

          if ((BaseElementObject)selectedTarget != null) {
            model.getSelection()
                         .add(((BaseElementObject)selectedTarget).getElement());
          }

        }

      }.run(model);
    } catch (Exception e) {
      // Any exception, such as a failed lookup or cast, is swallowed and reported only as false.
      return false;
    }
    // True once the task has run, even if nothing was selected.
    return true;
  }

  /**
   * Uses the stored current breakpoint and evaluator to find the page definition being run in the
   * debuggee, then selects the matching event in the editor. It expects setCurrentBreakpoint to
   * have been called with a breakpoint, because that breakpoint is dereferenced at once.
   */
  public boolean selectSourceForCurrentBreakpoint(Context context) {
    DebuggerBreakpoint bp = _currentBreakpoint;
    DebuggerEvaluator evaluator = _currentEvaluator;
    String bpCEtype = DebuggerResources.getString(26);
    // Only breakpoints with the event custom type are handled, and only while an evaluator is
    // available.
    if (!bp.getCustomTypeString().equals(bpCEtype) || evaluator == null) {
      return false;
    }
    // Evaluates "this" in the debuggee to get the dispatching object, then calls
    // getBindingContainerDefName() on it in the next evaluation.
    DebuggeeData dispatcher = evaluator.evaluate("this", null);
    if (dispatcher == null) {
      return false;
    }

    DebuggeeData pageDefObj =
      evaluator.evaluate("getBindingContainerDefName()", dispatcher);
    if (pageDefObj == null) {
      return false;
    }

    String pageDefName = pageDefObj.getLongLabel();
    String eventName = (String)bp.getProperties().get("name");
    // The long label is a quoted string, so at least three characters are needed for a non-empty
    // name to remain. For example, a label of "\"p.PageDef\"" becomes p.PageDef after the quotes
    // are cut.
    if (pageDefName == null || pageDefName.length() < 3 || eventName == null) {
      return false;
    }

    // cut off quotes around page definition name
    pageDefName = pageDefName.substring(1, pageDefName.length() - 1);
    // A new breakpoint is built with the same before or after direction and an empty producer or
    // consumer. It is not added to any callback and no listener is notified.
    if (BreakpointUtils.isAfterBreakpoint(bp)) {
      bp =
          createEventsAfterBreakpoint(context, pageDefName, eventName, "");
    } else {
      bp =
          createEventsBeforeBreakpoint(context, pageDefName, eventName, "");
    }
    BreakpointUtils.markTemporary(bp);
    // The lookup uses the context's project, not the project the debuggee was started from.
    return selectSourceForBreakpoint(context.getProject(), bp);
  }


  /**
   * Resolves the breakpoint's "id" to an executable, or failing that a control binding, in the
   * page definition it names. Returns null when the name or id is missing and on any exception.
   */
  public BaseElementObject findBindingForBreakpoint(DebuggerBreakpoint breakpoint) {
    try {
      String sPageDef = BreakpointUtils.getPagedefFullName(breakpoint);
      String sId = (String)breakpoint.getProperties().get("id");
      if (sPageDef == null || sId == null) {
        return null;
      }
      // Resolved in the IDE's active project, so the result depends on which project is active
      // when this is called.
      PageDefinition pageDef = PageDefinitionManager.findPageDefinition(Ide.getActiveProject(), sPageDef);

      Object target = pageDef.findExecutable(sId);
      if (target == null) {
        target = pageDef.findControlBinding(sId);
      }

      // Null when neither lookup found the id.
      return (BaseElementObject)target;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * This helper and the other private create* helpers only construct the breakpoint class that
   * fits the element; createBeforeBreakpoint and createAfterBreakpoint decide which helper to
   * call.
   */
  private DebuggerBreakpoint createActionBeforeBreakpoint(Context context,
                                                          Element element) {
    return new MethodActionBeforeBreakpoint(context, element);
  }

  private DebuggerBreakpoint createActionAfterBreakpoint(Context context,
                                                         Element element) {
    return new MethodActionAfterBreakpoint(context, element);
  }

  private DebuggerBreakpoint createHierBindingBeforeBreakpoint(Context context,
                                                               Element element) {
    return new HierBindingBeforeBreakpoint(context, element);
  }

  private DebuggerBreakpoint createHierBindingAfterBreakpoint(Context context,
                                                              Element element) {
    return new HierBindingAfterBreakpoint(context, element);
  }

  private DebuggerBreakpoint createExecutableBeforeBreakpoint(Context context,
                                                              Element element) {
    return new ExecutableBeforeBreakpoint(context, element);
  }

  private DebuggerBreakpoint createExecutableAfterBreakpoint(Context context,
                                                             Element element) {
    return new ExecutableAfterBreakpoint(context, element);
  }

  private DebuggerBreakpoint createBindingsBeforeBreakpoint(Context context,
                                                            Element element) {
    return new ValueBindingBeforeBreakpoint(context, element);
  }

  private DebuggerBreakpoint createTaskflowBeforeBreakpoint(Context context,
                                                            Element element) {
    return new TaskFlowBindingBeforeBreakpoint(context, element);
  }

  private DebuggerBreakpoint createInvokeActionBreakpoint(Context context,
                                                          Element element) {
    return new InvokeActionBeforeBreakpoint(context, element);
  }

  private DebuggerBreakpoint createPageBeforeBreakpoint(Context context,
                                                        Element element) {
    return new PageExecutableBeforeBreakpoint(context, element);
  }

  /**
   * Takes the page-definition full name from the element and the event name from its un-namespaced
   * "name" attribute, then delegates to the string overload.
   */
  public DebuggerBreakpoint addEventsBeforeBreakpoint(Context context, Element element,
                                                      String producer) {
    return addEventsBeforeBreakpoint(context, BreakpointUtils.generatePagedefFullName(element),
                                     element.getAttributeNS(null, "name"), producer);
  }

  public DebuggerBreakpoint addEventsBeforeBreakpoint(Context context,
                                                      String pageDefName,
                                                      String eventName,
                                                      String producer) {

    // Creating first normalises a null or "< Any >" producer to an empty string before anything is
    // registered.
    DebuggerBreakpoint bp = createEventsBeforeBreakpoint(context, pageDefName, eventName, producer);

    // Only the CEF callback receives event breakpoints. Without it the breakpoint is still
    // returned, but it is not registered and no listener is notified.
    DebuggerExtenderCallback callback = getCefExtenderCallback();
    if (callback != null) {
      callback.addBreakpoint(bp);
      notifyBreakpointAdded(bp);
    }

    return bp;
  }

  /**
   * Element form of addEventsAfterBreakpoint, built from the same page-definition name and "name"
   * attribute as the before variant.
   */
  public DebuggerBreakpoint addEventsAfterBreakpoint(Context context, Element element,
                                                     String consumer) {
    return addEventsAfterBreakpoint(context, BreakpointUtils.generatePagedefFullName(element),
                                    element.getAttributeNS(null, "name"), consumer);
  }

  public DebuggerBreakpoint addEventsAfterBreakpoint(Context context, String pageDefName,
                                                     String eventName,
                                                     String consumer) {
    // Same flow as addEventsBeforeBreakpoint, with the consumer normalised in place of the
    // producer.
    DebuggerBreakpoint bp = createEventsAfterBreakpoint(context, pageDefName, eventName, consumer);

    DebuggerExtenderCallback callback = getCefExtenderCallback();
    if (callback != null) {
      callback.addBreakpoint(bp);
      notifyBreakpointAdded(bp);
    }

    return bp;
  }

  /**
   * Builds an event before-breakpoint without registering it, so the result can be kept temporary,
   * as selectSourceForCurrentBreakpoint does.
   */
  public DebuggerBreakpoint createEventsBeforeBreakpoint(Context context, String pageDefName,
                                                         String eventName,
                                                         String producer) {
    // Null and the "< Any >" choice are both stored as "", so an unrestricted producer has one
    // single representation.
    if (producer == null || producer.equals("< Any >")) {
      producer = "";
    }

    return new EventsBeforeBreakpoint(context, pageDefName, eventName, producer);
  }

  /**
   * Element form, built from the page-definition name and the un-namespaced "name" attribute.
   */
  public DebuggerBreakpoint createEventsBeforeBreakpoint(Context context, Element element, String producer) {
    return createEventsBeforeBreakpoint(context, BreakpointUtils.generatePagedefFullName(element),
                                        element.getAttributeNS(null, "name"), producer);
  }

  /**
   * Builds an event after-breakpoint without registering it.
   */
  public DebuggerBreakpoint createEventsAfterBreakpoint(Context context,
                                                        String pageDefName,
                                                        String eventName,
                                                        String consumer) {
    // Null and "< Any >" are both stored as "", meaning any consumer.
    if (consumer == null || consumer.equals("< Any >")) {
      consumer = "";
    }

    return new EventsAfterBreakpoint(context, pageDefName, eventName, consumer);
  }

  /**
   * Element form, built from the page-definition name and the un-namespaced "name" attribute.
   */
  public DebuggerBreakpoint createEventsAfterBreakpoint(Context context, Element element,
                                                        String consumer) {
    return createEventsAfterBreakpoint(context, BreakpointUtils.generatePagedefFullName(element),
                                       element.getAttributeNS(null, "name"), consumer);
  }


  /**
   * Chooses a before-breakpoint class from the element's node name, falling back to its parent's
   * node name. Returns null when BreakpointUtils reports no support or when nothing matches.
   */
  public DebuggerBreakpoint createBeforeBreakpoint(Context context, Element element) {
    DebuggerBreakpoint bp = null;

    if (!BreakpointUtils.supportsBreakpoints(element)) {
      return null;
    }

    // Node names are tested before parent names, so for example a "list" under "bindings" takes
    // the list path, not the generic bindings path.
    if (element.getNodeName().equals("event")) {
      bp = new EventsBeforeBreakpoint(context, element);
    } else if (element.getNodeName().equals("action") ||
                 element.getNodeName().equals("methodAction")) {
      bp = createActionBeforeBreakpoint(context, element);
    } else if (element.getNodeName().equals("eventBinding")) {
      bp = new EventBindingBeforeBreakpoint(context, element);
    } else if (element.getNodeName().equals("taskFlow")) {
      bp = createTaskflowBeforeBreakpoint(context, element);
    } else if (element.getNodeName().equals("invokeAction")) {
      bp = createInvokeActionBreakpoint(context, element);
    } else if (element.getNodeName().equals("page")) {
      bp = createPageBeforeBreakpoint(context, element);
    }  else if (element.getNodeName().equals("navigationlist")) {
      bp = createNavigationListBeforeBreakpoint(context, element);
    } else if (element.getNodeName().equals("searchRegion")) {
      bp = createSearchRegionBeforeBreakpoint(context, element);
    } else if (element.getNodeName().equals("tree") ||
        element.getNodeName().equals("table")) {
      bp = createHierBindingBeforeBreakpoint(context, element);
    } else if (element.getNodeName().equals("list")) {
      // A list whose ListOperMode attribute is "multiSelect" gets a multi-select breakpoint; any
      // other or missing value gives a value-binding breakpoint.
      String listOperMode = element.getAttributeNS(null, "ListOperMode");
      if (listOperMode != null && listOperMode.equals("multiSelect")) {
        bp = createMultiselectListBeforeBreakpoint(context, element);
      } else {
        bp = createBindingsBeforeBreakpoint(context, element);
      }
    } else if (element.getParentNode().getNodeName().equals("executables")) {
      // Reached only when no node name above matched. A parent named "executables" or "bindings"
      // picks the class, and any other parent leaves bp null.
      bp = createExecutableBeforeBreakpoint(context, element);
    } else if (element.getParentNode().getNodeName().equals("bindings")) {
      bp = createBindingsBeforeBreakpoint(context, element);
    }

    return bp;
  }

  /**
   * Chooses an after-breakpoint class with the same node-name and parent-name rules as
   * createBeforeBreakpoint.
   */
  public DebuggerBreakpoint createAfterBreakpoint(Context context, Element element) {
    DebuggerBreakpoint bp = null;

    if (!BreakpointUtils.supportsBreakpoints(element)) {
      return null;
    }

    if (element.getNodeName().equals("event")) {
      bp = new EventsAfterBreakpoint(context, element);
    }
    // This chain starts a separate if, so it still runs for an "event" element. None of its node
    // names match "event", but the parent-name tests at its end would replace the event breakpoint
    // if the event's parent were named executables or bindings.
    if (element.getNodeName().equals("action") || element.getNodeName().equals("methodAction")) {
      bp = createActionAfterBreakpoint(context, element);
    } else if (element.getNodeName().equals("eventBinding")) {
      bp = new EventBindingAfterBreakpoint(context, element);
    } else if (element.getNodeName().equals("taskFlow")) {
      bp = createTaskflowAfterBreakpoint(context, element);
    } else if (element.getNodeName().equals("invokeAction")) {
      bp = createInvokeActionAfterBreakpoint(context, element);
    } else if (element.getNodeName().equals("page")) {
      bp = createPageAfterBreakpoint(context, element);
    }  else if (element.getNodeName().equals("navigationlist")) {
      bp = createNavigationListAfterBreakpoint(context, element);
    } else if (element.getNodeName().equals("searchRegion")) {
      bp = createSearchRegionAfterBreakpoint(context, element);
    } else if (element.getNodeName().equals("tree") ||
               element.getNodeName().equals("table")) {
      bp = createHierBindingAfterBreakpoint(context, element);
    } else if (element.getNodeName().equals("list")) {
      String listOperMode = element.getAttributeNS(null, "ListOperMode");
      if (listOperMode != null && listOperMode.equals("multiSelect")) {
        // Multi-select lists get their own after-breakpoint class; other lists fall back to the
        // value-binding one.
        bp = createMultiselectListAfterBreakpoint(context, element);
      } else {
        bp = createBindingsAfterBreakpoint(context, element);
      }
    } else if (element.getParentNode().getNodeName().equals("executables")) {
      bp = createExecutableAfterBreakpoint(context, element);
    } else if (element.getParentNode().getNodeName().equals("bindings")) {
      bp = createBindingsAfterBreakpoint(context, element);
    }

    return bp;
  }

  /**
   * Creates a before-breakpoint and registers it, sending "event" elements to the CEF callback and
   * everything else to the main callback. The main callback must be present even for event
   * elements, otherwise nothing is registered; the breakpoint is returned either way.
   */
  public DebuggerBreakpoint addBindingBeforeBreakpoint(Context context,
                                                       Element element) {
    DebuggerBreakpoint bp = createBeforeBreakpoint(context, element);

    if (bp != null && getExtenderCallback() != null) {
      if (element.getNodeName().equals("event")
          && getCefExtenderCallback() != null) {
        DebuggerExtenderCallback callback = getCefExtenderCallback();
        if (callback != null) {
          callback.addBreakpoint(bp);
          notifyBreakpointAdded(bp);
        }
      } else {
        DebuggerExtenderCallback callback = getExtenderCallback();
        if (callback != null) {
          callback.addBreakpoint(bp);
          notifyBreakpointAdded(bp);
        }
      }
    }

    return bp;
  }

  /**
   * After variant of addBindingBeforeBreakpoint. Here the main callback is not required for event
   * elements; each branch checks only the callback it uses.
   */
  public DebuggerBreakpoint addBindingAfterBreakpoint(Context context,
                                                      Element element) {
    DebuggerBreakpoint bp = null;

    bp = createAfterBreakpoint(context, element);
    if (bp != null) {
      if (element.getNodeName().equals("event")) {
        DebuggerExtenderCallback callback = getCefExtenderCallback();
        if (callback != null) {
          callback.addBreakpoint(bp);
          notifyBreakpointAdded(bp);
        }
      } else {
        DebuggerExtenderCallback callback = getExtenderCallback();
        if (callback != null) {
          callback.addBreakpoint(bp);
          notifyBreakpointAdded(bp);
        }
      }
    }

    return bp;
  }

  /**
   * The list is an ArrayList, so adding the same listener twice makes it hear each notification
   * twice.
   */
  public void addBreakpointListener(BreakpointMediatorListener listener) {
    _breakpointlisteners.add(listener);
  }

  public void removeBreakpointListener(BreakpointMediatorListener listener) {
    // Removes only the first occurrence of a listener that was added more than once.
    _breakpointlisteners.remove(listener);
  }

  /**
   * Listeners run in registration order; an exception thrown by one propagates and skips those
   * after it.
   */
  public void notifyBreakpointDeleted(DebuggerBreakpoint breakpoint) {
    for (BreakpointMediatorListener listener : _breakpointlisteners) {
      listener.breakpointDeleted(breakpoint);
    }
  }

  public void notifyBreakpointAdded(DebuggerBreakpoint breakpoint) {

    for (BreakpointMediatorListener listener : _breakpointlisteners) {
      listener.breakpointAdded(breakpoint);
    }

  }

  public void notifyBreakpointUpdated(DebuggerBreakpoint breakpoint) {

    for (BreakpointMediatorListener listener : _breakpointlisteners) {
      listener.breakpointUpdated(breakpoint);
    }

  }

  /**
   * Deletes through the main callback only, then notifies listeners; nothing happens without a
   * main callback.
   */
  public void removeBreakpoint(DebuggerBreakpoint breakpoint) {
    if (getExtenderCallback() == null) {
      return;
    }

    getExtenderCallback().deleteBreakpoint(breakpoint);
    notifyBreakpointDeleted(breakpoint);
  }

  /**
   * Disables through the main callback; no listener is notified.
   */
  public void disableBreakpoint(DebuggerBreakpoint breakpoint) {
    if (getExtenderCallback() == null) {
      return;
    }

    getExtenderCallback().setEnableBreakpoint(breakpoint, false);
  }

  /**
   * Enables through the main callback; no listener is notified.
   */
  public void enableBreakpoint(DebuggerBreakpoint breakpoint) {
    if (getExtenderCallback() == null) {
      return;
    }

    getExtenderCallback().setEnableBreakpoint(breakpoint, true);
  }

  /**
   * Null when there is no main callback, otherwise whatever icon that callback returns.
   */
  public Icon getBreakpointIcon(DebuggerBreakpoint breakpoint) {
    if (getExtenderCallback() == null) {
      return null;
    }

    return getExtenderCallback().getBreakpointIcon(breakpoint);
  }

  /**
   * Broadcast after bulk changes, by setCurrentBreakpoint and by both pruning passes.
   */
  public void notifyBreakpointsLoaded() {

    for (BreakpointMediatorListener listener : _breakpointlisteners) {
      listener.breakpointsLoaded();
    }

  }

  /**
   * Every call fires breakpointsLoaded to every listener, even when the same breakpoint is set
   * again.
   */
  public void setCurrentBreakpoint(DebuggerBreakpoint currentBreakpoint) {
    this._currentBreakpoint = currentBreakpoint;
    notifyBreakpointsLoaded();
  }

  public DebuggerBreakpoint getCurrentBreakpoint() {
    return _currentBreakpoint;
  }

  /**
   * Unlike setCurrentBreakpoint, this does not notify listeners.
   */
  public void setCurrentEvaluator(DebuggerEvaluator evaluator) {
    this._currentEvaluator = evaluator;
  }

  public DebuggerEvaluator getCurrentEvaluator() {
    return _currentEvaluator;
  }

  /**
   * Pruning pass over CEF breakpoints. A breakpoint is deleted when its page definition is gone,
   * or when it is of type "BINDING" and its control binding is gone.
   */
  private void deleteObsolteCefBreakpoints(Project project) {
    if (getCefExtenderCallback() == null) {
      return;
    }

    ModelDesignTimeContext context = ContextFactory.create(project);

    ArrayList<DebuggerBreakpoint> fordeletion =
      new ArrayList<DebuggerBreakpoint>();

    List<? extends DebuggerBreakpoint> breakpoints =
      getCefExtenderCallback().getBreakpoints();
    // An empty or missing list returns without notifying listeners.
    if (breakpoints == null || breakpoints.isEmpty()) {
      return;
    } else {
      for (DebuggerBreakpoint bp : breakpoints) {
        String fullName = BreakpointUtils.getPagedefFullName(bp);
        // Breakpoints without a page-definition name are never deleted here.
        if (fullName != null) {
          PageDefinition pagedef =
            context.getPageDefintionService().findPageDefinition(fullName);
          if (pagedef == null) {
            fordeletion.add(bp);
          } else {
            String bindingId =
              (String)bp.getProperties().get("id");
            String bindingType =
              (String)bp.getProperties().get("bindingType");
            // Only "BINDING" breakpoints are checked against control bindings; other types are
            // kept once their page definition exists.
            if ("BINDING".equals(bindingType)) {
              Object binding =
                pagedef.findControlBinding(bindingId);
              if (binding == null) {
                fordeletion.add(bp);
              }
            }
          }
        }
      }
      // Deletion waits until the scan ends, so the list from getBreakpoints is not iterated while
      // breakpoints are being removed. No breakpointDeleted notification is sent for these
      // deletions.
      for (DebuggerBreakpoint bp : fordeletion) {
        getCefExtenderCallback().deleteBreakpoint(bp);
      }
      // A single breakpointsLoaded is sent after the scan, even when nothing was deleted.
      notifyBreakpointsLoaded();
      return;
    }
  }

  /**
   * Runs the CEF pass first, which happens even without a main callback, then prunes main-callback
   * breakpoints. Listeners can therefore get breakpointsLoaded twice in one call.
   */
  public void deleteObsoleteBreakpoints(Project project) {
    deleteObsolteCefBreakpoints(project);

    if (getExtenderCallback() == null) {
      return;
    }

    ModelDesignTimeContext context = ContextFactory.create(project);

    ArrayList<DebuggerBreakpoint> fordeletion =
      new ArrayList<DebuggerBreakpoint>();

    List<? extends DebuggerBreakpoint> breakpoints =
      getExtenderCallback().getBreakpoints();
    if (breakpoints == null || breakpoints.isEmpty()) {
      return;
    } else {
      for (DebuggerBreakpoint bp : breakpoints) {
        String fullName = BreakpointUtils.getPagedefFullName(bp);
        if (fullName != null) {
          PageDefinition pagedef =
            context.getPageDefintionService().findPageDefinition(fullName);
          if (pagedef == null) {
            fordeletion.add(bp);
          } else {
            String bindingId =
              (String)bp.getProperties().get("id");
            String bindingType =
              (String)bp.getProperties().get("bindingType");
            // Unlike the CEF pass, a breakpoint that is not of type "BINDING" is checked against
            // executables and deleted when its id is missing there.
            if ("BINDING".equals(bindingType)) {
              Object binding =
                pagedef.findControlBinding(bindingId);
              if (binding == null) {
                fordeletion.add(bp);
              }
            } else {
              Object bo =
                pagedef.findExecutable(bindingId);
              if (bo == null) {
                fordeletion.add(bp);
              }

            }
          }
        }
      }
      // Deletions are deferred for the same reason as in the CEF pass, and again no per-breakpoint
      // deletion notice is sent.
      for (DebuggerBreakpoint bp : fordeletion) {
        getExtenderCallback().deleteBreakpoint(bp);
      }
      notifyBreakpointsLoaded();
      return;
    }
  }

  private DebuggerBreakpoint createSearchRegionBeforeBreakpoint(Context context,
                                                      Element element) {
    return new SearchRegionBeforeBreakpoint(context, element);
  }

  private DebuggerBreakpoint createNavigationListBeforeBreakpoint(Context context,
                                                       Element element) {
    return new NavigationListBeforeBreakpoint(context, element);
  }

  private DebuggerBreakpoint createMultiselectListBeforeBreakpoint(Context context,
                                                       Element element) {
    return new MultiSelectListBeforeBreakpoint(context, element);
  }

  private DebuggerBreakpoint createTaskflowAfterBreakpoint(Context context,
                                                           Element element) {
    return new TaskFlowBindingAfterBreakpoint(context, element);
  }

  private DebuggerBreakpoint createInvokeActionAfterBreakpoint(Context context,
                                                               Element element) {
    return new InvokeActionAfterBreakpoint(context, element);
  }

  private DebuggerBreakpoint createPageAfterBreakpoint(Context context,
                                                       Element element) {
    return new PageExecutableAfterBreakpoint(context, element);
  }

  private DebuggerBreakpoint createNavigationListAfterBreakpoint(Context context,
                                                      Element element) {
    return new NavigationListAfterBreakpoint(context, element);
  }

  private DebuggerBreakpoint createSearchRegionAfterBreakpoint(Context context,
                                                    Element element) {
    return new SearchRegionAfterBreakpoint(context, element);
  }

  private DebuggerBreakpoint createMultiselectListAfterBreakpoint(Context context,
                                                      Element element) {
    return new MultiSelectListAfterBreakpoint(context, element);
  }

  private DebuggerBreakpoint createBindingsAfterBreakpoint(Context context,
                                                           Element element) {
    return new ValueBindingAfterBreakpoint(context, element);
  }

  /**
   * Collects every method breakpoint whose binding full name equals the element's, whether or not
   * it is marked as an after-breakpoint. CEF breakpoints must match exactly here, with no
   * dot-suffix rule.
   */
  public List<DebuggerBreakpoint> findAllBreakpoints(final Element element) {
    final ArrayList<DebuggerBreakpoint> list = new ArrayList<DebuggerBreakpoint>();

    if (getExtenderCallback() == null) {
      return list;
    }

    DebuggerExtenderCallback callback = getExtenderCallback();
    List<? extends DebuggerBreakpoint> breakpoints = callback.getBreakpoints();

    DebuggerExtenderCallback cefCallback = getCefExtenderCallback();
    List<? extends DebuggerBreakpoint> cefbreakpoints = null;
    if (cefCallback != null) {
      cefbreakpoints = cefCallback.getBreakpoints();
    }


    if (breakpoints == null && cefbreakpoints == null) {
      return list;
    }

    // The element's full name is computed once and compared against each breakpoint in both lists.
    String sFullName = BreakpointUtils.generateBindingFullName(element);

    for (DebuggerBreakpoint bp : breakpoints) {
      if (bp.getKind() == DebuggerBreakpoint.BreakpointKind.METHOD) {
        DebuggerMethodBreakpoint methodbp = (DebuggerMethodBreakpoint)bp;
        final String bindingFullName = BreakpointUtils.getBindingFullName(bp);
        if (bindingFullName != null &&
            bindingFullName.equals(sFullName)) {
          list.add(methodbp);
        }
      }
    }

    if (cefbreakpoints == null) {
      return list;
    }
    for (DebuggerBreakpoint bp : cefbreakpoints) {
      if (bp.getKind() == DebuggerBreakpoint.BreakpointKind.METHOD) {
        DebuggerMethodBreakpoint methodbp = (DebuggerMethodBreakpoint)bp;
        final String bindingFullName = BreakpointUtils.getBindingFullName(bp);
        if (bindingFullName != null &&
            bindingFullName.equals(sFullName)) {
          list.add(methodbp);
        }
      }
    }

    return list;
  }
}
