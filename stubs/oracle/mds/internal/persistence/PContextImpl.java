// Stand-in for the metadata repository's persistence context: the tenant and version context
// documents are read for.
package oracle.mds.internal.persistence;

import oracle.mds.multitenancy.ServiceId;
import oracle.mds.persistence.PContext;
import oracle.mds.versioning.VersionContext;

public class PContextImpl
  implements PContext
{
  /**
   * @param versionContext null to read the tip
   */
  public PContextImpl(ServiceId serviceId, VersionContext versionContext)
  {
    mServiceId = serviceId;
    mVersionContext = versionContext;
  }

  /**
   * @return a context like this one for another tenant
   */
  public PContext clonePContext(ServiceId serviceId)
  {
    return new PContextImpl(serviceId, mVersionContext);
  }

  public ServiceId getServiceId()
  {
    return mServiceId;
  }

  public VersionContext getVersionContext()
  {
    return mVersionContext;
  }

  @Override
  public String toString()
  {
    return "PContext(" + mServiceId + ", " + mVersionContext + ")";
  }

  private final ServiceId mServiceId;
  private final VersionContext mVersionContext;
}
