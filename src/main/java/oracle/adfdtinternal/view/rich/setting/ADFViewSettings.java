package oracle.adfdtinternal.view.rich.setting;

import oracle.ide.model.Project;

/**
 * The view settings of a project, kept in its properties.
 */
public class ADFViewSettings
{
  public static final String USE_JSF_SPEC_COMPS = "adfView.useJsfSpecComps";

  private final Project _project;

  private ADFViewSettings(Project project)
  {
    _project = project;
  }

  /**
   * Returns a new wrapper on each call. The settings live in the project's properties, not in this
   * object.
   */
  public static ADFViewSettings getInstance(Project project)
  {
    return new ADFViewSettings(project);
  }

  /** Whether the JSF-spec components are offered beside the rich ones (no by default). */
  public boolean getUseJsfSpecComps()
  {
    // False without a project, or when the property is unset.
    return _project != null && _project.getProperties().getBoolean(USE_JSF_SPEC_COMPS, false);
  }
}
