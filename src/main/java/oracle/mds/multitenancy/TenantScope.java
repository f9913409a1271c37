package oracle.mds.multitenancy;

/**
 * Whether a resource is owned globally or by each tenant.
 */
public enum TenantScope
{
  /**
   * GLOBAL resources are shared by all tenants; TENANT resources exist once for each tenant.
   */
  GLOBAL,
  TENANT
}
