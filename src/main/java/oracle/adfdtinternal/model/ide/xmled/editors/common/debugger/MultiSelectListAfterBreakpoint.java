package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops after a multi-select list binding is used.
 */
public class MultiSelectListAfterBreakpoint extends BindingBreakpoint {
  public MultiSelectListAfterBreakpoint(Context context, Element element) {
    // after=true; the type shown is the binding breakpoint type.
    super(context, element, true);
  }
}
