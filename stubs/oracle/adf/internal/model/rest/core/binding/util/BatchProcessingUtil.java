// Stand-in for the REST engine's batch support: the root binding container all parts of a batch
// share, resolved from the first part's resource and kept for the thread until released.
package oracle.adf.internal.model.rest.core.binding.util;

import java.util.List;

import oracle.adf.internal.model.rest.core.lifecycle.ResourceProcessingContext;
import oracle.adf.internal.model.rest.core.exception.ResourceNotFoundException;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.jbo.version.VersionDef;
import oracle.jbo.version.VersionResolver;

public final class BatchProcessingUtil
{
  private static final ThreadLocal<DCBindingContainer> ROOT = new ThreadLocal<DCBindingContainer>();

  private BatchProcessingUtil()
  {
  }

  public static DCBindingContainer createRootDCForBatch(ResourceProcessingContext context, VersionDef versionDef)
    throws Exception
  {
    List<String> path = context.getResourcePathList();
    if (path.isEmpty())
      throw new ResourceNotFoundException();
    DCBindingContainer root = VersionResolver.resolveVersionedResource(versionDef, path.get(0));
    ROOT.set(root);
    return root;
  }

  public static void releaseRootDCForBatch()
  {
    ROOT.remove();
  }
}
