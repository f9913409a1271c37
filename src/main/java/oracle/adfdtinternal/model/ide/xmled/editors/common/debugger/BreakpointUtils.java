package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.runner.DebuggerBreakpoint;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Names of page definition elements and the properties a binding breakpoint keeps: a binding or
 * executable is named "package.pageDefId.id", an event "package.pageDefId.eventName" (".eventName"
 * when it is not tied to one page definition).
 */
public final class BreakpointUtils {
  /**
   * ID and NAME double as attribute names of page definition elements.
   */
  static final String ID = "id";
  static final String NAME = "name";
  static final String BINDING_TYPE = "bindingType";
  static final String PAGE_DEFINITION = "pageDefinition";
  static final String BINDING_FULL_NAME = "bindingFullName";
  static final String AFTER = "after";
  static final String TEMPORARY = "temporary";

  private BreakpointUtils() {
  }

  /** Bindings, executables and events of a page definition can hold breakpoints. */
  public static boolean supportsBreakpoints(Element element) {
    Element root = element.getOwnerDocument().getDocumentElement();
    Node parent = element.getParentNode();
    // The root element is never accepted, as its parent is the Document, not an Element.
    if (!"pageDefinition".equals(root.getLocalName()) || !(parent instanceof Element)) {
      return false;
    }
    if ("event".equals(element.getLocalName())) {
      // Events need only a non-empty name, whatever their parent.
      return element.getAttribute(NAME).length() > 0;
    }
    String p = parent.getLocalName();
    // Other elements need a non-empty id under bindings or executables.
    return ("bindings".equals(p) || "executables".equals(p)) && element.getAttribute(ID).length() > 0;
  }

  /** The full name of the element's page definition: its Package and id. */
  public static String generatePagedefFullName(Element element) {
    Element root = element.getOwnerDocument().getDocumentElement();
    String pkg = root.getAttribute("Package");
    // A missing attribute reads as "", so no Package gives the id alone; Package "view" and id
    // "MainPageDef" give "view.MainPageDef".
    return pkg.length() == 0 ? root.getAttribute(ID) : pkg + "." + root.getAttribute(ID);
  }

  public static String generateBindingFullName(Element element) {
    // Events are named by their name, everything else by id.
    String name = element.getAttribute("event".equals(element.getLocalName()) ? NAME : ID);
    return generatePagedefFullName(element) + "." + name;
  }

  public static String getBindingFullName(DebuggerBreakpoint breakpoint) {
    return (String)breakpoint.getProperties().get(BINDING_FULL_NAME);
  }

  /** The page definition the breakpoint is tied to, or null. */
  public static String getPagedefFullName(DebuggerBreakpoint breakpoint) {
    return (String)breakpoint.getProperties().get(PAGE_DEFINITION);
  }

  /** Whether the breakpoint stops after the binding ran rather than before. */
  public static boolean isAfterBreakpoint(DebuggerBreakpoint breakpoint) {
    // A missing or non-Boolean property reads as false.
    return Boolean.TRUE.equals(breakpoint.getProperties().get(AFTER));
  }

  /** Marks a breakpoint built only to find its source, never given to the debugger. */
  public static void markTemporary(DebuggerBreakpoint breakpoint) {
    breakpoint.getProperties().put(TEMPORARY, Boolean.TRUE);
  }
}
