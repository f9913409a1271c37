package oracle.mds.internal.core;

import java.util.concurrent.Callable;

import oracle.mds.exception.MDSExceptionKey;
import oracle.mds.exception.MDSRuntimeException;
import oracle.mds.multitenancy.ServiceId;

/**
 * Holds the tenant the current thread works for; GLOBAL when none is set.
 */
public final class TenantContextHolder
{
  private TenantContextHolder()
  {
  }

  public static ServiceId getTenantContext()
  {
    ServiceId id = CURRENT.get();
    // A thread with no tenant set counts as GLOBAL, so callers never get null.
    return id == null ? ServiceId.GLOBAL : id;
  }

  public static void setTenantContext(ServiceId tenantId)
  {
    if (tenantId == null)
      CURRENT.remove();
    else
      CURRENT.set(tenantId);
  }

  /**
   * Runs the task for the global tenant, restoring the thread's tenant afterwards.
   *
   * @return the task's result
   */
  public static Object runGlobalTask(Callable<?> task)
  {
    ServiceId prior = CURRENT.get();
    CURRENT.set(ServiceId.GLOBAL);
    try
    {
      return task.call();
    }
    catch (RuntimeException e)
    {
      // Runtime exceptions pass through unchanged; only checked ones are wrapped as
      // INTERNAL_ERROR.
      throw e;
    }
    catch (Exception e)
    {
      throw new MDSRuntimeException(e, MDSExceptionKey.INTERNAL_ERROR,
                                    new Object[] { e.getMessage() });
    }
    finally
    {
      // Restores the prior tenant, or clears it if none was set, even when the task throws.
      setTenantContext(prior);
    }
  }

  private static final ThreadLocal<ServiceId> CURRENT = new ThreadLocal<ServiceId>();
}
