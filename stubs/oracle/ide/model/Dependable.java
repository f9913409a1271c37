// Stands in for the IDE's dependency of a project on another element (a project or a library).
package oracle.ide.model;

public class Dependable
{
  private final Element _source;

  public Dependable(Element source)
  {
    _source = source;
  }

  /** The element depended on. */
  public Element getSource()
  {
    return _source;
  }
}
