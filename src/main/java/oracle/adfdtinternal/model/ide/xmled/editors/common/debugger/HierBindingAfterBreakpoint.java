package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops after a tree or table binding is used.
 */
public class HierBindingAfterBreakpoint extends BindingBreakpoint {
  public HierBindingAfterBreakpoint(Context context, Element element) {
    // after=true; the full name joins the page definition and id.
    super(context, element, true);
  }
}
