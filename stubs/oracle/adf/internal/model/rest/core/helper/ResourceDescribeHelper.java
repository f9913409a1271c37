// Stand-in for the REST engine's describe support: the state id of the resources' metadata,
// which changes when the registry of the resources (its RPX file) changes.
package oracle.adf.internal.model.rest.core.helper;

import java.net.URL;

import oracle.adf.model.rest.core.common.ServiceConfiguration;

public final class ResourceDescribeHelper
{
  private ResourceDescribeHelper()
  {
  }

  /**
   * @param minimal whether the describe is the minimal one
   */
  public static String getChangeIndicator(boolean minimal) throws Exception
  {
    URL rpx = Thread.currentThread().getContextClassLoader()
                    .getResource(ServiceConfiguration.DEFAULT_RESOURCE_REGISTRY + ".rpx");
    long modified = rpx == null ? 0 : rpx.openConnection().getLastModified();
    return Long.toHexString(modified) + (minimal ? "m" : "");
  }
}
