package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops after a page executable is refreshed.
 */
public class PageExecutableAfterBreakpoint extends BindingBreakpoint {
  public PageExecutableAfterBreakpoint(Context context, Element element) {
    // after=true; any parent but bindings makes it EXECUTABLE.
    super(context, element, true);
  }
}
