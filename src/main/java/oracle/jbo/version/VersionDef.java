package oracle.jbo.version;

/**
 * A version of the application's resources, known by its display name.
 */
public class VersionDef
{
  private final String mName;
  private final String mDisplayName;

  /**
   * The name is what lookups use; the display name is only for showing.
   */
  public VersionDef(String name, String displayName)
  {
    mName = name;
    mDisplayName = displayName;
  }

  public String getName()
  {
    return mName;
  }

  public String getDisplayName()
  {
    return mDisplayName;
  }

  /**
   * Gives the display name, so lists that show versions show that name.
   */
  public String toString()
  {
    return mDisplayName;
  }
}
