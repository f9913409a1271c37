package oracle.mds.internal.multitenancy;

import oracle.mds.core.MDSInstance;
import oracle.mds.internal.core.TenantContextHolder;
import oracle.mds.internal.persistence.PManagerImpl;
import oracle.mds.multitenancy.ServiceId;
import oracle.mds.naming.DocumentName;
import oracle.mds.persistence.MetadataStore;
import oracle.mds.persistence.PContext;
import oracle.mds.persistence.PManager;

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
    // A store that is not multitenant always reports GLOBAL, whatever tenant the thread has set.
    return store.isMultitenant() ? TenantContextHolder.getTenantContext() : ServiceId.GLOBAL;
  }

  /**
   * @return the tenant the current thread works for
   */
  public static ServiceId getTenantContext()
  {
    return TenantContextHolder.getTenantContext();
  }

  /**
   * @return the persistence manager serving the context's tenant
   */
  public static PManager getTenantPManager(PManagerImpl pManager, PContext pContext)
  {
    // Picking the tenant's manager is left entirely to PManagerImpl.
    return PManagerImpl.getPManager(pManager, pContext);
  }

  /**
   * @return the tenant owning a document of the instance: the current tenant when the
   *         instance's stores are multitenant, else the instance's own
   */
  public static ServiceId getTenantId(MDSInstance mds, DocumentName name)
  {
    // The cast requires the instance's persistence manager to be a PManagerImpl; any other kind
    // throws ClassCastException.
    PManagerImpl pm = (PManagerImpl)mds.getPersistenceManager();
    // The document name is not consulted, so the owner depends only on the instance and the
    // thread.
    return pm.isMultiTenantEnabled() ? TenantContextHolder.getTenantContext() :
      mds.getServiceId();
  }
}
