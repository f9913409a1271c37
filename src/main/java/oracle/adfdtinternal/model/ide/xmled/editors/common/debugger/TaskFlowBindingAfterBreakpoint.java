package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops after a task flow binding is refreshed.
 */
public class TaskFlowBindingAfterBreakpoint extends BindingBreakpoint {
  public TaskFlowBindingAfterBreakpoint(Context context, Element element) {
    // after=true; under executables it is recorded as EXECUTABLE.
    super(context, element, true);
  }
}
