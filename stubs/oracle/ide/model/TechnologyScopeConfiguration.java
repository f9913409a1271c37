// Stands in for the IDE's per-project technology settings, kept in the project property "technologyScope"
// as a comma-separated list of technology keys.
package oracle.ide.model;

public class TechnologyScopeConfiguration
{
  public static final String PROPERTY = "technologyScope";

  private final Project _project;

  private TechnologyScopeConfiguration(Project project)
  {
    _project = project;
  }

  public static TechnologyScopeConfiguration getInstance(Project project)
  {
    return new TechnologyScopeConfiguration(project);
  }

  public TechnologyScope getTechnologyScope()
  {
    return new TechnologyScope(_project.getProperties().getString(PROPERTY, "").split(","));
  }

  public void setTechnologyScope(TechnologyScope scope)
  {
    _project.getProperties().putString(PROPERTY, String.join(",", scope.getTechnologyKeys()));
  }
}
