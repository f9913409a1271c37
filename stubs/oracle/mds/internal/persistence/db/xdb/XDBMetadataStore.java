// Stand-in for the metadata repository's XML database store: a database store whose documents
// are held as XML in the database.
package oracle.mds.internal.persistence.db.xdb;

import oracle.mds.internal.persistence.db.DBStoreType;
import oracle.mds.persistence.stores.db.DBContext;
import oracle.mds.persistence.stores.db.DBMetadataStore;

public class XDBMetadataStore
  extends DBMetadataStore
{
  public XDBMetadataStore(DBContext dbContext, String partitionName)
  {
    super(dbContext, partitionName);
  }

  @Override
  protected DBStoreType getStoreType()
  {
    return DBStoreType.XDB;
  }
}
