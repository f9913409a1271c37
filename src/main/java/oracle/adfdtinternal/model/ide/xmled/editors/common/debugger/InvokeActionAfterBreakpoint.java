package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops after an invoke action is refreshed.
 */
public class InvokeActionAfterBreakpoint extends BindingBreakpoint {
  public InvokeActionAfterBreakpoint(Context context, Element element) {
    // after=true; recorded as EXECUTABLE unless its parent is bindings.
    super(context, element, true);
  }
}
