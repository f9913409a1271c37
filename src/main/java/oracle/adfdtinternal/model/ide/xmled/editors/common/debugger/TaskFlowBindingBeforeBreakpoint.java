package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops before a task flow binding is refreshed.
 */
public class TaskFlowBindingBeforeBreakpoint extends BindingBreakpoint {
  public TaskFlowBindingBeforeBreakpoint(Context context, Element element) {
    // after=false; the id attribute becomes ID and ends the full name.
    super(context, element, false);
  }
}
