// Stands in for the IDE debugger's callback to an extender: the breakpoints the debugger keeps for it.
package oracle.ide.runner;

import java.util.List;

import javax.swing.Icon;

public interface DebuggerExtenderCallback
{
  DebuggerBreakpoint.BreakpointScope getDefaultBreakpointScope();

  List<? extends DebuggerBreakpoint> getBreakpoints();

  void addBreakpoint(DebuggerBreakpoint breakpoint);

  void deleteBreakpoint(DebuggerBreakpoint breakpoint);

  void setEnableBreakpoint(DebuggerBreakpoint breakpoint, boolean enable);

  Icon getBreakpointIcon(DebuggerBreakpoint breakpoint);
}
