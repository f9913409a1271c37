package oracle.adf.share.mds;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.share.ADFContext;
import oracle.mds.core.MDSSession;
import oracle.mds.persistence.MDSIOException;

/**
 * Flushes the changes of the current metadata session at the end of a unit of work and tells the
 * listeners registered for this thread how it ended. Without a metadata session (an application
 * without a repository) there is nothing to flush, which ends well.
 */
public class MDSTransManager
{
  /**
   * Per thread, so listeners added on one thread hear only that thread's flush.
   */
  private static final ThreadLocal<List<MDSTransResetListener>> sListeners =
    ThreadLocal.withInitial(ArrayList::new);
  /**
   * The nesting depth of begin calls on this thread; 0 means no flush is under way.
   */
  private static final ThreadLocal<Integer> sFlushDepth = ThreadLocal.withInitial(() -> 0);

  public static void addListener(MDSTransResetListener listener)
  {
    sListeners.get().add(listener);
  }

  /** Starts a flush; flushes may nest, and the outermost end does the work. */
  public static void beginFlushCurrentMDSSess()
  {
    sFlushDepth.set(sFlushDepth.get() + 1);
  }

  public static void endFlushCurrentMDSSess()
    throws MDSIOException
  {
    // Begin, begin, end, end: the first end leaves 1 and does nothing, the second flushes. An end
    // without a begin gives -1, stored as 0, and still flushes.
    int depth = sFlushDepth.get() - 1;
    sFlushDepth.set(Math.max(depth, 0));
    if (depth <= 0)
    {
      Object session = ADFContext.hasCurrent() ? ADFContext.getCurrent().getMDSSessionAsObject() : null;
      finalFlushChanges((MDSSession) session);
    }
  }

  /** Ends the flush of the session and tells the listeners, which are then forgotten. */
  public static void finalFlushChanges(MDSSession session)
    throws MDSIOException
  {
    // Copied and cleared before flushing, so each listener hears one outcome once, and listeners
    // added during the callbacks wait for the next flush.
    List<MDSTransResetListener> listeners = new ArrayList<>(sListeners.get());
    sListeners.get().clear();
    MDSIOException failure = null;
    try
    {
      if (session != null)
        session.flushChanges();
    }
    catch (MDSIOException e)
    {
      failure = e;
    }
    // Listeners hear the outcome before the failure is rethrown; an exception thrown by a listener
    // ends the loop and propagates in its place.
    MDSTransContext ctx = new MDSTransContext(session, failure);
    for (MDSTransResetListener l : listeners)
    {
      if (failure == null)
      {
        l.postSuccessfulFlush(ctx);
      }
      else
      {
        l.postFlushException(ctx);
      }
    }
    if (failure != null)
    {
      throw failure;
    }
  }

  /** Forgets this thread's listeners and flush state. */
  public static void reset()
  {
    // remove rather than set, so a pooled thread starts its next unit of work with fresh state.
    sListeners.remove();
    sFlushDepth.remove();
  }
}
