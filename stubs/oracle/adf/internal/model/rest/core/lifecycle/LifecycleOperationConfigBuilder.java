// Stand-in for the REST engine's operation configuration: what an operation learns of the
// lifecycle it runs in.
package oracle.adf.internal.model.rest.core.lifecycle;

import java.util.Locale;

import oracle.adf.internal.model.rest.core.common.OperationConfig;
import oracle.adf.internal.model.rest.core.common.ResourceContextProvider;

final class LifecycleOperationConfigBuilder implements OperationConfig
{
  private final ResourceLifecycleContext lifecycleContext;

  LifecycleOperationConfigBuilder(ResourceLifecycleContext lifecycleContext)
  {
    this.lifecycleContext = lifecycleContext;
  }

  public ResourceContextProvider.Mode getMode()
  {
    return lifecycleContext.getMode();
  }

  public Locale getLocale()
  {
    return lifecycleContext.getLocale();
  }

  public String getBasePath()
  {
    return lifecycleContext.getPath();
  }
}
