// Stands in for the IDE's design-time resource bundle manager (the installed one).
package oracle.ide.resourcebundle;

import oracle.javatools.resourcebundle.ResourceBundleManager;

public class ResourceBundleManagerDT extends ResourceBundleManager
{
  static
  {
    setResourceBundleManager(new ResourceBundleManagerDT());
  }

  /** Whether the user's role makes the bundles read-only (the preference of that name). */
  public static boolean isRoleSettingBundlesReadOnly()
  {
    return ResourceBundlePreferences.getResourceBundlePreferences().getReadOnly();
  }
}
