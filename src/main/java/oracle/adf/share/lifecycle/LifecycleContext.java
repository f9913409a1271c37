package oracle.adf.share.lifecycle;

/**
 * What a LifecycleListener is told: which event, for which application, and whether the
 * application is being undeployed.
 */
public class LifecycleContext
{
  /**
   * PRE_ events come before the start or stop, POST_ after it; the servlet listener fires only
   * POST_START, PRE_STOP and POST_STOP.
   */
  public enum EventType { PRE_START, POST_START, PRE_STOP, POST_STOP }

  private final String mApplicationName;
  private final EventType mEventType;
  private final boolean mUndeploying;

  public LifecycleContext(String applicationName, EventType eventType, boolean undeploying)
  {
    mApplicationName = applicationName;
    mEventType = eventType;
    mUndeploying = undeploying;
  }

  public String getApplicationName()
  {
    return mApplicationName;
  }

  public EventType getEventType()
  {
    return mEventType;
  }

  public boolean isUndeploying()
  {
    return mUndeploying;
  }
}
