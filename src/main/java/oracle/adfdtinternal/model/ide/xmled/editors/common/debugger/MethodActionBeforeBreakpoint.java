package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops before an action or method action binding invokes its operation.
 */
public class MethodActionBeforeBreakpoint extends BindingBreakpoint {
  public MethodActionBeforeBreakpoint(Context context, Element element) {
    // after=false, so isAfterBreakpoint reports false for this breakpoint.
    super(context, element, false);
  }
}
