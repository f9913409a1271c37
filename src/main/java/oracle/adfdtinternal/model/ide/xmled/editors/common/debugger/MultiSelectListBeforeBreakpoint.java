package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops before a multi-select list binding is used.
 */
public class MultiSelectListBeforeBreakpoint extends BindingBreakpoint {
  public MultiSelectListBeforeBreakpoint(Context context, Element element) {
    // after=false; the page definition comes from the document root.
    super(context, element, false);
  }
}
