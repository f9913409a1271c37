package oracle.mds.internal.util;

import java.util.logging.Level;

/**
 * The levels of MDS debug output.
 */
public final class MDSDebugLogLevel
{
  private MDSDebugLogLevel()
  {
  }

  /**
   * An alias of FINER, so it is on wherever FINER is enabled.
   */
  public static final Level TRACE_FINER = Level.FINER;
}
