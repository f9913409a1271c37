package oracle.mds.internal.util;

import java.util.logging.Level;

import oracle.mds.resource.MDSMessageKey;

/**
 * A performance timer of an MDS operation, named by a noun (the component) and an event.
 */
public final class MDSTimer
{
  private MDSTimer(MDSTimerReal timer)
  {
    // Callers use get() to start and stop runs on the wrapped timer.
    mTimer = timer;
  }

  /**
   * @param description the key of the timer's description
   */
  public static MDSTimer createTimer(Level level, String nounName, String eventName,
                                     MDSMessageKey description)
  {
    // Each call makes a new, separate timer; callers that want one shared timer keep this object.
    return new MDSTimer(new MDSTimerReal(level, nounName, eventName, description));
  }

  /**
   * @return the timer that does the measuring
   */
  public MDSTimerReal get()
  {
    return mTimer;
  }

  private final MDSTimerReal mTimer;
}
