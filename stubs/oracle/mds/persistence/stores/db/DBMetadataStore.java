// Stand-in for the metadata repository's database store: a store over one partition of a
// database repository, whose id it looks up (or creates) on first use.
package oracle.mds.persistence.stores.db;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.mds.exception.MDSException;
import oracle.mds.exception.MDSRuntimeException;
import oracle.mds.internal.multitenancy.TenantHelper;
import oracle.mds.internal.persistence.db.DBStoreType;
import oracle.mds.internal.persistence.db.DBStoreUtils;
import oracle.mds.internal.persistence.db.DatabaseContext;
import oracle.mds.multitenancy.ServiceId;
import oracle.mds.persistence.MetadataStore;
import oracle.mds.persistence.MetadataStoreFeature;

public class DBMetadataStore
  extends MetadataStore
{
  public DBMetadataStore(DBContext dbContext, String partitionName)
  {
    mDBContext = (DatabaseContext)dbContext;
    mPartitionName = partitionName;
    mInternalProperties.put("dbstore.partitionid.map",
                            new ConcurrentHashMap<ServiceId, Integer>());
  }

  public DatabaseContext getDatabaseContext()
  {
    return mDBContext;
  }

  /**
   * @return the id of the store's partition for the current tenant
   */
  public int getPartitionID()
  {
    Map<ServiceId, Integer> ids = partitionIds();
    ServiceId tenant = TenantHelper.getTenantContext(this);
    Integer id = ids.get(tenant);
    if (id == null)
    {
      try
      {
        id = DBStoreUtils.getOrCreatePartitionID(mDBContext, null, mPartitionName,
                                                 getStoreType());
      }
      catch (MDSException e)
      {
        throw new MDSRuntimeException(e, e.getErrorMsgKey(), e.getErrorMsgArgs());
      }
      ids.put(tenant, id);
    }
    return id;
  }

  public Object getInternalProperty(String name)
  {
    return mInternalProperties.get(name);
  }

  @Override
  public boolean hasFeature(MetadataStoreFeature feature)
  {
    return feature == MetadataStoreFeature.WRITABLE;
  }

  protected DBStoreType getStoreType()
  {
    return DBStoreType.SHREDDED;
  }

  @Override
  public String toString()
  {
    return getClass().getSimpleName() + "(" + mDBContext + ", partition " + mPartitionName + ")";
  }

  @SuppressWarnings("unchecked")
  private Map<ServiceId, Integer> partitionIds()
  {
    return (Map<ServiceId, Integer>)mInternalProperties.get("dbstore.partitionid.map");
  }

  private final DatabaseContext mDBContext;
  private final String mPartitionName;
  private final Map<String, Object> mInternalProperties = new ConcurrentHashMap<String, Object>();
}
