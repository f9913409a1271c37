/*
 * Binds each MDS area to its own java.util.logging logger, so tracing of caching, client objects,
 * the database store and transfers can be turned on area by area by logger name. willTrace lets
 * callers skip building text when FINEST is off. The static helpers build line prefixes naming the
 * object or class and the method traced.
 */
package oracle.mds.internal.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Debug tracing of one MDS area, written at FINEST to a logger per area.
 */
public final class MDSTracer
{
  private MDSTracer(String loggerName)
  {
    mLogger = Logger.getLogger(loggerName);
  }

  public boolean willTrace()
  {
    return mLogger.isLoggable(Level.FINEST);
  }

  public void trace(String message)
  {
    mLogger.log(Level.FINEST, message);
  }

  public void trace(String message, Object[] params)
  {
    mLogger.log(Level.FINEST, message, params);
  }

  public void trace(String message, Throwable thrown)
  {
    mLogger.log(Level.FINEST, message, thrown);
  }

  public void throwing(String className, String methodName, Throwable thrown)
  {
    // Logger.throwing records at FINER, so this output can appear while willTrace is false.
    mLogger.throwing(className, methodName, thrown);
  }

  /**
   * @return a short identity of the object, class name and identity hash, for trace texts
   */
  public static String getObjectIdString(Object obj)
  {
    if (obj == null)
    {
      // Null gives an empty prefix, so getTraceInfo then yields just the method name and colon.
      return "";
    }
    return obj.getClass().getSimpleName() + "@"
      + Integer.toHexString(System.identityHashCode(obj)) + " ";
  }

  public static String getTraceInfo(Object obj, String method)
  {
    return getObjectIdString(obj) + method + ": ";
  }

  public static String getTraceInfo(Class clazz, String method)
  {
    return clazz.getName() + "." + method + ": ";
  }

  public static final MDSTracer CORE_CACHE = new MDSTracer("oracle.mds.cache");
  public static final MDSTracer COHERENCE_CACHE = new MDSTracer("oracle.mds.cache.coherence");
  public static final MDSTracer CLIENT_OBJECT = new MDSTracer("oracle.mds.core.clientobject");
  public static final MDSTracer DBSTORE = new MDSTracer("oracle.mds.persistence.db");
  public static final MDSTracer TRANSFER = new MDSTracer("oracle.mds.transfer");

  private final Logger mLogger;
}
