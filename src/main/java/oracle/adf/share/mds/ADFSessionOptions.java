package oracle.adf.share.mds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The options of a metadata session: the sandbox and label it reads and the definition mode,
 * and the listeners to be told when options change.
 */
public class ADFSessionOptions
{
  /** Where definitions are read from: the site's shared definitions or the session's. */
  public enum DefMode { SITE, SESSION }

  private static final List<WeakReference<ADFSessOptsChangeListener>> sListeners = new ArrayList<>();

  private final String mSandboxName;
  private final String mLabel;
  private final String mBaseLabel;
  private final String mDefMode;

  public ADFSessionOptions(String sandboxName, String label, String baseLabel, String defMode)
  {
    mSandboxName = sandboxName;
    mLabel = label;
    mBaseLabel = baseLabel;
    mDefMode = defMode;
  }

  public String getSandboxName()
  {
    return mSandboxName;
  }

  public String getLabel()
  {
    return mLabel;
  }

  public String getBaseLabel()
  {
    return mBaseLabel;
  }

  public String getDefMode()
  {
    return mDefMode;
  }

  /** The listener is held weakly, so it goes away with its owner. */
  public static void addChangeListener(ADFSessOptsChangeListener listener)
  {
    synchronized (sListeners)
    {
      sListeners.add(new WeakReference<>(listener));
    }
  }
}
