package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.runner.DebuggerBreakpoint;

/**
 * Told by the BreakpointMediator when binding breakpoints change, and when they were loaded or the
 * debugger stopped at one (breakpointsLoaded), so that editors can mark them.
 */
public interface BreakpointMediatorListener {
  void breakpointAdded(DebuggerBreakpoint breakpoint);

  void breakpointDeleted(DebuggerBreakpoint breakpoint);

  void breakpointUpdated(DebuggerBreakpoint breakpoint);

  /**
   * No breakpoint is passed, so a listener has to look up what to mark itself.
   */
  void breakpointsLoaded();
}
