package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops after a search region executable is refreshed.
 */
public class SearchRegionAfterBreakpoint extends BindingBreakpoint {
  public SearchRegionAfterBreakpoint(Context context, Element element) {
    // after=true; its full name is "package.pageDefId.id".
    super(context, element, true);
  }
}
