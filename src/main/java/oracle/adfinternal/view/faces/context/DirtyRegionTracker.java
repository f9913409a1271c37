package oracle.adfinternal.view.faces.context;

/**
 * Helpers: dirty region tracker.
 */
public final class DirtyRegionTracker
{
  private DirtyRegionTracker()
  {
  }
}
