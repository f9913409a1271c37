// Stand-in for the metadata repository's package object: a package of a store as read from its
// global and tenant path rows.
package oracle.mds.internal.persistence;

import oracle.mds.internal.persistence.db.DBPath;
import oracle.mds.multitenancy.ServiceId;
import oracle.mds.naming.PackageName;
import oracle.mds.persistence.MetadataStore;
import oracle.mds.persistence.PContext;
import oracle.mds.persistence.PPackage;

public class PPackageImpl
  implements PPackage
{
  public PPackageImpl(PContext pContext, PackageName name, MetadataStore store,
                      DBPath globalPath, DBPath tenantPath, ServiceId tenantId,
                      long creationTime)
  {
    mPContext = pContext;
    mName = name;
    mStore = store;
    mGlobalPath = globalPath;
    mTenantPath = tenantPath;
    mTenantId = tenantId;
    mCreationTime = creationTime;
  }

  public void setLastModifiedTime(long lastModifiedTime)
  {
    mLastModifiedTime = lastModifiedTime;
  }

  @Override
  public String toString()
  {
    return "PPackage(" + mName + ", tenant " + mTenantId + ", created " + mCreationTime
      + ", modified " + mLastModifiedTime + ")";
  }

  private final PContext mPContext;
  private final PackageName mName;
  private final MetadataStore mStore;
  private final DBPath mGlobalPath;
  private final DBPath mTenantPath;
  private final ServiceId mTenantId;
  private final long mCreationTime;
  private long mLastModifiedTime;
}
