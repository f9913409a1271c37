// Stands in for the IDE's design-time context of the data-binding model over a metadata repository: the
// application of a given name and the page's binding container.
package oracle.adfdt.model.mds;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adfdt.model.ModelDesignTimeContext;
import oracle.adfdt.model.objects.Application;

public class MDSModelDesignTimeContext extends ModelDesignTimeContext
{
  private final String _applicationFullName;
  private final DCBindingContainer _bindingContainer;

  public MDSModelDesignTimeContext(String applicationFullName, DCBindingContainer bindingContainer)
  {
    _applicationFullName = applicationFullName;
    _bindingContainer = bindingContainer;
  }

  public String getApplicationFullName()
  {
    return _applicationFullName;
  }

  public DCBindingContainer getBindingContainer()
  {
    return _bindingContainer;
  }

  /** The application set on the context, else the one of the context's application name, or null. */
  @Override
  public Application getApplication()
  {
    Application application = super.getApplication();
    return application != null ? application : getApplicationService().findApplication(_applicationFullName);
  }
}
