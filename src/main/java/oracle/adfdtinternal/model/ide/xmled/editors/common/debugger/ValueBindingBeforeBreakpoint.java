package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops before a value binding is used.
 */
public class ValueBindingBeforeBreakpoint extends BindingBreakpoint {
  public ValueBindingBeforeBreakpoint(Context context, Element element) {
    // after=false; the element's id is copied into the ID property.
    super(context, element, false);
  }
}
