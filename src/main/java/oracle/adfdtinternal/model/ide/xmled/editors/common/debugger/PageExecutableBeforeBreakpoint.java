package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops before a page executable is refreshed.
 */
public class PageExecutableBeforeBreakpoint extends BindingBreakpoint {
  public PageExecutableBeforeBreakpoint(Context context, Element element) {
    // after=false; the page definition name is the root's Package plus id.
    super(context, element, false);
  }
}
