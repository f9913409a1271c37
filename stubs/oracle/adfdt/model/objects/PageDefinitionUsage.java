// Stands in for the IDE's design-time object of an application's page definition usage (id and dotted path).
package oracle.adfdt.model.objects;

public class PageDefinitionUsage
{
  private final Application _application;
  private String _id;
  private String _path;

  PageDefinitionUsage(Application application)
  {
    _application = application;
  }

  public String getId()
  {
    return _id;
  }

  public void setId(String id)
  {
    _id = id;
  }

  /** The page definition's full name, such as "view.pageDefs.mainPageDef". */
  public String getPath()
  {
    return _path;
  }

  public void setPath(String path)
  {
    _path = path;
  }

  public PageDefinition getPageDefinition()
  {
    return _application.getDesigntimeContext().getPageDefintionService().findPageDefinition(_path);
  }

  public PageDefinition findOrCreatePageDefinition()
  {
    return _application.getDesigntimeContext().getPageDefintionService().createPageDefinition(_path);
  }
}
