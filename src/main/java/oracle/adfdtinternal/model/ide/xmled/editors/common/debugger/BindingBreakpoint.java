package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;
import oracle.ide.runner.DebuggerMethodBreakpoint;

import org.w3c.dom.Element;

/**
 * A breakpoint on a binding, executable or event of a page definition, before or after it runs,
 * scoped as the debugger scopes new breakpoints in the context.
 */
public class BindingBreakpoint extends DebuggerMethodBreakpoint {
  /** A breakpoint on a binding (a child of bindings) or an executable. */
  protected BindingBreakpoint(Context context, Element element, boolean after) {
    super(BreakpointMediator.getInstance().getDefaultScope(context),
          DebuggerResources.getString(DebuggerResources.BINDING_BREAKPOINT_TYPE));
    // The id is "" when the element has none.
    getProperties().put(BreakpointUtils.ID, element.getAttribute(BreakpointUtils.ID));
    // Any element whose parent is not bindings is recorded as EXECUTABLE.
    getProperties().put(BreakpointUtils.BINDING_TYPE,
                        "bindings".equals(element.getParentNode().getLocalName()) ? "BINDING" : "EXECUTABLE");
    getProperties().put(BreakpointUtils.PAGE_DEFINITION, BreakpointUtils.generatePagedefFullName(element));
    getProperties().put(BreakpointUtils.BINDING_FULL_NAME, BreakpointUtils.generateBindingFullName(element));
    // Stored boxed; isAfterBreakpoint reads it.
    getProperties().put(BreakpointUtils.AFTER, after);
  }

  /**
   * A breakpoint on the event of the page definition ("" for any), raised by the producer (before)
   * or delivered to the consumer (after); "" for any.
   */
  protected BindingBreakpoint(Context context, String pageDefName, String eventName, String source,
                              boolean after) {
    super(BreakpointMediator.getInstance().getDefaultScope(context),
          DebuggerResources.getString(DebuggerResources.EVENT_BREAKPOINT_TYPE));
    getProperties().put(BreakpointUtils.NAME, eventName);
    // The source is stored under "consumer" for after, "producer" for before.
    getProperties().put(after ? "consumer" : "producer", source);
    // Null or "" leaves the page definition unset, so getPagedefFullName gives null.
    if (pageDefName != null && pageDefName.length() > 0) {
      getProperties().put(BreakpointUtils.PAGE_DEFINITION, pageDefName);
    }
    // E.g. "view.MainPageDef" and "saved" give "view.MainPageDef.saved"; null or "" gives
    // ".saved".
    getProperties().put(BreakpointUtils.BINDING_FULL_NAME,
                        (pageDefName == null ? "" : pageDefName) + "." + eventName);
    getProperties().put(BreakpointUtils.AFTER, after);
  }
}
