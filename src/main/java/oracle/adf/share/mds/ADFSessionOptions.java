package oracle.adf.share.mds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import oracle.adf.share.ADFContext;

/**
 * The options of a metadata session: the sandbox and label it reads and the definition mode,
 * and the listeners to be told when options change.
 */
public class ADFSessionOptions
{
  /** Where definitions are read from: the site's shared definitions or the session's. */
  public enum DefMode { SITE, SESSION }

  /**
   * Shared by all instances and guarded by the list's own monitor; the weak references let a
   * listener be collected while still registered.
   */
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

  /**
   * Checks that the current metadata session reads the sandbox and label these options name;
   * without a current session there is nothing to check.
   * @throws IllegalStateException when the current session reads another sandbox or label
   */
  public void verifyCurrentMDSSession()
  {
    Object current = ADFContext.getCurrent().getCurrentADFSessionOptions();
    // Any other value, null included, means there is no session to compare, so the method returns
    // without checking.
    if (current instanceof ADFSessionOptions)
    {
      ADFSessionOptions options = (ADFSessionOptions) current;
      // Only sandbox and label must match; base label and definition mode may differ.
      // Objects.equals treats two nulls as equal, so options without a sandbox match.
      if (!Objects.equals(options.getSandboxName(), mSandboxName) || !Objects.equals(options.getLabel(), mLabel))
        throw new IllegalStateException("The metadata session reads sandbox " + options.getSandboxName() +
                                        " and label " + options.getLabel() + ", not " + mSandboxName + " and " + mLabel);
    }
  }

  /** The listener is held weakly, so it goes away with its owner. */
  public static void addChangeListener(ADFSessOptsChangeListener listener)
  {
    synchronized (sListeners)
    {
      // Adding the same listener twice holds it twice.
      sListeners.add(new WeakReference<>(listener));
    }
  }
}
