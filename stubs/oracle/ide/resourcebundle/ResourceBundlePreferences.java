// Stands in for the IDE's resource bundle preferences.
package oracle.ide.resourcebundle;

public class ResourceBundlePreferences
{
  private static final ResourceBundlePreferences INSTANCE = new ResourceBundlePreferences();
  private volatile boolean _readOnly;

  public static ResourceBundlePreferences getResourceBundlePreferences()
  {
    return INSTANCE;
  }

  public boolean getReadOnly()
  {
    return _readOnly;
  }

  public void setReadOnly(boolean readOnly)
  {
    _readOnly = readOnly;
  }
}
