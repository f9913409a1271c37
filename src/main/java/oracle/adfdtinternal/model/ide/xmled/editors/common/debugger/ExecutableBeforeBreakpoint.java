package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops before an executable (iterator and the like) is refreshed.
 */
public class ExecutableBeforeBreakpoint extends BindingBreakpoint {
  public ExecutableBeforeBreakpoint(Context context, Element element) {
    // after=false; the full name is the page definition's plus the id.
    super(context, element, false);
  }
}
