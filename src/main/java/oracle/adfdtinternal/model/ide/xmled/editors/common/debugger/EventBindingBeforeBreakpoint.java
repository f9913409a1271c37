package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops before an event binding is used.
 */
public class EventBindingBeforeBreakpoint extends BindingBreakpoint {
  public EventBindingBeforeBreakpoint(Context context, Element element) {
    // after=false; the id comes from the element's id attribute.
    super(context, element, false);
  }
}
