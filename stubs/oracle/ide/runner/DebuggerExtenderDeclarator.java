// Stands in for the IDE debugger's extender declaration: an extension that keeps breakpoints of its own type
// (named in the manifest as debugger-extender).
package oracle.ide.runner;

import oracle.ide.Context;

public interface DebuggerExtenderDeclarator
{
  /** The debugger took the extender: the callback reaches the breakpoints it keeps for it. */
  void setDebuggerExtenderCallback(DebuggerExtenderCallback callback);

  /** The debuggee stopped at one of the extender's breakpoints; the evaluator evaluates in the stopped frame. */
  void breakpointHit(Context context, DebuggerBreakpoint breakpoint, DebuggerEvaluator evaluator);
}
