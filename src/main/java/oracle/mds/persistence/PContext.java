package oracle.mds.persistence;

import oracle.mds.multitenancy.ServiceId;
import oracle.mds.versioning.VersionContext;

/**
 * The persistence context of a metadata session: what the session reads from and writes to the
 * stores through.
 */
public interface PContext
{
  /**
   * @return the tenant the context reads for
   */
  ServiceId getServiceId();

  /**
   * @return which versions of the documents the context reads
   */
  VersionContext getVersionContext();
}
