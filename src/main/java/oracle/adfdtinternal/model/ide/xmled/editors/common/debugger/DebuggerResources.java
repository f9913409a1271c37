package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * The strings of the binding breakpoints, by number: the type names the debugger shows for them.
 */
public final class DebuggerResources extends ListResourceBundle {
  /** The type of binding and executable breakpoints. */
  public static final int BINDING_BREAKPOINT_TYPE = 25;
  /** The type of (contextual) event breakpoints. */
  public static final int EVENT_BREAKPOINT_TYPE = 26;

  /**
   * Keys are the decimal form of the constants above; changing a constant means changing its key
   * here.
   */
  private static final Object[][] CONTENTS = {
    { "25", "Binding" },
    { "26", "Contextual Event" }
  };

  @Override
  protected Object[][] getContents() {
    return CONTENTS;
  }

  public static String getString(int key) {
    // An unknown number throws MissingResourceException.
    return ResourceBundle.getBundle(DebuggerResources.class.getName()).getString(String.valueOf(key));
  }
}
