package oracle.mds.internal.cache;

import java.util.Objects;

import oracle.mds.internal.sandbox.SandboxKey;
import oracle.mds.versioning.persistence.LabelSet;

/**
 * The key a cache entry is stored under: the document key, the labels of the version read (null
 * for the tip) and the sandbox it was read in (null outside sandboxes). A LookupKey equals the
 * stored key it finds.
 */
public final class StoredKey
{
  public StoredKey(Object key, LabelSet labelSet, SandboxKey sandboxKey)
  {
    mKey = key;
    mLabelSet = labelSet;
    mSandboxKey = sandboxKey;
  }

  public Object getKey()
  {
    return mKey;
  }

  public LabelSet getLabelSet()
  {
    return mLabelSet;
  }

  public SandboxKey getSandboxKey()
  {
    return mSandboxKey;
  }

  /**
   * @return true when the entry holds the tip version
   */
  public boolean includesTip()
  {
    // A null label set means the tip was read.
    return mLabelSet == null || mLabelSet.includesTip();
  }

  /**
   * @param label a version label, null for the tip
   */
  boolean matches(Object key, String label, SandboxKey sandboxKey)
  {
    if (!Objects.equals(mKey, key) || !Objects.equals(mSandboxKey, sandboxKey))
      return false;
    // A null label asks for the tip, which a null label set or one including the tip satisfies.
    if (label == null)
      return includesTip();
    // An entry read with no label set never satisfies a labelled lookup.
    return mLabelSet != null && mLabelSet.includesLabel(label);
  }

  @Override
  public boolean equals(Object o)
  {
    if (o instanceof LookupKey)
    {
      // Hands off to LookupKey so both directions use the same matching and equals stays
      // symmetric.
      return o.equals(this);
    }
    if (!(o instanceof StoredKey))
      return false;
    StoredKey other = (StoredKey)o;
    return Objects.equals(mKey, other.mKey) && Objects.equals(mLabelSet, other.mLabelSet)
      && Objects.equals(mSandboxKey, other.mSandboxKey);
  }

  @Override
  public int hashCode()
  {
    // Same hash as LookupKey, so a lookup key and the stored key it matches fall in the same
    // bucket.
    return Objects.hashCode(mKey);
  }

  @Override
  public String toString()
  {
    return "StoredKey(" + mKey + "," + mLabelSet + "," + mSandboxKey + ")";
  }

  private final Object mKey;
  private final LabelSet mLabelSet;
  private final SandboxKey mSandboxKey;
}
