// Stands in for the IDE's design-time context of the data-binding model: its applications (.cpx) and page definitions.
package oracle.adfdt.model;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.model.objects.Application;

public class ModelDesignTimeContext extends ADFDesignTimeContext
{
  private final ApplicationService _applications = new ApplicationService(this);
  private final PageDefinitionService _pageDefinitions = new PageDefinitionService(this);
  private Application _application;

  public ApplicationService getApplicationService()
  {
    return _applications;
  }

  public PageDefinitionService getPageDefintionService()
  {
    return _pageDefinitions;
  }

  /** The application the context works on, or null. */
  public Application getApplication()
  {
    return _application;
  }

  public void setApplication(Application application)
  {
    _application = application;
  }
}
