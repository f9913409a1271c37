// Stands in for the IDE's design-time object of a project's data-binding application (its .cpx file).
package oracle.adfdt.model.objects;

public class Application
{
  private final String _name;

  public Application(String name)
  {
    _name = name;
  }

  public String getName()
  {
    return _name;
  }
}
