// Stands in for the IDE's design-time object of a data control: where it is defined and the project configurer
// it names.
package oracle.adfdt.model.objects;

public class DataControl
{
  private final String _packageName;
  private final Object _defProject;
  private final Configuration _configurationParent;
  private final String _projectConfigurer;

  /**
   * @param packageName the package of the data control's definition
   * @param defProject the project that defines it
   * @param configurationParent the configuration (.dcx) that holds it, or null
   * @param projectConfigurer the class that configures a project using it, or null
   */
  public DataControl(String packageName, Object defProject, Configuration configurationParent, String projectConfigurer)
  {
    _packageName = packageName;
    _defProject = defProject;
    _configurationParent = configurationParent;
    _projectConfigurer = projectConfigurer;
  }

  public String getPackageName()
  {
    return _packageName;
  }

  public Object getDefProject()
  {
    return _defProject;
  }

  public Configuration getConfigurationParent()
  {
    return _configurationParent;
  }

  public String getProjectConfigurer()
  {
    return _projectConfigurer;
  }
}
