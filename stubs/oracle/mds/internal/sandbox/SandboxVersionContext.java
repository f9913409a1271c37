// Stand-in for the metadata sandbox machinery: reading inside a sandbox that holds changed
// versions of some documents.
package oracle.mds.internal.sandbox;

import java.util.HashSet;
import java.util.Set;

import oracle.mds.naming.MOName;
import oracle.mds.versioning.VersionContext;

public class SandboxVersionContext
  implements VersionContext
{
  public SandboxVersionContext(String sandboxName, Set<MOName> documents)
  {
    mKey = new SandboxKey(sandboxName);
    mDocuments = new HashSet<MOName>(documents);
  }

  /**
   * @return the sandbox's key when the sandbox holds the document, else null
   */
  public SandboxKey getMatchingSandboxKey(MOName name)
  {
    return mDocuments.contains(name) ? mKey : null;
  }

  private final SandboxKey mKey;
  private final Set<MOName> mDocuments;
}
