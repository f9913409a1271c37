// Stand-in for the metadata repository's database document: a document of a database store as
// listed by its path row.
package oracle.mds.internal.persistence.db;

import oracle.mds.naming.DocumentName;
import oracle.mds.persistence.PContext;
import oracle.mds.persistence.PDocument;
import oracle.mds.persistence.stores.db.DBMetadataStore;
import oracle.mds.versioning.persistence.PDocumentVersionSupport;

public class DBPDocument
  implements PDocument
{
  public DBPDocument(PContext pContext, DocumentName name, DBMetadataStore store, DBPath path)
  {
    mPContext = pContext;
    mName = name;
    mStore = store;
    mPath = path;
  }

  public DocumentName getDocumentName()
  {
    return mName;
  }

  /**
   * @return null: the store's path rows carry no version labels
   */
  public PDocumentVersionSupport getVersionSupport()
  {
    return null;
  }

  @Override
  public String toString()
  {
    return "DBPDocument(" + mName + ", " + mPath.getFullPath() + ")";
  }

  private final PContext mPContext;
  private final DocumentName mName;
  private final DBMetadataStore mStore;
  private final DBPath mPath;
}
