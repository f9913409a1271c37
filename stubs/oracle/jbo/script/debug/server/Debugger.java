// Stand-in for the script debugger of the server: the threads it runs on (none here, as no
// debugger attaches).
package oracle.jbo.script.debug.server;

public class Debugger
{
  private static final ThreadLocal<Boolean> sDebuggerThread = new ThreadLocal<Boolean>();

  /** Whether the current thread is one the debugger suspends and resumes. */
  public static boolean isDebuggerThread()
  {
    return Boolean.TRUE.equals(sDebuggerThread.get());
  }
}
