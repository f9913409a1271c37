package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.runner.DebuggerExtenderCallback;

/**
 * Declares the debugger extender of contextual event breakpoints; they stop as binding breakpoints do.
 */
public class ADFMCEFBreakpointDebuggerExtenderDeclarator extends ADFMBreakpointDebuggerExtenderDeclarator {
  /**
   * Only the callback differs, kept apart from the binding one; hits are handled as inherited.
   */
  @Override
  public void setDebuggerExtenderCallback(DebuggerExtenderCallback callback) {
    BreakpointMediator.getInstance().setCEFDebuggerExtenderCallback(callback);
  }
}
