/*
 * Writes MDS messages to the single "oracle.mds" logger: trace text at FINEST, and at a chosen
 * level the text of a resource key in the default locale. Each key-based method checks the level
 * before formatting, so a message below the logger's level costs no lookup. willTrace and willLog
 * let callers skip building arguments.
 */
package oracle.mds.internal.util;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import oracle.mds.resource.MDSResourceKey;

/**
 * The MDS message log: messages come from message keys and their bundles.
 */
public final class MDSLogger
{
  private MDSLogger()
  {
  }

  public static boolean willTrace()
  {
    return LOGGER.isLoggable(Level.FINEST);
  }

  public static void trace(String message, Object[] params)
  {
    LOGGER.log(Level.FINEST, message, params);
  }

  public static boolean willLog(Level level)
  {
    return LOGGER.isLoggable(level);
  }

  public static void log(Level level, MDSResourceKey key, Object[] args)
  {
    if (LOGGER.isLoggable(level))
    {
      LOGGER.log(level, key.getMessage(args, Locale.getDefault()));
    }
  }

  /**
   * @param bundleName the bundle the caller names; the key's own bundle gives the text
   */
  public static void log(Level level, String bundleName, MDSResourceKey key, Object[] args)
  {
    // bundleName is ignored; the key alone gives the text, so both log methods write the same
    // message.
    log(level, key, args);
  }

  public static void logThrowable(Level level, String className, String methodName,
                                  MDSResourceKey key, Object[] args, Throwable thrown)
  {
    if (LOGGER.isLoggable(level))
    {
      // The record carries the caller's class and method names, so the log shows them rather than
      // this class.
      LogRecord record = new LogRecord(level, key.getMessage(args, Locale.getDefault()));
      record.setSourceClassName(className);
      record.setSourceMethodName(methodName);
      record.setThrown(thrown);
      record.setLoggerName(LOGGER.getName());
      LOGGER.log(record);
    }
  }

  public static void throwing(Level level, String className, String methodName,
                              Throwable thrown)
  {
    if (LOGGER.isLoggable(level))
    {
      LOGGER.logp(level, className, methodName, "THROW", thrown);
    }
  }

  private static final Logger LOGGER = Logger.getLogger("oracle.mds");
}
