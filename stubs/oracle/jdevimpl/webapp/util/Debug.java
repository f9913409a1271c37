// Stands in for the IDE visual editor's debug switches (system properties of the same names).
package oracle.jdevimpl.webapp.util;

public final class Debug
{
  public static final boolean DEBUG_PAINT_CALLS = Boolean.getBoolean("webapp.debug.paintCalls");
  public static final boolean DEBUG_REPAINT_CALLS = Boolean.getBoolean("webapp.debug.repaintCalls");
  public static final boolean DEBUG_TURN_OFF_DBL_BUFFERING = Boolean.getBoolean("webapp.debug.noDoubleBuffering");
  public static final boolean TRACE_VIEWER_LAYOUT = Boolean.getBoolean("webapp.debug.traceLayout");

  private Debug()
  {
  }
}
