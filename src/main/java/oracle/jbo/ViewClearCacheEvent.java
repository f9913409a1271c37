package oracle.jbo;

import java.util.EventObject;

/**
 * View objects of an application module cleared their row caches.
 */
public class ViewClearCacheEvent extends EventObject
{
  private static final long serialVersionUID = 1L;

  private final ViewObject[] mViewObjects;

  public ViewClearCacheEvent(Object source, ViewObject[] viewObjects)
  {
    super(source);
    // The array is kept as given. One event can report several view objects.
    mViewObjects = viewObjects;
  }

  public ViewObject[] getViewObjects()
  {
    return mViewObjects;
  }
}
