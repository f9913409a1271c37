// Stands in for the IDE's debugger: it keeps the breakpoints of each extender (one extender per declarator class,
// named in the manifest as debugger-extender) and, when the debuggee stops at an enabled one, tells its extender.
// No debuggee process is run: stopAt is where the debuggee, running in this process, stops.
package oracle.ide.runner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import oracle.ide.Context;

public class Debugger
{
  private static final Debugger INSTANCE = new Debugger();

  private final Map<Class<?>, Extender> _extenders = new LinkedHashMap<Class<?>, Extender>();

  public static Debugger getDebugger()
  {
    return INSTANCE;
  }

  /** Takes the extender; a declarator of a class already taken gets that extender's callback. */
  public synchronized void addDebuggerExtender(DebuggerExtenderDeclarator declarator)
  {
    Extender e = _extenders.computeIfAbsent(declarator.getClass(), c -> new Extender());
    e._declarator = declarator;
    declarator.setDebuggerExtenderCallback(e);
  }

  /**
   * The debuggee stopped at the breakpoint with self as "this": the extender that keeps it, if it is enabled,
   * is told in a context of the active project.
   */
  public boolean stopAt(DebuggerBreakpoint breakpoint, Object self)
  {
    Extender owner = null;
    synchronized (this)
    {
      for (Extender e : _extenders.values())
        if (e.isEnabled(breakpoint))
          owner = e;
    }
    if (owner == null)
      return false;
    owner._declarator.breakpointHit(Context.newIdeContext(), breakpoint, new DebuggerEvaluator(self));
    return true;
  }

  private static final class Extender implements DebuggerExtenderCallback
  {
    private final List<DebuggerBreakpoint> _breakpoints = new ArrayList<DebuggerBreakpoint>();
    private final Set<DebuggerBreakpoint> _disabled = new HashSet<DebuggerBreakpoint>();
    private DebuggerExtenderDeclarator _declarator;

    synchronized boolean isEnabled(DebuggerBreakpoint breakpoint)
    {
      return _breakpoints.contains(breakpoint) && !_disabled.contains(breakpoint);
    }

    public DebuggerBreakpoint.BreakpointScope getDefaultBreakpointScope()
    {
      return DebuggerBreakpoint.BreakpointScope.PROJECT;
    }

    public synchronized List<? extends DebuggerBreakpoint> getBreakpoints()
    {
      return new ArrayList<DebuggerBreakpoint>(_breakpoints);
    }

    public synchronized void addBreakpoint(DebuggerBreakpoint breakpoint)
    {
      _breakpoints.add(breakpoint);
    }

    public synchronized void deleteBreakpoint(DebuggerBreakpoint breakpoint)
    {
      _breakpoints.remove(breakpoint);
      _disabled.remove(breakpoint);
    }

    public synchronized void setEnableBreakpoint(DebuggerBreakpoint breakpoint, boolean enable)
    {
      if (enable)
        _disabled.remove(breakpoint);
      else
        _disabled.add(breakpoint);
    }

    /** The stand-in draws no breakpoint icons. */
    public Icon getBreakpointIcon(DebuggerBreakpoint breakpoint)
    {
      return null;
    }
  }
}
