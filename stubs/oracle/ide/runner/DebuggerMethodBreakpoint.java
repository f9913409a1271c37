// Stands in for the IDE debugger's method breakpoint (the debuggee stops when a method is entered or left).
package oracle.ide.runner;

import java.net.URL;

public class DebuggerMethodBreakpoint extends DebuggerBreakpoint
{
  public DebuggerMethodBreakpoint(URL scope, String customType)
  {
    super(scope, customType);
  }

  @Override
  public BreakpointKind getKind()
  {
    return BreakpointKind.METHOD;
  }
}
