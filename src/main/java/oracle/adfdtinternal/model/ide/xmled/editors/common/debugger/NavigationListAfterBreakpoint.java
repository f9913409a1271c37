package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops after a navigation list binding is used.
 */
public class NavigationListAfterBreakpoint extends BindingBreakpoint {
  public NavigationListAfterBreakpoint(Context context, Element element) {
    // after=true; the element's id ends its full name.
    super(context, element, true);
  }
}
