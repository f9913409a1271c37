package oracle.mds.multitenancy;

/**
 * Which tenant's data an operation works on: the current tenant's or the global data.
 */
public enum TenantPredicate
{
  /**
   * Selects only the current tenant's data; GLOBAL_ONLY selects only the shared data.
   */
  TENANT_ONLY,
  GLOBAL_ONLY
}
