package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops before a tree or table binding is used.
 */
public class HierBindingBeforeBreakpoint extends BindingBreakpoint {
  public HierBindingBeforeBreakpoint(Context context, Element element) {
    // after=false; scope is the debugger's default for the context.
    super(context, element, false);
  }
}
