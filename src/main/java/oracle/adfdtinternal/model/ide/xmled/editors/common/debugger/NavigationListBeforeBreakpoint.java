package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops before a navigation list binding is used.
 */
public class NavigationListBeforeBreakpoint extends BindingBreakpoint {
  public NavigationListBeforeBreakpoint(Context context, Element element) {
    // after=false; recorded as BINDING when the parent is bindings.
    super(context, element, false);
  }
}
