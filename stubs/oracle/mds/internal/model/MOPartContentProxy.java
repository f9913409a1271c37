// Stand-in for the metadata content model machinery: the content of a part read on demand from
// the persistence manager's stores.
package oracle.mds.internal.model;

import oracle.mds.internal.mopart.MOPartContentImpl;
import oracle.mds.internal.persistence.PManagerImpl;
import oracle.mds.mopart.MOPartContent;
import oracle.mds.naming.DocumentName;
import oracle.mds.persistence.PManager;

public class MOPartContentProxy
  implements MOPartContent
{
  public MOPartContentProxy(PManager pManager)
  {
    mPManager = (PManagerImpl)pManager;
  }

  /**
   * @return the document's content, null when no store holds it
   */
  public MOPartContentImpl resolve(DocumentName name)
  {
    return MOPartContentImpl.read(mPManager, name);
  }

  private final PManagerImpl mPManager;
}
