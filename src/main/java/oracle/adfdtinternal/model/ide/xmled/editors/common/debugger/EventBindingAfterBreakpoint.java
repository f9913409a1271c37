package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops after an event binding is used.
 */
public class EventBindingAfterBreakpoint extends BindingBreakpoint {
  public EventBindingAfterBreakpoint(Context context, Element element) {
    // after=true; the parent of the element sets BINDING or EXECUTABLE.
    super(context, element, true);
  }
}
