package oracle.mds.multitenancy;

import oracle.mds.exception.MDSException;
import oracle.mds.exception.MDSExceptionKey;

/**
 * A resource is not in the scope of the current tenant.
 */
public class InvalidTenantScopeException
  extends MDSException
{
  public InvalidTenantScopeException(String resourceName)
  {
    // The message key takes the resource name as its only argument.
    super(MDSExceptionKey.TENANT_MDSSESSION_TIP, new Object[] { resourceName });
  }

  private static final long serialVersionUID = 1L;
}
