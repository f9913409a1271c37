package oracle.mds.exception;

import oracle.mds.naming.ResourceName;

/**
 * The store that holds a resource is read-only, so the resource cannot be changed.
 */
public class ReadOnlyStoreException
  extends MDSException
{
  /**
   * @param resName the resource that was to be changed
   */
  public ReadOnlyStoreException(ResourceName resName)
  {
    // A null resource name throws here. The name is also kept so callers can read it without
    // parsing the message.
    super(MDSExceptionKey.PM_STORE_IN_READONLY_MODE,
          new Object[] { resName.getAbsoluteName() });
    mResName = resName;
  }

  public ResourceName getResourceName()
  {
    return mResName;
  }

  private final ResourceName mResName;

  private static final long serialVersionUID = 1L;
}
