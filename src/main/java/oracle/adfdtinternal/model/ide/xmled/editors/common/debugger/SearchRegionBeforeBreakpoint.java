package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops before a search region executable is refreshed.
 */
public class SearchRegionBeforeBreakpoint extends BindingBreakpoint {
  public SearchRegionBeforeBreakpoint(Context context, Element element) {
    // after=false; scoped as the debugger scopes new breakpoints.
    super(context, element, false);
  }
}
