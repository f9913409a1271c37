package oracle.mds.notifications;

import java.util.EventObject;

import oracle.mds.change.MOChange;

/**
 * Tells that a metadata object changed, in a sandbox or (sandbox name null) in the main line.
 */
public class MOChangeEvent
  extends EventObject
{
  public MOChangeEvent(Object source, MOChange change, String sandboxName)
  {
    // EventObject refuses a null source. A null sandboxName means the change is in the main line.
    super(source);
    mChange = change;
    mSandboxName = sandboxName;
  }

  public MOChange getMOChange()
  {
    return mChange;
  }

  public String getSandboxName()
  {
    return mSandboxName;
  }

  private final MOChange mChange;
  private final String mSandboxName;

  private static final long serialVersionUID = 1L;
}
