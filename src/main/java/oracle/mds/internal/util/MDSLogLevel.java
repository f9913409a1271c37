/*
 * Maps MDS message levels onto the ADF logger's levels so MDS output filters like ADF output; no
 * instances are made.
 */
package oracle.mds.internal.util;

import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;

/**
 * The levels MDS logs its messages at.
 */
public final class MDSLogLevel
{
  private MDSLogLevel()
  {
  }

  public static final Level ERROR = ADFLogger.ERROR;
  public static final Level WARNING = ADFLogger.WARNING;
  public static final Level NOTIFICATION = ADFLogger.NOTIFICATION;
}
