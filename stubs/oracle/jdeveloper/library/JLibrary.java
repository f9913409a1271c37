// Stands in for the IDE's named library.
package oracle.jdeveloper.library;

public class JLibrary
{
  private final String _name;

  public JLibrary(String name)
  {
    _name = name;
  }

  public String getName()
  {
    return _name;
  }
}
