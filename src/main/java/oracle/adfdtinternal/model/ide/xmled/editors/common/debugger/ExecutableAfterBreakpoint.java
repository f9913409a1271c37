package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops after an executable (iterator and the like) is refreshed.
 */
public class ExecutableAfterBreakpoint extends BindingBreakpoint {
  public ExecutableAfterBreakpoint(Context context, Element element) {
    // after=true; elements outside bindings are recorded as EXECUTABLE.
    super(context, element, true);
  }
}
