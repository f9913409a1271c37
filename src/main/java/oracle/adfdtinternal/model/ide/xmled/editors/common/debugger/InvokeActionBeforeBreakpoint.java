package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops before an invoke action is refreshed.
 */
public class InvokeActionBeforeBreakpoint extends BindingBreakpoint {
  public InvokeActionBeforeBreakpoint(Context context, Element element) {
    // after=false; an element without id gets an empty ID property.
    super(context, element, false);
  }
}
