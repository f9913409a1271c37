package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops after an action or method action binding invokes its operation.
 */
public class MethodActionAfterBreakpoint extends BindingBreakpoint {
  public MethodActionAfterBreakpoint(Context context, Element element) {
    // after=true, so isAfterBreakpoint reports true for this breakpoint.
    super(context, element, true);
  }
}
