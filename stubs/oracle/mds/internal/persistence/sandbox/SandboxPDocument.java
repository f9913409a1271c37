// Stand-in for the metadata sandbox machinery: a document as changed in a sandbox.
package oracle.mds.internal.persistence.sandbox;

import oracle.mds.naming.DocumentName;
import oracle.mds.persistence.PDocument;
import oracle.mds.versioning.persistence.PDocumentVersionSupport;

public class SandboxPDocument
  implements PDocument
{
  public SandboxPDocument(DocumentName name, String sandboxName)
  {
    mName = name;
    mSandboxName = sandboxName;
  }

  public DocumentName getDocumentName()
  {
    return mName;
  }

  public String getSandboxName()
  {
    return mSandboxName;
  }

  public PDocumentVersionSupport getVersionSupport()
  {
    return null;
  }

  private final DocumentName mName;
  private final String mSandboxName;
}
