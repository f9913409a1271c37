// Stands in for the IDE's library registry: any library name is known.
package oracle.jdeveloper.library;

public final class JLibraryManager
{
  private JLibraryManager()
  {
  }

  public static JLibrary findLibrary(String name)
  {
    return name == null ? null : new JLibrary(name);
  }
}
