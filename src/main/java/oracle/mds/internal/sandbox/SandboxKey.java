/*
 * Wraps a sandbox name as a key whose equality, hash code and text all come from that name, so two
 * keys for the same sandbox find the same entry in hash maps.
 */
package oracle.mds.internal.sandbox;

/**
 * Identifies the sandbox a piece of cached metadata was read in.
 */
public final class SandboxKey
{
  public SandboxKey(String sandboxName)
  {
    mSandboxName = sandboxName;
  }

  public String getSandboxName()
  {
    return mSandboxName;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof SandboxKey && mSandboxName.equals(((SandboxKey)o).mSandboxName);
  }

  @Override
  public int hashCode()
  {
    return mSandboxName.hashCode();
  }

  @Override
  public String toString()
  {
    return mSandboxName;
  }

  private final String mSandboxName;
}
