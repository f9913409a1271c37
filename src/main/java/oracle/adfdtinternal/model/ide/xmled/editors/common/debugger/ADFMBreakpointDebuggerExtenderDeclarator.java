package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;
import oracle.ide.runner.DebuggerBreakpoint;
import oracle.ide.runner.DebuggerEvaluator;
import oracle.ide.runner.DebuggerExtenderCallback;
import oracle.ide.runner.DebuggerExtenderDeclarator;

/**
 * Declares the debugger extender of binding and executable breakpoints: hands its callback to the
 * BreakpointMediator and, when the debugger stops at one of its breakpoints, makes it the current
 * one and selects its source in the page definition.
 */
public class ADFMBreakpointDebuggerExtenderDeclarator implements DebuggerExtenderDeclarator {
  /**
   * Kept by the shared mediator.
   */
  public void setDebuggerExtenderCallback(DebuggerExtenderCallback callback) {
    BreakpointMediator.getInstance().setDebuggerExtenderCallback(callback);
  }

  public void breakpointHit(Context context, DebuggerBreakpoint breakpoint, DebuggerEvaluator evaluator) {
    BreakpointMediator mediator = BreakpointMediator.getInstance();
    // Evaluator and breakpoint are made current first, since the selection below works on the
    // current breakpoint.
    mediator.setCurrentEvaluator(evaluator);
    mediator.setCurrentBreakpoint(breakpoint);
    if (!mediator.selectSourceForCurrentBreakpoint(context)) {
      // When that finds no source, the breakpoint's source is looked up in the context's project.
      mediator.selectSourceForBreakpoint(context.getProject(), breakpoint);
    }
  }
}
