package oracle.jbo.common;

import java.io.PrintStream;

/**
 * The runtime's diagnostic trace: on when the system property jbo.debugoutput is "console" (or
 * "true"), printed to standard error.
 */
public class Diagnostic
{
  /**
   * volatile so that a setOn from one thread is seen by threads that trace.
   */
  private static volatile boolean sOn = isDebugOutputOn();
  private static PrintStream sOut = System.err;

  private static boolean isDebugOutputOn()
  {
    String s = System.getProperty("jbo.debugoutput");
    // Read once when the class loads; later changes to the property take effect only through
    // setOn.
    return "console".equalsIgnoreCase(s) || "true".equalsIgnoreCase(s);
  }

  public static boolean isOn()
  {
    return sOn;
  }

  public static void setOn(boolean on)
  {
    sOn = on;
  }

  public static void println(String msg)
  {
    if (sOn)
    {
      // Each line starts with the thread name in brackets, e.g. "[main] msg".
      sOut.println("[" + Thread.currentThread().getName() + "] " + msg);
    }
  }

  public static void println(Object msg)
  {
    println(String.valueOf(msg));
  }

  public static void printStackTrace(Throwable t)
  {
    if (sOn && t != null)
    {
      t.printStackTrace(sOut);
    }
  }

  public static void printStackTrace(Throwable t, String msg)
  {
    println(msg);
    printStackTrace(t);
  }

  /**
   * Checks an assertion of the code; a false condition is a fault of the framework and throws.
   */
  public static void ASSERT(boolean condition, String msg)
  {
    if (!condition)
    {
      // This throws whether or not trace is on, and regardless of the JVM's -ea switch.
      throw new AssertionError(msg);
    }
  }

  public static void ASSERT(boolean condition)
  {
    ASSERT(condition, "Assertion failed");
  }
}
