// Stands in for the IDE's design-time object of a tree (hierarchy) binding of a page definition.
package oracle.adfdt.model.objects;

public class CtrlHier
{
  private final String _id;

  public CtrlHier(String id)
  {
    _id = id;
  }

  public String getId()
  {
    return _id;
  }

  @Override
  public String toString()
  {
    return _id;
  }
}
