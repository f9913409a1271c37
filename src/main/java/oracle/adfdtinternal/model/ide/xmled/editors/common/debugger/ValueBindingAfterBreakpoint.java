package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops after a value binding is used.
 */
public class ValueBindingAfterBreakpoint extends BindingBreakpoint {
  public ValueBindingAfterBreakpoint(Context context, Element element) {
    // after=true; under bindings it is recorded as BINDING.
    super(context, element, true);
  }
}
