package oracle.jbo.dt.common.wizard;

import oracle.ide.model.Project;
import oracle.jbo.dt.objects.JboAppModule;
import oracle.jbo.dt.objects.JboConfigFile;

/**
 * What a project set-up wizard has gathered: the client project, the project holding the
 * application module configurations, the selected application module and configuration, and the
 * configuration panel when the wizard shows one.
 */
public class BaseWizardState
{
  /** A wizard page that edits the configurations of an application module. */
  public interface ConfigPanel
  {
    /**
     * The configuration file that the panel edits.
     */
    JboConfigFile getAppModuleConfig();
  }

  private Project mProject;
  /**
   * The project holding the application module configurations, which can differ from the client
   * project.
   */
  private Project mConfigurationProject;
  /**
   * Every field starts null and stays null until its setter is called.
   */
  private JboAppModule mSelectedAppModule;
  private String mSelectedConfigName;
  /**
   * Null when the wizard shows no configuration panel.
   */
  private ConfigPanel mConfigPanel;

  public Project getProject()
  {
    return mProject;
  }

  public void setProject(Project project)
  {
    mProject = project;
  }

  public Project getConfigurationProject()
  {
    return mConfigurationProject;
  }

  public void setConfigurationProject(Project project)
  {
    mConfigurationProject = project;
  }

  public JboAppModule getSelectedAppModule()
  {
    return mSelectedAppModule;
  }

  public void setSelectedAppModule(JboAppModule appModule)
  {
    mSelectedAppModule = appModule;
  }

  public String getSelectedConfigName()
  {
    return mSelectedConfigName;
  }

  public void setSelectedConfigName(String configName)
  {
    mSelectedConfigName = configName;
  }

  public ConfigPanel getConfigPanel()
  {
    return mConfigPanel;
  }

  public void setConfigPanel(ConfigPanel panel)
  {
    mConfigPanel = panel;
  }
}
