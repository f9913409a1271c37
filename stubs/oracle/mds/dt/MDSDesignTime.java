// Stand-in for the metadata services design-time support of the IDE.
package oracle.mds.dt;

import oracle.ide.model.Workspace;

public class MDSDesignTime
{
  private MDSDesignTime()
  {
  }

  /**
   * @return the design-time support of the running IDE
   */
  public static MDSDesignTime getInstance()
  {
    return INSTANCE;
  }

  /** Whether the workspace's property "mds.customizationsEnabled" is on. */
  public boolean isCustomizationsEnabled(Workspace workspace)
  {
    return workspace != null && workspace.getProperties().getBoolean("mds.customizationsEnabled", false);
  }

  /** Whether the IDE runs in the customization developer role (system property "ide.role" = "customization"). */
  public boolean isCustomizationRole()
  {
    return "customization".equals(System.getProperty("ide.role"));
  }

  private static final MDSDesignTime INSTANCE = new MDSDesignTime();
}
