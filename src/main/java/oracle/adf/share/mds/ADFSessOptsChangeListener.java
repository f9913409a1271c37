package oracle.adf.share.mds;

import java.util.List;

/**
 * Told when an option of the metadata session (sandbox, label, definition mode) is about to
 * change, and when it has changed; answers the problems the change would cause.
 */
public interface ADFSessOptsChangeListener
{
  /**
   * Called before the change, finishSessionOptionsChange after it; each answers the problems it
   * finds as throwables.
   */
  public List<Throwable> checkSessionOptionsChange(String param, Object value, int coercionLevel,
                                                   boolean returnOnFirstErr);

  public List<Throwable> finishSessionOptionsChange(String param, Object value, int coercionLevel,
                                                    boolean returnOnFirstErr);
}
