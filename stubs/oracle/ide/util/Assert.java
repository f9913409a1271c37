// Stands in for the IDE's assertion and diagnostic-print helper.
package oracle.ide.util;

public final class Assert
{
  private Assert()
  {
  }

  /** Fails with an AssertionError when the condition is false. */
  public static void check(boolean condition)
  {
    if (!condition)
      throw new AssertionError("Assertion failed");
  }

  public static void check(boolean condition, String message)
  {
    if (!condition)
      throw new AssertionError(message);
  }

  public static void precondition(boolean condition)
  {
    if (!condition)
      throw new AssertionError("Precondition failed");
  }

  public static void println(String message)
  {
    System.err.println(message);
  }

  /** Prints the message when the condition holds. */
  public static void println(boolean condition, String message)
  {
    if (condition)
      System.err.println(message);
  }

  public static void printStackTrace(Throwable t)
  {
    t.printStackTrace();
  }
}
