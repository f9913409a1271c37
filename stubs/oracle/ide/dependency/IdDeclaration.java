// Stands in for the IDE's declaration known by an id string.
package oracle.ide.dependency;

public class IdDeclaration implements Declaration
{
  private final String _id;

  public IdDeclaration(String id)
  {
    _id = id;
  }

  public String getDeclarationId()
  {
    return _id;
  }

  @Override
  public String toString()
  {
    return _id;
  }
}
