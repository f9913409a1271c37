package oracle.adf.share.security.providers.jps;

/**
 * Debugging helpers of the platform security provider.
 */
final class JpsUtil
{
  private JpsUtil()
  {
  }

  /**
   * @return the call stack of the current thread, one frame a line
   */
  static String getDebugCallStack()
  {
    StringBuilder sb = new StringBuilder();
    for (StackTraceElement e : Thread.currentThread().getStackTrace())
    {
      // The tab and "at" make each line read like a frame of an exception trace.
      sb.append("\tat ").append(e).append('\n');
    }
    return sb.toString();
  }
}
