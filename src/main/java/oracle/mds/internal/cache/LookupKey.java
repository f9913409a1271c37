package oracle.mds.internal.cache;

import java.util.Objects;

import oracle.mds.internal.sandbox.SandboxKey;

/**
 * The key a cache entry is looked up by: the document key, the version label sought (null for the
 * tip) and the sandbox (null outside sandboxes). It equals every StoredKey of the same document
 * and sandbox whose labels cover the label sought.
 */
public final class LookupKey
{
  public LookupKey(Object key, String label, SandboxKey sandboxKey)
  {
    mKey = key;
    mLabel = label;
    mSandboxKey = sandboxKey;
  }

  public Object getKey()
  {
    return mKey;
  }

  public String getLabel()
  {
    return mLabel;
  }

  public SandboxKey getSandboxKey()
  {
    return mSandboxKey;
  }

  @Override
  public boolean equals(Object o)
  {
    // A stored key is matched by label coverage, not field equality, so a tip lookup finds any
    // entry that includes the tip.
    if (o instanceof StoredKey)
    {
      return ((StoredKey)o).matches(mKey, mLabel, mSandboxKey);
    }
    if (!(o instanceof LookupKey))
      return false;
    LookupKey other = (LookupKey)o;
    // Two lookup keys are equal only when the document, label and sandbox are all equal.
    return Objects.equals(mKey, other.mKey) && Objects.equals(mLabel, other.mLabel)
      && Objects.equals(mSandboxKey, other.mSandboxKey);
  }

  @Override
  public int hashCode()
  {
    // Only the document key is hashed, because a lookup key equals stored keys with other fields,
    // and equal objects need equal hashes.
    return Objects.hashCode(mKey);
  }

  @Override
  public String toString()
  {
    return "LookupKey(" + mKey + "," + mLabel + "," + mSandboxKey + ")";
  }

  private final Object mKey;
  private final String mLabel;
  private final SandboxKey mSandboxKey;
}
