package oracle.mds.internal.multitenancy;

import oracle.mds.internal.core.TenantContextHolder;
import oracle.mds.multitenancy.ServiceId;
import oracle.mds.persistence.MetadataStore;

/**
 * Multitenancy helpers of the stores.
 */
public final class TenantHelper
{
  private TenantHelper()
  {
  }

  /**
   * @return the tenant the store is accessed for: the current thread's tenant, or GLOBAL when
   *         the store is not multitenant
   */
  public static ServiceId getTenantContext(MetadataStore store)
  {
    return store.isMultitenant() ? TenantContextHolder.getTenantContext() : ServiceId.GLOBAL;
  }
}
