// Stands in for the IDE's personalization of page definitions and applications over a metadata repository;
// with no personalization layer here, the personalized document is the document itself.
package oracle.adfdt.model.personalization;

import oracle.adfdt.model.ModelDesignTimeContext;
import oracle.adfdt.model.mds.MDSModelDesignTimeContext;
import oracle.adfdt.model.objects.Application;
import oracle.adfdt.model.objects.PageDefinition;

public final class MDSPersonalizationService
{
  private MDSPersonalizationService()
  {
  }

  public static PageDefinition findOrCreatePDefDocument(ModelDesignTimeContext context, String pageDefFullName)
  {
    return context.getPageDefintionService().createPageDefinition(pageDefFullName);
  }

  public static Application findOrCreateApplicationPDefDocument(ModelDesignTimeContext context)
  {
    Application application = context.getApplication();
    if (application == null && context instanceof MDSModelDesignTimeContext)
      application = context.getApplicationService().createApplication(
        ((MDSModelDesignTimeContext)context).getApplicationFullName());
    return application;
  }
}
